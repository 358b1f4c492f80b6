/*
 * Puts the fragment from onCreateFragment into the window's content area when the activity first
 * starts.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A compulsory-study screen that shows one fragment, made by {@link #onCreateFragment()}. */
public abstract class BaseSingleFragmentActivity<T extends Fragment> extends BaseActivity {

    protected abstract T onCreateFragment();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment; replacing it again
        // would discard that fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, onCreateFragment()).commit();
        }
    }
}
