/*
 * A text view that shows a message's time formatted by TimeUtils; setData leaves the view's
 * visibility unchanged.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.module_im.common.utils.TimeUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The time of a message. */
public class MessageTimeView extends TextView {
    public MessageTimeView(Context context) {
        super(context);
    }

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        setText(TimeUtils.getTimeString(message.getTime()));
    }
}
