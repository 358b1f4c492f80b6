/*
 * Tracks drags over an XListView: as the touch listener it passes each event to a GestureDetector,
 * then to the list, and sums scroll distances per gesture. onScroll records the row under the
 * first down point and zeroes the horizontal sum unless the drag stays on that row and is mostly
 * horizontal. onTouch resets all tracking on down, up and cancel.
 */
package com.nd.cloudoffice.crm.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 向上移动手势监听器
 */
public class UpMoveGestureListener implements
        GestureDetector.OnGestureListener, View.OnTouchListener {
    private GestureDetector mGestureDetector;
    private WeakReference<XListView> mLv;
    /**
     * GestureDetector gives each delta as previous minus current position, so mDistanceY grows as
     * the finger moves up.
     */
    private float mDistanceX = 0;
    private float mDistanceY = 0;
    private int mDownPos = -1;

    private GetDistanceYListener mGetDistanceYListener;
    private TextView tv;

    /**
     * 新建同时创建手势探测器
     */
    public UpMoveGestureListener(Context context ,XListView xListView
            ,GetDistanceYListener distanceYListener,TextView tv) {
        mGestureDetector = new GestureDetector(context,this);
        this.mLv = new WeakReference<XListView>(xListView);
        mGetDistanceYListener = distanceYListener;
        this.tv = tv;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        mDistanceX += v;
        mDistanceY += v2;

        // 此处被多次调用
        XListView lv = mLv.get();
        // pointToPosition gives -1 where no row lies, so mDownPos is queried again on the next
        // scroll until it finds one.
        int pos = lv.pointToPosition((int) motionEvent2.getX(),
                (int) motionEvent2.getY());

        if (mDownPos == -1 && motionEvent != null) {
            // 当lv.getChildCount() == 0时这段代码无效
            mDownPos = lv.pointToPosition((int) motionEvent.getX(),
                    (int) motionEvent.getY());
        }
        if (pos != mDownPos) {
            mDistanceX = 0;
        } else if (mDistanceX < ViewConfiguration.get(lv.getContext())
                .getScaledTouchSlop()) {
            mDistanceX = 0;
        } else {
            // With mDistanceX 40 and mDistanceY 80, 70 < 80 zeroes it; with mDistanceY 60 it is
            // kept.
            if (Math.abs(mDistanceX) + 30 < Math.abs(mDistanceY)) {
                mDistanceX = 0;
            }
        }

        if(mDistanceY>200){
            tv.setText("123");
        }

        return true;

    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        XListView xListView = mLv.get();
        xListView.pointToPosition((int) motionEvent.getX(),
                (int) motionEvent.getY());
        return true;
    }

    /**
     * OnTouchListener
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        XListView listView = mLv.get();
        mGestureDetector.onTouchEvent(motionEvent);
        boolean onTouch = listView.onTouchEvent(motionEvent);

        // Resetting after the detector has run means each new gesture starts its sums and down row
        // from scratch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mDistanceX = 0;
            mDistanceY = 0;
            mDownPos = -1;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mDistanceX = 0;
            mDistanceY = 0;
            mDownPos = -1;
        }
        return onTouch;
    }

    /**
     * 获取上升距离
     */
    public interface GetDistanceYListener{
        int getDistanceY(float y);
    }
}
