package com.nd.cloudoffice.account.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text to a number of characters; a longer one is cut and ends with an ellipsis.
 */
public class LengthFilterWithEllipsis implements InputFilter {

    private final int mMax;

    public LengthFilterWithEllipsis(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = mMax - (dest.length() - (dend - dstart));
        if (end - start <= room) {
            return null;
        }
        return room <= 0 ? "" : source.subSequence(start, start + Math.max(room - 1, 0)) + "\u2026";
    }
}
