package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product forms' text field that drops emoji from what is typed or pasted.
 */
public class ContainsEmojiEditText extends com.nd.android.cloudoffice.widget.ContainsEmojiEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
