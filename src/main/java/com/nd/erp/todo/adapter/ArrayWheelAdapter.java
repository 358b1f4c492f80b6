/*
 * Wheel adapter that shows one string from a fixed array for each index, styled centred, full
 * width and sans-serif.
 */
package com.nd.erp.todo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.erp.android.control.wheel.AbstractWheelTextAdapter;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	
	private String[] mArray;
	
	public ArrayWheelAdapter(Context context, String[] array) {
		super(context);
		
		// The array is kept by reference, so later changes to it appear in the items read
		// afterwards.
		mArray = array;
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setGravity(Gravity.CENTER);

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// A view with no layout params gets full-width ones; either way, the width is then forced
		// to fill the parent.
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);
		}

		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	
	@Override
	protected CharSequence getItemText(int index) {
		
		// index must be between 0 and length-1, otherwise the array access throws.
		return mArray[index];
	}
	
	@Override
	public int getItemsCount() {
		
		return mArray.length;
	}
}
