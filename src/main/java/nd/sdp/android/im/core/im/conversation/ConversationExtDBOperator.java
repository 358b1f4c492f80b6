/*
 * Reads and writes stored conversation extras in the user's database, where rows are found by
 * conversation id. Every DbException becomes false or an empty list, so a failed read looks like a
 * conversation without extras.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;

/** The conversation extras in the user's database. */
public final class ConversationExtDBOperator {

    private ConversationExtDBOperator() {
    }

    public static boolean saveOrUpdate(ConversationExt ext) {
        try {
            ImDb.get().saveOrUpdate(ext);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    public static boolean delete(ConversationExt ext) {
        try {
            ImDb.get().delete(ext);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    /**
     * A single true or false covers the whole list.
     */
    public static boolean deleteList(List<ConversationExt> exts) {
        try {
            ImDb.get().deleteAll(exts);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    /**
     * ConversationImpl's constructor reads these rows back into typed extras by their key.
     */
    public static List<ConversationExt> query(String conversationId) {
        try {
            return ImDb.get().findAll(Selector.from(ConversationExt.class)
                    .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", conversationId));
        } catch (DbException e) {
            return Collections.emptyList();
        }
    }
}
