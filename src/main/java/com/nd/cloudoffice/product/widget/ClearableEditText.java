/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties the text when that icon is tapped. The view is its own focus and text listener and
 * toggles the right compound drawable from both. It forwards focus changes to an optional external
 * listener.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

public class ClearableEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    /**
     * Focus state recorded by onFocusChange; text changes only update the icon while this is true.
     */
    private boolean mIsFoucs;
    
    /**
     * Receives forwarded focus changes, since this view occupies its own focus listener slot.
     */
    private OnCutomerFocusChangeListener focusChangeListener;

    /**
     * Constructor
     * @param context
     */
    public ClearableEditText(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public ClearableEditText(Context context, AttributeSet attrs) {
        // Supplies the platform edit text style as the default style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init
     */
    private void init() {
        // clearDrawable
        Drawable draw = getCompoundDrawables()[2];
        // A right drawable set in XML is reused as the clear icon; otherwise the default selector
        // is loaded.
        if (draw != null) {
            mClearDrawable = draw;
        }
        else {
            mClearDrawable = getResources().getDrawable(R.drawable.product_clear_selector);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // not its intrinsic size.
        mClearDrawable.setBounds(0,
                                 0,
                                 mClearDrawable.getIntrinsicWidth(),
                                 mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger up, a tap counts as on the icon when x lies in the strip the drawable and its
        // padding occupy: width 300, padding 10 and total padding 50 give 250 < x < 290. Clearing
        // then fires onTextChanged, which hides the icon, and the event still reaches super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * set clear icon visible
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // Null removes the right drawable while left, top and bottom stay as they are.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                             getCompoundDrawables()[1],
                             right,
                             getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The external listener is called before the icon is updated.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        this.mIsFoucs = hasFocus;
        // Gaining focus shows the icon only if there is text; losing focus always hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused, for example from code, leaves the icon unchanged.
        if (mIsFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * set focus change listener
     * @param focusChangeListener
     */
    public void setCustomerFocusChangeListener(OnCutomerFocusChangeListener focusChangeListener) {
        // Single slot: a later call replaces the earlier listener, and null stops forwarding.
        this.focusChangeListener = focusChangeListener;
    }

    public interface OnCutomerFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus);
    }
}
