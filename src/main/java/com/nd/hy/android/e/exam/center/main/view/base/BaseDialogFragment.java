/*
 * Base dialog for the exam centre, with typed view lookup.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.view.View;

import com.nd.ele.android.view.base.BaseEleDialogFragment;

/** An exam-centre dialog. */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Null when the dialog has no view yet or has lost it. A wrong type T fails with
        // ClassCastException where the result is assigned.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
