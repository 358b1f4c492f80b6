/*
 * Lets a grid sit inside a scrolling parent by measuring it at the height of all its rows.
 */
package com.nd.cloudoffice.crm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.nd.sdp.imapp.fix.Hack;

public class NestedGridView extends GridView {
	
	public NestedGridView(Context context){
		 super(context);
	}
	
	public NestedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NestedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, as the top two bits
		// carry the mode; AT_MOST with it lets GridView size to its full content.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
