/*
 * Header entry that shows an item's value and name in two separate text views.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.android.meui.R;

public class MeTextNumberView extends MeBaseHeaderItemView {
	
	private TextView valueView;
	private TextView nameView;
	
	public MeTextNumberView(Context context) {
		this(context, null);
	}
	public MeTextNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MeTextNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void _initView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(mContext).inflate(R.layout.me_view_text_number, this, true);
		nameView = (TextView) findViewById(R.id.tvName);
		valueView = (TextView) findViewById(R.id.tvValue);
	}

	@Override
	protected void updateView() {
		if(mHeaderItem != null){
			// Both strings are set as given, with no empty-string fallback; a null item leaves the
			// earlier text.
			valueView.setText(mHeaderItem.getValue());
			nameView.setText(mHeaderItem.getName());
		}
	}
	
}
