/*
 * Saves, deletes and lists conversation rows in the user's database. Each method turns a
 * DbException into false or an empty list, so callers learn of a failure only from the result.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;

/** The conversations in the user's database. */
public final class ConversationDbOperator {

    private ConversationDbOperator() {
    }

    public static boolean saveOrUpdateConversation(ConversationImpl conversation) {
        try {
            // Saves the bean that ConversationImpl itself changes, so this writes the current
            // unread count and last message.
            ImDb.get().saveOrUpdate(conversation.getBean());
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    public static boolean deleteConversation(String conversationId) {
        try {
            ImDb.get().delete(ConversationBean.class,
                    nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder.b("conversation_id", "=", conversationId));
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    public static List<ConversationBean> queryAll() {
        try {
            return ImDb.get().findAll(Selector.from(ConversationBean.class));
        } catch (DbException e) {
            return Collections.emptyList();
        }
    }
}
