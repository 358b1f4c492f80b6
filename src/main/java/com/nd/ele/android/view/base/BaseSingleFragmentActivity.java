/*
 * Shows the one fragment made by onCreateFragment in the window's content area.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** An e-learning screen that shows one fragment, made by {@link #onCreateFragment()}. */
public abstract class BaseSingleFragmentActivity<T extends Fragment> extends BaseEleCompatActivity {
    private static final int CONTAINER_ID = android.R.id.content;

    protected abstract T onCreateFragment();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The fragment is only added on first creation: after a re-creation the fragment manager
        // restores the earlier fragment itself, and replacing it would throw away its restored
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, onCreateFragment()).commit();
        }
    }
}
