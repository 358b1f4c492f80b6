package com.erp.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Writing a text message or a mail with the device's apps.
 */
public class SmsUtil {
    private final Context mContext;

    public SmsUtil(Context context) {
        mContext = context;
    }

    /** Opens the messaging app with the number and text filled in. */
    public void sendSMSUI(String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /** Opens the mail app with the address filled in. */
    public void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
