/*
 * Draws a horizontal range selector and tracks two handle positions over a fixed set of ticks. The
 * tick count comes from a string array resource, and onMeasure sizes the view from it.
 * onSizeChanged builds the bar, the connecting line and the handles from the final size, and until
 * it has run, onDraw and onTouchEvent do nothing. Dragging moves one pressed handle within its
 * limits and reports scroll offsets. Releasing it snaps it to a tick and reports both indices.
 */
package com.nd.cloudoffice.chatrecord.widget.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.cloudoffice.chatrecord.R;

/**
 * 时间段滑块: a bar with one tick per label of range_times_all and two handles that snap to ticks.
 * Dragging a handle tells the OnScrollChangeListener where to scroll the bar's window; letting go
 * snaps it and tells the OnRangeBarChangeListener the two tick indices (left, right).
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(float dx, float dy);
    }

    private static final float TICK_SPACING_DP = 36;
    private static final float MARGIN_DP = 24;
    private static final float HEIGHT_DP = 64;

    /**
     * Fixed at construction; tick indices run from 0 to mTickCount - 1.
     */
    private final int mTickCount;
    private final float mDensity;
    /**
     * The handles' tick indices start at the two ends, 0 and mTickCount - 1. setThumbIndices only
     * accepts pairs with left at most right.
     */
    private int mLeftIndex;
    private int mRightIndex;
    private Bar mBar;
    private ConnectingLine mConnectingLine;
    private Thumb mLeftThumb;
    private Thumb mRightThumb;
    private OnRangeBarChangeListener mRangeListener;
    private OnScrollChangeListener mScrollListener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTickCount = context.getResources().getStringArray(R.array.range_times_all).length;
        mDensity = context.getResources().getDisplayMetrics().density;
        mRightIndex = mTickCount - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mRangeListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    /** Puts the handles on the two ticks; indices outside the bar are ignored. */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        if (leftThumbIndex < 0 || rightThumbIndex >= mTickCount || leftThumbIndex > rightThumbIndex) {
            return;
        }
        mLeftIndex = leftThumbIndex;
        mRightIndex = rightThumbIndex;
        // Before the first layout the handles don't exist yet. onSizeChanged then places them at
        // the stored indices.
        if (mBar != null) {
            mLeftThumb.setX(tickX(mLeftIndex));
            mRightThumb.setX(tickX(mRightIndex));
        }
        invalidate();
    }

    private float tickX(int index) {
        // Ticks are spaced evenly between the bar's two ends. With 5 ticks and ends at 72 and 504
        // px, index 2 lands at 72 + 432 × 2 / 4 = 288.
        return mBar.getLeftX() + (mBar.getRightX() - mBar.getLeftX()) * index / (mTickCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the parent's spec: 36 dp per gap plus 24 dp on each side. For example,
        // 10 ticks at density 2 give (36 × 9 + 48) × 2 = 744 px, so the bar can be wider than its
        // container.
        int width = (int) ((TICK_SPACING_DP * (mTickCount - 1) + MARGIN_DP * 2) * mDensity);
        int height = (int) (HEIGHT_DP * mDensity);
        // The height is 64 dp unless the parent fixes it exactly.
        if (MeasureSpecMode.getMode(heightMeasureSpec) == MeasureSpecMode.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = MARGIN_DP * mDensity;
        // The bar and the handles lie along a line one third of the way down the view.
        float y = h / 3f;
        int blue = Color.parseColor("#3a8ee6");
        mBar = new Bar(getContext(), margin, y, w - margin * 2, mTickCount, 12, mDensity, Color.parseColor("#cccccc"));
        mConnectingLine = new ConnectingLine(getContext(), y, 3, blue);
        // The handle radius is 8 dp. Thumb draws it 1.25 times larger while pressed and takes
        // touches within twice the radius.
        mLeftThumb = new Thumb(tickX(mLeftIndex), y, 8 * mDensity, blue, Color.parseColor("#1f5fa8"));
        mRightThumb = new Thumb(tickX(mRightIndex), y, 8 * mDensity, blue, Color.parseColor("#1f5fa8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBar == null) {
            return;
        }
        mBar.draw(canvas);
        mConnectingLine.draw(canvas, mLeftThumb, mRightThumb);
        mLeftThumb.draw(canvas);
        mRightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mBar == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the handles overlap, a touch at or left of the left handle grabs the left
                // handle. Any other touch in the shared zone grabs the right one, so two handles
                // on the same tick can still be pulled apart either way.
                if (mLeftThumb.isInTargetZone(x, event.getY()) && x <= mLeftThumb.getX()) {
                    mLeftThumb.press();
                } else if (mRightThumb.isInTargetZone(x, event.getY())) {
                    mRightThumb.press();
                } else if (mLeftThumb.isInTargetZone(x, event.getY())) {
                    mLeftThumb.press();
                } else {
                    return false;
                }
                // Keeps the parent from taking the gesture as its own scroll while a handle is
                // dragged. The request is lifted again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Thumb moving = mLeftThumb.isPressed() ? mLeftThumb : mRightThumb.isPressed() ? mRightThumb : null;
                if (moving != null) {
                    // The left handle stays between the bar's left end and the right handle. The
                    // right handle stays between the left handle and the bar's right end. They can
                    // meet but never cross.
                    float min = moving == mLeftThumb ? mBar.getLeftX() : mLeftThumb.getX();
                    float max = moving == mLeftThumb ? mRightThumb.getX() : mBar.getRightX();
                    moving.setX(Math.max(min, Math.min(max, x)));
                    if (mScrollListener != null && getParent() instanceof View) {
                        // Reports the handle's distance from the middle of the parent's width. A
                        // handle at 500 px in a 400 px wide parent gives dx = 500 − 200 = 300.
                        mScrollListener.onScrollChange(moving.getX() - ((View) getParent()).getWidth() / 2f, 0);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLeftThumb.isPressed()) {
                    mLeftThumb.release();
                    // Both the index and the snapped position come from the bar's nearest tick to
                    // where the finger let go.
                    mLeftIndex = mBar.getNearestTickIndex(mLeftThumb);
                    mLeftThumb.setX(mBar.getNearestTickCoordinate(mLeftThumb));
                } else if (mRightThumb.isPressed()) {
                    mRightThumb.release();
                    mRightIndex = mBar.getNearestTickIndex(mRightThumb);
                    mRightThumb.setX(mBar.getNearestTickCoordinate(mRightThumb));
                } else {
                    // An up event with no pressed handle is not consumed and fires no listener.
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mRangeListener != null) {
                    // Fires on every release, even when the handle snaps back to its old tick.
                    mRangeListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
