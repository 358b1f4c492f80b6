package com.nd.cloudoffice.hrprofile.activity;

import com.nd.erp.skin.activity.ErpSkinFragmentActivity;

/**
 * 带 Fragment 的 Activity 基类
 */
public class BaseFragmentActivity extends ErpSkinFragmentActivity {
}
