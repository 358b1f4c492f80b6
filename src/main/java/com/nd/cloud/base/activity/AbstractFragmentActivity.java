package com.nd.cloud.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base screen with fragments of the organisation modules.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {
}
