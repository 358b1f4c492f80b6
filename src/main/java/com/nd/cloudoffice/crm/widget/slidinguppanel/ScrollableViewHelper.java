/*
 * Measures in pixels how far a scrollable view is from its top edge when isSlidingUp is true, or
 * from its bottom edge otherwise. ScrollView, non-empty ListView and non-empty RecyclerView are
 * handled. Any other view, or an empty or adapterless list, gives 0. The list cases estimate
 * off-screen rows by assuming every row is as tall as the visible child that was measured.
 */
package com.nd.cloudoffice.crm.widget.slidinguppanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.nd.sdp.imapp.fix.Hack;

public class ScrollableViewHelper {
    public ScrollableViewHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        int scrollY;
        if (scrollableView == null) {
            return 0;
        }

        // The ScrollView branch reads its first child, so the ScrollView must hold a child.
        if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                scrollY = scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // This is the content hidden below the viewport. For example, child bottom 2000,
                // height 800 and scrollY 900 give 2000 - 1700 = 300.
                scrollY = (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
            ListView listView = (ListView) scrollableView;
            if (listView.getAdapter() == null) {
                return 0;
            }

            // isSlidingUp defines if we are interested in the first visible item or the last one
            if (isSlidingUp) {
                View first = listView.getChildAt(0);
                // Rows above, times the row height, plus the hidden part of the first row. For
                // example, position 3, height 100 and top -40 give 300 + 40 = 340.
                return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
            } else {
                View last = listView.getChildAt(listView.getChildCount() - 1);
                // The bottom of the last visible row, plus the rows after it times its height,
                // minus the list's own bottom, gives the estimated distance left to scroll.
                return last.getBottom() + (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * last.getHeight() - listView.getBottom();
            }

        } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (recyclerView.getAdapter() == null) {
                return 0;
            }

            if (isSlidingUp) {
                int firstChild = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                View first = recyclerView.getChildAt(0);
                // Decorated sizes include item decorations, so row gaps are counted in the
                // estimate.
                scrollY = firstChild * layoutManager.getDecoratedMeasuredHeight(first) - layoutManager.getDecoratedTop(first);
            } else {
                View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                scrollY = layoutManager.getDecoratedBottom(last) + (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(last) - 1) * layoutManager.getDecoratedMeasuredHeight(last) - recyclerView.getBottom();
            }
        } else {
            // Other scrollable views, such as GridView, are not supported
            return 0;
        }

        return scrollY;
    }
}
