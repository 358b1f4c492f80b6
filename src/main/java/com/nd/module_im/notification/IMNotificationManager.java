/*
 * Turns incoming IM messages into a single system notification and a vibration, held in an enum
 * singleton. subscribe switches to the application context, computes a notification id, and
 * prepares lazy holders for the NotificationManager and the builder. It then starts two Rx
 * pipelines on MessageDispatcher streams inside one CompositeSubscription: one vibrates, and the
 * other builds notification info off the main thread, then posts or cancels the notification on
 * the main thread. Each pipeline re-subscribes itself after an error. mLastMsg links the received
 * and recalled streams, so recalling the newest unread message runs the notification path again.
 */
package com.nd.module_im.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.CommonConfig;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.notification.impl.MsgNotification;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public enum IMNotificationManager {
    INSTANCE;

    /**
     * Created lazily on the first get. The builder is shared, so each posted notification
     * overwrites the fields set before it.
     */
    private LazyInitializer<NotificationCompat.Builder> mBuilder;
    private LazyInitializer<NotificationManager> mNotificationManager;
    /**
     * One id serves all messages, so each new post replaces the previous notification.
     */
    private int mNotificationId;
    /**
     * Vibrator pattern: wait 50 ms, vibrate 300 ms, then two zero-length entries. startVibrate
     * plays it once.
     */
    private long[] mVibrate = new long[] { 50, 300 , 0 , 0};
    private Vibrator mVibrator;
    @Nullable
    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest unread received message. The received stream writes it and the recalled stream
     * compares against it.
     */
    private ISDPMessage mLastMsg;

    /**
     * Does nothing while a live subscription exists, so repeated calls don't duplicate pipelines.
     * After unsubscribe, the next call rebuilds everything and keeps the id already computed.
     */
    public void subscribe(@NonNull Context context) {
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
            context = context.getApplicationContext();
            initNotificationId(context);
            initNotificationManager(context);
            initNotificationBuilder(context);
            subscribeVibrate(context, mCompositeSubscription);
            subscribeNewMsg(context, mCompositeSubscription);
        }

    }

    /**
     * Vibrates for unread, notifiable messages from others that are not REFRESH_UI control
     * messages. Shake messages always pass. Other messages need new-message notices and vibration
     * enabled, a conversation without no-disturb, and a conversation other than the open chat.
     */
    private void subscribeVibrate(final Context appContext, final CompositeSubscription compositeSubscription) {
        compositeSubscription.add(MessageDispatcher.instance.getMsgReceived().filter(filterSelf()).filter(filterIsRead()).filter(filterNeedNotify())
                .filter(filterRefreshUi()).filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage iMessage) {
                        boolean isVibrator = CommonConfig.getInstance().getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE &&
                                CommonConfig.getInstance().getVibrate() == CommonConfig.NOTICE_VIBRATE;
                        boolean isNoDisturb = iMessage != null ? ConversationUtils.isNoDisturb(iMessage.getConversationId()) : false;
                        boolean isCurrent = iMessage != null && iMessage.getConversationId() != null &&
                                iMessage.getConversationId().equals(IMGlobalVariable.getCurrChatConversationId());
                        // && binds tighter than ||, so this reads: shake OR (not no-disturb AND
                        // vibrate enabled AND not current).
                        return MessageUtils.isShakeMessage(iMessage) || !isNoDisturb && isVibrator && !isCurrent;
                    }
                })
                .throttleWithTimeout(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage iMessage) {
                        // throttleWithTimeout emits only the last message once 1000 ms pass
                        // without another. For example, five messages 200 ms apart give a single
                        // vibration about a second after the fifth.
                        startVibrate(appContext);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The errored subscription has ended, so a fresh one is added to the same
                        // composite to keep vibration working.
                        subscribeVibrate(appContext, compositeSubscription);
                    }
                }));
    }


    /**
     * Merges unread received messages with recalls of the last such message. The result is gated
     * by the new-message setting and debounced for 1000 ms. On an IO thread it then drops messages
     * from self, messages not needing notice and messages in the open chat, and keeps no-disturb
     * messages only when they are @-mentions. Survivors become notification info plus the current
     * unread count, posted on the main thread.
     */
    private void subscribeNewMsg(@NonNull final Context context, final CompositeSubscription compositeSubscription) {
        compositeSubscription.add(MessageDispatcher
                .instance.getMsgReceived()
                .filter(filterIsRead())
                .doOnNext(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage iMessage) {
                        // Recorded before the debounce, so it holds the newest unread message even
                        // when throttling later drops it.
                        mLastMsg = iMessage;
                    }
                })
                .mergeWith(MessageDispatcher.instance.getMsgRecalled()
                        .doOnNext(new Action1<ISDPMessage>() {
                            @Override
                            public void call(ISDPMessage iMessage) {
                                // The files of every recalled message are removed, whether or not
                                // it matches mLastMsg.
                                MessageUtils.deleteFileFromCS(iMessage);
                                MessageUtils.deleteLocalFile(iMessage);
                            }
                        })
                        .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage iMessage) {
                        // Only a recall of the latest unread message refreshes the notification;
                        // recalls of older messages stop here. The read filter above applies only
                        // to received messages, not to this branch.
                        return iMessage.equals(mLastMsg);
                    }
                }))
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage iMessage) {
                        return CommonConfig.getInstance().getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE;
                    }
                })
                .throttleWithTimeout(1000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .filter(filterSelf())
                .filter(filterNeedNotify())
                .filter(filterCurrentConversation())
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage iMessage) {
                        // A no-disturb conversation still notifies when the message mentions the
                        // user.
                        return !ConversationUtils.isNoDisturb(iMessage.getConversationId()) || MessageUtils.isAtMe(iMessage);
                    }
                })
                .map(new Func1<ISDPMessage, IMsgNotification>() {
                    @Override
                    public IMsgNotification call(ISDPMessage iMessage) {
                        return new MsgNotification(iMessage);
                    }
                })
                .filter(new Func1<IMsgNotification, Boolean>() {
                    @Override
                    public Boolean call(IMsgNotification iMsgNotification) {
                        return iMsgNotification != null;
                    }
                })
                .switchMap(new Func1<IMsgNotification, Observable<ArrayMap<String, Object>>>() {
                    @Override
                    public Observable<ArrayMap<String, Object>> call(IMsgNotification iMsgNotification) {
                        // switchMap drops info still being built for an earlier message once a
                        // newer one arrives, so only the latest is posted.
                        return iMsgNotification.getNotificationInfo(context);
                    }
                })
                .map(new Func1<ArrayMap<String, Object>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> call(ArrayMap<String, Object> arrayMap) {
                        // notify cancels the notification when this count is 0.
                        arrayMap.put("unreadcount", ConversationUtils.getUnreadMessageCount());
                        return arrayMap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayMap<String, Object>>() {
                    @Override
                    public void call(ArrayMap<String, Object> info) {
                        IMNotificationManager.this.notify(info, context);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Restarts this pipeline after an error, as the vibration pipeline does.
                        subscribeNewMsg(context, compositeSubscription);
                    }
                }));
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterCurrentConversation() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage iMessage) {
                // Also drops messages with no conversation id.
                return iMessage != null && iMessage.getConversationId() != null &&
                        !iMessage.getConversationId().equals(IMGlobalVariable.getCurrChatConversationId());
            }
        };
    }

    /**
     * Expects the keys large_icon (a Bitmap, possibly null), unreadcount (an Integer), intent,
     * content and title. With an unread count of 0 it cancels the notification instead of posting
     * one.
     */
    private void notify(@NonNull ArrayMap<String, Object> info, @NonNull Context context) {
        Bitmap iconBitmap = (Bitmap) info.get("large_icon");

        try {
            if (((Integer) info.get("unreadcount")).intValue() == 0) {
                NotificationManager notificationManager;
                notificationManager = mNotificationManager.get();
                notificationManager.cancel(mNotificationId);
                return;
            }
            Intent notifyIntent = (Intent) info.get("intent");
            // The context is the application context, so the activity opened from the notification
            // needs a new task.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with those of the newest intent.
            PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = mBuilder.get()
                    .setLargeIcon(iconBitmap)
                    .setContentText(Html.fromHtml(info.get("content").toString()))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(appIntent)
                    .setContentTitle((CharSequence) info.get("title"))
                    .build();
            setSound(n, context);

            NotificationManager mNM = mNotificationManager.get();
            mNM.notify(mNotificationId, n);
        } catch (ConcurrentException e) {
            e.printStackTrace();
        } finally {
            // The icon is recycled on every exit path, including the early cancel and after
            // posting.
            if (iconBitmap != null) {
                iconBitmap.recycle();
            }
        }
    }

    private void initNotificationManager(final Context context) {
        mNotificationManager = new LazyInitializer<NotificationManager>() {
            @Override
            protected NotificationManager initialize() throws ConcurrentException {
                return (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        };
    }

    /**
     * Computed once from the package name hash and made non-negative, e.g. a hash of -123456 gives
     * id 123456. Integer.MIN_VALUE has no positive counterpart, and Math.abs would return it
     * unchanged, so it is kept as is.
     */
    private void initNotificationId(@NonNull Context context) {
        if (mNotificationId == 0) {
            int iTemp = context.getPackageName().hashCode();
            if (iTemp != Integer.MIN_VALUE) {
                mNotificationId = Math.abs(iTemp);
            } else {
                mNotificationId = Integer.MIN_VALUE;
            }
        }
    }


    private void setSound(Notification n, @NonNull Context context) {
        // Attaches the bundled breeding sound only in sound mode. Otherwise this leaves n.sound as
        // the builder produced it.
        if (CommonConfig.getInstance().getSilent() == CommonConfig.NOTICE_SOUND) {
            n.sound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.breeding);
        }
    }


    private void initNotificationBuilder(final Context context) {
        mBuilder = new LazyInitializer<NotificationCompat.Builder>() {
            @Override
            protected NotificationCompat.Builder initialize() throws ConcurrentException {
                // getIdentifier returns 0 when the app has no drawable named android_notice, and
                // then the app's launcher icon is used.
                int smallIcon = context.getResources()
                        .getIdentifier("android_notice", "drawable",
                                context.getPackageName());
                if (smallIcon == 0) {
                    smallIcon = context.getApplicationInfo().icon;
                }
                // Auto-cancel removes the notification when it is tapped.
                return new NotificationCompat.Builder(context)
                        .setSmallIcon(smallIcon)
                        .setAutoCancel(true);
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterNeedNotify() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage iMessage) {
                return iMessage.isNeedNotify();
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterRefreshUi() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage iMessage) {
                return !(iMessage instanceof ControlMessageImpl) ||
                        ((ControlMessageImpl) iMessage).getControlType() != ControlType.REFRESH_UI;
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterIsRead() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage iMessage) {
                return !iMessage.isRead();
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterSelf() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage iMessage) {
                return !iMessage.isFromSelf();
            }
        };
    }

    /**
     * Ends both pipelines. The composite then reports itself unsubscribed, which lets subscribe
     * start over.
     */
    public void unsubscribe () {
        if(mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void startVibrate(Context context) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // A repeat index of -1 plays the pattern once.
        mVibrator.vibrate(mVibrate, -1);
    }

    /**
     * subscribe must have run first, because mNotificationManager is assigned only there.
     */
    public void cancelAll() {
        try {
            NotificationManager notificationManager = mNotificationManager.get();
            notificationManager.cancelAll();
        } catch (ConcurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only this manager's notification id, leaving other notifications of the app.
     */
    public void cancelCurrent() {
        try {
            NotificationManager notificationManager = mNotificationManager.get();
            notificationManager.cancel(mNotificationId);
        } catch (ConcurrentException e) {
            e.printStackTrace();
        }
    }



}
