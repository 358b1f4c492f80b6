/*
 * Provides an image thumb that the user drags sideways between two limits, reporting positions to
 * a listener and redrawing NDRangeSeekBar. onMeasure records the thumb's width and onLayout its
 * bounds. A move shifts those bounds by the finger's travel since the down event, clamps the
 * centre to the limits, lays the thumb out again and reports a value scaled to 0..mMaxValue. On
 * finger up the thumb is placed the same way, and the first dot in mCircles close enough to its
 * centre is reported by index. The range bar must be set before any drag, and the circles must be
 * set before a finger up once a listener with distinct limits is set.
 */
package com.nd.cloudoffice.chatrecord.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 可拖动的滑动块。
 */
public class ThumbView extends ImageView {
    private boolean mIsMoving;
    private float mCenterX;
    private Rect rect;
    private float mDownX = 0;
    private int mLeftLimit = 0;
    /**
     * MAX_VALUE leaves the right side unclamped until setLimit is called.
     */
    private int mRightLimit = Integer.MAX_VALUE;
    private List<Float> mCircles;
    private float mPartHalfWidth;
    private int mWidth;
    private OnThumbListener listener;// 拖动接口
    /**
     * Upper end of the value passed to onThumbChange.
     */
    private int mMaxValue = 49;
    private NDRangeSeekBar rangeSeekBar;

    public ThumbView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            // Stops the parent, for example a scrolling container, from taking over the rest of
            // the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 当手指抬起的时候，结束滑动，移动滑动块，并回调与滑动块足够接近的小圆点序号。
     */
    private void setUpCenterCx(float calculatedCenterX) {
        // Clamps the centre the same way as setCenterX, but always lays out again and reports a
        // dot index instead of a value.
        float left = calculatedCenterX - mWidth / 2f;
        float right = mWidth / 2f + calculatedCenterX;
        if (calculatedCenterX < mLeftLimit) { // 如果 calculatedCenterX 小于左边界。
            left = mLeftLimit - mWidth / 2f;
            right = mLeftLimit + mWidth / 2f;
        }
        if (calculatedCenterX > mRightLimit) { // 如果 calculatedCenterX 大于右边界。
            left = mRightLimit - mWidth / 2f;
            right = mRightLimit + mWidth / 2f;
        }
        // 设置 mCenterX
        mCenterX = (left + right) / 2f;
        // 重新设置这个滑动块的边界
        rect.union((int) left, rect.top, (int) right, rect.bottom);
        // 设置滑动块新的边界
        layout((int) left, rect.top, (int) right, rect.bottom);
        rangeSeekBar.invalidate();
        // Equal limits skip the dot search.
        if (listener != null && mRightLimit != mLeftLimit) {
            for (int i = 0; i < mCircles.size(); i++) {
                float cx = mCircles.get(i); // 小圆点的 x 坐标。
                float dx = Math.abs(cx - mCenterX);
                int dxi = (int) Math.floor(dx); // 象征小圆点与 滑动块的 x 距离。
                // The match threshold is mPartHalfWidth/1.8, floored: 50 gives 27, so a dot
                // matches when the floored distance is 27 px or less.
                int dmi = (int) Math.floor(mPartHalfWidth / 1.8f);

                if ((dxi < dmi) || (dxi == dmi)) { // 判断滑动块的坐标与其中一个小圆点的距离，如果达到预定值就认为找到了这个小圆点。
                    listener.onThumbUpChange(i);
                    break; // 没有必要继续判断还有哪个点与滑动块接近的，就直接跳出循环。
                }
            }
        }
    }

    public float getCenterX() {
        return mCenterX;
    }

    public boolean isMoving() {
        return mIsMoving;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Drag arithmetic starts from these edges.
        rect = new Rect(left, top, right, bottom); // 记下滑动块的边界。
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth(); // 记下滑动块的宽度。
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX is in the thumb's own coordinates, so newX - mDownX is how far the finger
                // has moved relative to the thumb.
                mDownX = event.getX(); // 记下按下的坐标。
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float newX = event.getX();
                // 新的左右边界
                float newLeft = rect.left + newX - mDownX;
                float newRight = rect.right + newX - mDownX;
                // 设置好新的边界之后，重新滑动到这个位置。
                mIsMoving = true;
                setCenterX((newLeft + newRight) / 2);
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsMoving = false;
                float newX = event.getX();
                // 新的左右边界
                float newLeft = rect.left + newX - mDownX;
                float newRight = rect.right + newX - mDownX;
                // The final position is placed and matched against the dots.
                setUpCenterCx((newLeft + newRight) / 2);
                rangeSeekBar.invalidate();
                break;
            }
            default:
                break;
        }
        // 阻止父容器拦截触摸事件
        attemptClaimDrag();
        // Every event is consumed, so the thumb keeps receiving the whole gesture.
        return true;
    }

    /**
     * 设置滑动块的中心点 x 坐标位置。
     */
    public void setCenterX(float calcCenterX) {
        // 新的左右边界
        float newLeft = calcCenterX - mWidth / 2f;
        float newRight = mWidth / 2f + calcCenterX;
        if (calcCenterX < mLeftLimit) { // 如果 calcCenterX 小于左边界。
            newLeft = mLeftLimit - mWidth / 2f;
            newRight = mLeftLimit + mWidth / 2f;
        }
        if (calcCenterX > mRightLimit) { // 如果 calcCenterX 大于右边界。
            newLeft = mRightLimit - mWidth / 2f;
            newRight = mRightLimit + mWidth / 2f;
        }
        // 设置 mCenterX
        mCenterX = (newLeft + newRight) / 2f;
        // Layout and reporting happen only when the edges change, so moves that stay clamped at a
        // limit report nothing new.
        if (newLeft != rect.left || newRight != rect.right) {
            // 重新设置这个滑动块的边界
            rect.union((int) newLeft, rect.top, (int) newRight, rect.bottom);
            // 设置滑动块新的边界
            layout((int) newLeft, rect.top, (int) newRight, rect.bottom);
            rangeSeekBar.invalidate();
            if (listener != null && mRightLimit != mLeftLimit) {
                // 计算当前的滑动块位置代表的值并返回回调。这里注意一下，防止除零。
                listener.onThumbChange(Math.round((((newLeft + newRight) / 2f) - mLeftLimit) * mMaxValue / (mRightLimit
                        - mLeftLimit)));
            }
        }
    }

    /**
     * 设置滑动块监听器。
     */
    public void setOnThumbListener(OnThumbListener listener) {
        this.listener = listener;
    }

    public void setCircles(List<Float> circles) {
        // Holds x coordinates of the dots; onThumbUpChange reports an index into this list.
        mCircles = circles;
    }

    /**
     * 设置滑动边界。
     */
    public void setLimit(int left, int right) {
        // Bounds for the thumb's centre x, in the same coordinates as its layout.
        mLeftLimit = left;
        mRightLimit = right;
    }

    /**
     * 设置判断滑动块是否接近小圆点所用的半宽。
     */
    public void setPartHalfWidth(float partHalfWidth) {
        mPartHalfWidth = partHalfWidth;
    }

    public void setRangeSeekBar(NDRangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public interface OnThumbListener {
        void onThumbChange(int progress);

        void onThumbUpChange(int index);
    }
}
