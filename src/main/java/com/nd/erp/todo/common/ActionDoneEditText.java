/*
 * An EditText that attaches an EmojiFilterTextWatch and hides the soft keyboard when an editor
 * action arrives with an Enter key event. Every constructor calls init, so each instance gets the
 * watcher and the editor-action listener. onCreateInputConnection clears the no-enter-action flag
 * so the IME keeps its action key, whose presses then reach that listener.
 */
package com.nd.erp.todo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class ActionDoneEditText extends EditText {
    public ActionDoneEditText(Context context) {
        super(context);
        init();
    }

    public ActionDoneEditText(Context context     , AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionDoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Any failure in looking up the input method service or hiding the keyboard is swallowed,
     * including a null manager, so this call never throws.
     */
    void hideKeyBroad() {
        try {
            InputMethodManager im = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            im.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Throwable e) {

        }
    }

    void init() {
        addTextChangedListener(new EmojiFilterTextWatch(this));

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
                boolean flag = false;
                // An IME action that has a null key event returns false and falls through to
                // default handling. Only an Enter key event is consumed.
                if (event != null && (KeyEvent.KEYCODE_ENTER == (event.getKeyCode()))) {
                    // Enter / Return 键，点击完成操作
                    flag = true;
                    hideKeyBroad();
                }
                return flag;
            }
        });
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        // A null connection leaves outAttrs unchanged.
        if (null == inputConnection) {
            return null;
        }

        // Clearing this bit removes IME_FLAG_NO_ENTER_ACTION, which TextView may set for
        // multi-line fields, so the keyboard shows its action key instead of a plain newline.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return inputConnection;
    }

}
