/*
 * A centred vertical column holding a spinner above a text line. Both setters make the whole view
 * visible. They differ only in whether the spinner shows, so one view serves both the waiting
 * state and the final message.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading state: a spinner with a text while waiting, the text alone (a failure) after. */
public class LoadingView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical and centred, so the spinner sits above the text in the middle of the view.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(progress);
        addView(text);
    }

    public void setWait(String message) {
        setVisibility(VISIBLE);
        progress.setVisibility(View.VISIBLE);
        text.setText(message);
    }

    public void setText(String message) {
        setVisibility(VISIBLE);
        // GONE rather than INVISIBLE, so the text alone moves to the centre.
        progress.setVisibility(View.GONE);
        text.setText(message);
    }

    /**
     * Returns whatever the last setter wrote, which lets a caller check the current message.
     */
    public CharSequence getText() {
        return text.getText();
    }
}
