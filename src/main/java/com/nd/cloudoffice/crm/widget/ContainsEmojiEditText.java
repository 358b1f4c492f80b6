package com.nd.cloudoffice.crm.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.nd.cloudoffice.contractmanagement.widget.ClearableEditText;

/**
 * The CRM forms' text field: it drops emoji from what is typed or pasted, and shows a clear icon
 * and reports focus changes like a clearable field.
 */
public class ContainsEmojiEditText extends ClearableEditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{com.nd.android.cloudoffice.widget.ContainsEmojiEditText.EMOJI_FILTER});
    }
}
