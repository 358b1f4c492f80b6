/*
 * Keeps a scrolling row of text tabs in step with a view pager. setViewPager registers a listener
 * that marks the selected page's tab and forwards every pager event to the optional delegate, then
 * builds the tabs. notifyDataSetChanged rebuilds one tab per adapter page, and a tap on a tab
 * moves the pager to its page. setShouldExpand rebuilds the tabs with the new width rule. Tabs
 * exist only once a pager with an adapter is set, and they change only when notifyDataSetChanged
 * runs.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs, one per page title of a view pager; the current page's tab is selected. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The strip's single child; the tabs go into it so the scroll view can scroll across them.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Gets each pager event after the strip has handled it; it may be null.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * When true every tab takes an equal share of the width; when false each tab takes its text's
     * width.
     */
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to at least the strip's width, so expanded tabs
        // can spread across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added alongside any others the pager already has, rather than replacing
        // them.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tab is selected before the delegate runs, so the delegate sees the strip
                // already updated.
                selectTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs right away from the pager's current adapter.
        notifyDataSetChanged();
    }

    /**
     * Only one delegate is kept; setting a new one replaces the old.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Makes the tabs again from the pager's page titles. */
    public void notifyDataSetChanged() {
        // The old tabs are removed first, so with no pager or no adapter the strip ends up empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The loop index is copied into a final so that each tab's click handler keeps its own
            // page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Converts 12 dp of side padding to pixels; at density 2.0 this is 24 pixels, and the
            // cast truncates any fraction.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get zero width and weight 1, so n tabs split the width equally;
            // otherwise each tab wraps its text.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page once the tabs exist, since no page-selected event arrives
        // for it.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Selects exactly the tab at position, or no tab when position is past the last one.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs so the new width rule applies to the tabs already shown.
        notifyDataSetChanged();
    }
}
