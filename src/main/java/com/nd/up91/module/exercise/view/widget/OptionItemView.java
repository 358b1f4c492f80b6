/*
 * A horizontal row of letter, weighted content and a hidden right-answer mark. A click first
 * updates the checked state and tells a parent OptionItemGroup, and only then runs the click
 * listener, so the listener sees the new state.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * One option of a choice question: its letter, its text and, when checking a paper, the mark of the
 * right option. A click checks it (a single-mode option stays checked; a multiple one toggles)
 * before the click listener runs.
 */
public class OptionItemView extends LinearLayout {
    private final TextView alpha;
    private final TextView content;
    private final TextView remark;
    private int optionId;
    private boolean singleMode = true;
    private boolean checked;
    /**
     * Kept separately from View's own clickable flag because setting a click listener turns that
     * flag back on.
     */
    private boolean clickAble = true;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        alpha = new TextView(context);
        content = new TextView(context);
        remark = new TextView(context);
        remark.setText(R.string.option_right_mark);
        remark.setVisibility(GONE);
        addView(alpha);
        // Weight 1 with zero width gives the content all space left by the letter and the mark.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(remark);
        setBackgroundResource(R.drawable.bg_option_item_selector);
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setOptionItemViewId(int id) {
        optionId = id;
        // The letter counts from A: id 0 shows "A" and id 2 shows "C".
        alpha.setText(String.valueOf((char) ('A' + id)));
    }

    public int getOptionItemViewId() {
        return optionId;
    }

    public void setOptionContent(Context context, String text) {
        // The text is set through HtmlTextHelper rather than directly on the TextView.
        HtmlTextHelper.setHtmlTextAndImageLightBox(content, 0, text, context);
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
        setClickable(clickAble);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The view's selected state mirrors checked, and the background drawable is set from a
        // selector.
        setSelected(checked);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setRemarkShow(boolean show) {
        remark.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowAlpha(boolean show) {
        alpha.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean performClick() {
        if (clickAble) {
            // A single-mode option always ends checked. A multiple one flips, so a second click on
            // a checked option unchecks it.
            setChecked(singleMode || !checked);
            // The group is told only when the option is now checked, so unchecking in multiple
            // mode leaves the others as they are.
            if (checked && getParent() instanceof OptionItemGroup) {
                ((OptionItemGroup) getParent()).onItemChecked(this);
            }
        }
        return super.performClick();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // View.setOnClickListener makes the view clickable, so the saved flag is applied again to
        // keep a locked option unclickable.
        setClickable(clickAble);
    }
}
