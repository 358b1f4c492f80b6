/*
 * Collects header buttons in a list and adds them as children only when show is called. Each call
 * rebuilds the row from that list, optionally reversed, giving the first child no margin and every
 * later child the configured gap.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A row of header buttons, laid out with a gap between them when shown (reversed in auto order). */
public class ElasticViewGroup extends LinearLayout {
    /**
     * Kept apart from the actual children so show can rebuild the row from scratch each time.
     */
    private final List<ElasticView> views = new ArrayList<ElasticView>();
    private boolean autoOrder;
    private int interval;

    public ElasticViewGroup(Context context) {
        super(context);
    }

    public ElasticViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoOrder(boolean autoOrder) {
        this.autoOrder = autoOrder;
    }

    /** The gap, a dimension resource. */
    public void setViewInterval(int dimenRes) {
        // Converted to pixels now, so set it before show. Until then the gap is 0.
        interval = getResources().getDimensionPixelSize(dimenRes);
    }

    public void addElasticView(ElasticView view) {
        // Only records the view; it appears after the next show.
        views.add(view);
    }

    public void show() {
        // Clearing first keeps repeated calls from adding the same views twice.
        removeAllViews();
        List<ElasticView> order = new ArrayList<ElasticView>(views);
        if (autoOrder) {
            Collections.reverse(order);
        }
        for (ElasticView v : order) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The first child gets no margin and each later one gets the gap: three views with an
            // 8 px gap get left margins 0, 8 and 8.
            lp.leftMargin = getChildCount() == 0 ? 0 : interval;
            addView(v, lp);
        }
    }
}
