// Stand-in for the com.sp.views list-item library (not served by Maven Central): base of a row
// that shows one item of the list.
package com.sp.views.adapter.item.impl;

public abstract class AbsAdapterItem<T> extends AbsNoDataItem {
    public abstract void onUpdateViews(T model, int position);
}
