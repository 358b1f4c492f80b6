/*
 * Stacks a horizontal progress bar and a text label in one FrameLayout so a number can be shown
 * over the bar. Both constructors call initControl to build the two children in code. The setters
 * below assume those children already exist and forward progress, drawable and text styling to the
 * matching child.
 */
package com.erp.android.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class NDGradeProgressBar extends FrameLayout {
	private TextView txtNum;
	private ProgressBar bar;
	private Context context;
	public NDGradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initControl();
		
	}

	public NDGradeProgressBar(Context context) {
		super(context);
		this.context = context;
		this.initControl();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void initControl(){
		// Passing the horizontal style attribute as the default style makes the bar draw as a
		// filled track instead of an indeterminate spinner. A max of 100 lets setProgress values
		// read as percentages: 40 fills 40% of the width.
		this.bar  = new ProgressBar(this.context,null,android.R.attr.progressBarStyleHorizontal);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(        		
        		LayoutParams.MATCH_PARENT,
        		LayoutParams.MATCH_PARENT
        		);
        this.bar.setLayoutParams(layoutParams);
        this.bar.setMax(100);
        // The bar is added before the label because FrameLayout draws children in order, so the
        // later label sits on top of the bar.
        this.addView(this.bar);
        
        txtNum = new TextView(this.context);
        LayoutParams layoutParams2 = new FrameLayout.LayoutParams(        		
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.MATCH_PARENT
        		);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        
        // Margins here are raw pixels, not dp, so this 5-pixel left inset looks smaller on denser
        // screens.
        layoutParams2.setMargins(5, 0, 0, 0);
        this.txtNum.setLayoutParams(layoutParams2);
        this.addView(this.txtNum);
        
        
	}
		        
	public void setBarBackground(int resid){
		bar.setProgressDrawable(this.context.getResources().getDrawable(resid));	
		// The null check creates and registers the listener only on the first call, so repeated
		// calls swap the drawable without stacking listeners. Returning true lets each draw pass
		// go ahead.
		if(mPreDrawableListener == null){
			mPreDrawableListener = new ViewTreeObserver.OnPreDrawListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public boolean onPreDraw() {
							return true;
						}
					};
			
			this.getViewTreeObserver().addOnPreDrawListener(this.mPreDrawableListener);
		}
		
	}

	ViewTreeObserver.OnPreDrawListener mPreDrawableListener;
	
	public void setProgress(int value){
		this.bar.setProgress(value);
	}
	
	public void setText(String text){
		this.txtNum.setText(text);
	}
	
	public void setTextColor(int color){
		this.txtNum.setTextColor(color);
	}

	/**
	 * TextView treats this value as scaled pixels (sp), its default unit.
	 */
	public void setTextSize(int size){
		this.txtNum.setTextSize(size);
	}
}
