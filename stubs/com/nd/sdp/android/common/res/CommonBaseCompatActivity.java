package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the host's common base screen: an AppCompat activity in the app's theme.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {
}
