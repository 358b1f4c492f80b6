/*
 * Places the fragment from onCreateFragment into android.R.id.content, the window's content area,
 * once, when the screen is first created.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** An e-learning screen that shows one fragment, made by {@link #onCreateFragment()}. */
public abstract class BaseSingleFragmentEleActivity<T extends Fragment> extends BaseEleActivity {

    protected abstract T onCreateFragment();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, and adding another one
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, onCreateFragment()).commit();
        }
    }
}
