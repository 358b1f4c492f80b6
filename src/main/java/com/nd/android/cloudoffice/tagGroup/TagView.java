/*
 * A toggle button with no on/off labels and a shared tag background, whose checked state can be
 * frozen. While checking is disabled, setChecked calls are ignored and the button is held
 * unchecked.
 */
package com.nd.android.cloudoffice.tagGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.nd.android.cmjlibrary.R;

public class TagView extends ToggleButton {

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initialisers run after the superclass constructor, so any setChecked call made while
     * super(...) runs sees false here and is ignored.
     */
    private boolean checkEnabled = true;

    private void init() {
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.cmj_common_tag_group_bg);
    }

    public void setCheckEnable(boolean enable) {
        checkEnabled = enable;
        if (!checkEnabled) {
            // Goes to the superclass directly, because this class's own setChecked is now blocked
            // by the flag just cleared.
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkEnabled) {
            super.setChecked(checked);
        }
    }
}
