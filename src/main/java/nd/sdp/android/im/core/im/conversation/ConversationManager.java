package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/** The signed-in user's conversations, loaded from the database at sign-in. */
public class ConversationManager {

    private final Map<String, ConversationImpl> mConversations = new LinkedHashMap<String, ConversationImpl>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /** Loads the user's conversations (at sign-in). */
    public synchronized void load() {
        mConversations.clear();
        for (ConversationBean bean : ConversationDbOperator.queryAll()) {
            mConversations.put(bean.getConversationId(), newConversation(bean));
        }
        triggerChangeList();
    }

    /** Forgets the conversations (at sign-out). */
    public synchronized void clear() {
        mConversations.clear();
    }

    private static ConversationImpl newConversation(ConversationBean bean) {
        return bean.getType() == EntityGroupType.P2P.getValue() ? new P2PConversationImpl(bean) : new ConversationImpl(bean);
    }

    /** Runs SDK work off the caller's thread, in order. */
    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public synchronized IConversation getConversation(String conversationId) {
        return conversationId == null ? null : mConversations.get(conversationId);
    }

    public synchronized IConversation getConversationByUri(String uri) {
        for (ConversationImpl c : mConversations.values()) {
            if (c.getChatterURI() != null && c.getChatterURI().equals(uri)) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<IConversation> getAllConversations() {
        return new ArrayList<IConversation>(mConversations.values());
    }

    /**
     * The conversation of the id, made if new. A one-to-one conversation without an id asks the
     * server for it first (on the caller's thread); null when the server can't be reached.
     */
    public IConversation createNewConversation(String conversationId, String uri, EntityGroupType type) {
        if (TextUtils.isEmpty(conversationId)) {
            IConversation byUri = getConversationByUri(uri);
            if (byUri != null) {
                return byUri;
            }
            if (type != EntityGroupType.P2P) {
                return null;
            }
            conversationId = ConversationRequester.requestP2PConversationId(uri);
            if (conversationId == null) {
                return null;
            }
        }
        ConversationImpl conversation;
        synchronized (this) {
            conversation = mConversations.get(conversationId);
            if (conversation != null) {
                return conversation;
            }
            conversation = newConversation(new ConversationBean(conversationId, uri, type.getValue()));
            mConversations.put(conversationId, conversation);
        }
        ConversationDbOperator.saveOrUpdateConversation(conversation);
        triggerChangeList();
        return conversation;
    }

    /** The server told the id of the conversation with the URI. */
    public void onServerConversationId(String uri, String conversationId) {
        createNewConversation(conversationId, uri, EntityGroupType.P2P);
    }

    public boolean removeConversation(String conversationId) {
        ConversationImpl conversation;
        synchronized (this) {
            conversation = mConversations.remove(conversationId);
        }
        if (conversation == null) {
            return false;
        }
        conversation.getExtManager().deleteOnConversationRemoved();
        MessageSearchDb.deleteByConversation(conversationId);
        ConversationDbOperator.deleteConversation(conversationId);
        triggerChangeList();
        return true;
    }

    /** A message arrived: it goes to its conversation, made for it when new. */
    public void onMessageReceived(SDPMessageImpl message) {
        String convId = message.getConversationId();
        IConversation conversation = getConversation(convId);
        if (conversation == null) {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByConversationId(convId);
            if (group == null) {
                // packets are handled side by side: a new group's first message may come before
                // the notice that brings the group, so the user's groups are asked for first
                try {
                    _IMManager.instance.getMyGroups().refreshGroupList();
                    group = _IMManager.instance.getMyGroups().getLocalGroupByConversationId(convId);
                } catch (com.nd.smartcan.core.restful.ResourceException e) {
                    // not reachable: whether the id is a group's is unknown, so no conversation is
                    // made; the message is kept for the conversation that comes later
                    MessageSearchDb.saveMessage(message);
                    return;
                }
            }
            if (group != null) {
                conversation = createNewConversation(convId, String.valueOf(group.getGid()), EntityGroupType.GROUP);
            } else if (!message.isFromSelf()
                    && !(message instanceof nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl)) {
                // a notice of the system about a group not kept yet makes no conversation
                conversation = createNewConversation(convId, message.getSender(), EntityGroupType.P2P);
            }
        }
        if (conversation != null) {
            ((ConversationImpl) conversation).onMessageReceived(message);
        }
    }

    public void triggerChangeList() {
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }
}
