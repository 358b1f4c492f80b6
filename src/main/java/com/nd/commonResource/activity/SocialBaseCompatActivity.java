package com.nd.commonResource.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The common base of the social screens: an AppCompat activity (support action bar, toolbar and
 * fragments) whose theme a screen may set in initTheme, before it is created.
 */
public class SocialBaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /** Sets the screen's own theme; the program's theme stays when it sets none. */
    protected void initTheme() {
    }
}
