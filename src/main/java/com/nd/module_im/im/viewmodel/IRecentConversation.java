/*
 * The contract that every row of the recent-conversation list implements. Name and last-message
 * preview arrive as observables, so a row can be shown before they resolve. Rows are Comparable,
 * which lets the list sort them with their own compareTo.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.widget.ImageView;

import com.nd.module_im.contactCache.NameValue;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/** A row of the conversation list. */
public interface IRecentConversation extends Comparable<IRecentConversation> {
    String getConversationId();

    IConversation getConversation();

    Observable<NameValue> getNameObservable(Context context);

    Observable<CharSequence> getLastMsgObservable(Context context, int maxLines);

    void showAvatar(ImageView target);

    long getTime();

    int getUnreadCount();

    boolean isShowUnreadPoint();

    int getMessageStatus();

    String getDraft();

    void onClick(Context context);

    void clickAvatar(Context context);

    /** Removes the conversation and its messages. */
    void delete();
}
