package com.nd.cloud.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen with an action bar of the organisation and account modules.
 */
public abstract class AbstractAppCompatActivity extends AppCompatActivity {
}
