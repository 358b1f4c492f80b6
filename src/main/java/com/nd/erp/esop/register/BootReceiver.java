/*
 * Starts UpdateFormService whenever any broadcast reaches this receiver and CloudPersonInfoBz
 * holds a non-empty user id. The intent's action is not checked, so every delivered broadcast is
 * handled the same way, and nothing starts without a user id.
 */
package com.nd.erp.esop.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.esop.service.UpdateFormService;
import com.nd.sdp.imapp.fix.Hack;

public class BootReceiver extends BroadcastReceiver {
	public BootReceiver() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcUid())) {
            Intent newIntent = new Intent();
            newIntent.setClass(context, UpdateFormService.class);
            context.startService(newIntent);
		}
	}
}
