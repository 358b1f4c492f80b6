package com.nd.cloudoffice.crm.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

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
        InputFilter[] existing = getFilters();
        InputFilter[] filters = Arrays.copyOf(existing, existing.length + 1);
        filters[existing.length] = com.nd.android.cloudoffice.widget.ContainsEmojiEditText.EMOJI_FILTER;
        setFilters(filters);
    }
}
