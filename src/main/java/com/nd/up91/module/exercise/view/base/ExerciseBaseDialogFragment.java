/*
 * Splits dialog setup into two steps: the subclass builds and returns its root view, and then
 * binds data to it once the framework reports that view as created. Fragment calls onViewCreated
 * only when a non-null view was returned, so bindView is skipped if onBaseCreateView returns null.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the exercise dialogs: the subclass makes its view, then binds it. */
public abstract class ExerciseBaseDialogFragment extends DialogFragment {

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void bindView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onBaseCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, on the view that onBaseCreateView returned.
        bindView(view, savedInstanceState);
    }
}
