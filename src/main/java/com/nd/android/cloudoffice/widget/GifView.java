package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The place where a playing recording shows its animation.
 */
public class GifView extends View {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
