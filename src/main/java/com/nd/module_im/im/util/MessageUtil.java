package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.messageDisplay.DefaultMessageContentSupplier;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** What the chat shows of a message: the sender's avatar and name, and its text. */
public final class MessageUtil {

    private static final DefaultMessageContentSupplier CONTENT = new DefaultMessageContentSupplier();

    private MessageUtil() {
    }

    /** The sender's avatar on the sender's side; the other side's view is left alone. */
    public static void displayAvatar(ISDPMessage message, ImageView sendAvatar, ImageView receiveAvatar) {
        ImageView target = message.isFromSelf() ? sendAvatar : receiveAvatar;
        if (target != null) {
            AvatarManger.instance.displayAvatar(getMessageEntity(message), message.getSender(), target, true);
        }
    }

    /** Names are shown over others' messages in group chats. */
    public static boolean needShowSenderName(ISDPMessage message) {
        return !message.isFromSelf() && MessageUtils.isGroupMessage(message)
                && getMessageEntity(message) != MessageEntity.SYSTEM;
    }

    public static MessageEntity getMessageEntity(ISDPMessage message) {
        MessageEntity e = MessageEntity.getType(message.getSender(), false);
        return e == null ? MessageEntity.PERSON : e;
    }

    public static String getDisplayContent(Context context, ISDPMessage message) {
        CharSequence text = CONTENT.getText(context, message);
        return text == null ? "" : text.toString();
    }

    public static boolean hasFlag(ISDPMessage message, String flag) {
        return !TextUtils.isEmpty(message.getExtraValue(flag));
    }

    /** Shakes vibrate. */
    public static boolean needsVibration(ISDPMessage message) {
        return MessageUtils.isShakeMessage(message);
    }
}
