/*
 * Popup that shows a field's full text at a width given by the caller and a wrap-content height,
 * placed over its anchor and closed by a tap outside the text panel.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.view.R;

public class CustomerFullFieldValuePop extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View rootView;
	private int width, height;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public CustomerFullFieldValuePop(Context context, String fieldValue, int width, int height) {
		super(context);
		this.mContext = context;
		this.width = width;
		this.height = height;
		rootView = View.inflate(mContext, R.layout.layout_pop_field_value, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		initComponent();
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomerFullFieldValuePop.this.dismiss();
			}
		});
		// Setting a null listener still makes the data panel clickable, so it swallows taps and
		// only the surrounding area dismisses.
		rootView.findViewById(R.id.llyt_data).setOnClickListener(null);
		((TextView)rootView.findViewById(R.id.tv_full_value)).setText(fieldValue);
	}

	/**
	 * 查找组件
	 */
	private void findComponent() {

	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_cancel) {
			this.dismiss();
		} else if (id == R.id.rlyt_all) {
			this.dismiss();
		}
	}

	public void show(View targetView) {
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		// The y offset of -height raises the popup from its usual spot below the anchor; for
		// example, a height of 48 with a 48-pixel-tall anchor puts the popup's top level with the
		// anchor's top.
		this.showAsDropDown(targetView, 0, -height);
	}
}
