/*
 * Plays a rising petal animation inside a RelativeLayout, one run at a time. The constructor
 * records the container size on the first pre-draw pass and builds three reusable Runnables.
 * fallLift starts at once through getLift, or, while the size is still 0x0, retries through
 * DelayedLiftTask after 100 ms. getLift swaps in a new PetalView and schedules StopPetalTask 4
 * seconds later. That task tells the view's thread to stop, and the thread's callback posts
 * ClearPetalTask, which removes the view and resets state to 1. All scheduling goes through the
 * container's message queue.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 电梯，也就是上升效果
 */
public final class Lift {

    /**
     * 1 means idle and 0 means an animation is playing; getLift sets 0 and ClearPetalTask sets it
     * back to 1.
     */
    private int state = 1;
    private Context context;
    private RelativeLayout container;
    private int screenWidth;
    private int screenHeight;
    private PetalView petalView = null;
    // 结束花瓣线程
    private StopPetalTask stopPetalTask;
    // 清除花瓣视图线程
    private ClearPetalTask clearPetalTask;
    private DelayedLiftTask delayedLiftTask;
    private PetalInfo pendingPetal;
    /**
     * Guards the pre-draw listener so the size is captured once; later layout changes do not
     * update screenWidth and screenHeight.
     */
    private boolean sizeMeasured = false;
    /**
     * Zero-sized view added in the constructor and removed when getLift starts an animation from
     * the idle state.
     */
    SurfaceView surfaceView = null;

    public Lift(Context c, RelativeLayout container) {
        super();
        this.context = c;
        this.container = container;

        ViewTreeObserver vto = this.container.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true lets every draw proceed; after the first pass the listener stays
                // registered but changes nothing.
                if (!sizeMeasured) {
                    screenWidth = Lift.this.container.getWidth();
                    screenHeight = Lift.this.container.getHeight();
                    sizeMeasured = true;
                }

                return true;
            }
        });

        surfaceView = new SurfaceView(c);
        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(0, 0);
        container.addView(surfaceView, s);

        // 结束花瓣线程
        stopPetalTask = new StopPetalTask();

        // 清除花瓣视图线程
        clearPetalTask = new ClearPetalTask();

        delayedLiftTask = new DelayedLiftTask();
    }

    /**
     * 花瓣下落
     *
     * @param lift
     */
    public void fallLift(PetalInfo lift) {
        
        if (lift != null) {
            pendingPetal = lift;
            // Both dimensions at zero means layout has not run yet. Removing any earlier posted
            // retry keeps only one pending, and pendingPetal holds the latest request, so two
            // quick calls start only the newest; after 100 ms the task calls getLift without
            // checking the size again.
            if (screenWidth == 0 && screenHeight == 0) {
                // 需要等待系统布局完成后，才开始
                container.removeCallbacks(delayedLiftTask);
                container.postDelayed(delayedLiftTask, 100);
            } else {
                getLift(lift);
            }
        }
    }

    private class DelayedLiftTask implements Runnable {
        @Override
        public void run() {
            getLift(pendingPetal);
        }
    }

    /**
     * 获取电梯
     *
     * @param lift
     */
    public void getLift(PetalInfo lift) {
        if (lift != null) {
            // 防止动画叠加
            if (state == 1) {
                state = 0; // 正在播放
                container.removeView(surfaceView);
                petalView = new PetalView(context, screenWidth, screenHeight, lift);
                container.addView(petalView);
                // 结束线程
                container.postDelayed(stopPetalTask, 4000);// 4秒后结束掉线程
            } else {
                container.removeCallbacks(stopPetalTask);
                container.removeCallbacks(clearPetalTask);
                container.removeView(petalView);
                state = 0; // 正在播放
                petalView = new PetalView(context, screenWidth, screenHeight, lift);
                container.addView(petalView);
                container.postDelayed(stopPetalTask, 4000);// 4秒后结束掉线程
            }
        }
    }

    /**
     * 结束线程
     */
    private class StopPetalTask implements Runnable {
        @Override
        public void run() {
            // This only asks the thread to end. onThreadOver posts the clear task for this view, so
            // the view is removed on the main thread unless a newer petal replaced it.
            final PetalView stoppingView = petalView;
            // When the view has no thread, nothing here posts ClearPetalTask, so the view stays
            // and state remains 0 until a later getLift replaces it.
            if (petalView.mPetalThread != null) {
                PetalView.OnPetalThread onPetalThread = new PetalView.OnPetalThread() {
                    @Override
                    public void onThreadOver(PetalView.PetalThread t) {
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                if (petalView == stoppingView) {
                                    clearPetalTask.run();
                                }
                            }
                        });
                    }
                };
                petalView.mPetalThread.setOnPetalThread(onPetalThread);
                petalView.mPetalThread.setIsLife(false);
            }
        }
    }

    /**
     * 清除花瓣视图
     */
    private class ClearPetalTask implements Runnable {
        @Override
        public void run() {
            // Resetting state to 1 is what lets the next getLift take the idle branch.
            if (petalView != null) {
                container.removeView(petalView);
                state = 1;
            }
        }
    }

    /**
     * Removes a pending StopPetalTask from the container's queue; any exception is printed and
     * swallowed.
     */
    public void destroy() {
        try {
            if (container != null && stopPetalTask != null) {
                container.removeCallbacks(stopPetalTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
