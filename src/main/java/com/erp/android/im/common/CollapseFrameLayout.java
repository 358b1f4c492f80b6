/*
 * Frame layout that slides its content sideways with a linear Scroller. collapse measures the gap
 * between the layout's width and an anchor child's right edge, then scrolls across that gap in 300
 * ms. computeScroll applies each step with scrollTo and requests another frame until the Scroller
 * stops. mIsCollapse flips on every collapse call, and toggleCollapse passes its negation as the
 * direction.
 */
package com.erp.android.im.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nd.sdp.imapp.fix.Hack;

public class CollapseFrameLayout extends FrameLayout {
	private boolean mIsCollapse = false;
	private Scroller mScroller;
	private View mAnchorView;

	public CollapseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHapticFeedbackEnabled(false);
		initWorkspace();
	}

	public CollapseFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initWorkspace();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private View getAnchorView() {
		if (mAnchorView == null) {
			// The anchor is the child tagged "collapseAnchor", or else the first child, and it is
			// cached once found.
			mAnchorView = findViewWithTag("collapseAnchor");
		}
		if (mAnchorView == null) {
			mAnchorView = getChildAt(0);
		}
		return mAnchorView;
	}

	private void initWorkspace() {
		Context context = getContext();
		LinearInterpolator interpolator = new LinearInterpolator();
		mScroller = new Scroller(context, interpolator);
	}

	public void collapse(boolean right) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}

		mIsCollapse = !mIsCollapse;
		final int wallWidth = getWidth();
		final int anchorRight = getAnchorView().getRight();
		// Example: a width of 1080 and an anchor right of 720 give 360, so right scrolls from 0 to
		// -360, and otherwise the scroll runs from -360 back to 0.
		int distancedX = wallWidth - anchorRight;
		if (right) {
			mScroller.startScroll(0, 0, -distancedX, 0, 300);
		} else {
			mScroller.startScroll(-distancedX, 0, distancedX, 0, 300);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int scrollX = mScroller.getCurrX();
			scrollTo(scrollX, 0);
			postInvalidate();
		}
	}

	public void toggleCollapse() {
		collapse(!mIsCollapse);
	}

}
