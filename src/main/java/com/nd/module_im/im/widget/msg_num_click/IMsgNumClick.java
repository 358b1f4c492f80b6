package com.nd.module_im.im.widget.msg_num_click;

import android.text.TextPaint;

/** A number in a message that can be tapped (e.g. to call it). */
public interface IMsgNumClick {
    void doNumClick();

    void setTextStyle(TextPaint ds);
}
