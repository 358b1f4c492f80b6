package com.nd.erp.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.erp.common.widget.NoScrollGridView;

/**
 * The work apps grid: as tall as all its rows.
 */
public class CustomerGridView extends NoScrollGridView {

	public CustomerGridView(Context context) {
		super(context);
	}

	public CustomerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
