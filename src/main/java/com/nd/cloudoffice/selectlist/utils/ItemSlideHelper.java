/*
 * Lets a RecyclerView row slide left to uncover a hidden strip, such as a delete button, by
 * scrolling the row view's content sideways; the strip width comes from the Callback for each row.
 * onInterceptTouchEvent picks the touched row on ACTION_DOWN, starts a drag on a mostly horizontal
 * move past the touch slop, and collapses an open row when the list scrolls or a release lands
 * outside its strip. Once events are intercepted, onTouchEvent passes them to a gesture detector,
 * so a fling snaps the row open or shut through onFling; otherwise it drags the row with
 * horizontalDrag and settles it on release. Both paths share mTargetView, mIsDragging, mLastX and
 * mExpandAndCollapseAnim. While an animation runs, touches are swallowed, and the animation's end
 * clears the target if the row ended fully shut.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.erp.common.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于处理RecyclerView中子View轻扫露出删除按钮功能的代理类
 * <p/>
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {

    /**
     * 回调方法
     */
    public interface Callback {
        /**
         * 根据事件坐标，返回被touch的子View
         *
         * @param x event的x坐标
         * @param y event的y坐标
         * @return 找到的子View，没找到返回null
         */
        View findTargetView(float x, float y);

        /**
         * 获取非删除状态所用的ItemView的宽度
         *
         * @return view的宽度
         */
        int getHorizontalRange(RecyclerView.ViewHolder vh);

        /**
         * getHorizontalRange passes the current target view here, then passes the holder it gets
         * back to getHorizontalRange(ViewHolder).
         */
        RecyclerView.ViewHolder getChildViewHolder(View childView);
    }

    private Context mContext;

    private GestureDetectorCompat mGestureDetector;
    private Callback mCallback;

    private int mLastX;                     //上一次event的x坐标
    private int mLastY;                     //上一次event的y坐标

    /**
     * In milliseconds; release snaps use it as is, and fling durations are scaled down from it.
     */
    private final int DEFAULT_DURATION = 200;
    /**
     * Set only while an expand or collapse animation exists; the listener clears it on end or
     * cancel, and no new animation starts while it is set.
     */
    private Animator mExpandAndCollapseAnim;    // 展开和回收删除按钮动画

    /**
     * Set in onInterceptTouchEvent; onTouchEvent moves the row only while it is true and settles
     * the row on release.
     */
    private boolean mIsDragging;                //是否处于拖动状态（显示删除按钮）

    /**
     * Kept while a row is open, so the next down can be tested against its uncovered strip;
     * dropped once the row ends fully shut.
     */
    private View mTargetView;                   //被点击的view

    private int mTouchSlop;
    private int mMinVelocity;
    private int mMaxVelocity;

    public ItemSlideHelper(Context context, Callback callback) {
        mCallback = callback;
        mContext = context;
        mGestureDetector = new GestureDetectorCompat(context, this);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slop and fling limits are in pixels, scaled for the display.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据滑动距离滑动item展示Button
     *
     * @param deltaX 手指划过的距离，正数为左滑动，负数为右滑动
     */
    private void horizontalDrag(int deltaX) {
        // Clamps the new scroll into 0..range. Example with range 200: scrollX 150 and deltaX 80
        // give 230, so the row stops at 200; deltaX -180 gives -30, so it stops at 0.
        int scrollX = mTargetView.getScrollX();
        int scrollY = mTargetView.getScrollY();

        if (scrollX + deltaX <= 0) {
            //右拉，到头了不再处理
            mTargetView.scrollTo(0, scrollY);
        } else {
            int horizontalRange = getHorizontalRange();
            int toScrollX = scrollX + deltaX;
            if (Math.abs(toScrollX) < horizontalRange) {
                mTargetView.scrollTo(toScrollX, scrollY);
            } else {
                mTargetView.scrollTo(horizontalRange, scrollY);
            }
        }
    }

    /**
     * 判断按下的位置是否在被触摸的view上面
     *
     * @param x 按下的x坐标
     * @param y 按下的y坐标
     * @return 按下的位置是否在view上
     */
    private boolean inView(int x, int y) {
        boolean isInView = false;
        if (mTargetView == null) {
            isInView = false;
        } else {
            // The strip starts scrollX pixels in from the row's right edge and is range pixels
            // wide, between the row's top and bottom. Example: width 1080, fully open with range
            // 200, gives left 880 and right 1080.
            int scrollX = mTargetView.getScrollX();
            int left = mTargetView.getWidth() - scrollX;
            int top = mTargetView.getTop();
            int right = left + getHorizontalRange();
            int bottom = mTargetView.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            isInView = rect.contains(x, y);
        }
        return isInView;
    }

    /**
     * 是否完全回收
     *
     * @return 是否完全回收
     */
    private boolean isCollapsed() {
        // With no target, both this check and isExpanded return false, so a missing row counts as
        // neither shut nor open.
        return mTargetView == null ? false : 0 == mTargetView.getScrollX();
    }

    /**
     * 是否完全展开
     *
     * @return 是否完全展开
     */
    private boolean isExpanded() {
        return mTargetView == null ? false : getHorizontalRange() == mTargetView.getScrollX();
    }

    /**
     * 平滑滚动至展开或收缩状态，如果velocity>0，则收缩，否则，则展开
     *
     * @param velocity 拖动view的速度
     * @return 是否启动了平滑滚动
     */
    private boolean smoothHorizontalExpandOrCollapse(float velocity) {
        // With velocity 0, the row snaps to the nearer end by the midpoint. With range 200,
        // scrollX 120 (more than 100) opens to 200, and scrollX 80 shuts to 0. Callers pass 100 to
        // force a collapse. It returns false when an animation already exists, the row is already
        // at the goal, or a zero range blocks an opening fling.
        boolean result = false;

        int scrollX = mTargetView.getScrollX();
        int hr = getHorizontalRange();

        if (null == mExpandAndCollapseAnim) {

            int duration = 0;
            int expandScrollXTo = 0;
            if (velocity == 0) {
                if (scrollX > hr / 2) {
                    duration = DEFAULT_DURATION;
                    expandScrollXTo = hr;
                } else {
                    duration = DEFAULT_DURATION;
                    expandScrollXTo = 0;
                }
            } else {
                if (velocity < 0) {
                    // A zero range leaves nothing to uncover, so the method shows a short toast
                    // and starts no animation.
                    if (hr == 0) {
                        ToastHelper.displayToastShort(mContext, "对不起，您无删除该文件权限");
                        return result;
                    }
                    expandScrollXTo = hr;
                } else {
                    expandScrollXTo = 0;
                }
                // Faster flings animate for less time. Example: with max velocity 8000 and
                // velocity -4000, the duration is 200 × (1 − 0.5) = 100 ms.
                duration = (int) (DEFAULT_DURATION * (1.0f - (Math.abs(velocity) / (float) mMaxVelocity)));
            }

            // No animation is started when the row already sits at the goal; the false result then
            // lets onFling report the gesture as handled.
            if (expandScrollXTo != scrollX) {
                // Animates the view's scrollX property from its current value to the goal.
                mExpandAndCollapseAnim = ObjectAnimator.ofInt(mTargetView, "scrollX", expandScrollXTo);
                mExpandAndCollapseAnim.setDuration(duration);
                mExpandAndCollapseAnim.addListener(new Animator.AnimatorListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clearing the field lets the next call animate again; a row that ended
                        // shut drops the target, so a later down picks a new row.
                        mExpandAndCollapseAnim = null;
                        if (isCollapsed()) {
                            mTargetView = null;
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled animation keeps the target, because the row may be left
                        // partly open.
                        mExpandAndCollapseAnim = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                mExpandAndCollapseAnim.start();

                result = true;
            }
        }

        return result;
    }

    /**
     * 获取非删除状态和删除状态所用的ItemView的宽度差，用于计算横向滑动的距离范围
     *
     * @return 非删除状态和删除状态所用的ItemView的宽度差
     */

    public int getHorizontalRange() {
        // The range is read again on every call, not cached, so each clamp, snap and hit test uses
        // the target row's current value.
        RecyclerView.ViewHolder viewHolder = mCallback.getChildViewHolder(mTargetView);
        return mCallback.getHorizontalRange(viewHolder);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false keeps ACTION_DOWN from counting as handled, so onTouchEvent falls
        // through to its own switch.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v1, float v2) {
        boolean handled = false;

        // 只有未启动平滑滚动时才视为已处理
        if (Math.abs(v1) > mMinVelocity && Math.abs(v1) < mMaxVelocity) {
            // When no animation starts, the fling is reported handled, so onTouchEvent clears
            // mIsDragging; a shut row also drops the target. When an animation does start, false
            // is returned, and the later ACTION_UP settle in onTouchEvent finds the animation
            // field set and starts nothing.
            if (!smoothHorizontalExpandOrCollapse(v1)) {
                handled = true;
                if (isCollapsed()) {
                    mTargetView = null;
                }
            }
        }

        return handled;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v1, float v2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        boolean isIntercept = false;

        int event = MotionEventCompat.getActionMasked(motionEvent);
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Row sliding only happens on an idle list; a running animation takes every event so taps
        // do not reach a row while it is sliding.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            //如果列表处于闲置状态，则检查动画
            if (mExpandAndCollapseAnim != null && mExpandAndCollapseAnim.isRunning())
                return true;

        } else {
            //列表不处于闲置状态，则中断处理
            if (mTargetView != null) {
                // The list started scrolling, so any open row is animated shut (a positive
                // velocity means collapse) and the target is cleared, leaving the gesture to the
                // list.
                smoothHorizontalExpandOrCollapse(100);
                mTargetView = null;
            }
            return false;
        }

        switch (event) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the baseline for the move deltas below.
                mLastX = (int) motionEvent.getX();
                mLastY = (int) motionEvent.getY();

                // With a row already open, a down outside its strip is intercepted, and a down
                // inside it goes on to the child, such as the delete button; with no open row, the
                // touched row is looked up.
                if (mTargetView != null) {
                    isIntercept = !inView(x, y);
                } else {
                    mTargetView = mCallback.findTargetView(x, y);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, because mLastX only advances in onTouchEvent after
                // interception.
                int dx = x - mLastX;
                int dy = y - mLastY;

                // Mostly vertical moves stay with the list. Example: dx 12 and dy 30 are not
                // intercepted.
                if (Math.abs(dy) > Math.abs(dx)) {
                    isIntercept = false;
                } else {
                    // Example with slop 16: dx -20 over a found row starts a drag, while dx 10
                    // does not.
                    if (mTargetView == null || Math.abs(dx) < mTouchSlop) {
                        mIsDragging = false;
                        isIntercept = false;
                    } else {
                        mIsDragging = true;
                        isIntercept = true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A fully open row is always animated shut on release; the release is intercepted
                // only when it lands outside the strip, and mTargetView is cleared in every case.
                if (isExpanded()) {
                    isIntercept = !inView(x, y);

                    smoothHorizontalExpandOrCollapse(100);
                }
                mTargetView = null;
                break;
        }
        return isIntercept;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        //检查动画
        if (mExpandAndCollapseAnim != null && mExpandAndCollapseAnim.isRunning()) {
            return;
        }

        //view不存在不处理
        if (mTargetView == null) {
            return;
        }

        // A fling is checked first; when onFling reports it handled, any drag in progress ends
        // there.
        if (mGestureDetector.onTouchEvent(motionEvent)) {
            //处理了快速滑动事件
            mIsDragging = false;
        } else {

            int action = MotionEventCompat.getActionMasked(motionEvent);
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mIsDragging) {
                        // If the settle starts no animation and the row is already shut, the
                        // target is dropped.
                        if (!smoothHorizontalExpandOrCollapse(0) && isCollapsed()) {
                            mTargetView = null;
                        }
                        mIsDragging = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves left, which matches horizontalDrag's sign.
                    // mLastX advances on each move, so deltas are step by step. Example: last 500,
                    // now 470 gives deltaX 30, and the row scrolls 30 further left.
                    int deltaX = (int) (mLastX - motionEvent.getX());

                    if (mIsDragging) {
                        horizontalDrag(deltaX);
                    }

                    mLastX = x;
                    break;
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

}
