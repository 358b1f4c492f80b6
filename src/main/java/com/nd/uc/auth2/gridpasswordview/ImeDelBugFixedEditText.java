/*
 * An EditText whose input connection turns a one-character backward delete from the soft keyboard
 * into a backspace key press, and passes each backspace key-down to an optional listener.
 * onCreateInputConnection wraps the platform connection in ZanyInputConnection. There,
 * deleteSurroundingText(1, 0) sends a DEL down/up pair through sendKeyEvent. sendKeyEvent calls
 * the listener on key-down and reports the event as handled, so the text is not edited while a
 * listener is set. Without a listener, the events reach the wrapped connection unchanged.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.nd.sdp.imapp.fix.Hack;

@SuppressWarnings("unused")

public class ImeDelBugFixedEditText extends EditText {

    public ImeDelBugFixedEditText(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs),true);
    }

    public interface OnDelKeyEventListener {
        public void onDeleteClick();
    }

    /**
     * Null until setDelKeyEventListener is called; while it is null, backspace passes through to
     * the wrapped connection.
     */
    private OnDelKeyEventListener delKeyEventListener;

    public void setDelKeyEventListener(OnDelKeyEventListener l) {
        delKeyEventListener = l;
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleting one character before the cursor is handled as a backspace key press
            if (beforeLength == 1 && afterLength == 0) {
                // The result is true only if both events succeed. When the listener consumes the
                // down event, the up event still goes to super, because only ACTION_DOWN is
                // intercepted.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down half is intercepted, so each backspace press notifies the listener
            // once rather than twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyEventListener != null) {
                    delKeyEventListener.onDeleteClick();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }
}
