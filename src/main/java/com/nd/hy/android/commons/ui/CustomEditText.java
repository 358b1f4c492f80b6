/*
 * Wraps an EditText in a horizontal row and passes the row's XML attributes on to the inner
 * EditText, so attributes set on the row also apply to the text box.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/** An input box: a row holding the EditText that takes the text. */
public class CustomEditText extends LinearLayout {
    private final EditText editText;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context, attrs);
        // The inner view drops the id it read from attrs, so the row and the EditText never share
        // one id.
        editText.setId(NO_ID);
        // A width of 0 with weight 1 makes the EditText fill the row's remaining width.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }
}
