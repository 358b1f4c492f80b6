/*
 * The time label above a message, filled from the message's time by TimeUtils.getTimeString.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.common.utils.TimeUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The time over a message. */
public class MessageTimeDivider extends TextView {

    public MessageTimeDivider(Context context) {
        super(context);
    }

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        setText(TimeUtils.getTimeString(message.getTime()));
        // setData always makes the label visible, so a divider hidden for an earlier message in a
        // reused row appears again.
        setVisibility(View.VISIBLE);
    }
}
