/*
 * Shows the soft keyboard for a field by passing it to PubFunction.showKeyboard, which also
 * focuses the field.
 */
package com.erp.common.util;

import android.content.Context;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class SoftInputUtil {

    public static void showSoftInput(Context context, EditText editText) {
        PubFunction.showKeyboard(context, editText);
    }
}
