package com.nd.erp.skin.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the ERP skin SDK's fragment activity (see ErpSkinActivity): a plain one.
 */
public class ErpSkinFragmentActivity extends FragmentActivity {
}
