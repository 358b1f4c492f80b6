/*
 * Base presenter for burn-after-reading chat items, driving a view through its visibility and
 * countdown setters. setData binds a message: it drops any earlier countdown subscription,
 * subscribes to the remaining-time stream of the peer-to-peer conversation's message burner, and
 * for received messages chooses between tip and message. burnMessage, stopBurn and
 * getIsBurnMessage each look up the conversation again and act only when it is peer-to-peer; other
 * conversation types get no timing and count as not burning.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BurnBasePresenter implements IBurnBasePresenter {
    private IBurnBasePresenter.View view;
    private Subscription subscription;

    public BurnBasePresenter(IBurnBasePresenter.View view) {
        this.view = view;
    }

    @Override
    public void setData(ISDPMessage message) {
        // Unsubscribing first keeps a view rebound to a new message from still receiving countdown
        // values of the previous one.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation != null && conversation instanceof IConversation_P2P) {
            Observable<Integer> observable = ((IConversation_P2P) conversation).getMessageBurner().getRemainTimeObservable(message.getLocalMsgID());
            if (observable != null) {
                // The remaining-time stream is subscribed on an IO thread but delivered on the
                // main thread, so setCountDown runs on the UI thread.
                subscription = observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer remain) {
                                updateCountDown(remain);
                            }

                            private void updateCountDown(Integer remain) {
                                view.setCountDown(remain);
                            }
                        });
            }
        }

        // Sent messages skip this, so their tip and countdown visibility is left as the view
        // already has it.
        if (!message.isFromSelf()) {
            setInitStatus(message);
        }
    }

    public void setInitStatus(ISDPMessage message) {
        //如果是接收，并且是阅后即焚消息
        if (getIsBurnMessage(message)) {
            showMessage();
        } else {
            showTip();
        }
    }

    /**
     * 显示提示
     */
    protected void showTip() {
        // Tip state and message state are exact opposites: the icon shows when the countdown
        // hides, and the reverse.
        view.setBurnIconVisib(true);
        view.setCountDownViewVisib(false);

    }

    /**
     * 显示消息
     */
    protected void showMessage() {
        view.setBurnIconVisib(false);
        view.setCountDownViewVisib(true);
    }

    /**
     * 开始焚烧
     */
    public void burnMessage(ISDPMessage message) {
        IConversation iConversation = _IMManager.instance.getConversation(message.getConversationId());
        if (iConversation instanceof IConversation_P2P) {
            //开始计时
            IMessageBurner messageBurner = ((IConversation_P2P) iConversation).getMessageBurner();
            // Timing is started before the remaining time is read, so the view gets a value at
            // once instead of waiting for the first stream emission.
            messageBurner.startTiming(message.getLocalMsgID());
            view.setCountDown(messageBurner.getRemainTime(message.getLocalMsgID()));
        }
    }

    /**
     * 停止焚烧
     */
    public void stopBurn(ISDPMessage message) {
        IConversation iConversation = _IMManager.instance.getConversation(message.getConversationId());
        if (iConversation instanceof IConversation_P2P) {
            IMessageBurner messageBurner = ((IConversation_P2P) iConversation).getMessageBurner();
            messageBurner.stopTiming(message.getLocalMsgID());
        }
    }

    /**
     * 是否是焚烧消息
     */
    public boolean getIsBurnMessage(ISDPMessage message) {
        IConversation iConversation = _IMManager.instance.getConversation(message.getConversationId());
        if (iConversation instanceof IConversation_P2P) {
            IMessageBurner messageBurner = ((IConversation_P2P) iConversation).getMessageBurner();
            return messageBurner.isBurning(message.getLocalMsgID());
        }
        return false;

    }
}
