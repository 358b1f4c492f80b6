package com.nd.hy.android.elearning.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.commons.view.util.DialogUtils;

import java.math.BigDecimal;

/** Dialogs and view helpers of the e-learning screens. */
public final class ViewUtil {
    /** Makes the dialog to show. */
    public interface IDialogBuilder<T extends DialogFragment> extends DialogUtils.IDialogBuilder<T> {
    }

    private ViewUtil() {
    }

    /** Shows the dialog unless one with the tag is already shown. */
    public static <T extends DialogFragment> T safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        return DialogUtils.safeShowDialogFragment(fm, builder, tag);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** A number with at most one decimal, without a trailing ".0". */
    public static String getFloatString(double value) {
        return format(value, 1);
    }

    /** A number with at most two decimals, without trailing zeros. */
    public static String getFloatString2(double value) {
        return format(value, 2);
    }

    private static String format(double value, int scale) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
