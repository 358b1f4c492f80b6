package com.nd.module_im.notification;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/** A new message to tell the user of: the message and what the notification shows. */
public interface IMsgNotification {
    ISDPMessage getMessage();

    /** The notification's title, text, icon and what a tap opens, by key. */
    Observable<ArrayMap<String, Object>> getNotificationInfo(Context context);
}
