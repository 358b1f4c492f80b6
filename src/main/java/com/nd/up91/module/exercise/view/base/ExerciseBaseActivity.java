/*
 * Fixes the order of a subclass's setup: the layout from getLayoutId is set before afterCreate
 * runs, so afterCreate can look up its views at once.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/** Base of the exercise screens: sets the layout, then afterCreate. */
public abstract class ExerciseBaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        afterCreate(savedInstanceState);
    }

    public void showMessage(String message) {
        // A null message shows no toast instead of failing.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
