/*
 * Touch listener for a ListView that reports gestures to a Handler as message codes. onTouch
 * stores the touched view and feeds the event to the detector, which by default calls back into
 * this class. A confirmed tap sends 200 with the tapped row's map. A horizontal fling sends 201
 * (leftward) or 202 (rightward). A long press sends 207 after storing the item position for
 * getPosition(). The static onScroll flag links the gestures: a fling sets it, and the next long
 * press is skipped once and clears it.
 */
package nd.erp.android.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Map;

/**
 * 监听listview的手势，处理点击和滑动事件
 * <p/>
 */
public class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Static, so one flag is shared by every instance.
     */
    public static boolean onScroll = false;
    /**
     * Thresholds in pixels of travel and pixels per second, the unit GestureDetector uses for
     * fling velocity.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector detector;
    private ListView view;
    private Handler handler;
    /**
     * Written by a confirmed tap or long press, and -1 when the point lies on no item. Receivers
     * of 207 read it through getPosition().
     */
    private int position; // 记录点击或长按的位置信息

    public ListViewGestureListener(Context retContext, Handler retHandler) {
        // Passing null makes the other constructor create a detector that calls back into this
        // listener.
        this(retContext, retHandler, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ListViewGestureListener(Context retContext, Handler retHandler, GestureDetector retDetector) {

        // A detector passed in replaces the one this class would create. This class's gesture
        // callbacks then run only if that detector was built with this listener.
        if (retDetector == null) {
            retDetector = new GestureDetector(retContext, this);
        }

        this.handler = retHandler;
        this.detector = retDetector;
    }

    public GestureDetector getDetector() {
        return detector;
    }

    /**
     * 获取handler
     *
     * @return this.handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 获取点击或长按的位置信息
     *
     * @return this.position
     */
    public int getPosition() {
        return position;
    }

    /**
     * 点击列表项，给主activity返回数据
     * 若返回true 则 由业务逻辑指定handler处理（通常UI 不处理）
     * 若返回false 则 由原始handler处理
     * 若业务逻辑仅ui处理 建议立即返回false即可
     *
     * @param arg        对象下rowListIndex
     * @param rowHashMap 列表项数据
     * @return boolean 开发者处理结果
     */
    public boolean noticeListItemClicked(int arg, Map<String, Object> rowHashMap) {
        // The row map travels both in the Bundle under "data" and as msg.obj. It must be
        // Serializable, as HashMap is, or the cast throws.
        Message msg = handler.obtainMessage(200);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) rowHashMap);
        msg.setData(bundle);
        msg.obj = rowHashMap;
        handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true here is needed for GestureDetector to go on and report flings, taps and
        // long presses for this gesture.
        return true;
    }

    /**
     * 滑动事件需要监听几个核心变量
     *
     * @param event1    起始点的值
     * @param event2    终点的值
     * @param velocityX x方向移动的速率
     * @param velocityY y方向移动的速率
     * @return
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        boolean result = false;

        do {
            if (handler == null || event1 == null || event2 == null) {
                break;
            }

            // Flings that are more vertical than horizontal are left alone, so normal list
            // scrolling is not reported as a swipe.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                break;
            }

            // For example, a start x of 400 and an end x of 250 give 150 > 120, and a velocity of
            // -900 gives 900 > 200, so 201 is sent. A travel of exactly 120 sends nothing.
            if (event1.getX() - event2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                Message dt = handler.obtainMessage(201);
                handler.sendMessage(dt);

                onScroll = true;
                result = true;
            } else if (event2.getX() - event1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                Message dt = handler.obtainMessage(202);
                handler.sendMessage(dt);

                onScroll = true;
                result = true;
            }
        } while (false);

        return result;
    }

    /**
     * 指定点长按事件，记录触点
     *
     * @param event 触点事件
     */
    @Override
    public void onLongPress(MotionEvent event) {
        do {
            // With no view seen yet, or right after a fling, the press is ignored and the flag is
            // cleared. This is the only place it is reset.
            if (view == null || onScroll) {
                onScroll = false;
                break;
            }

            int x = (int) event.getX();
            int y = (int) event.getY();
            position = view.pointToPosition(x, y);
            // The message carries no data, so the receiver reads the position stored just above.
            Message msg = handler.obtainMessage(207);
            handler.sendMessage(msg);
        } while (false);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent p0) {
        // Always true, so a confirmed tap is reported as handled even when it hits no item.
        boolean result = true;
        ListView parent = view;
        int pointX = (int) p0.getX();
        int pointY = (int) p0.getY();

        do {
            if (parent == null) {
                break;
            }

            position = parent.pointToPosition(pointX, pointY);
            ListAdapter adapter = parent.getAdapter();
            // The range check drops -1 (no item) and positions past the adapter's count. Items
            // must be maps, or the cast below throws.
            if (adapter != null && adapter.getCount() > position && position >= 0) {
                Object itemObj = parent.getAdapter().getItem(position);
                Map<String, Object> rowHashMap = (Map<String, Object>) itemObj;

                noticeListItemClicked(position, rowHashMap);
            }
        } while (false);

        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched view is cast to ListView, so this listener may only be set on list views. It
        // is stored because later callbacks receive only the MotionEvent.
        view = (ListView) v;
        return detector.onTouchEvent(event);
    }

    /**
     * 设置手势检测器
     *
     * @param retDetector 参数
     */
    public void setDetector(GestureDetector retDetector) {
        // Replaces the detector that onTouch feeds.
        this.detector = retDetector;
    }
}
