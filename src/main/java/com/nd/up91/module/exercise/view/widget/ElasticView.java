package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A button of a paper's header or footer bar; its content is the caller's. */
public class ElasticView extends FrameLayout {

    public ElasticView(Context context) {
        super(context);
    }

    public ElasticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
