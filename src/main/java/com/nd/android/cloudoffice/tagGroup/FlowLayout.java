package com.nd.android.cloudoffice.tagGroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays tags out in rows, starting a new row when the next tag does not fit.
 */
public class FlowLayout extends com.nd.cloud.base.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
