/*
 * Maps one row of the contact_sdk_aid_group table through the ORM annotations, keyed by message
 * id, and builds such rows from typed values. Enum arguments are stored as their integer codes,
 * which RelatedGroup.getRelatedGroup(AidGroupDB) turns back into enums when it reads a row.
 */
package nd.sdp.android.im.contact.group.local_model;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

@Table(name = AidGroupDB.TABLE_NAME)
public class AidGroupDB {
    public static final String TABLE_NAME = "contact_sdk_aid_group";
    public static final String COLUMN_MESSAGE_ID = "_message_id";

    /**
     * Message id is the primary key and is not auto-incremented, so each row needs an id from the
     * caller. The fields are package-private so RelatedGroup can read them directly.
     */
    @Id(column = AidGroupDB.COLUMN_MESSAGE_ID)
    @NoAutoIncrement
    long messageId;

    @Column(column = "_group_id")
    long groupId;

    @Column(column = "_operator")
    String operator;

    @Column(column = "_status")
    int status; // RelatedGroupStatus
    
    @Column(column = "_flag")
    int flag; // RelatedGroupFlag
    
    @Column(column = "_tag")
    int tag; // GroupTag

    @Column(column = "_conversation_id")
    String conversationId;

    @Column(column = "_group_name")
    String groupName;

    @Column(column = "_full_sequencer")
    String fullSequencer;
    
    @Column(column = "_simple_sequencer")
    String simpleSequencer;

    @Column(column = "_update_time")
    int updateTime;

    @Column(column = "_note")
    String note;

    /**
     * Copies every argument into a new row. updateTime is not set here and stays 0 until
     * setUpdateTime is called. A null status, flag or tag throws NullPointerException at its
     * getValue call.
     */
    public static AidGroupDB getAidGroupDB(long pMessageId, long pGroupId, String pOperator,
                                              RelatedGroupStatus pStatus, RelatedGroupFlag pFlag, GroupTag pTag,
                                              String pConversationId, String pGroupName, String pFullSequencer,
                                              String pSimpleSequencer, String pNote) {
        AidGroupDB aidGroupDB = new AidGroupDB();
        aidGroupDB.messageId = pMessageId;
        aidGroupDB.groupId = pGroupId;
        aidGroupDB.operator = pOperator;
        aidGroupDB.status = pStatus.getValue();
        aidGroupDB.flag = pFlag.getValue();
        aidGroupDB.tag = pTag.getValue();
        aidGroupDB.conversationId = pConversationId;
        aidGroupDB.groupName = pGroupName;
        aidGroupDB.fullSequencer = pFullSequencer;
        aidGroupDB.simpleSequencer = pSimpleSequencer;
        aidGroupDB.note = pNote;
        return aidGroupDB;
    }

    /**
     * Widens the stored int to long; the column itself holds an int.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int pUpdateTime) {
        this.updateTime = pUpdateTime;
    }
}
