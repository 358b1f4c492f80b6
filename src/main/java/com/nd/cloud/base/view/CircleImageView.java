package com.nd.cloud.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.erp.common.widget.RoundImageView;

/**
 * An image view that shows its image cut to a circle.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
