package com.nd.erp.skin.activity;

import android.app.Activity;

/**
 * Stand-in for the ERP skin SDK's activity, which dresses a screen in the chosen skin. The app
 * runs with its own resources here, so this is a plain activity.
 */
public class ErpSkinActivity extends Activity {
}
