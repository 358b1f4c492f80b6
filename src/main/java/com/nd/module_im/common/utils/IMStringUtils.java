package com.nd.module_im.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Texts with a coloured part. */
public final class IMStringUtils {
    private IMStringUtils() {
    }

    /** The text with [start, end) in the colour (a colour resource). */
    public static CharSequence getSpannedContent(Context context, String text, int end, int colorRes, int start) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), Math.max(0, start),
                Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The text with each place of the keyword (any case) in the colour. */
    public static CharSequence getHighlightSpannedContentCaseLess(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return s;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
