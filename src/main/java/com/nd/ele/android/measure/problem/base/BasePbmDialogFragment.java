/*
 * Base for the problem player's dialog fragments, adding a typed view lookup that yields null
 * while the fragment has no view.
 */
package com.nd.ele.android.measure.problem.base;

import android.view.View;

import com.nd.ele.android.view.base.BaseEleDialogFragment;

/** A dialog of the problem player's screens. */
public abstract class BasePbmDialogFragment extends BaseEleDialogFragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
