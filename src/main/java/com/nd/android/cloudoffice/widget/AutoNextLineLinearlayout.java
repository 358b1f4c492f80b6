package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.cloud.base.view.FlowLayout;

/**
 * Lays its children out in rows, going to the next line when one does not fit.
 */
public class AutoNextLineLinearlayout extends FlowLayout {

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
