/*
 * Base of a conversation-list row that keeps only the conversation id and reads everything else
 * from the SDK's conversation manager on each call, so values follow the stored conversation. When
 * it is gone they fall back to 0, null, an empty text or SEND_SUCCESS. Subclasses choose the chat
 * screen, the name source, the avatar and how the last message reads. Rows sort with compareTo and
 * are equal by conversation id alone.
 */
package com.nd.module_im.im.bean;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.functions.Func1;

/**
 * A row of the conversation list for one conversation: pinned ones first, then the newest. A click
 * opens the chat of the conversation's kind (getChatClass).
 */
public abstract class RecentConversation implements IRecentConversation {

    /**
     * Set by each subclass constructor; equality, hashing and sorting all rest on it.
     */
    public String conversationId;

    @Override
    public String getConversationId() {
        return conversationId;
    }

    protected abstract Class<? extends ChatFragment> getChatClass();

    protected abstract Observable<CharSequence> doGetLastMsgContent(@NonNull Context context, @NonNull ISDPMessage message, int maxLines);

    /** The notification of a new message: the conversation's name over the message's text. */
    public Observable<Notification> getNotification(final Context context, final ISDPMessage message,
                                                    final NotificationCompat.Builder builder) {
        // zip pairs the last name with the last content text, so the notification is built only
        // after both sources have completed.
        return Observable.zip(getNameObservable(context).last(),
                ContentSupplierFactory.INSTANCE.getContentSupplier(message).getContentForNotificationObservable(context, message).last(),
                new rx.functions.Func2<NameValue, CharSequence, Notification>() {
                    @Override
                    public Notification call(NameValue name, CharSequence content) {
                        return builder.setContentTitle(name.second).setContentText(content).build();
                    }
                });
    }

    @Override
    public IConversation getConversation() {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
    }

    /** The URI of the person or group the conversation is held with. */
    public String getContactId() {
        IConversation c = getConversation();
        return c == null ? null : c.getChatterURI();
    }

    @Override
    public Observable<CharSequence> getLastMsgObservable(@NonNull Context context, int maxLines) {
        IConversation c = getConversation();
        ISDPMessage last = c == null ? null : c.getLastMessage();
        // With no conversation or no last message the row gets an empty text and the subclass is
        // not called.
        return last == null ? Observable.<CharSequence>just("") : doGetLastMsgContent(context, last, maxLines);
    }

    /** The message's text for the list, from the content supplier of its kind. */
    protected Observable<CharSequence> getSuppliedContent(Context context, ISDPMessage message, int maxLines) {
        return ContentSupplierFactory.INSTANCE.getContentSupplier(message)
                .getContentForRecentConversationObservable(context, message, maxLines)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> pair) {
                        // Only the text half of the supplier's pair is passed on; the Boolean is
                        // dropped.
                        return pair.second;
                    }
                });
    }

    @Override
    public long getTime() {
        IConversation c = getConversation();
        return c == null ? 0 : c.getLastMsgTime();
    }

    /** When the conversation was pinned, 0 when it is not. */
    public long getUpTime() {
        IConversation c = getConversation();
        IConversationExt_Up up = c == null ? null : c.getExtraInfo(IConversationExt_Up.class);
        return up == null ? 0 : up.getUpTime();
    }

    @Override
    public int getUnreadCount() {
        IConversation c = getConversation();
        return c == null ? 0 : c.getUnreadMessageAmount();
    }

    @Override
    public boolean isShowUnreadPoint() {
        return false;
    }

    @Override
    public int getMessageStatus() {
        IConversation c = getConversation();
        ISDPMessage last = c == null ? null : c.getLastMessage();
        // With no last message, or one without a status, the row reports SEND_SUCCESS.
        return last == null || last.getStatus() == null ? MessageStatus.SEND_SUCCESS.getValue() : last.getStatus().getValue();
    }

    @Override
    public String getDraft() {
        IConversation c = getConversation();
        IConversationExt_Draft draft = c == null ? null : c.getExtraInfo(IConversationExt_Draft.class);
        return draft == null ? null : draft.getDraft();
    }

    /** Opens the contact's chat (from a search result row). */
    public void openContact(Context context) {
        onClick(context);
    }

    /** The intent of the conversation's chat screen. */
    public android.content.Intent getChatIntent(Context context) {
        return ActivityUtil.getChatIntent(context, getContactId(), conversationId, null, getChatClass());
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(getChatIntent(context));
    }

    @Override
    public void clickAvatar(Context context) {
        onClick(context);
    }

    @Override
    public void delete() {
        IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(conversationId);
    }

    @Override
    public int compareTo(@NonNull IRecentConversation other) {
        // Rows of another IRecentConversation class compare as equal to this one.
        if (!(other instanceof RecentConversation)) {
            return 0;
        }
        RecentConversation o = (RecentConversation) other;
        // Later pin times sort first; unpinned rows have up time 0 and so fall after every pinned
        // one. Example: pinned at 500 comes before pinned at 300, which comes before an unpinned
        // row whose last message is at 900.
        int byUp = Long.compare(o.getUpTime(), getUpTime());
        if (byUp != 0) {
            return byUp;
        }
        int byTime = Long.compare(o.getTime(), getTime());
        // Ties go to the newer last message, then to ascending ids; String.valueOf turns a null id
        // into "null" instead of throwing.
        return byTime != 0 ? byTime : String.valueOf(conversationId).compareTo(String.valueOf(o.conversationId));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecentConversation && String.valueOf(conversationId).equals(((RecentConversation) o).conversationId);
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf of the id as equals, so rows that are equal share a hash.
        return String.valueOf(conversationId).hashCode();
    }
}
