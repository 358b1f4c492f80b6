/*
 * Edit text that shows a clear icon on its right side while it has focus and holds text, and
 * empties itself when that icon is tapped. The view registers itself as its own focus and text
 * listeners, so icon visibility follows both focus changes and edits. Outside code observes focus
 * through OnCutomerFocusChangeListener, which is called before the icon is updated.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Tracks focus so text changes only show the icon while the field is focused.
     */
    private boolean mIsFoucs;
    private OnCutomerFocusChangeListener focusChangeListener;

    public ClearableEditText(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right compound drawable; one set in the layout is used, otherwise a
        // fallback from resources.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.contract_clear_selector);
        }
        // Bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws with the drawable's own bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view occupies its own focus listener slot, so callers should use
        // setCustomerFocusChangeListener rather than replacing it.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setCustomerFocusChangeListener(OnCutomerFocusChangeListener customerFocusChangeListener) {
        this.focusChangeListener = customerFocusChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        this.mIsFoucs = hasFocus;
        if (hasFocus) {
            // Shows the icon only when focused text is non-empty.
            boolean empty = getText().length() > 0;
            setClearIconVisible(empty);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIsFoucs) {
            // Text edits update the icon only while focused, so programmatic changes on an
            // unfocused field keep it hidden.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Left, top and bottom drawables are kept; only the right one is swapped between the icon
        // and null.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // The tap counts only between the start of the total right padding, which
                    // includes the drawable, and the plain right padding, that is, over the icon
                    // area.
                    boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                            && (event.getX() < ((getWidth() - getPaddingRight())));
                    if (touchable) {
                        setText("");
                    }
                }
                break;
        }
        // The event still goes to the normal handler, so cursor placement and clicks work after
        // clearing.
        return super.onTouchEvent(event);
    }

    /**
     * Callback for focus changes, called before the clear icon is updated.
     */
    public interface OnCutomerFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

}
