package com.nd.cloudoffice.business.utils;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/** View helpers. */
public class ViewHelper {

    /** Shows the progress (0-100) in the colour. */
    public static void setProgress(ProgressBar bar, int color, int progress) {
        bar.setProgressTintList(ColorStateList.valueOf(color));
        bar.setProgress(progress);
    }
}
