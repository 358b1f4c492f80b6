/*
 * Static helpers that show a dialog fragment under a tag through the commons dialog utility and
 * convert density-independent pixels to pixels.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.view.util.DialogUtils;

public final class ViewUtil {
    /** Makes the dialog to show. */
    public interface IDialogBuilder<T extends DialogFragment> extends DialogUtils.IDialogBuilder<T> {
    }

    private ViewUtil() {
    }

    /** Shows the dialog unless one with the tag already shows. */
    public static <T extends DialogFragment> T safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                      String tag) {
        // Delegates to DialogUtils with the same manager, builder and tag, and returns whatever it
        // returns.
        return DialogUtils.safeShowDialogFragment(fm, builder, tag);
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the screen density and rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15, and 0.3 dp at density 1.0 rounds to 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
