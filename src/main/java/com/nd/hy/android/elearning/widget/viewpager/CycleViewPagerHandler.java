/*
 * Drives the auto-paging loop for CycleViewPager. wheelRunnable sends either WHEEL or WHEEL_WAIT,
 * and both branches remove and repost the runnable after the carousel's interval. The loop
 * therefore keeps running for as long as pages exist. It reads the carousel's state only through
 * its getters and the isScrolling field.
 */
package com.nd.hy.android.elearning.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 *
 * Description :   CycleViewPager 滚动handler
 */
public class CycleViewPagerHandler extends Handler {

    private Context context;
    private CycleViewPager cycleViewPager;
    private Runnable runnable;

    public CycleViewPagerHandler(Context context) {
        // This stores only the context; handleMessage needs the carousel and runnable that the
        // three-argument constructor sets.
        this.context = context;
    }

    /**
     * 构造Hanlder
     *
     * @param context         上下文
     * @param cycleViewPager  图片轮播组件
     * @param wheelRunnable   图片轮播线程
     */
    public CycleViewPagerHandler(Context context, CycleViewPager cycleViewPager, Runnable wheelRunnable) {
        this.context = context;
        this.cycleViewPager = cycleViewPager;
        this.runnable = wheelRunnable;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no pages, neither branch runs, nothing is reposted and the loop stops.
        if (msg.what == CycleViewPager.WHEEL && cycleViewPager.getUriImageViews().size() != 0) {
            if (!cycleViewPager.isScrolling) {
                int max = cycleViewPager.getUriImageViews().size() + 1;
                // Example in cycle mode with five pages and current page 3: the pager moves to 4,
                // the padding copy of the first image. onPageSelected maps that to 1, and idle
                // jumps there. Without cycle, three pages with current page 2 wrap to 0.
                int position = (cycleViewPager.getCurrentPostion() + 1) % cycleViewPager.getUriImageViews().size();
                cycleViewPager.getViewPager().setCurrentItem(position, true);
                if (position == max) { // 最后一张图
                    cycleViewPager.getViewPager().setCurrentItem(1, false);
                }
            }
            cycleViewPager.setReleaseTime(System.currentTimeMillis());

            // Removing before posting leaves only one tick pending from this path.
            this.removeCallbacks(runnable);
            postDelayed(runnable, cycleViewPager.getTime());
        } else if (msg.what == CycleViewPager.WHEEL_WAIT && cycleViewPager.getUriImageViews().size() != 0) {
            this.removeCallbacks(runnable);
            postDelayed(runnable, cycleViewPager.getTime());
        }
    }
}
