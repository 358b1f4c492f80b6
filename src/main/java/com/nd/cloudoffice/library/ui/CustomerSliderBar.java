/*
 * A vertical scale view: a Bar split into ticks with per-tick colors, heights and widths, and a
 * circular Thumb dragged along it that snaps to the nearest tick. Callers configure it through
 * chained setters and then call applay; onSizeChanged and onAttachedToWindow also rebuild the bar
 * and thumb, because their positions depend on the view size. createThumbs turns the configured
 * heights into pixels, starts the thumb at the first tick with a nonzero width and reports that
 * index. Touch runs press, drag within the bar and release, which asks the Bar for the nearest
 * tick, notifies the listener and animates or jumps there. Detaching frees both parts and hiding
 * stops the animation.
 */
package com.nd.cloudoffice.library.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.cloudoffice.library.ui.thumb.Bar;
import com.nd.cloudoffice.library.ui.thumb.Thumb;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @ description 一条显示刻度值的ＳeekBar
 */

public class CustomerSliderBar extends View {

    // Thumb默认半径 30px
    private static final float DEFAULT_THUMB_RADIUS = 30f;
    // Bar默认宽度3px
    private static final float DEFAULT_BAR_WDITH = 3f;
    // 默认正常状态颜色
    private static final int DEFAULT_THUMB_COLOR_NORMAL = 0xFF33B5E5;
    // 默认按下状态颜色
    private static final int DEFAULT_THUMB_COLOR_PRESSED = 0xFF33B5E5;

    /**
     * Kept to build the Thumb in createThumbs.
     */
    private Context context;
    // 绘制Thumb使用
    private Thumb mThumb;

    // 绘制Bar使用
    private Bar mBar;

    // 用户设置Thumb圆半径
    private float mThumbRadius = DEFAULT_THUMB_RADIUS;
    // 设置Bar宽度
    private float mBarWidth = DEFAULT_BAR_WDITH;
    // Thumb正常默认颜色
    private int mThumbColorNormal = DEFAULT_THUMB_COLOR_NORMAL;
    // Thumb正常按下颜色
    private int mThumbColorPressed = DEFAULT_THUMB_COLOR_PRESSED;
    // 刻度变化监听
    private OnSliderBarChangeListener mListener;
    // 是否需要动画效果
    private boolean mAnimation = true;
    // 值动画效果
    private ValueAnimator mAnimator;
    // 设置bar和thumb的顶部和底部间距
    private float yOffset;
    // 当前刻度级别
    private int mCurrentIndex = 0;
    private float density;
    // 设置每个刻度的颜色
    private int[] mColors;
    // 设置每个刻度的高度
    private int[] mHeightSizes;
    // 设置Thumb最后一个刻度的三角形的底边
    private float lastHeight;
    // 设置刻度的起始，结束预留长度宽度一半
    private float minDefaultWidth;
    // 设置起始刻度的高度
    private float minDefaultHeight;
    // 设置每个刻度的宽度度
    private int[] widthSizes;
    // 设置总坐标的长度
    private float viewWidth;
    // 设置最大的刻度值
    private int maxWidth;

    /**
     * Listening for changes in the slider index.
     */
    public interface OnSliderBarChangeListener {

        /**
         * This will be invoked when the slider index has changed.
         */
        void onIndexChanged(CustomerSliderBar rangeBar, int index);
    }

    public CustomerSliderBar(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerSliderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerSliderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取屏幕的dpi因子
        DisplayMetrics metric = new DisplayMetrics();
        metric.setTo(getResources().getDisplayMetrics());
        density = metric.density;
        // Fixed sizes in dp scaled to pixels; at density 2, yOffset is 20 px and minDefaultWidth
        // is 40 px.
        yOffset = 10f * density;
        minDefaultWidth = 20 * density;
        lastHeight = 30 * density;
        minDefaultHeight = 10 * density;
    }

    /**
     * 创建bar
     */
    private void createBar() {
        float yCoordinate = getYCoordinate();
        float barLength = getBarLength();

        // onDraw and the touch handlers use mBar and mThumb without null checks, so both must be
        // built before the first draw.
        mBar = new Bar(density, getXCoordinate(), yCoordinate, barLength, mBarWidth, mColors,
                mHeightSizes, widthSizes, viewWidth, maxWidth);

    }

    /**
     * 创建Thumb
     */
    private void createThumbs() {

        // 当前thumb的位置
        float currentThumbY = getYCoordinate();
        // 每个刻度单位对应的高度
        float highRatio = 0f;
        // Pixels per width unit, viewWidth / maxWidth; 300 and 600 give 0.5. It stays 0 when no
        // maximum is set.
        float widthRatio = 0f;
        if (maxWidth != 0) {
            widthRatio = viewWidth / maxWidth;
        }
        if (widthSizes != null) {
            // The last tick is a triangle whose height is tan(60°) times one sixth of its scaled
            // width. Example: ratio 0.5 and width 120 give 60 / 6 * 1.732, about 17.3 px.
            lastHeight = ((widthRatio * widthSizes[widthSizes.length - 1]) / 6) *
                    (float) Math.tan(Math.PI / 3);
        } else {
            lastHeight = 30 * density;
        }
        if (mHeightSizes != null) {
            float eachHtight = 0;
            float allHight = 0;
            // Zero-height ticks after the first that have a nonzero width reserve a fixed
            // lastHeight; other zero-height ticks add nothing. widthSizes is indexed alongside
            // mHeightSizes, so it must be at least as long.
            for (int i = 0; i < mHeightSizes.length; i++) {
                if (mHeightSizes[i] == 0) {
                    if (i != 0) {
                        if (widthSizes[i] != 0) {
                            eachHtight += lastHeight;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                allHight += (float) mHeightSizes[i];
            }
            if (allHight != 0f) {
                // Pixels per height unit from the length left after the fixed triangle parts and
                // 2.5 × minDefaultWidth. Example: bar 500, fixed 20, minDefaultWidth 40, total
                // heights 190 give (500 − 20 − 100) / 190 = 2.
                highRatio = (getBarLength() - eachHtight - (5 * minDefaultWidth) / 2) / allHight;
            }
            // Start at the first tick whose width is nonzero.
            int currentIndex = gotoIndex(0);
            currentThumbY = getYCoordinate();
            if (currentIndex != -1) {
                // Each earlier tick adds its scaled height plus half the gap; zero-width ticks add
                // only the half gap.
                for (int j = 0; j < currentIndex; j++) {
                    if (currentIndex > 0) {
                        if (widthSizes[j] != 0) {
                            currentThumbY += (float) mHeightSizes[j] * highRatio + minDefaultWidth / 2;
                        } else {
                            currentThumbY += minDefaultWidth / 2;
                        }
                    }
                }
                // The thumb centers on its tick: half the triangle for the last tick, otherwise
                // half of that tick's segment.
                if (currentIndex == widthSizes.length - 1) {
                    currentThumbY += lastHeight / 2;
                } else {
                    currentThumbY += ((float) mHeightSizes[currentIndex] * highRatio + minDefaultWidth / 2) / 2;

                }
            }
            // Fired on every rebuild, with -1 when every width is zero.
            if (mListener != null) {
                mListener.onIndexChanged(this, currentIndex);
            }

        }
        // Without heights, the thumb stays at the top coordinate.
        mThumb = new Thumb(context, mHeightSizes, getXCoordinate(), currentThumbY,
                mThumbColorNormal, mThumbColorPressed, mThumbRadius);
    }

    /**
     * 删除资源
     */
    private void destroyResources() {
        stopAnimation();

        if (mBar != null) {
            mBar.destroyResources();
            mBar = null;
        }

        if (mThumb != null) {
            mThumb.destroyResources();
            mThumb = null;
        }
    }

    /**
     * 获取BarLength高度 = height - 2 * yOffset
     */
    private float getBarLength() {
        // Example: height 600 and yOffset 20 give 560.
        return (float) (getHeight() - 2 * yOffset);
    }

    /**
     * 获取X坐标
     */
    private float getXCoordinate() {
        // Keeps the thumb's circle inside the right edge.
        return (float) getWidth() - mThumbRadius;
    }

    /**
     * 获取Y坐标
     */
    private float getYCoordinate() {
        // One radius down, so the circle fits at the top.
        return mThumbRadius;
    }

    /**
     * Scans down from index to 0 and keeps the lowest index with a nonzero width; if none, scans
     * up and returns the first nonzero one; returns -1 when all are zero. Example: widths
     * {0,0,5,7} with index 0 give 2; widths {0,4,0,7} with index 3 give 1.
     */
    private int gotoIndex(int index) {
        int currentIndex = -1;
        int backIndex = index;
        for (; backIndex > -1; backIndex--) {
            if (widthSizes[backIndex] != 0) {
                currentIndex = backIndex;
            }
        }
        if (currentIndex == -1) {
            int upIndex = index;
            for (; upIndex < widthSizes.length; upIndex++) {
                if (widthSizes[upIndex] != 0) {
                    return upIndex;
                }
            }
        }
        return currentIndex;
    }

    /**
     * 判断Thumb动画是否在运行.
     */
    private boolean isAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * 移动thumb
     */
    private void moveThumb(Thumb thumb, float y) {
        // Positions outside the bar's ends are ignored rather than clamped, so the thumb stops at
        // its last valid spot.
        if (y >= mBar.getTopY() && y <= mBar.getBottomY()) {
            thumb.setY(y);
            invalidate();
        }
    }

    /**
     * 触摸按下. 找到最近的thumb当前触摸位置
     */
    private boolean onActionDown(float x, float y) {
        // Only a press inside the thumb's target zone starts a drag.
        if (!mThumb.isPressed() && mThumb.isInTargetZone(x, y)) {
            pressThumb(mThumb);
        }

        return true;
    }

    /**
     * 触摸移动
     */
    private boolean onActionMove(float y) {
        if (mThumb.isPressed()) {
            moveThumb(mThumb, y);
        }

        return true;
    }

    /**
     * 触摸释放
     */
    private boolean onActionUp(float x, float y) {
        if (mThumb.isPressed()) {
            releaseThumb(mThumb);
        }
        return true;
    }

    /**
     * 调用Thumb应该按下
     */
    private void pressThumb(Thumb thumb) {
        thumb.press();
        invalidate();
    }

    /**
     * 释放Thumb, 放最近的刻度
     */
    private void releaseThumb(Thumb thumb) {
        // -1 means the bar found no tick; the method returns before notifying or moving.
        mCurrentIndex = mBar.
                getNearestTickIndex(thumb);
        if (mCurrentIndex == -1) {
            return;
        }
        if (mListener != null) {
            mListener.onIndexChanged(this, mCurrentIndex);
        }

        float onY = thumb.getY();

        float nearestTickCoordinate = mBar
                .getNearestTickCoordinate(thumb);
        // Snap either animates from the released position or jumps straight to the tick.
        if (mAnimation) {
            startAnimation(thumb, onY, nearestTickCoordinate);
        } else {
            thumb.setY(nearestTickCoordinate);
            invalidate();
        }
        thumb.release();
    }

    /**
     * 值动画效果
     */
    private void startAnimation(Thumb thumb, float startY, float endY) {
        // Cancels any running snap first, so only one animator drives the thumb.
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(startY, endY);
        mAnimator.setDuration(80);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the thumb and redraws; the thumb was already released when the
                // animation started.
                float value = (Float) animation.getAnimatedValue();
                thumb.setY(value);
                invalidate();
            }

        });
        mAnimator.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * 提交此rangeBar的当前状态和视图。
     */
    public void applay() {

        // Thumb and bar are rebuilt from the current setters; the listener gets the starting
        // index.
        createThumbs();

        createBar();

        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only once the view has a width, for example on re-attach after destroyResources
        // cleared both parts.
        if (getWidth() > 0 && (mBar == null || mThumb == null)) {
            createBar();
            createThumbs();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        destroyResources();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is repositioned on each draw from the top padding plus yOffset.
        float yPos = getPaddingTop() + yOffset;
        mBar.setBarY(yPos, getBarLength());
        mBar.draw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With wrap_content, width defaults to 100 px and height to 300 px; other modes keep the
        // size super measured.
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(100, 300);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 300);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on width and height, so any size change rebuilds both parts.
        createBar();
        createThumbs();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Touches are ignored while disabled or while a snap animation runs; returning false on a
        // press then drops the rest of that gesture.
        if (isEnabled() && !isAnimationRunning()) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handled = onActionDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    handled = onActionMove(event.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Parents may intercept again; a cancel is handled like a release, so the
                    // thumb still snaps.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    handled = onActionUp(event.getX(), event.getY());
                    break;
                default:
                    handled = true;
            }
        }

        return handled;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A hidden view stops its snap animation.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    /**
     * 设置bar的每个刻度的颜色
     */
    public CustomerSliderBar setBarColors(int[] colors) {
        // Setters return this for chaining and take effect on the next applay or size change.
        mColors = colors;
        return this;
    }

    /**
     * 设置ThumbDrawable对Bar上不同刻度的的高度,高度是id的值
     */
    public CustomerSliderBar setBarHeights(int[] heightsSize) {
        mHeightSizes = heightsSize;
        return this;
    }

    /**
     * 设置刻度变化监听器
     */
    public CustomerSliderBar setOnSliderBarChangeListener(
            OnSliderBarChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置thumb的正常状态颜色
     */
    public CustomerSliderBar setThumbColorNormal(int thumbNormal) {
        mThumbColorNormal = thumbNormal;
        return this;
    }

    /**
     * 设置Thumb的按下状态颜色
     */
    public CustomerSliderBar setThumbColorPressed(int thumbPressed) {
        mThumbColorPressed = thumbPressed;
        return this;
    }

    /**
     * 设置bar的最大刻度值
     */
    public CustomerSliderBar setViewMaxWidth(int maxHeight) {
        // Together with setViewWidth, this gives the width-to-pixel ratio used for the last tick's
        // triangle.
        this.maxWidth = maxHeight;
        return this;
    }

    /**
     * 设置bar描绘区域总长度
     */
    public CustomerSliderBar setViewWidth(float height) {
        this.viewWidth = height;
        return this;
    }

    /**
     * 设置ThumbDrawable对Bar上不同刻度的的宽度,宽度是id的值
     */
    public CustomerSliderBar setViewWidths(int[] viewSize) {
        // Zero widths mark ticks the thumb does not start on.
        widthSizes = viewSize;
        return this;
    }

    /**
     * 播放将开始thumb动画，显示用户触摸位置和最近的点的开销。默认为真。
     */
    public CustomerSliderBar withAnimation(boolean animation) {
        // False makes releases jump straight to the nearest tick.
        mAnimation = animation;
        return this;
    }

}
