package com.nd.commonResource.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The common base of the social screens: an AppCompat activity (support action bar, toolbar and
 * fragments) in the program's AppCompat theme.
 */
public class SocialBaseCompatActivity extends AppCompatActivity {
}
