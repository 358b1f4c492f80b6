/*
 * Shows toasts either by text or by string resource id; an id is resolved against the application
 * context and the text is passed to the base library's toast helper.
 */
package com.nd.cloudoffice.account.ui;

import android.content.Context;

public final class GlobalToast {

    public GlobalToast() {
    }
    
    public static void showToast(Context context, int resId, int duration) {
		if(context != null) {
			context = context.getApplicationContext();
			// Ids of zero or below are dropped, so nothing is shown.
			if(resId > 0) {
				GlobalToast.showToast(context, context.getResources().getString(resId), duration);
			}
		}
	}
	
	public static void showToast(Context context, String text, int duration) {
        com.nd.cloud.base.util.GlobalToast.showToast(context, text, duration);
	}
	
}
