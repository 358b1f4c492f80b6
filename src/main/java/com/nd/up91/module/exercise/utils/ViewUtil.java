package com.nd.up91.module.exercise.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Dialog and number display helpers of the exercise screens. */
public final class ViewUtil {
    private ViewUtil() {
    }

    public interface IDialogBuilder<T extends DialogFragment> extends DialogUtils.IDialogBuilder<T> {
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                         String tag) {
        DialogUtils.safeShowDialogFragment(fm, builder, tag);
    }

    /** A score without a needless ".0": 80 for 80.0, 80.5 for 80.5. */
    public static String getFloatString(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
