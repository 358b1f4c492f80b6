/*
 * Shows at most one centered SuperToast at a time: while a toast is on screen, later calls replace
 * its text instead of stacking new toasts. The static currentToast is set when a toast is created
 * and cleared by the shared dismiss listener, so the first call after dismissal creates a fresh
 * toast.
 */
package com.nd.hy.android.elearning.util;

import android.view.Gravity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Function : 处理连续多次吐司时 可能的问题
 */
public class ToastUtil {
    /**
     * Toast now showing, or null once dismissed; shared by all three overloads.
     */
    private static SuperToast currentToast;

    private static SuperToast.OnDismissListener dismissListener = new SuperToast.OnDismissListener() {
        @Override
        public void onDismiss(View view) {
            currentToast = null;
        }
    };

    public static void toast(CharSequence msg) {
        if (currentToast == null) {
            // 2000 ms is the default duration used by the overloads without a time argument.
            currentToast = SuperToast.create(AppContextUtil.getContext(), msg, 2000);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            // Without this listener currentToast would never return to null, and every later call
            // would only change the text of a toast that is gone.
            currentToast.setOnDismissListener(dismissListener);
            currentToast.show();
        } else {
            currentToast.setText(msg);
        }
    }

    public static void toast(CharSequence msg, int time) {
        if (currentToast == null) {
            currentToast = SuperToast.create(AppContextUtil.getContext(), msg, time);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.setOnDismissListener(dismissListener);
            currentToast.show();
        } else {
            // The time argument is not applied here, so a toast already showing keeps its first
            // duration and only its message changes.
            currentToast.setText(msg);
        }
    }

    public static void toast(int resourceId) {
        if (currentToast == null) {
            currentToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId), 2000);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.setOnDismissListener(dismissListener);
            currentToast.show();
        } else {
            currentToast.setText(AppContextUtil.getString(resourceId));
        }
    }
}
