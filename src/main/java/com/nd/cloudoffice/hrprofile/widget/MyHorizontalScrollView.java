/*
 * A horizontal scroll view whose touch scrolling can be turned off. While canScroll is false,
 * onTouchEvent consumes every event without scrolling. isScrolled is only a flag that callers set
 * and read back.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.nd.sdp.imapp.fix.Hack;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	
	
	private boolean isScrolled;
	/**
	 * Defaults to false, so the view does not scroll by touch until setCanScroll(true) is called.
	 */
	private boolean canScroll;

	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isScrolled() {
		return isScrolled;
	}

	public void setScrolled(boolean isScrolled) {
		this.isScrolled = isScrolled;
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(canScroll){
			return super.onTouchEvent(ev);
		}else{
			// Returning true claims the event without scrolling, so the parent's onTouchEvent does
			// not receive it either.
			return true;
		}
	}

	
}
