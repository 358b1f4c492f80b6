/*
 * Shows a shake message as the message's display text with a shake icon. It uses the send bubble
 * for the user's own messages and the receive bubble otherwise. It inflates the same layout as
 * text messages, fills it in setData, and passes long clicks to the whole item.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 抖动消息
 */

public class ChatListItemView_Shake extends ChatListItemViewBase {
    /**
     * Both bubbles come from the shared text layout, and setData fills only the one for the
     * message's side.
     */
    TextView sendTextView, receiveTextView;

    public ChatListItemView_Shake(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme)
                .inflate(R.layout.im_chat_list_item_text, this, true);
        sendTextView = (TextView) this.findViewById(R.id.tv_chatcontent_send);
        receiveTextView = (TextView) this.findViewById(R.id.tv_chatcontent_receive);
        sendTextView.setHighlightColor(getResources().getColor(R.color.chat_me_link_bg_color));
        receiveTextView.setHighlightColor(getResources().getColor(R.color.chat_other_link_bg_color));
        super.initViews(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        if (message == null) {
            return;
        }
        super.setData(message);
        String content = MessageUtil.getDisplayContent(getContext(), message);
        if (message.isFromSelf()) {
            sendTextView.setText(content);
            // The icon sits left of sent text and right of received text, with 5 pixels of
            // padding.
            sendTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon_shake_me, 0, 0, 0);
            sendTextView.setCompoundDrawablePadding(5);
            sendTextView.setOnTouchListener(touchListener);
        } else {
            receiveTextView.setText(content);
            receiveTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_icon_shake_other, 0);
            receiveTextView.setCompoundDrawablePadding(5);
            receiveTextView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Mirrors touches into the pressed state for bubble feedback, and returns false so the event
     * still reaches the view's other handlers.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setPressed(false);
                    break;
            }
            return false;
        }
    };

    @Override
    public void setLongClickListener(OnLongClickListener onLongClickListener) {
        // Long clicks go to the whole item; the bubbles get no long-click handler of their own.
        this.setOnLongClickListener(onLongClickListener);
    }
}
