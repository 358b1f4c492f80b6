package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.nd.ele.android.view.base.BaseEleCompatActivity;

/** A Q&A screen that shows one fragment, made by {@link #onCreateFragment()}. */
public abstract class BaseSingleFragmentActivity<T extends Fragment> extends BaseEleCompatActivity {
    private static final int CONTAINER_ID = android.R.id.content;

    protected abstract T onCreateFragment();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, onCreateFragment()).commit();
        }
    }
}
