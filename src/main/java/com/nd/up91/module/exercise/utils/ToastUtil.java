/*
 * Shows a short pop-up message centred on screen, from either given text or a string resource;
 * both overloads build it from the application context with a 2000 ms duration and zero offsets,
 * then show it at once.
 */
package com.nd.up91.module.exercise.utils;

import android.support.annotation.StringRes;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ToastUtil {

    public static void toast(CharSequence text) {
        SuperToast toast = SuperToast.create(AppContextUtil.getContext(), text, 2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toast(@StringRes int resId) {
        SuperToast toast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resId), 2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
