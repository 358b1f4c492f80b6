/*
 * Connects an IMsgNumClick to a text span: a tap runs its doNumClick, and drawing lets it restyle
 * the span's text.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NumClickableSpan extends ClickableSpan {

    private IMsgNumClick msgNumClick;

    public NumClickableSpan(IMsgNumClick msgNumClick) {
        this.msgNumClick = msgNumClick;
    }

    @Override
    public void onClick(View arg0) {
        // 判断是否处理过
        if (arg0.getTag() != null) {
            // A non-null tag marks a click already handled elsewhere; clearing it swallows this
            // one tap and lets the next tap through.
            arg0.setTag(null);
            return;
        }

        msgNumClick.doNumClick();

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        msgNumClick.setTextStyle(ds);
    }
}
