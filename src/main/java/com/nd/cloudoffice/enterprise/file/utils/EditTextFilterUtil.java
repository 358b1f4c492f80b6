package com.nd.cloudoffice.enterprise.file.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input rules of the name fields: no special characters, and at most maxLength characters (a
 * negative maxLength sets no limit).
 */
public class EditTextFilterUtil {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*+=|{}':;,\\[\\]<>/?\\\\\"]");

    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter special = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return SPECIAL.matcher(source).find() ? SPECIAL.matcher(source).replaceAll("") : null;
            }
        };
        editText.setFilters(maxLength < 0 ? new InputFilter[]{special}
                : new InputFilter[]{special, new InputFilter.LengthFilter(maxLength)});
    }
}
