package com.nd.commonResource.activity;

import android.support.v7.app.AppCompatActivity;

/** Stand-in for the host's common base screen of the social modules: an AppCompat activity. */
public class BaseActivity extends AppCompatActivity {
}
