/*
 * Splits fragment setup into two steps: the subclass inflates its root view, and then binds data
 * to it once the framework reports that view as created. Fragment calls onViewCreated only for a
 * non-null view, so returning null from onBaseCreateView means bindView never runs.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the exercise fragments: the subclass makes its view, then binds it. */
public abstract class ExerciseBaseFragment extends Fragment {

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onBaseCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view, savedInstanceState);
    }
}
