package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A page of the IM component that is a fragment (e.g. the contact page), opened on its own: the
 * fragment class named by {@link #KEY_FRAGMENT}, given the extras as its arguments.
 */
public class FragmentPageActivity extends BaseIMCompatActivity {

    public static final String KEY_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getExtras())).commit();
        }
    }
}
