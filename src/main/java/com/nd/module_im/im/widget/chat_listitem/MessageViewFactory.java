/*
 * Maps each message to a view type and each view type to a new row view. getViewType tests the
 * message's kinds in a fixed order, and the first match wins. getView ignores the sign of the
 * type, so a type negated by the caller to mark the side still gets the row of its kind.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/** The row of each kind of message, by a positive view type (its sign, the side, is not needed). */
public enum MessageViewFactory {
    instance;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_RICH = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_BURN_AUDIO = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_FILE = 7;
    public static final int TYPE_LINK = 8;
    public static final int TYPE_BOX = 9;
    public static final int TYPE_SHAKE = 10;

    public int getViewType(ISDPMessage message) {
        // Recall is checked before the message's kind, so a recalled picture or audio message
        // still gets a text row.
        if (MessageUtils.isRecalledMessage(message)) {
            // a recalled message of any kind shows the text that says so
            return TYPE_TEXT;
        }
        if (message instanceof IPictureMessage) {
            return TYPE_PICTURE;
        }
        if (message instanceof IAudioMessage) {
            // Audio is the only kind split further: burn-after-read audio gets its own row with
            // the countdown.
            return message.isBurn() ? TYPE_BURN_AUDIO : TYPE_AUDIO;
        }
        if (message instanceof IVideoMessage) {
            return TYPE_VIDEO;
        }
        if (message instanceof IFileMessage) {
            return TYPE_FILE;
        }
        if (message instanceof ILinkMessage) {
            return TYPE_LINK;
        }
        if (message instanceof IBoxMessage) {
            return TYPE_BOX;
        }
        if (message instanceof IControlMessage) {
            return TYPE_SHAKE;
        }
        // RichMessageImpl is tested after all of the interfaces, so a rich message that also
        // implements one of them gets that interface's row.
        if (message instanceof RichMessageImpl) {
            return TYPE_RICH;
        }
        return TYPE_TEXT;
    }

    /** The row of the view type; forHistory is for the lists outside the chat (the same rows). */
    public View getView(Context context, int viewType, boolean forHistory) {
        // Math.abs maps -3 and 3 alike to the picture row. TYPE_TEXT and any unknown type fall to
        // the text row.
        switch (Math.abs(viewType)) {
            case TYPE_RICH:
                return new ChatListItemView_Rich(context);
            case TYPE_PICTURE:
                return new ChatItemView_Picture(context);
            case TYPE_AUDIO:
                return new ChatItemView_Audio(context);
            case TYPE_BURN_AUDIO:
                return new ChatItemViewBurn_Audio(context);
            case TYPE_VIDEO:
                return new ChatItemView_Video(context);
            case TYPE_FILE:
                return new ChatListItemVIew_File(context);
            case TYPE_LINK:
                return new ChatListItemView_Link(context);
            case TYPE_BOX:
                return new ChatListItemView_Box(context);
            case TYPE_SHAKE:
                return new ChatListItemView_Shake(context);
            default:
                return new ChatListItemView_Text(context);
        }
    }
}
