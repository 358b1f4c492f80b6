package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for the host's loading circle: a determinate progress bar of a transfer. */
public class NdLoading extends ProgressBar {

    public NdLoading(Context context) {
        this(context, null);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /** Back to the start, before a new transfer. */
    public void initProgress() {
        setProgress(0);
    }

    /** Shows current out of total (bytes or percent). */
    public void setProgress(long current, long total) {
        setProgress(total <= 0 ? 0 : (int) Math.min(100, current * 100 / total));
    }
}
