/*
 * A vertical container of OptionItemViews. When an item becomes checked it calls back here, and in
 * single mode every other option child is unchecked. The group's single-mode flag is separate from
 * each item's own flag, so a caller must set both to match.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The options of a choice question; in single mode checking one unchecks the others. */
public class OptionItemGroup extends LinearLayout {
    private boolean singleMode = true;

    public OptionItemGroup(Context context) {
        this(context, null);
    }

    public OptionItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void addItemView(OptionItemView item) {
        addView(item);
    }

    /**
     * Called by OptionItemView.performClick only after that item has become checked. Children that
     * are not OptionItemViews are left alone.
     */
    void onItemChecked(OptionItemView checked) {
        // In multiple mode the other options keep their state.
        if (!singleMode) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof OptionItemView && getChildAt(i) != checked) {
                ((OptionItemView) getChildAt(i)).setChecked(false);
            }
        }
    }
}
