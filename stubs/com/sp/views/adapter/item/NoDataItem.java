// Stand-in for the com.sp.views list-item library (not served by Maven Central): a row that shows
// no data of its own, built from a layout.
package com.sp.views.adapter.item;

import android.view.View;

public interface NoDataItem {
    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();
}
