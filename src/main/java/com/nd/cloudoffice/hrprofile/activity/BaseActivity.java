/*
 * Shared base for the module's activities that adds findView, a typed lookup over findViewById.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.view.View;

import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Activity基类
 */
public class BaseActivity extends ErpSkinActivity {

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The cast is unchecked, so a wrong target type fails only at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

}
