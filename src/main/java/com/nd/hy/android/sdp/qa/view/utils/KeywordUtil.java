/*
 * Colours each occurrence of a keyword in a text for search results, returning the text with
 * spans.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class KeywordUtil {
    private KeywordUtil() {
    }

    /** The text with each occurrence of the keyword in the colour. */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // A null text becomes an empty string. A null or empty keyword returns the text with no
        // spans.
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return s;
        }
        // Each search restarts after the previous match, so matches never overlap. "aaaa" with
        // "aa" gets spans at 0–2 and 2–4, and "aaa" gets only 0–2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
