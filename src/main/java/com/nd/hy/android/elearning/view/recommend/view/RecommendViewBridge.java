/*
 * Lets a presenter drive the recommend page through the view. The list of groups comes in through
 * the base bridge. The presenter wires child taps and the pinned header's listener through it, and
 * asks the view to fill the header for the group at the top.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;

import java.util.List;

/** What the recommend page shows of the recommended groups. */
public interface RecommendViewBridge extends BaseViewBridge<List<EleRecommendItem>> {
    FragmentActivity getActivity();

    View getPinnedHeaderView();

    void setOnChildClickListener(ExpandableListView.OnChildClickListener listener);

    void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener listener);

    /**
     * The group at firstVisibleGroupPos is handed in with its position, so the header can show
     * that group's own data.
     */
    void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, EleRecommendItem item);
}
