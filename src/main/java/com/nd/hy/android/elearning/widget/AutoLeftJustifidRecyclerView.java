/*
 * Horizontal list that snaps when a drag or fling comes to rest, so an item edge sits on the start
 * edge (left, or right in right-to-left layouts). onScrollStateChanged checks how far the list can
 * still move; if it can, alignFirstItem picks the nearer edge of the first item, and
 * startAlignScroll starts a Scroller that computeScroll turns into scrollBy steps frame by frame.
 * Offsets are derived from the first child's width, so all items are taken to share one width. The
 * layout manager must be a LinearLayoutManager, or the casts throw. The resulting item position is
 * passed to the optional ScrollRecordListner.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

public class AutoLeftJustifidRecyclerView extends RecyclerView
{

    private final String simpleClassName = this.getClass().getSimpleName();
    private Scroller scroller = null;
    /**
     * Scroller x reached on the previous frame. startAlignScroll seeds it and computeScroll
     * advances it, so each frame scrolls only the change since the last one.
     */
    private int lastScrollX = 0;
    private ScrollRecordListner scrollRecordListener;
    private int currentPosition;
    /**
     * Snap speed in pixels per millisecond: a 60 px snap lasts 60 / 0.8 = 75 ms.
     */
    private float scrollFactor = 0.8f;
    /**
     * 这个监听器帮助保存上一次RecyclerView的滑动位置
     */
    public interface ScrollRecordListner
    {
        /**
         * @param position 当前item的position
         */
        void setRecord(int position, AutoLeftJustifidRecyclerView autoLeftJustifidRecyclerView);
    }

    public AutoLeftJustifidRecyclerView(Context context) {
        super(context);
        initScroller(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    public void setScrollRecordListner(ScrollRecordListner listner){
        this.scrollRecordListener = listner;
    }


    private void initScroller(Context context) {
        // Identity interpolation gives the snap a constant speed.
        scroller = new Scroller(context, new Interpolator() {
            @Override
            public float getInterpolation(float i) {
                return i;
            }
        });
    }

    /**
     * 滚动到每一项的最左边
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(state == RecyclerView.SCROLL_STATE_IDLE){

            // Zero remaining distance means the last item already touches the end edge, so no snap
            // starts and the last position is recorded instead.
            if(getRemainDistance() != 0){
                alignFirstItem();
            }else{
                currentPosition = getLayoutManager().getItemCount() - 1;
            }

            if (scrollRecordListener != null)
                scrollRecordListener.setRecord(currentPosition,this);
        }
    }

    private void alignFirstItem(){
        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        View firstView = getChildAt(0);
        //第一项的position，应该保存下来
        currentPosition = layout.getPosition(firstView);
        int itemWidth = firstView.getWidth();
        int halfWidth = itemWidth / 2;

        //左滑动到滑完为止，RecycleView的右侧坐标为其宽度。而阿拉伯语之类的，都是要从右往左，那么RecycleView右侧坐标应该使用它左侧坐标来计算
        int recycleViewwidth = getWidth();
        int firstItemRight = LayoutDirectionUtil.isLayoutDirectionRtl(getContext()) ? recycleViewwidth - layout.getDecoratedLeft(firstView) : layout.getDecoratedRight(firstView);
        //之前滚过的距离
        int distance = getScrolledDistance();
        //最后要到达的距离
        int targetDistance = 0;
        // firstItemRight is the visible part of the first item. If at least half shows, scroll
        // back to show it fully. If less than half shows, scroll forward past it and the next item
        // becomes current. With width 200: 150 visible moves back 50; 60 visible moves forward 60.
        if(firstItemRight >= halfWidth){
            targetDistance = distance - (itemWidth - firstItemRight);
        }else if(firstItemRight < halfWidth){
            targetDistance = distance + firstItemRight;
           currentPosition+=1;
        }
        startAlignScroll(distance,targetDistance);

    }

    /**
     * 根据当前itemPosition和其之后item的个数，来得到之前的距离
     */
    private int getScrolledDistance(){
        int result = 0;
        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        View firstView = getChildAt(0);
        // With no children the list counts as not scrolled.
        if (firstView == null){
            return result;
        }

        int firstItemtPosition = layout.findFirstVisibleItemPosition();
        int itemwidth = firstView.getWidth();

        //左滑动到滑完为止，RecycleView的右侧坐标为其宽度。而阿拉伯语之类的，都是要从右往左，那么RecycleView右侧坐标应该使用它左侧坐标来计算
        int recycleViewwidth = getWidth();
        int firstItemRight = LayoutDirectionUtil.isLayoutDirectionRtl(getContext()) ? recycleViewwidth - layout.getDecoratedLeft(firstView) : layout.getDecoratedRight(firstView);

        // Pixels scrolled past the start. Example: first visible position 3, width 200, 150 px of
        // it visible gives (3 + 1) * 200 - 150 = 650.
        result = (firstItemtPosition + 1)*itemwidth - firstItemRight;
        return result;
    }

    private int getRemainDistance(){
        LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
        View firstView = getChildAt(0);
        int firstItemtPosition = layout.findFirstVisibleItemPosition();

        int itemCount = layout.getItemCount();
        //左滑动到滑完为止，RecycleView的右侧坐标为其宽度。而阿拉伯语之类的，都是要从右往左，那么RecycleView右侧坐标应该使用它左侧坐标来计算
        int recycleViewwidth = getWidth();
        int itemwidth = firstView.getWidth();

        int firstItemRight = LayoutDirectionUtil.isLayoutDirectionRtl(getContext()) ? recycleViewwidth - layout.getDecoratedLeft(firstView) : layout.getDecoratedRight(firstView);

        // Content still beyond the end edge. Example: 10 items of width 200 in a 600 px view, with
        // position 7 first and fully shown, gives (10 - 7 - 1) * 200 - 600 + 200 = 0.
        return (itemCount-firstItemtPosition-1)*itemwidth - recycleViewwidth + firstItemRight;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                // In left-to-right layouts the scroller runs from start toward start - distance,
                // so lastScrollX - currX is positive for a positive distance and the list moves
                // forward. In right-to-left layouts the sign flips to match the mirrored axis.
                scrollBy(lastScrollX - scroller.getCurrX(), 0);
                lastScrollX = scroller.getCurrX();
                // Asking for another frame keeps computeScroll running until computeScrollOffset
                // reports that the scroll has finished.
                postInvalidate();
            }
        }
    }

    private void startAlignScroll(int start, int end) {
        int distance = end - start;
        int duration = 0;
        // A zero factor gives a zero duration instead of a division by zero.
        if(scrollFactor != 0){
            duration = (int) (Math.abs(distance) / scrollFactor);
        }
        lastScrollX = start;
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            scroller.startScroll(start, 0, distance, 0, duration);
        }else {
            scroller.startScroll(start, 0, -distance, 0, duration);
        }
        postInvalidate();
    }

    public void resetRecordDistance(int recordDistance) {

        // Scrolls by the gap between a saved scrolled distance and the current one. When both are
        // zero it smooth-scrolls to the first item instead.
        if(recordDistance == 0 && getScrolledDistance() == 0){
            smoothScrollToPosition(0);
        }else{
            scrollBy(recordDistance-getScrolledDistance(),0);
        }
    }
}
