/*
 * A rating bar fixed in code at five stars with a step of one, so a rating snaps to whole stars.
 * These setters run after super reads the layout attributes, so they override those attributes.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/** The stars a user rates with, whole stars only. */
public class EleCustomRatingBar extends AppCompatRatingBar {
    public EleCustomRatingBar(Context context) {
        this(context, null);
    }

    public EleCustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }
}
