/*
 * One row of the message table. DbUtils stores these fields under the named columns, and creating
 * the table also adds an index on conversation_id and time, the columns MessageSearchDb filters
 * and sorts by.
 */
package nd.sdp.android.im.core.orm.messageDb;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/** A message as the user's database keeps it. */
@Table(name = "message", execAfterTableCreated = "CREATE INDEX IF NOT EXISTS index_message ON message(conversation_id, time)")
public class MessageRecord {
    /**
     * The local id is the primary key, so saving a record with a known local id replaces the
     * stored one.
     */
    @Id(column = "local_id")
    @NoAutoIncrement
    String localId;
    @Column(column = "conversation_id")
    String conversationId;
    @Column(column = "msg_id")
    long msgId;
    @Column(column = "inbox_msg_id")
    long inboxMsgId;
    @Column(column = "sender")
    String sender;
    @Column(column = "time")
    long time;
    @Column(column = "raw")
    String raw;
    @Column(column = "status")
    int status;
    @Column(column = "is_read")
    boolean read;
    @Column(column = "recall_flag")
    int recallFlag;
    @Column(column = "ext")
    String ext;
}
