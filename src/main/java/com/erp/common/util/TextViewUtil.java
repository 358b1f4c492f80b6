package com.erp.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Highlighting part of a text.
 */
public class TextViewUtil {

    /** Shows text with the characters from start to end (exclusive) in the given colour. */
    public static void setTextColor(TextView textView, String text, int color, int start, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    /** {start, end} of the first place where key stands in text; {-1, -1} when it is not there. */
    public static int[] findString(String text, String key) {
        if (text == null || key == null || key.isEmpty()) {
            return new int[]{-1, -1};
        }
        int start = text.indexOf(key);
        return start < 0 ? new int[]{-1, -1} : new int[]{start, start + key.length()};
    }
}
