/*
 * Shows a row of image pages in a BaseViewPager, with optional looping (cycle) and automatic
 * paging (wheel). setUriData builds one ImageView per image into uriImageViews and rebuilds the
 * indicator dots. In cycle mode it pads the list with a copy of the last image in front and the
 * first image at the end. onPageSelected maps those padding pages back to the real ones, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops. Auto-paging runs
 * through CycleViewPagerHandler: wheelRunnable sends it WHEEL or WHEEL_WAIT, and the handler
 * reposts the runnable. initView must run before setWheel or setUriData, and setCycle before
 * setUriData.
 */
package com.nd.hy.android.elearning.widget.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :    图片轮播公共组件，支持单页。
 * <p/>
 * 初始化-指定view
 * setUriData(data, list, listener);
 * setCycle(boolean);
 * setWheel(boolean);
 * setTime(int);
 * initHandler();
 * 对应取消 handler.removeCallbacks(runnable);
 */
public class CycleViewPager<T> implements ViewPager.OnPageChangeListener {

    /**
     * These are the message codes CycleViewPagerHandler handles: WHEEL advances a page, while
     * WHEEL_WAIT only reschedules the next check.
     */
    public static final int WHEEL = 100;
    public static final int WHEEL_WAIT = 101;
    /**
     * Posted on the EventBus with true when a drag starts and false on any other scroll state.
     */
    public static final String EVENT_VIEWPAGER_SCROLLING = "viewpager_scrolling";

    private CycleViewPagerHandler handler;

    private RelativeLayout container;

    protected ImagePagerAdapter adapter;
    /**
     * This is the pager's adapter position, so in cycle mode it is one ahead of the matching
     * dataList index.
     */
    private int currentPosition = 0;
    // 滚动图片视图
    private BaseViewPager viewPager;
    // 滚动图片指示视图
    private LinearLayout indicatorLayout;
    private ImageCycleViewListener<T> listener;
    private List<T> dataList;
    /**
     * Filled only by setData.
     */
    private List<ImageView> viewsBackup = new ArrayList<>();
    /**
     * These are the pages the adapter serves; in cycle mode the list holds two more views than
     * there are images.
     */
    private List<ImageView> uriImageViews = new ArrayList<>();
    private Context context;

    private ImageView[] indicators;
    /**
     * 轮播时间间隔
     */
    private int time = 5000;
    /**
     * While this is true, the handler skips its advance.
     */
    public boolean isScrolling = false;
    /**
     * 是否循环
     */
    private boolean cycle = false;
    /**
     * 是否轮播
     */
    private boolean wheel = false;
    // 记录触屏的时间，防止点击后触发轮播
    private long releaseTime = 0;
    /**
     * When set, this pager is re-enabled for scrolling each time this carousel goes idle.
     */
    private BaseViewPager parentViewPager; // 主viewpager

    /**
     * Used as the Glide placeholder. Changing it affects only images created afterwards.
     */
    private int defaultPicId = R.drawable.ele_default_3;

    public CycleViewPager(Context context) {
        this.context = context;
    }

    public void initView(View view) {
        // The inflated view must contain these three ids.
        viewPager = (BaseViewPager) view.findViewById(R.id.vp_job_list_base);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_job_list_indicator);
        container = (RelativeLayout) view.findViewById(R.id.fl_job_list_vp_container);
        adapter = new ImagePagerAdapter();
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // The handler is created here, so setWheel must not be called before initView.
        initHandler();
    }

    /**
     * 设置view的width 和 height Scale
     *
     * @param width
     * @param hight
     */
    public void setViewPageScale(int width, int hight) {
        // The width and height are used directly as layout sizes, replacing the pager's layout
        // params and any rules they held.
        RelativeLayout.LayoutParams layoutParamsVP = new RelativeLayout.LayoutParams(width, hight);
        viewPager.setLayoutParams(layoutParamsVP);
    }

    public void initHandler() {
        handler = new CycleViewPagerHandler(context, this, wheelRunnable);
    }

    public void setUriData(@NonNull List<String> uriImages, @NonNull List<T> infos, final ImageCycleViewListener<T> listener) {
        setUriData(uriImages, infos, listener, 0);
    }

    /**
     * 设置网络图片
     *
     * @param uriImages     图片Uri
     * @param infos         相关信息
     * @param listener
     * @param showPosition
     */
    public void setUriData(@NonNull List<String> uriImages, @NonNull List<T> infos, final ImageCycleViewListener<T> listener, int showPosition) {

        // With zero or one image, cycle and wheel are forced off. wheelRunnable checks wheel, so a
        // pending auto-advance stops at its next tick.
        if (uriImages.size() <= 1) {
            cycle = false;
            wheel = false;
        }
        this.listener = listener;
        dataList = infos;
        uriImageViews.clear();
        int ivSize = uriImages.size();
        // Example with images A, B and C in cycle mode: the pages become C, A, B, C, A, five in
        // all. The edge pages are separate view copies because one view cannot have two parents.
        if (cycle) {
            // 将最后一个View添加进来
            ImageView firstImageView = createPageImage(uriImages.get(0));
            ImageView lastImageView = createPageImage(uriImages.get(uriImages.size() - 1));

            uriImageViews.add(lastImageView);
            for (String uri : uriImages) {
                ImageView imageView = createPageImage(uri);
                uriImageViews.add(imageView);
            }
            uriImageViews.add(firstImageView);

        } else {
            if (uriImages.size() == 0) {
                // With no images and no cycle, one blank page keeps the pager from being empty.
                ImageView imageView = createPageImage("");
                uriImageViews.add(imageView);
            } else {
                for (String uri : uriImages) {
                    ImageView imageView = createPageImage(uri);
                    uriImageViews.add(imageView);
                }
            }

        }
        // There is one indicator per real image. With no images, the existing indicators are left
        // as they are.
        if (uriImages.size() != 0) {
            //指示器数量 - 自定义图片,不处理是否开启循环问题。
            indicators = new ImageView[ivSize];
            indicatorLayout.removeAllViews();
            for (int i = 0; i < indicators.length; i++) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.ele_view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) inflate.findViewById(R.id.iv_vp_indicator);
                indicatorLayout.addView(inflate);
            }
            // 设置第一张图片选中
            updateIndicators(0);
        }
        // An out-of-range position falls back to the first image, and cycle mode adds one to step
        // past the padding page. Example: showPosition 2 with three images in cycle mode selects
        // item 3.
        if (showPosition < 0 || showPosition >= uriImages.size())
            showPosition = 0;
        if (cycle) {
            showPosition = showPosition + 1;
        }
        // refreshData detaches the views and rebuilds the pages before the jump, which is made
        // without animation.
        refreshData();
        viewPager.setCurrentItem(showPosition, false);
    }


    public void setDefaultPicId(int defaultPicId) {
        this.defaultPicId = defaultPicId;
    }

    /**
     * 填充ImageView数据
     *
     * @param uri
     * @return
     */
    private ImageView createPageImage(String uri) {
        // An empty uri leaves the view blank with no load started.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(uri)) {
            loadImageItem(imageView, uri);
        }
        return imageView;
    }

    /**
     * 加载单张item图片
     *
     * @param imageView
     * @param uri
     */
    private void loadImageItem(ImageView imageView, String uri) {
        // The placeholder shows until the image loads, and the image is center-cropped into the
        // view.
        Glide.with(context)
                .load(uri)
                .centerCrop()
                .placeholder(defaultPicId)
                .crossFade()
                .into(imageView);
    }

    @Deprecated
    public void setData(List<ImageView> views, List<T> infos, final ImageCycleViewListener listener) {
        setData(views, infos, listener, 0);
    }

    /**
     * 设置显示的图片内容
     * 将 views的数量设定为indicator 的数量。
     *
     * @param views        显示的图片
     * @param infos        相关信息
     * @param listener     点击回调
     * @param showPosition 您要展示的第一张图片
     */
    @Deprecated
    public void setData(List<ImageView> views, List<T> infos, final ImageCycleViewListener listener, int showPosition) {
        // The caller's views are used directly. In cycle mode they must already include both
        // padding pages, since only size minus two indicators are made; for example, five views
        // give three indicators.
        this.listener = listener;
        dataList = infos;
        viewsBackup.clear();
        uriImageViews.clear();
        for (ImageView imageView : views) {
            viewsBackup.add(imageView);
            uriImageViews.add(imageView);
        }
        int ivSize = views.size();
        //指示器数量
        indicators = new ImageView[ivSize];
        if (cycle) {
            indicators = new ImageView[ivSize - 2];
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.ele_view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) inflate.findViewById(R.id.iv_vp_indicator);
            indicatorLayout.addView(inflate);
        }

        // 设置第一张图片选中
        updateIndicators(0);
        // The range check counts the padding pages. Unlike setUriData, this jump is animated.
        if (showPosition < 0 || showPosition >= views.size())
            showPosition = 0;
        if (cycle) {
            showPosition = showPosition + 1;
        }
        refreshData();
        viewPager.setCurrentItem(showPosition);
    }

    /**
     * 设置指示器底部水平居中显示
     */
    public void setIndicatorCenter() {
        // The indicator row wraps its content and sits at the bottom, centered horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(layoutParams);
    }


    /**
     * 设置是否为循环滚动、默认为false
     *
     * @param cycle
     */
    public void setCycle(boolean cycle) {
        // setUriData and setData read this while building pages, so it must be set before them.
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /**
     * 设置是否自动轮播、默认为false
     *
     * @param whell
     */
    public void setWheel(boolean whell) {
        // This needs the handler from initView. Setting true posts the first tick after time ms,
        // and setting false removes any pending tick.
        this.wheel = whell;
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        } else {
            handler.removeCallbacks(wheelRunnable);
        }
    }

    public boolean isWheel() {
        return wheel;
    }

    /**
     * 设置轮播时间
     *
     * @param time
     */
    public void setTime(int time) {
        // The value is read at every reschedule, so a change applies from the next tick.
        this.time = time;
    }

    public interface ImageCycleViewListener<T> {

        /**
         * info is the dataList item, and postion is the adapter position, which in cycle mode
         * includes the padding offset.
         */
        void onImageClick(T info, int postion, View imageView);
    }

    /**
     * 图片适配器
     *
     */
    private class ImagePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // The count is the number of built pages, including any padding pages.
            return uriImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // The view is only detached; it stays in uriImageViews and is re-added later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pages are built in advance, so this only attaches one. The click handler reads
            // currentPosition at click time and, in cycle mode, subtracts one; for example,
            // currentPosition 2 maps to dataList index 1.
            final ImageView imageView = uriImageViews.get(position);
            if (listener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataList == null || dataList.size() == 0) {
                            return;
                        } else {
                            if (cycle) {
                                listener.onImageClick(dataList.get(currentPosition - 1), currentPosition, imageView);
                            } else {
                                listener.onImageClick(dataList.get(currentPosition), currentPosition, imageView);
                            }
                        }
                    }
                });
            }

            try {
                // addView throws if the view still has a parent; that exception is caught and
                // printed.
                container.addView(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // which is needed because the views are replaced as a whole.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * 刷新数据,当外部视图修改后需要主动调用该方法
     */
    public void refreshData() {
        // The views are detached first so instantiateItem can add them again.
        removeParent();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除uriImageViews里的父视图。
     */
    public void removeParent() {
        if (uriImageViews.size() > 0) {
            for (ImageView imageView : uriImageViews) {
                //图片只添加到相应的Viewpager中。
                if (imageView.getParent() != null) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
            }
        }
    }

    /**
     * 隐藏CycleViewpager
     */
    public void hide() {
        // Hides the whole container, including the indicators.
        container.setVisibility(View.GONE);
    }

    /**
     * 显示CycleViewpager
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public BaseViewPager getViewPager() {
        return viewPager;
    }

    public List<ImageView> getUriImageViews() {
        return uriImageViews;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }


    public int getTime() {
        return time;
    }

    // 自动轮播启动
    final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // The context is cast to Activity. Once that activity is finishing, nothing is sent,
            // so the loop ends because only the handler reposts this runnable.
            if (context != null && !((Activity) context).isFinishing()) {
                if (wheel) {
                    long now = System.currentTimeMillis();
                    // 检测上一次滑动时间与本次的间隔，如果小于某值，不滚动
                    if (now - releaseTime > time - 500) {
                        handler.sendEmptyMessage(WHEEL);
                    } else {
                        handler.sendEmptyMessage(WHEEL_WAIT);
                    }
                }
            }

        }
    };

    /**
     * 选中指示器
     */
    private void updateIndicators(int postion) {
        // All indicators are reset, then one is marked. An out-of-range position leaves none
        // selected.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.ele_ic_indicator_unselected_ball);
        }
        if (indicators.length > postion) {
            indicators[postion].setBackgroundResource(R.drawable.ele_ic_indicator_selected_ball);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // A drag start sets isScrolling so the handler will not advance underneath the user.
        if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            EventBus.postEvent(EVENT_VIEWPAGER_SCROLLING, true);
        } else {
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                if (parentViewPager != null) {
                    parentViewPager.setScrollable(true);
                }
                // 开始下次计时
                releaseTime = System.currentTimeMillis();
                // On idle, releaseTime restarts so auto-paging waits a full interval. The pager
                // then jumps without animation to currentPosition, which onPageSelected may have
                // moved from a padding page to its real twin.
                viewPager.setCurrentItem(currentPosition, false);
            }
            // Settling also falls through here, so isScrolling is false once the finger lifts.
            isScrolling = false;
            EventBus.postEvent(EVENT_VIEWPAGER_SCROLLING, false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Example with three images in cycle mode, giving five pages and max 4: page 0 sets
        // currentPosition 3 and indicator 2, page 4 sets 1 and indicator 0, and page 2 gives
        // indicator 1. Without cycle, the indicator equals the page.
        int max = uriImageViews.size() - 1;
        int position = arg0;
        currentPosition = arg0;
        if (cycle) {
            if (arg0 == 0) {
                currentPosition = max - 1;
            } else if (arg0 == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        updateIndicators(position);
    }

    public void setScrollable(boolean scrollable) {
        // Forwards the flag to the inner BaseViewPager.
        viewPager.setScrollable(scrollable);
    }

    /**
     * 获取当前滑动index
     *
     * @return
     */

    public int getCurrentPostion() {
        // This is an adapter position, not a dataList index.
        return currentPosition;
    }

    /**
     * 由于 viewpager 嵌套，需禁用父viewpager的事件。
     * 创建对象后，立即调用一次。
     *
     * @param viewPager
     */
    public void disableParentViewPagerTouchEvent(BaseViewPager viewPager) {
        // This only disables the given pager; it does not store it in parentViewPager.
        if (viewPager != null) {
            viewPager.setScrollable(false);
        }
    }


}
