/*
 * Reports whether the device is in keyguard-restricted input mode by asking the system
 * KeyguardManager; isScreenLock needs a non-null Context.
 */
package com.nd.android.common.widget.player.utils;

import android.app.KeyguardManager;
import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public final class AudioPlayerUtils {

    public AudioPlayerUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isScreenLock(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
