package com.nd.commonResource.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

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

    /** Gives a menu item the icon of the current skin (the program has one skin: the drawable). */
    protected void setMenuIconFromSkin(MenuItem item, int drawableId) {
        if (item != null) {
            item.setIcon(drawableId);
        }
    }

    /** Sets the screen's own theme; the program's theme stays when it sets none. */
    protected void initTheme() {
    }
}
