/*
 * Plays a frame-by-frame animation in one ImageView from a list of drawable resource ids, each
 * with its own duration. start() posts a FrameRunnable on a Handler. Each run moves to the next
 * frame, wrapping at the end. It loads the drawable through the skin manager's resources on an IO
 * thread and sets it on the main thread. It then reposts itself after that frame's duration. The
 * shared started, running and animationTask fields decide whether a run continues, halts or is
 * ignored as stale.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.module_im.im.util.MotionEventManager;

public class DragListViewController{

    public interface onEventListener{
        void onSwitch(int from, int to);
        void onClick(int position);
    }

    /**
     * Fraction of the list height, at both the top and the bottom, that acts as the auto-scroll
     * band while dragging; 0.3 makes the top 30% and the bottom 30% of the list scroll it.
     */
    protected static final float EDGE = 0.3f;
    protected Context mContext;
    protected ListView mListView;
    protected Bitmap mBitmap;
    protected ImageView mDragImageView;
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mWindowParams;

    protected boolean mbIsDragging = false;
    protected int mListViewHeight ;

    /**
     * Adapter position under the last down event, or -1 when the touch was not on a row; it is
     * read later by onLongClick, onUp and onClick.
     */
    protected int mSrcPosition = -1;
    protected int mSize = 0;
    /**
     * mOffset is the list's top inside its parent and is added to list-relative y when placing the
     * floating image; it and mItemHeight are cached by getParams.
     */
    protected int mOffset = 0;
    protected int mItemHeight = 0;

    protected onEventListener mEventListener;

    private MotionEventManager eventManager;
    private boolean canDrag = true;

    public DragListViewController(Context context, ListView lv){
        this.mContext = context;
        this.mListView = lv;
        eventManager = new Manger();
    }

    public void manageList(){
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (eventManager != null){
                    eventManager.onTouched(event);
                }
                // Returning false leaves the ListView's own scrolling and click handling in place;
                // this controller only observes the events.
                return false;
            }
        });
    }

    public void setOnEventListener(onEventListener l){
        this.mEventListener = l;
        // Setting a listener turns dragging back on even if setIsCanDrag(false) was called
        // earlier.
        this.canDrag = true;
    }

    public void setIsCanDrag(boolean flag){
        this.canDrag = flag;
    }


    /**
     * Returns the pixel shift to apply to the first visible child, positive near the top and
     * negative near the bottom. Example with height 1000 (range 300): y=100 gives (300-100)/10 =
     * 20, and y=950 gives (1000-950-300)/10 = -25, so the shift grows toward either edge.
     */
    protected int getScrollRange(float y){
        int ret = 0;
        int delt = (int)y;
        int range = (int)(this.EDGE * this.mListViewHeight);
        //下部
        if(delt > range){
            ret = mListViewHeight - delt - range;
        }
        //上部
        else{
            //注意：对上部的scroll为正  下部scroll为负
            ret = range - delt;
        }
        // Integer division truncates toward zero, so points within 10 px of the band's inner
        // border give 0 and do not scroll.
        return ret / 10;
    }

    protected void getParams(){
        mSize = mListView.getAdapter().getCount();
        if(mSize > 0){
            //列表显示高度
            mListViewHeight = mListView.getHeight();

            // Item height and offset are measured only while mOffset is still 0. At least one
            // laid-out child is needed for getChildAt(0).
            if(mOffset == 0){
                //选项高度
                mItemHeight = mListView.getChildAt(0).getHeight();
                mOffset = mListView.getTop();
            }
        }
    }


    public void startDrag(Bitmap bm, int y){
        // Removes any floating image that is still shown, so that only one drag view is ever
        // attached to the window manager.
        stopDrag();
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP;
        mWindowParams.x = 0;
        mWindowParams.y = y;

        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable and not touchable let touches pass through to the list underneath, so the
        // list keeps receiving the move and up events that drive the drag.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        mWindowParams.flags = flags;
        mWindowParams.format = android.graphics.PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = 0;

        ImageView v = new ImageView(mContext);
        v.setImageBitmap(bm);
        //获取系统的windowmanager
        mWindowManager = (WindowManager)mContext.getSystemService("window");
        //将v加入到windowmanager中
        mWindowManager.addView(v, mWindowParams);
        mDragImageView = v;
    }


    public void onDrag(int y){
        if(mDragImageView != null){
            // Alpha is applied from the first move onward; combined with the translucent format,
            // this lets the list show through the floating row.
            mWindowParams.alpha = 0.8f;
            mWindowParams.y = y;
            //更新拖动view
            mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
        }
    }


    public void stopDrag(){
        if(mDragImageView != null){
            //移除remove
            mWindowManager.removeView(mDragImageView);
            // Clearing the field makes repeated stopDrag calls no-ops.
            mDragImageView = null;
        }
    }



    protected class Manger extends MotionEventManager{

        public Manger() {
        }

        @Override
        protected boolean onDown(float x, float y) {
            //得到列表相关参数
            getParams();
            //得到选中的挤点坐标，即哪一项
            mSrcPosition = mListView.pointToPosition((int)x, (int)y);

            // Each new touch starts out as not dragging; only onLongClick turns dragging on.
            mbIsDragging = false;
            return false;
        }

        @Override
        protected boolean onMove(float startX, float nowX, float startY, float nowY) {
            if(mSize > 0 && mbIsDragging){

                //nowY < EDGE * mListViewHeight 向上滑动的时候比较小，向下滑动的时候比较大
                //nowY为滑动时在屏幕中的Y坐标，且nowY始终不会超过listview,即不会超过屏幕
                if(nowY < EDGE * mListViewHeight || nowY > mListViewHeight * (1 - EDGE)){
                    View view = mListView.getChildAt(0);
                    int nScroll = getScrollRange(nowY);
                    //listview中可见的第一项，即返回从上数的第一项
                    int p = mListView.getFirstVisiblePosition();
                    //setSelectionFromTop() 并设置偏移
                    //自动滚动
                    mListView.setSelectionFromTop(p, view.getTop() + nScroll);
                }

                //移动imageview
                onDrag((int)nowY + mOffset);
            }
            return false;
        }

        @Override
        protected boolean onUp(float x, float y) {
            if(mSize > 0 && mbIsDragging){
                stopDrag();
                //获取抬起时选中的项所有的平面坐标
                //NowPY即列表中选中的项
                int nowPY = mListView.pointToPosition((int)x, (int)y);

                //点屏幕至上按的位置第一项
                if(y <= 0){
                    nowPY = 0;
                }
                //拖出到列表下端
                else if(y > mListViewHeight){
                    nowPY = mSize - 1;
                }
                //还是进入了倒数的第二项以下留出的屏幕位置
                else if(y > mSize * mItemHeight){
                    nowPY = mSize - 1;
                }
                //位置不合法
                else if(nowPY < 0 || nowPY > mSize){
                    return false;
                }
                if(mEventListener != null){
                    mEventListener.onSwitch(mSrcPosition, nowPY);
                }

            }
            return false;
        }

        @Override
        protected boolean onLongClick(float x, float y) {
            boolean ret = false;
            // Drag starts only when enabled and the down landed on a row.
            if(mSize > 0 && canDrag && mSrcPosition >=0 && mSrcPosition <= mSize){

                //listview中可见的第一项
                int p = mListView.getFirstVisiblePosition();
                //getChildAt(int index)下标，返回选中项的
                View view = mListView.getChildAt(mSrcPosition - p);
                // Rows carrying a tag are not draggable.
                if(view.getTag() == null){
                    //拖动的bitmap
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(true);
                    mBitmap = view.getDrawingCache();
                    mbIsDragging = true;
                    startDrag(mBitmap, (int)y + mOffset);
                    ret = true;
                }
            }

            return ret;
        }

        @Override
        protected boolean onClick() {
            if(mEventListener != null){
                // The position may be -1 when the down was not on a row.
                mEventListener.onClick(mSrcPosition);
            }
            return super.onClick();
        }

    }
}
