/*
 * A panel for the empty state with a logo and two hint lines, built from ele_include_empty_view.
 * Every constructor leads to the three-argument one, which inflates the layout into this view and
 * caches its children. It also copies the container's layout params for later positioning and sets
 * the primary color background. afterCreate is a hook for subclasses, called at the end of
 * construction.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class EmptyView extends RelativeLayout {

    private TextView hintText;
    private TextView secondHintText;//second Hint
    private ImageView logoView;
    private LinearLayout container;
    /**
     * This is a separate copy of the container's params, so changes reach the container only when
     * setLayoutGravity applies it.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        inflateView(ctx);
    }

    private void inflateView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_empty_view, this, true);
        hintText = (TextView) findViewById(R.id.tv_empty_view_hint);
        secondHintText = (TextView) findViewById(R.id.tv_empty_view_hint2);

        logoView = (ImageView) findViewById(R.id.iv_empty_view_logo);
        container = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        layoutParams = new RelativeLayout.LayoutParams(container.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));
        afterCreate(ctx);
    }

    /**
     * This runs from inside the constructor, so a subclass override sees its own fields before
     * their initializers have run.
     */
    protected void afterCreate(Context ctx) {
    }

    /**
     * Adds a RelativeLayout rule such as CENTER_IN_PARENT. Rules accumulate across calls because
     * the same params object is reused.
     */
    public void setLayoutGravity(int gravityRule) {
        layoutParams.addRule(gravityRule);
        container.setLayoutParams(layoutParams);
    }

    /**
     * Only updates the stored params, so call this before setLayoutGravity for the margins to take
     * effect.
     */
    public void setLayoutMargin(int l, int t, int r, int b) {
        layoutParams.setMargins(l, t, r, b);
    }

    public void setDefaultImage(int draId) {
        logoView.setImageResource(draId);
    }

    public void setTvHintText(String hintText) {
        this.hintText.setText(hintText);
    }

    public void setTvHintText(int hintTextRes) {
        this.hintText.setText(hintTextRes);
    }

    public TextView getTvHint() {
        return hintText;
    }

    public TextView getTvHint2() {
        return secondHintText;
    }

    public void setTvHint2Text(String hintText) {
        this.secondHintText.setText(hintText);
    }

    public void setTvHint2Text(int hintTextRes) {
        this.secondHintText.setText(hintTextRes);
    }
}
