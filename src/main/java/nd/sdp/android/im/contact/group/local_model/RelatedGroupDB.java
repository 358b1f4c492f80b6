/*
 * Maps one row of the contact_sdk_related_group table through the ORM annotations, and converts
 * server SRelatedGroup objects and RelatedGroup instances into rows. Enum values are stored as
 * ints. The row has no message-id column, so a RelatedGroup's message id is dropped here and comes
 * back as DEFAULT_MESSAGE_ID when RelatedGroup.getRelatedGroup reads the row.
 */
package nd.sdp.android.im.contact.group.local_model;

import android.support.annotation.NonNull;

import nd.sdp.android.im.contact.group.server_model.SRelatedGroup;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * Group related to me
 */
@Table(name = RelatedGroupDB.TABLE_NAME)
public class RelatedGroupDB {
    public static final String TABLE_NAME = "contact_sdk_related_group";

    /**
     * Public so code elsewhere can refer to these columns by name.
     */
    public static final String COLUMN_GROUP_ID = "_group_id";
    public static final String COLUMN_OPERATOR = "_operator";
    public static final String COLUMN_STATUS = "_status";
    public static final String COLUMN_FLAG = "_flag";
    public static final String COLUMN_TAG = "_tag";
    public static final String COLUMN_CONVERSATION_ID = "_conversation_id";
    public static final String COLUMN_GROUP_NAME = "_group_name";
    public static final String COLUMN_FULL_SEQUENCER = "_full_sequencer";
    public static final String COLUMN_SIMPLE_SEQUENCER = "_simple_sequencer";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_NOTE = "_note";

    /**
     * The group id is the primary key and is not auto-incremented, so this table holds at most one
     * row per group. AidGroupDB, by contrast, is keyed by message id.
     */
    @Id(column = RelatedGroupDB.COLUMN_GROUP_ID)
    @NoAutoIncrement
    long groupId;

    @Column(column = COLUMN_OPERATOR)
    String operator;

    @Column(column = COLUMN_STATUS)
    int status; // RelatedGroupStatus

    @Column(column = COLUMN_FLAG)
    int flag; // RelatedGroupFlag

    @Column(column = COLUMN_TAG)
    int tag; // GroupTag

    @Column(column = RelatedGroupDB.COLUMN_CONVERSATION_ID)
    String conversationId;

    @Column(column = COLUMN_GROUP_NAME)
    String groupName;

    @Column(column = COLUMN_FULL_SEQUENCER)
    String fullSequencer;

    @Column(column = COLUMN_SIMPLE_SEQUENCER)
    String simpleSequencer;

    @Column(column = RelatedGroupDB.COLUMN_UPDATE_TIME)
    int updateTime;

    @Column(column = RelatedGroupDB.COLUMN_NOTE)
    String note;

    @Override
    public String toString() {
        return "RelatedGroupDB{" +
                "mGroupId=" + groupId +
                ", mOperator='" + operator + '\'' +
                ", mIntStatus=" + status +
                ", mIntFlag=" + flag +
                ", mIntTag=" + tag +
                ", mConversationId='" + conversationId + '\'' +
                ", mGroupName='" + groupName + '\'' +
                ", mFullSequencer='" + fullSequencer + '\'' +
                ", mSimpleSequencer='" + simpleSequencer + '\'' +
                ", mUpdateTime=" + updateTime +
                ", mNote='" + note + '\'' +
                '}';
    }

    /**
     * Takes every group detail from pSRelatedGroup.getGroup(). The tag is copied as an int with no
     * enum conversion, and the simple sequencer comes from getSequencer. Note and updateTime are
     * left unset, so note is null and updateTime is 0.
     */
    @NonNull
    public static RelatedGroupDB getRelatedGroupDB(SRelatedGroup pSRelatedGroup) {
        RelatedGroupDB relatedGroupDB = new RelatedGroupDB();
        relatedGroupDB.groupId = pSRelatedGroup.getGroup().getGid();
        relatedGroupDB.operator = pSRelatedGroup.getOperator();
        relatedGroupDB.status = pSRelatedGroup.getRelatedGroupStatus().getValue();
        relatedGroupDB.flag = pSRelatedGroup.getRelatedGroupFlag().getValue();
        relatedGroupDB.tag = pSRelatedGroup.getGroup().getTag();
        relatedGroupDB.conversationId = pSRelatedGroup.getGroup().getConvid();
        relatedGroupDB.groupName = pSRelatedGroup.getGroup().getGroupName();
        relatedGroupDB.fullSequencer = pSRelatedGroup.getGroup().getFullSequencer();
        relatedGroupDB.simpleSequencer = pSRelatedGroup.getGroup().getSequencer();
        return relatedGroupDB;
    }

    /**
     * Reverses RelatedGroup.getRelatedGroup(RelatedGroupDB), except that note is not copied and
     * the message id has no column. A null status, flag or tag throws NullPointerException at
     * getValue.
     */
    public static RelatedGroupDB getRelatedGroupDB(RelatedGroup pRelatedGroup) {
        RelatedGroupDB relatedGroupDB = new RelatedGroupDB();
        relatedGroupDB.groupId = pRelatedGroup.getGroupId();
        relatedGroupDB.operator = pRelatedGroup.getOperator();
        relatedGroupDB.status = pRelatedGroup.getRelatedGroupStatus().getValue();
        relatedGroupDB.flag = pRelatedGroup.getRelatedGroupFlag().getValue();
        relatedGroupDB.tag = pRelatedGroup.getTag().getValue();
        relatedGroupDB.conversationId = pRelatedGroup.getConversationId();
        relatedGroupDB.groupName = pRelatedGroup.getGroupName();
        relatedGroupDB.fullSequencer = pRelatedGroup.getFullSequencer();
        relatedGroupDB.simpleSequencer = pRelatedGroup.getSimpleSequencer();
        return relatedGroupDB;
    }

    /**
     * Returns a row with every field at its default: 0 for the id and codes, null for the strings.
     */
    public static RelatedGroupDB getNewInstance() {
        return new RelatedGroupDB();
    }

    /**
     * This is the only public way to set updateTime. Neither factory sets it, so rows stay at 0
     * until this is called.
     */
    public void setUpdateTime(int pUpdateTime) {
        this.updateTime = pUpdateTime;
    }
}
