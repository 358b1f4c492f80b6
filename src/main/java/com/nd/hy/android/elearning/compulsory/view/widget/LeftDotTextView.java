/*
 * Compound widget that inflates its dot-prefixed layout into itself and exposes the inner text
 * view only through setText.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * 内容前带圆点的TextView
 */
public class LeftDotTextView extends LinearLayout {
    TextView contentView;

    /**
     * Every constructor ends in initView, so the layout is inflated however the view is created.
     */
    public LeftDotTextView(Context context) {
        super(context);
        initView(context);
    }

    public LeftDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeftDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LeftDotTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ele_f_tv_left_dot, this, true);
        // In the layout editor the content view is not looked up, so setText there would throw a
        // NullPointerException.
        if (! isInEditMode()) {
            contentView = (TextView) findViewById(R.id.tv_content);
        }
    }

    public void setText(String text) {
        // The layout must contain a TextView with id tv_content, and the given string replaces any
        // previous text.
        contentView.setText(text);
    }

}
