/*
 * Horizontally scrolling tab bar kept in step with a ViewPager. setViewPager fills the inner
 * TabStrip with one tab per adapter page and registers an InternalViewPagerListener. Page scroll
 * and selection events then move the strip's indicator, mark the matching tab selected, scroll the
 * bar and are passed on to the optional outside listener. The custom tab layout and even
 * distribution must be configured before setViewPager, because tabs are built only there.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的页签条：每页一个页签（自定义布局中的文字显示页标题），选中页签下画指示线，
 * 页签之间画分隔线。点击页签切换页面，可临时禁止。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private boolean mScrollEnable = true;
    /**
     * Pixels kept between the bar's left edge and the selected tab when scrolling; see
     * scrollToTab.
     */
    private int mIndicatorOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width so evenly distributed tabs can use their
        // weights.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Colors are cycled by tab index in TabStrip.onDraw, so a single color paints every tab.
        mTabStrip.indicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        mTabStrip.dividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * @param offset 选中页签滚动后离左边的距离
     */
    public void setIndicatorOffset(int offset) {
        mIndicatorOffset = offset;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * @param scrollEnable false 时点击页签不再切换页面
     */
    public void setmScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first keeps repeated calls from appending a second set of tabs.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter, since the count and page titles come from it.
        final PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The custom layout must contain a TextView with textViewId; the title goes on
                // that view while clicks are taken by the whole tab.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabView = tabTitleView;
            }
            if (mDistributeEvenly) {
                // Zero width with weight 1 gives every tab an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                tabView.setLayoutParams(lp);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When disabled through setmScrollEnable, taps are ignored; swiping the pager
                    // still moves the tabs.
                    if (mScrollEnable) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabStrip.addView(tabView);
        }
        // Places the indicator under the pager's current page before any scroll event arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Follows the indicator partway into the next tab, e.g. a tab at left 200 and width
            // 100 with offset 0.5 targets 250; with an indicator offset of 40 the bar scrolls to
            // 210, and never below 0.
            int targetScrollX = selectedChild.getLeft() + (int) (positionOffset * selectedChild.getWidth());
            scrollTo(Math.max(0, targetScrollX - mIndicatorOffset), 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager, read by onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions beyond the tabs that were built, e.g. when the adapter has grown
            // since populateTabStrip.
            if (position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator is snapped here only while idle; during a drag or settle
            // onPageScrolled is already moving it.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Marks exactly the newly selected tab, even when the indicator update above was
            // skipped.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * 页签容器：画选中指示线与分隔线
     */
    static class TabStrip extends LinearLayout {
        /**
         * LinearLayout holding the tab views; it records the selected position and scroll fraction
         * and paints the indicator and dividers in onDraw.
         */
        int[] indicatorColors = {0xFF33B5E5};
        int[] dividerColors = {0x20000000};
        final Paint paint = new Paint();
        final int indicatorHeight;
        final int dividerWidth;
        int selectedPosition;
        float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing the flag lets the indicator and
            // dividers be drawn.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // A 2 dp tall indicator; dividers are 1 dp wide but at least one pixel, e.g. density
            // 0.75 still gives 1.
            indicatorHeight = (int) (2 * density);
            dividerWidth = Math.max(1, (int) density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            // Fraction 0..1 of the way from selectedPosition to the next tab.
            selectionOffset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(position == i);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            if (childCount > 0) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                // Blends the bounds toward the next tab, e.g. current left 0, next left 100 and
                // offset 0.25 give left 25; the last tab has no neighbour and is used as is.
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }
                // Colors cycle with the index, e.g. two colors alternate between even and odd
                // tabs.
                paint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
                canvas.drawRect(left, height - indicatorHeight, right, height, paint);
            }
            // Dividers span the middle half of the height, from one quarter down to three
            // quarters.
            int separatorTop = height / 4;
            // Drawn at the right edge of each tab except the last, so n tabs get n-1 dividers.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(child.getRight(), separatorTop, child.getRight() + dividerWidth, height - separatorTop, paint);
            }
        }
    }
}
