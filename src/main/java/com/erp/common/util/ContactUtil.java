package com.erp.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calling a contact.
 */
public class ContactUtil {

    /** Opens the dialer with the number. */
    public static void startPhone(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
