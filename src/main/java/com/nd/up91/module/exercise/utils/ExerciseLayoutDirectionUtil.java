package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.view.View;

/** Whether the screen is laid out right to left (Arabic, Hebrew...). */
public final class ExerciseLayoutDirectionUtil {
    private ExerciseLayoutDirectionUtil() {
    }

    public static boolean isLayoutDirectionRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
