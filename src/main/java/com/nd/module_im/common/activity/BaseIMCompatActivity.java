package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base of the IM's AppCompat screens: the action bar (when the theme has one) shows the up arrow,
 * which closes the screen.
 */
public class BaseIMCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
