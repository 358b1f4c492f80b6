package com.nd.module_im.common.utils;

import android.content.Context;

/** A toast about the network or an operation's failure. */
public final class NetworkToast {
    private NetworkToast() {
    }

    public static void show(Context context, int resId) {
        ToastUtils.display(context, resId);
    }

    public static void show(Context context, String text) {
        ToastUtils.display(context, text);
    }
}
