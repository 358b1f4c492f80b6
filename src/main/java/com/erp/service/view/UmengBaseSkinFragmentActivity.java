package com.erp.service.view;

import android.support.v4.app.FragmentActivity;

/**
 * Base screen of the cloud office modules.
 */
public class UmengBaseSkinFragmentActivity extends FragmentActivity {
}
