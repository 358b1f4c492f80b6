package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.TypedArray;

import com.nd.component.R;

/**
 * Stand-in for the host's font-size preference: the chosen font style (one of R.style.FontStyle_*)
 * and the sizes each style gives. Standard (medium) until the user picks another.
 */
public final class FontPref {

    private static final int[] STYLES = {R.style.FontStyle_Small, R.style.FontStyle_Medium,
            R.style.FontStyle_Large, R.style.FontStyle_XLarge, R.style.FontStyle_XXLarge};

    private static volatile int sFontStyle = R.style.FontStyle_Medium;

    private FontPref() {
    }

    public static int getFontStyle() {
        return sFontStyle;
    }

    public static void setFontStyle(int style) {
        for (int s : STYLES) {
            if (s == style) {
                sFontStyle = style;
                return;
            }
        }
        throw new IllegalArgumentException("not a font style: " + style);
    }

    /** 0 for the smallest style, up to 4 for the largest. */
    public static int getFontStyleLevel() {
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i] == sFontStyle) {
                return i;
            }
        }
        return 1;
    }

    /** The dimension (px) at index of R.styleable.FontSize that the style sets. */
    public static int getSizeByLevel(Context context, int style, int styleableIndex) {
        TypedArray a = context.obtainStyledAttributes(style, R.styleable.FontSize);
        try {
            return a.getDimensionPixelSize(styleableIndex, 0);
        } finally {
            a.recycle();
        }
    }
}
