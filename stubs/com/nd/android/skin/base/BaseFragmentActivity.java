package com.nd.android.skin.base;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the skin SDK's fragment activity: a plain FragmentActivity (no skins).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
