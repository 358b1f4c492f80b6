/*
 * Numeric wheel adapter whose range and item text come from NumericWheelAdapter; it only restyles
 * each text view as centred, full width and sans-serif.
 */
package com.nd.erp.todo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.erp.android.control.wheel.NumericWheelAdapter;

public class MyNumericWheelAdapter extends NumericWheelAdapter {
	
	public MyNumericWheelAdapter(Context context, int minValue, int maxValue) {
		// minValue and maxValue go straight to the superclass, which holds the range.
		super(context, minValue, maxValue);
		
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// Layout params are created only when the view has none, but the width is forced to fill
		// the parent in both cases.
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
		}

		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	
	
}
