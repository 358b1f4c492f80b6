/*
 * A LinearLayout, not a window: a progress spinner followed by the loading text, centered, in the
 * default horizontal orientation.
 */
package com.nd.erp.esop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.erp.esop.view.R;

/**
 * 表单数据加载中的提示，列表上方显示或隐藏
 */
public class LoadingFormDialog extends LinearLayout {

	public LoadingFormDialog(Context context) {
		this(context, null);
	}

	public LoadingFormDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.CloudEsop_Loading);
		addView(text);
	}
}
