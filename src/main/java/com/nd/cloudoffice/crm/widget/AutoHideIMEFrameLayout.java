/*
 * Checks each new press against the screen area of the focused field and, when the press falls
 * outside it, asks the input method manager to hide the keyboard for that field's window.
 */
package com.nd.cloudoffice.crm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Hides the soft keyboard when a touch lands outside the text field being edited.
 */
public class AutoHideIMEFrameLayout extends FrameLayout {

    public AutoHideIMEFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and only when the layout sits directly in
        // an Activity, since the focused view comes from there.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getContext() instanceof Activity) {
            View focus = ((Activity) getContext()).getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        // The touch is always passed on, so the tap still reaches whatever lies under it.
        return super.dispatchTouchEvent(ev);
    }
}
