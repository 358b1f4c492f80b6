/*
 * Represents one recent-conversation entry that stands for a group of subscribed public accounts,
 * holding their own RecentConversation entries. Clicking the entry or its avatar opens
 * SubPspsActivity, and the name and avatar come from fixed resources. Time, message status and
 * last-message preview are taken from the member with the greatest time, found by a linear scan on
 * every call, while the unread dot is shown when any member has unread messages.
 */
package com.nd.module_im.psp.IMRelevant;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 订阅号分组
 */
public class RecentConversation_SubPspGroup extends RecentConversation {

    /**
     * Members in insertion order; addSubPsp appends without checking for duplicates, and
     * getSubPsps returns this same list, so changes made through it affect the group.
     */
    private List<RecentConversation> subPsps = new ArrayList<>();

    public void addSubPsp(RecentConversation pConv) {
        subPsps.add(pConv);
    }

    public List<RecentConversation> getSubPsps() {
        return subPsps;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return null;
    }

    @Override
    public void onClick(Context pContext) {
        SubPspsActivity.startActivity(pContext);
    }

    @Override
    public Observable<NameValue> getNameObservable(Context pContext) {
        return Observable.just(NameValue.fromValue(pContext.getString(R.string.im_chat_sub_psp_group)));
    }

    @Override
    public void showAvatar(ImageView pTargetView) {
        pTargetView.setImageResource(R.drawable.chat_system_icon_subscription);
    }

    @Override
    public void clickAvatar(Context pContext) {
        SubPspsActivity.startActivity(pContext);
    }

    /**
     * Keeps the member with the largest getTime; on ties the earlier member stays, because only a
     * strictly greater time replaces it. For times 5, 9, 9 the second member wins. An empty group
     * gives null, which each caller below handles.
     */
    private RecentConversation getLatestConversation() {
        RecentConversation result;

        if (subPsps.isEmpty()) {
            result = null;
        } else {
            result = subPsps.get(0);
            int size = subPsps.size();
            for (int i = 1; i < size; ++i) {
                RecentConversation tempConv = subPsps.get(i);
                if (tempConv.getTime() > result.getTime()) {
                    result = tempConv;
                }
            }
        }

        return result;
    }

    @Override
    public int getMessageStatus() {
        int result;
        RecentConversation tempConv = getLatestConversation();

        if (tempConv == null) {
            // With no members the group reports the SEND_SUCCESS value as its status.
            result = MessageStatus.SEND_SUCCESS.getValue();
        } else {
            result = tempConv.getMessageStatus();
        }
        return result;
    }

    @Override
    public long getTime() {
        long result;
        RecentConversation tempConv = getLatestConversation();

        if (tempConv == null) {
            // With no members the group's time is 0.
            result = 0;
        } else {
            result = tempConv.getTime();
        }
        return result;
    }

    @Override
    public Observable<CharSequence> getLastMsgObservable(@NonNull Context pContext, int pMaxLines) {
        Observable<CharSequence> result;
        RecentConversation tempConv = getLatestConversation();
        if (tempConv == null) {
            // With no members the preview is an empty string rather than null, so a subscriber
            // still receives one value.
            result = Observable.just("");
        } else {
            result = tempConv.getLastMsgObservable(pContext, pMaxLines);
        }

        return result;
    }

    @Override
    protected Observable<CharSequence> doGetLastMsgContent(@NonNull Context pContext, @NonNull ISDPMessage pMessage, int pMaxLines) {
        return null;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public long getUpTime() {
        return 0;
    }

    @Override
    public String getContactId() {
        return null;
    }

    @Override
    public IConversation getConversation() {
        return null;
    }

    @Override
    public String getDraft() {
        return null;
    }

    @Override
    public Observable<Notification> getNotification(Context pContext, ISDPMessage pMessage, NotificationCompat.Builder pBuilder) {
        return null;
    }

    @Override
    public boolean isShowUnreadPoint() {
        boolean result = false;

        // The group's own getUnreadCount is 0, so the dot is derived from the members instead; the
        // loop stops at the first member with a positive unread count.
        if (!subPsps.isEmpty()) {
            for (RecentConversation subPsp : subPsps) {
                if (subPsp.getUnreadCount() > 0) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
