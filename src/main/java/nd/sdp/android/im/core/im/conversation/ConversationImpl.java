/*
 * Keeps a conversation in memory over its ConversationBean row, and the constructor loads the
 * conversation's stored extras from JSON. Sending, receiving, deleting and marking messages read
 * each update the bean and save it through ConversationDbOperator. Each then signals a list
 * refresh through the ConversationManager. Messages live in MessageSearchDb, and sends run on the
 * manager's single-thread executor.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.CoreOperator;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A conversation of the signed-in user, kept in the user's database with its messages and extras. */
public class ConversationImpl implements IConversation {

    /**
     * The bean is the very object ConversationDbOperator saves, so changes made to it are stored
     * only by a later save.
     */
    protected final ConversationBean mBean;
    private final ConversationExtManager mExtManager;

    public ConversationImpl(ConversationBean bean) {
        mBean = bean;
        mExtManager = new ConversationExtManager(bean.getConversationId());
        for (ConversationExt stored : ConversationExtDBOperator.query(bean.getConversationId())) {
            // The key tells which extra class the JSON belongs to; rows with an unknown key or an
            // empty value are skipped.
            Class<? extends AbstractConversationExt> type = ConversationExtFactory.INSTANCE.getTypeByKey(stored.getKey());
            if (type == null || stored.getValue() == null) {
                continue;
            }
            try {
                AbstractConversationExt ext = com.nd.smartcan.core.restful.ClientResource.getObjectMapper()
                        .readValue(stored.getValue(), type);
                // AbstractConversationExt's fields are not among the stored JSON fields, so the
                // conversation id is set again here.
                ext.setConversationId(bean.getConversationId());
                mExtManager.addToCache(ext);
            } catch (java.io.IOException e) {
                // an extra that can't be read is left out
            }
        }
    }

    public ConversationBean getBean() {
        return mBean;
    }

    @Override
    public String getConversationId() {
        return mBean.getConversationId();
    }

    @Override
    public String getChatterURI() {
        return mBean.getChatterUri();
    }

    @Override
    public EntityGroupType getEntityGroupType() {
        return EntityGroupType.getByValue(mBean.getType());
    }

    public String getEntityGroupId() {
        return mBean.getEntityGroupId();
    }

    public void setEntityGroupId(String gid) {
        mBean.setEntityGroupId(gid);
    }

    @Override
    public void sendMessage(ISDPMessage message) {
        final SDPMessageImpl msg = (SDPMessageImpl) message;
        msg.setConversationId(getConversationId());
        msg.setSender(IMSDKGlobalVariable.getCurrentUri());
        msg.setTime(System.currentTimeMillis());
        // Marked read, so an outgoing message never adds to the unread count.
        msg.setRead(true);
        msg.setStatus(MessageStatus.SEND_SENDING);
        // The send time becomes the last message time, so the conversation moves to the top of the
        // list before the network send happens.
        mBean.setLastMsgTime(msg.getTime());
        mBean.setLastMsgId(msg.getLocalMsgID());
        ConversationDbOperator.saveOrUpdateConversation(this);
        // The actual send runs on the manager's single thread, so sends go out in the order of the
        // calls, and this method returns without waiting.
        IMSDKInstanceHolder.INSTANCE.getConversationManager().execute(new Runnable() {
            @Override
            public void run() {
                msg.getMessageSender().sendMessage(msg, ConversationImpl.this);
            }
        });
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }

    @Override
    public void resendMessage(ISDPMessage message) {
        // A resend repeats the full send, giving the message a new time and SEND_SENDING again.
        sendMessage(message);
    }

    @Override
    public boolean deleteMessage(ISDPMessage message) {
        boolean ok = MessageSearchDb.deleteMessage(message.getLocalMsgID());
        // Listeners are told of the deletion whatever the database returned; the returned result
        // tells the caller whether it worked.
        nd.sdp.android.im.core.im.MessageDispatcher.instance.dispatchDeleted(message);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        return ok;
    }

    @Override
    public boolean deleteAllMessages() {
        boolean ok = MessageSearchDb.deleteByConversation(getConversationId());
        // The unread count is cleared, but the last message time and id stay, so the conversation
        // keeps its place in the list.
        mBean.setUnread(0);
        ConversationDbOperator.saveOrUpdateConversation(this);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        return ok;
    }

    @Override
    public List<ISDPMessage> getLocalMessages(long beforeTime, int count) {
        return new ArrayList<ISDPMessage>(MessageSearchDb.query(getConversationId(), beforeTime, count));
    }

    @Override
    public void getHistoryMessages(long beforeMsgId, int count) {
        CoreOperator.INSTANCE.getConversationMessages(getConversationId(), beforeMsgId, count);
    }

    @Override
    public List<ISDPMessage> searchMessages(String keyword) {
        return new ArrayList<ISDPMessage>(MessageSearchDb.search(getConversationId(), keyword));
    }

    @Override
    public ISDPMessage getLastMessage() {
        // Asking for one message before Long.MAX_VALUE gives the newest stored message, or null
        // when none is stored.
        List<SDPMessageImpl> last = MessageSearchDb.query(getConversationId(), Long.MAX_VALUE, 1);
        return last.isEmpty() ? null : last.get(0);
    }

    @Override
    public long getLastMsgTime() {
        return mBean.getLastMsgTime();
    }

    @Override
    public int getUnreadMessageAmount() {
        return mBean.getUnread();
    }

    @Override
    public void markAllMessagesAsRead() {
        // The newest message, now marked read, is reported to the server through CoreOperator;
        // with no local messages, nothing is reported.
        SDPMessageImpl newest = MessageSearchDb.markRead(getConversationId());
        if (newest != null) {
            CoreOperator.INSTANCE.markRead(newest);
        }
        // Saving and refreshing only when the count is non-zero avoids a database write and a UI
        // signal for a conversation already read.
        if (mBean.getUnread() != 0) {
            mBean.setUnread(0);
            ConversationDbOperator.saveOrUpdateConversation(this);
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        }
    }

    /** Keeps a message that arrived in this conversation. */
    public synchronized void onMessageReceived(SDPMessageImpl message) {
        // Because this method is synchronized, the duplicate check and the save run together, so a
        // server message that arrives twice is stored and counted once.
        if (MessageSearchDb.getByMsgId(getConversationId(), message.getMsgId()) != null) {
            return;
        }
        MessageSearchDb.saveMessage(message);
        // For example, an unread count of 2 becomes 3 for an unread message from someone else; the
        // user's own messages and messages already read leave it as it is.
        if (!message.isFromSelf() && !message.isRead()) {
            mBean.setUnread(mBean.getUnread() + 1);
        }
        // A message older than the current last one is stored, but it does not replace the last
        // message.
        if (message.getTime() > mBean.getLastMsgTime()) {
            mBean.setLastMsgTime(message.getTime());
            mBean.setLastMsgId(message.getLocalMsgID());
        }
        ConversationDbOperator.saveOrUpdateConversation(this);
        IMSDKMessageUtils.notifyReceived(message);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IConversationExt> T getExtraInfo(Class<T> type) {
        return (T) mExtManager.getExtraInfo(type);
    }

    @Override
    public boolean saveOrUpdateExtraInfo(IConversationExt ext) {
        return mExtManager.saveOrUpdate(ext);
    }

    @Override
    public boolean deleteExtraInfo(IConversationExt ext) {
        return mExtManager.delete(ext);
    }

    public ConversationExtManager getExtManager() {
        return mExtManager;
    }

    public void dispatchRefresh() {
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    /** The conversation with the newer last message comes first. */
    @Override
    public int compareTo(IConversation other) {
        // The arguments are swapped so that larger times sort first: with other at 200 and this at
        // 100, the result is positive, so this is placed after other.
        return Long.compare(other.getLastMsgTime(), getLastMsgTime());
    }
}
