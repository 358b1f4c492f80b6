/*
 * A horizontal LinearLayout of six equal-width, centred TextViews created in the constructor.
 * setPassword stores the text and masks it by showing a dot in one box per character. The
 * background switches between a grey normal colour and a blue selected colour, and focus requests
 * go to the view itself.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes, one per digit of a six-digit password; entered digits show as dots.
 */
public class GridPasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    private final TextView[] mBoxes = new TextView[LENGTH];
    private String mPassword = "";

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mBoxes[i] = box;
        }
        setPasswordBgNormal();
    }

    public int getPasswordLenth() {
        return LENGTH;
    }

    public void setPassword(String password) {
        // Null becomes empty, which clears every box.
        mPassword = password == null ? "" : password;
        for (int i = 0; i < LENGTH; i++) {
            // A dot per character up to six: "1234" fills boxes 0 to 3 and blanks 4 and 5, and
            // characters past six are kept in mPassword but not shown.
            mBoxes[i].setText(i < mPassword.length() ? "\u25CF" : "");
        }
    }

    public void setPasswordBgNormal() {
        setBackgroundColor(0xFFEEEEEE);
    }

    public void setPasswordBgSelected() {
        setBackgroundColor(0xFFBBDEFB);
    }

    public void forceInputViewGetFocus() {
        requestFocus();
    }
}
