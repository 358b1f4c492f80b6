package com.nd.cloud.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base screen of the organisation and account modules.
 */
public abstract class AbstractActivity extends FragmentActivity {
}
