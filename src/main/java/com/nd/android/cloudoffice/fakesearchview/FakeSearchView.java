/*
 * Wraps a single-line EditText in a FrameLayout and reports to one listener: each text change
 * calls onSearch with the current text, and the keyboard's search action calls onSearchHint. The
 * listener may be set or replaced at any time; while it is null, changes are ignored and the
 * search action falls through to the EditText's own handling.
 */
package com.nd.android.cloudoffice.fakesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search field: every change of its text is a search, and the keyboard's search action sends
 * the text as a hint search.
 */
public class FakeSearchView extends FrameLayout {

    public interface OnSearchListener {
        void onSearch(FakeSearchView fakeSearchView, CharSequence text);

        void onSearchHint(FakeSearchView fakeSearchView, CharSequence text);
    }

    private final EditText mSearchText;
    private OnSearchListener mOnSearchListener;

    public FakeSearchView(Context context) {
        this(context, null);
    }

    public FakeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        // IME_ACTION_SEARCH makes the keyboard offer a search key, whose actionId the editor
        // listener below checks.
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mSearchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnSearchListener != null) {
                    // onTextChanged fires during the change, so s already holds the new text; it
                    // also runs when the text is set in code, not only when typed.
                    mOnSearchListener.onSearch(FakeSearchView.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mOnSearchListener != null) {
                    mOnSearchListener.onSearchHint(FakeSearchView.this, v.getText());
                    // Returning true consumes the action; returning false when no listener is set,
                    // or for other actions, lets the EditText handle the key as usual.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }
}
