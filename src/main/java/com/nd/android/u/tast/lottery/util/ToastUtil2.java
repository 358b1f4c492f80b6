/*
 * Shows short or long toasts from a string or a string resource. The string variants silently skip
 * a null context; showToast and showShortToast behave the same.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast消息提示统一辅助类
 */
public final class ToastUtil2 {
    
    /**
     * 弹出Toast提示
     * 
     * @param context
     * @param resId
     */
    public static void showToastResId(Context context, int resId) {
        try {
            // A missing resource id or a null context throws here; the exception is printed and no
            // toast is shown.
            String msg = context.getResources().getString(resId);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出Toast提示
     * 
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出长时间Toast提示
     * 
     * @param context
     * @param msg
     */
    public static void showLongToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 弹出短时间Toast提示
     * 
     * @param context
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
}
