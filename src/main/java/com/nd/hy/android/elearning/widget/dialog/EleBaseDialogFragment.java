/*
 * Builds a dialog fragment's view in two steps that subclasses supply. onCreateView first asks for
 * the view, then passes that same view and the saved state to bindView before returning it to the
 * framework.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** An e-learning dialog whose view is made, then bound, by its subclass. */
public abstract class EleBaseDialogFragment extends DialogFragment {

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void bindView(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onBaseCreateView(inflater, container, savedInstanceState);
        // Binding happens before the view is returned, so the subclass fills its views before the
        // dialog displays them.
        bindView(view, savedInstanceState);
        return view;
    }
}
