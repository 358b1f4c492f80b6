/*
 * Builds the data for one incoming message's system notification: an avatar bitmap, content text,
 * a title and the intent that opens the chat. Each piece comes from its own RxJava Observable, and
 * getNotificationInfo merges the four with combineLatest into a map keyed by "content", "intent",
 * "title" and "large_icon". The avatar, title and intent Observables do their work only when
 * subscribed, and each looks the message's conversation up again through the IM manager. The
 * content Observable comes from a supplier chosen for the message. The message is fixed at
 * construction and shared by every step.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.notification.IMsgNotification;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func4;

/**
 * 消息的Notification
 */

public class MsgNotification implements IMsgNotification {

    /**
     * The message the notification describes; set once by the constructor and read by every
     * Observable factory below, so all four parts refer to the same message.
     */
    private ISDPMessage message;

    public  MsgNotification(ISDPMessage pMessage) {
        message = pMessage;
    }

    @Override
    public Observable<ArrayMap<String, Object>> getNotificationInfo(final Context pContext) {
        // combineLatest emits only after every source has emitted at least once. The avatar, title
        // and intent sources each emit one value and complete, so the map appears when the content
        // source emits, and again for any later content value. Callers read the map by these four
        // string keys, so renaming a key here breaks them.
        return Observable.combineLatest(getAvatarObservable(pContext), getContentObservable(pContext),
                getTitleObservable(pContext), getChatIntentObservable(pContext),
                new Func4<Bitmap, CharSequence, CharSequence, Intent, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(Bitmap bitmap, CharSequence content, CharSequence title, Intent intent) {
                        ArrayMap<String, Object> result = new ArrayMap<>();

                        result.put("content", content);
                        result.put("intent", intent);
                        result.put("title", title);
                        result.put("large_icon", bitmap);

                        return result;
                    }
        });
    }

    private Observable<? extends Bitmap> getAvatarObservable(final Context pContext) {
        // The conversation returned for the message's id is used directly, so it must exist in the
        // IM manager when a subscriber subscribes.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                boolean isGroupMsg = MessageUtils.isGroupMessage(message);
                String conversationId = message.getConversationId();
                IConversation conversation = _IMManager.instance.getConversation(conversationId);
                String targetURI = conversation.getChatterURI();
                // The entity type is derived from the chatter URI plus the group flag, the same
                // pair getChatClass uses to choose the chat screen.
                Bitmap bitmap = AvatarManger.instance.getAvatarBitmap(MessageEntity.getType(targetURI, isGroupMsg), pContext, targetURI);
                // A null or recycled bitmap cannot be drawn. The entry under the avatar's display
                // URI is dropped from ImageLoader's memory cache, and the lookup is retried
                // exactly once. A chatter with no address (a public account's, a group's not kept
                // yet) has nothing cached to drop.
                if (bitmap == null || bitmap.isRecycled()) {
                    String imageUri = AvatarManger.instance.getDisplayUri(MessageEntity.getType(targetURI, isGroupMsg), targetURI);
                    if (imageUri != null) {
                        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                    }
                    bitmap = AvatarManger.instance.getAvatarBitmap(MessageEntity.getType(targetURI, isGroupMsg), pContext, targetURI);
                }

                // If the retry still gives a missing or recycled bitmap, the bundled default
                // circle icon is decoded, so the notification gets a fallback picture rather than
                // none.
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.contentservice_ic_circle_default);
                }

                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public ISDPMessage getMessage() {
        return message;
    }

    /**
     * Unlike the other three parts, the content Observable is built eagerly when
     * getNotificationInfo runs, because the supplier is looked up here rather than inside a
     * subscription. The assert only runs with assertions enabled; otherwise a null supplier throws
     * NullPointerException on the next call.
     */
    private Observable<CharSequence> getContentObservable(Context pContext) {
        IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(message);
        assert contentSupplier != null;

        return contentSupplier.getContentForNotificationObservable(pContext, message);
    }

    private Observable<CharSequence> getTitleObservable(final Context pContext) {

        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // The unread count is read at subscription time and is the one format argument of
                // im_chat_notify_remain; with 5 unread messages the resource is formatted with 5.
                int unreadMessageCount = ConversationUtils.getUnreadMessageCount();
                CharSequence result = pContext.getString(R.string.im_chat_notify_remain, unreadMessageCount);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });

    }

    private Observable<Intent> getChatIntentObservable(final Context pContext) {

        return Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                String conversationId = message.getConversationId();
                IConversation conversation = _IMManager.instance.getConversation(conversationId);
                String chatterURI = conversation.getChatterURI();

                Class<?> chatClass = getChatClass();
                // The intent carries the chatter URI and conversation id with null as the third
                // argument, and the class from getChatClass decides which chat screen opens.
                Intent result = ActivityUtil.getChatIntent(pContext, chatterURI, conversationId, null, chatClass);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    private Class<?> getChatClass() {

        Class<?> result;             /* ChatFragment的子类 */
        boolean isGroupMsg = MessageUtils.isGroupMessage(message);
        String conversationId = message.getConversationId();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        String subject = conversation.getChatterURI();

        // PERSON, GROUP and PUBLIC_NUMBER each map to their own chat fragment; every other kind
        // returned by getType falls to the system chat screen.
        MessageEntity entityType = MessageEntity.getType(subject, isGroupMsg);
        assert entityType != null;

        switch (entityType) {
            case PERSON:
                result = ChatFragment_P2P.class;
                break;
            case GROUP:
                result = ChatFragment_Group.class;
                break;
            case PUBLIC_NUMBER:
                result = ChatFragment_Psp.class;
                break;
            default:
                result = ChatFragment_System.class;
                break;
        }

        return result;
    }
}
