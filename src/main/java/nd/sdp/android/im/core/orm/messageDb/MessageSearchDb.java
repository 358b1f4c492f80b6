/*
 * Stores SDPMessageImpl objects in the signed-in user's database by copying them into
 * MessageRecord rows, and turns rows back into messages by decoding the raw text and then applying
 * the row's columns. Every call fetches the database through ImDb.get. Database errors never reach
 * callers: writes report false, and reads give an empty list. markRead updates the read flag by
 * reading messages back and saving them again.
 */
package nd.sdp.android.im.core.orm.messageDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/** The messages in the user's database: kept, listed, searched and deleted. */
public final class MessageSearchDb {

    private MessageSearchDb() {
    }

    public static boolean saveMessage(SDPMessageImpl message) {
        // The raw column holds the packed form that toMessage decodes later, so a message that has
        // not been packed yet is packed before saving.
        if (message.getRawMessage() == null) {
            message.packMessage();
        }
        MessageRecord r = new MessageRecord();
        r.localId = message.getLocalMsgID();
        r.conversationId = message.getConversationId();
        r.msgId = message.getMsgId();
        r.inboxMsgId = message.getInboxMsgId();
        r.sender = message.getSender();
        r.time = message.getTime();
        r.raw = message.getRawMessage();
        r.status = message.getStatus().getValue();
        r.read = message.isRead();
        r.recallFlag = message.getRecallFlag();
        r.ext = message.getExtJson();
        try {
            // Replaces any row with the same local id, so saving again updates the status, the
            // read flag and the other columns.
            ImDb.get().saveOrUpdate(r);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    private static SDPMessageImpl toMessage(MessageRecord r) {
        // A row whose raw text does not decode gives null, and find drops it.
        SDPMessageImpl m = IMSDKMessageUtils.decode(r.raw);
        if (m == null) {
            return null;
        }
        // Row columns are set after decoding, so locally kept state such as status, read flag and
        // recall flag overrides what the raw text holds.
        m.setLocalMsgID(r.localId);
        m.setConversationId(r.conversationId);
        m.setMsgId(r.msgId);
        m.setInboxMsgId(r.inboxMsgId);
        m.setSender(r.sender);
        m.setTime(r.time);
        m.setStatus(MessageStatus.getByValue(r.status));
        m.setRead(r.read);
        m.setRecallFlag(r.recallFlag);
        m.setExtJson(r.ext);
        IMSDKMessageUtils.restoreLocalPath(m);
        return m;
    }

    private static List<SDPMessageImpl> find(Selector selector) {
        List<SDPMessageImpl> result = new ArrayList<SDPMessageImpl>();
        try {
            for (MessageRecord r : ImDb.get().<MessageRecord>findAll(selector)) {
                SDPMessageImpl m = toMessage(r);
                if (m != null) {
                    result.add(m);
                }
            }
        } catch (DbException e) {
            // On a database failure the list is empty, since findAll throws before any row is
            // converted.
            return result;
        }
        return result;
    }

    /** The newest count messages of the conversation before the time, oldest first. */
    public static List<SDPMessageImpl> query(String conversationId, long beforeTime, int count) {
        // Selects newest first so that the limit keeps the latest count rows. Example: times 10,
        // 20, 30 and 40 with beforeTime 35 and count 2 give 30, 20, reversed to 20, 30. A negative
        // count sets no limit.
        List<SDPMessageImpl> list = find(Selector.from(MessageRecord.class)
                .where(WhereBuilder.b("conversation_id", "=", conversationId).and("time", "<", beforeTime))
                .orderBy("time", true).limit(count));
        Collections.reverse(list);
        return list;
    }

    /** The conversation's messages whose content holds the keyword, newest first. */
    public static List<SDPMessageImpl> search(String conversationId, String keyword) {
        // The match runs on the whole raw text, not only the shown content, and any % or _ in the
        // keyword acts as a LIKE wildcard.
        return find(Selector.from(MessageRecord.class)
                .where(WhereBuilder.b("conversation_id", "=", conversationId).and("raw", "LIKE", "%" + keyword + "%"))
                .orderBy("time", true));
    }

    public static SDPMessageImpl getByLocalId(String localId) {
        // Local ids are the primary key, so at most one row matches.
        List<SDPMessageImpl> list = find(Selector.from(MessageRecord.class).where("local_id", "=", localId));
        return list.isEmpty() ? null : list.get(0);
    }

    public static SDPMessageImpl getByMsgId(String conversationId, long msgId) {
        // An id of zero or below returns null without a query.
        if (msgId <= 0) {
            return null;
        }
        List<SDPMessageImpl> list = find(Selector.from(MessageRecord.class)
                .where(WhereBuilder.b("conversation_id", "=", conversationId).and("msg_id", "=", msgId)));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Marks the conversation's messages read; the newest that was unread, or null. */
    public static SDPMessageImpl markRead(String conversationId) {
        // is_read = false becomes is_read = ? with "0", matching how the flag is stored.
        List<SDPMessageImpl> unread = find(Selector.from(MessageRecord.class)
                .where(WhereBuilder.b("conversation_id", "=", conversationId).and("is_read", "=", false))
                .orderBy("time", true));
        for (SDPMessageImpl m : unread) {
            m.setRead(true);
            // Each message is written back whole through saveMessage. One that fails to save stays
            // unread in the database, though it is marked read in memory and is still in the
            // returned list.
            saveMessage(m);
        }
        // The list is newest first, so this returns the newest message that was unread.
        return unread.isEmpty() ? null : unread.get(0);
    }

    public static boolean deleteMessage(String localId) {
        try {
            // Returns true whether or not a row matched; only a database error gives false.
            ImDb.get().delete(MessageRecord.class, WhereBuilder.b("local_id", "=", localId));
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    public static boolean deleteByConversation(String conversationId) {
        try {
            ImDb.get().delete(MessageRecord.class, WhereBuilder.b("conversation_id", "=", conversationId));
            return true;
        } catch (DbException e) {
            return false;
        }
    }
}
