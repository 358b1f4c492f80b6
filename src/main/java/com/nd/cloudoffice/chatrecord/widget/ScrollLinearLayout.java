package com.nd.cloudoffice.chatrecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A layout around the content field: while a finger is on it and the field's text can scroll,
 * the page's ScrollView gives the move to the field; once the finger lifts, the page scrolls again.
 */
public class ScrollLinearLayout extends LinearLayout {

    private ScrollView parentScrollview;
    private EditText editText;

    public ScrollLinearLayout(Context context) {
        super(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollview != null) {
            boolean up = ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL;
            boolean textScrolls = editText != null
                    && (editText.canScrollVertically(1) || editText.canScrollVertically(-1));
            parentScrollview.requestDisallowInterceptTouchEvent(!up && textScrolls);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
