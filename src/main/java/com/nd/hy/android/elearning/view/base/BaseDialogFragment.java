/*
 * A dialog base that keeps the view its parent builds and sets an optional window animation before
 * the dialog appears. It also offers view lookup and snackbar messages on that view.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;

/** An e-learning dialog: its layout's root is kept to find views and show messages on. */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView stays null until this runs, and findViewCall and showSnackBar both check for
        // that null.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    /** The window's animation style, 0 for the default. */
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The style is set on the window before the super call, ahead of the dialog being shown in
        // onStart. A fragment used as a plain view has no dialog or window and is skipped.
        if (getDialog() != null && getDialog().getWindow() != null && getAnimStyle() != 0) {
            getDialog().getWindow().setWindowAnimations(getAnimStyle());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        // T is whatever type the caller assigns the result to, so a view of another type fails
        // with ClassCastException at the call site, not here.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public void showSnackBar(CharSequence message) {
        if (mRootView != null && message != null) {
            Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
