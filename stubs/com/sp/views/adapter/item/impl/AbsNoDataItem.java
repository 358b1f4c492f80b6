// Stand-in for the com.sp.views list-item library (not served by Maven Central): base of a row
// without data.
package com.sp.views.adapter.item.impl;

import android.view.View;

import com.sp.views.adapter.item.NoDataItem;

public abstract class AbsNoDataItem implements NoDataItem {
    /** Finds a view of the row by id. */
    protected View getViewWithoutButterKnife(View root, int id) {
        return root.findViewById(id);
    }
}
