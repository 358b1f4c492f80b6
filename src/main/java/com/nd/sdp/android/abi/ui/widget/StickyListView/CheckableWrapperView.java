/*
 * Exposes the wrapped item's checked state by casting mItem to Checkable, so every call assumes
 * the wrapped item implements Checkable; toggle reads the state and then writes its inverse.
 */
package com.nd.sdp.android.abi.ui.widget.StickyListView;

import android.content.Context;
import android.widget.Checkable;

class CheckableWrapperView extends WrapperView implements Checkable {

    public CheckableWrapperView(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return ((Checkable) mItem).isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        ((Checkable) mItem).setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

}
