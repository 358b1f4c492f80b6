/*
 * FrameLayout that adds no behaviour; each constructor only forwards its arguments, so children
 * are laid out exactly as in FrameLayout.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EleCommonStateFrameLayout extends FrameLayout
{


    public EleCommonStateFrameLayout(Context context) {
        super(context);
    }

    public EleCommonStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleCommonStateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
