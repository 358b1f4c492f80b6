/*
 * Header entry that shows an optional icon and one text line combining the item's name and value.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeImageTextNumberView extends MeBaseHeaderItemView {
	
	private ImageView iconView;
	private TextView contentView;
	
	public MeImageTextNumberView(Context context) {
		this(context, null);
	}
	public MeImageTextNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MeImageTextNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void _initView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(mContext).inflate(R.layout.me_view_image_text_number, this, true);
		iconView = (ImageView) findViewById(R.id.ivIcon);
		contentView = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	protected void updateView() {
		if(mHeaderItem != null){
			if(!TextUtils.isEmpty(mHeaderItem.getIcon())){
				// The icon's address is passed through getDownCsUrlByRangeDen before loading; an
				// item without an icon leaves the image view untouched.
				ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(mHeaderItem.getIcon()), iconView);
			}
			String name = mHeaderItem.getName();
			// Missing parts become empty strings so the line never reads "null"; name 'Fans' with
			// no value gives 'Fans ' with a trailing space.
			if(TextUtils.isEmpty(name)){
				name = "";
			}
			String value = mHeaderItem.getValue();
			if(TextUtils.isEmpty(value)){
				value = "";
			}
			contentView.setText(name + " " +value);
		}
	}
}
