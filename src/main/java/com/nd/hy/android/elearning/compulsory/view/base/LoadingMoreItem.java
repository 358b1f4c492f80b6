/*
 * A list row with no data that only inflates the loading-more layout; both binding hooks do
 * nothing.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.adapter.item.impl.AbsNoDataItem;

public class LoadingMoreItem extends AbsNoDataItem {
    @Override
    public void onBindViews(View rootView) {

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_loading_more;
    }
}
