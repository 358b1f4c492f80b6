/*
 * Handles the outcome of a permission request made for sending voice. On success it tells the
 * host's panel that recording permission was granted and logs a statistics event for inserting
 * voice. Failure is passed to the base class unchanged.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;

import com.nd.android.backpacksystem.stats.StatisticsUtil;
import com.nd.sdp.imapp.fix.Hack;

import permissioncheck.BasePermissionResultListener;

class SendVoicePermissionListener extends BasePermissionResultListener {
    final VoiceRecordHost host;

    SendVoicePermissionListener(VoiceRecordHost host) {
        super();
        this.host = host;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onFailure(Activity activity) {
        super.onFailure(activity);
    }

    @Override
    public void onSuccess(Activity activity) {
        host.panel.handleRecordPermissionGranted(false);
        StatisticsUtil.onEvent(this.host.panel.getContext(), "social_backpack_sendgift_insert_voice");
    }
}
