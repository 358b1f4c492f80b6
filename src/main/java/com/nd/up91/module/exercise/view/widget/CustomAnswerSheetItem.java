package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A cell of the answer card: the question's number, with a flag above it when it is marked. */
public class CustomAnswerSheetItem extends TextView {

    public CustomAnswerSheetItem(Context context) {
        super(context);
    }

    public CustomAnswerSheetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The flag's drawable, 0 for none. */
    public void setFlagBitmap(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
