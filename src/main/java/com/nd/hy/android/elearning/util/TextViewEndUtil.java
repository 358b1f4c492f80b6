/*
 * Global layout listener that, after the TextView is first laid out, removes itself and, when the
 * text runs past maxLines lines, cuts it to those lines and ends it with "...".
 */
package com.nd.hy.android.elearning.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Function : 修改TextView 文字
 */
public class TextViewEndUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    TextView textView;
    int maxLines;
    public TextViewEndUtil(TextView tv, int line){
        textView = tv;
        maxLines = line;
    }
    @Override
    public void onGlobalLayout() {
        // 为了避免您调用一次Layout方法后多次调用最后那个改变diff状态的方法，
        // 您可以立即注销掉这个监听器
        ViewTreeObserver obs = textView.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
        if(textView.getLineCount() > maxLines){
            int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);

            // Keeps text up to the end of line maxLines and drops three more characters to make
            // room for "..."; e.g. lineEndIndex 40 keeps 37 characters, and Math.max stops a
            // negative end when fewer than 3 characters fit.
            String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex -3)) + "...";
            textView.setText(text);
        }
    }
}
