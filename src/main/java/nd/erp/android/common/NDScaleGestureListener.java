/*
 * Tracks one-finger drag and two-finger pinch as a small state machine in mode. A second finger
 * down, with the fingers more than 10 px apart, records oldDist and enters ZOOM. Each later move
 * with a spacing above 10 px passes the new and starting distances to onTouchScale. Lifting a
 * finger while in ZOOM passes them once more to onTouchScaled and returns to NONE. Every event is
 * also handed to the optional GestureDetector, whose result becomes the return value.
 */
package nd.erp.android.common;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDLog;

/**
 * 监听view的手势，处理缩放和滑动事件
 * <p/>
 */
public abstract class NDScaleGestureListener implements View.OnTouchListener {

    /**
     * Values of mode: no gesture, one-finger drag, two-finger pinch.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    private static final String TAG = "NDScaleGestureListener";
    private GestureDetector detector;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist;

    /**
     * 当前触摸模式
     */
    int mode = NONE;

    /**
     * @param retDetector 参数
     */
    public NDScaleGestureListener(GestureDetector retDetector) {
        this.detector = retDetector;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Average of the first two pointers, so it needs at least two fingers down. For example,
     * (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers. For example, (0,0) and (30,40) give
     * 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 当触屏的时候如果两个手指按在屏幕上，计算两个手指之间的距离
     *
     * @param v     触屏事件View
     * @param event 事件
     * @return 返回
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        float newDist = -1.0f;

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 手指压下屏幕
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                NDLog.d(TAG, "mode=DRAG");
                mode = DRAG;
                break;
            // Deliberately falls through, so lifting a second finger or the last finger ends a
            // pinch the same way.
            case MotionEvent.ACTION_POINTER_UP: // 手指松开

            case MotionEvent.ACTION_UP:
                if (mode == ZOOM) { // 缩放事件
                    newDist = spacing(event);
                    NDLog.d(TAG, "newDist=" + newDist);
                    // Subclasses get the end spacing and the start spacing. For example, 150
                    // against 100 means the fingers spread to 1.5 times their starting gap.
                    onTouchScaled(event, newDist, oldDist);

                    mode = NONE;
                    NDLog.d(TAG, "mode=NONE");
                }
                mode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 手指再次压下屏幕
                oldDist = spacing(event);
                NDLog.d(TAG, "oldDist=" + oldDist);
                // 两个手指接触距离大于10像素
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    NDLog.d(TAG, "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) { // 滑动事件
                    matrix.set(savedMatrix);
                } else if (mode == ZOOM) { // 缩放事件
                    // 两指在屏幕上移动，重新设置缩放比例
                    newDist = spacing(event);
                    NDLog.d(TAG, "newDist=" + newDist);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        // Called on every move that qualifies, so subclasses receive a continuous
                        // stream of spacing updates during the pinch.
                        onTouchScale(event, newDist, oldDist);
                    }
                }
                break;
        }

        // Without a detector, onTouch returns false, which lets the view's own onTouchEvent handle
        // the event as well.
        if (detector != null) {
            result = detector.onTouchEvent(event);
        }

        return result;
    }

    /**
     * @param event     参数
     * @param newDist   参数
     * @param oldDist   参数
     * @return 返回
     */
    public abstract boolean onTouchScale(MotionEvent event, float newDist, float oldDist);

    /**
     * @param event     参数
     * @param newDist   参数
     * @param oldDist   参数
     * @return 返回
     */
    public abstract boolean onTouchScaled(MotionEvent event, float newDist, float oldDist);
}
