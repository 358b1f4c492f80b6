/*
 * Image-and-text row whose icon shows a checked or unchecked checkbox image that follows a boolean
 * flag. Each touch-down flips the flag, and setChecked sets it directly.
 */
package com.nd.sdp.android.abi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.sdp.android.abi.R;

public class CheckBoxItem extends ImageTextItem {

    private boolean checked;

    public CheckBoxItem(Context context) {
        super(context);
    }

    public CheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context){
        super.init(context);
        // init is called from the superclass constructor while checked is still false, so the icon
        // always starts unchecked.
        mIvIcon.setImageResource(checked?R.mipmap.abi_checkbox_on : R.mipmap.abi_checkbox);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Flips on ACTION_DOWN only, before the superclass handles the event; no listener
                // is told of the change.
                checked = !checked;
                mIvIcon.setImageResource(checked?R.mipmap.abi_checkbox_on : R.mipmap.abi_checkbox);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        mIvIcon.setImageResource(checked?R.mipmap.abi_checkbox_on : R.mipmap.abi_checkbox);
    }

}
