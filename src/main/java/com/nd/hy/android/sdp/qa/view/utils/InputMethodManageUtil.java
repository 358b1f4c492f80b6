/*
 * Shows or hides the soft keyboard for a view, doing nothing if the input method service is
 * missing.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodManageUtil {
    private InputMethodManageUtil() {
    }

    public static void openSoftInput(Context context, View view) {
        // showSoftInput works only for a view that has focus, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks this as an implicit request rather than one the user asked for
            // directly.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token picks the window whose keyboard is closed. The flags are 0.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
