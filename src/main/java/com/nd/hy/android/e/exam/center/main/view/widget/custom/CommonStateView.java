/*
 * Switches a FrameLayout between its content children and one centred text that reports a state.
 * The text view is added in the constructor. show() hides either the content or the text,
 * depending on whether a string resource is given; 0 stands for the content.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * The state of a list over its content (the other children): the content, or a text for no
 * network, a failed load or nothing to show.
 */
public class CommonStateView extends FrameLayout {
    private final TextView stateText;

    public CommonStateView(Context context) {
        this(context, null);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setVisibility(GONE);
        addView(stateText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        show(0);
    }

    public void showNetWorkConnectFailed() {
        show(R.string.hyeec_network_error);
    }

    public void showLoadFail() {
        show(R.string.hyeec_load_fail);
    }

    public void showEmpty() {
        show(R.string.hyeec_no_data);
    }

    /**
     * With text 0, every child but stateText is made visible and stateText is hidden. With any
     * other resource id, all other children are hidden and stateText shows that string, brought to
     * the front so it draws above them.
     */
    private void show(int text) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == stateText ? (text == 0 ? GONE : VISIBLE) : (text == 0 ? VISIBLE : GONE));
        }
        if (text != 0) {
            stateText.setText(text);
            stateText.bringToFront();
        }
    }
}
