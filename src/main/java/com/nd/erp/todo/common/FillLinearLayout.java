/*
 * A LinearLayout that, on API levels below 14, forces its height to the measured height of its
 * parent's first child minus its own top and bottom margins. On later levels it measures normally.
 */
package com.nd.erp.todo.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FillLinearLayout extends LinearLayout {
	
	public FillLinearLayout(Context context) {
		super(context);
	}
	public FillLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FillLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, a first child measured at 200 px with margins of 10 and 6 gives an exact
		// height spec of 184.
		if(Build.VERSION.SDK_INT<14){
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			//低版本上高度取父布局第一个子视图的高度减去上下外边距
			try {
				
				int marginsTB=0;
				if (layoutParams != null) {
					if(layoutParams instanceof MarginLayoutParams){
						MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
						marginsTB=margins.topMargin +margins.bottomMargin;	
					}
				}
					
				 // If the parent is null, is not a ViewGroup or has no children, the exception is
				 // swallowed and the incoming height spec is kept. The child's height comes from
				 // its last measure pass.
				 int h=((ViewGroup)getParent()).getChildAt(0).getMeasuredHeight()-marginsTB;
			     heightMeasureSpec = MeasureSpec.makeMeasureSpec(h,MeasureSpec.EXACTLY);
				
			} catch (Exception e) {
			}
		}	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
