/*
 * Holds one group relation with typed enums instead of stored ints: a group plus the operator,
 * flag, status and tag of a request or invitation about it. Static getRelatedGroup overloads build
 * it from a RelatedGroupDB row, an AidGroupDB row, a server JSON object or plain values, and
 * RelatedGroupDB.getRelatedGroupDB converts it back. Equality and hashing cover all eleven fields.
 * Parcelable support writes and reads them in one fixed order so instances can pass between
 * Android components.
 */
package nd.sdp.android.im.contact.group.local_model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

import org.json.JSONObject;

public class RelatedGroup implements Parcelable {

    /**
     * Message id given to relations built from a related-group row, from JSON or from the
     * nine-argument factory, none of which carry a message id.
     */
    public static final long DEFAULT_MESSAGE_ID = 0L;

    //JSON
    public static final String JSON_PROPERTY_OPERATOR = "operator";
    /**
     * Key of the nested object that holds the group details in the server JSON.
     */
    public static final String JSON_PROPERTY_INFO = "info";

    private long groupId;                           //群id
    private String operator;                        //操作者
    private String conversationId;                  //会话id
    private String groupName;                       //群名
    private String fullSequencer;                   //群分类全名
    private String simpleSequencer;                 //群分类简称
    private RelatedGroupFlag relatedGroupFlag;      //群主被操作类型
    private RelatedGroupStatus relatedGroupStatus;  //群状态
    private GroupTag tag;                            //群标签
    /**
     * Stays DEFAULT_MESSAGE_ID for relations built from a related-group row, from JSON or from the
     * nine-argument factory.
     */
    private long messageId;                         //消息id
    private String note;                            //备注

    public long getGroupId() {
        return groupId;
    }

    /** The user the request or invitation is about (the operator). */
    public String getUid() {
        // Returns the same field as getOperator.
        return operator;
    }

    /**
     * Returns the same field as getRelatedGroupFlag.
     */
    public RelatedGroupFlag getFlag() {
        return relatedGroupFlag;
    }

    /**
     * Returns the same field as getRelatedGroupStatus.
     */
    public RelatedGroupStatus getStatus() {
        return relatedGroupStatus;
    }

    public String getOperator() {
        return operator;
    }
    
    public String getConversationId() {
        return conversationId;
    }
    
    public String getGroupName() {
        return groupName;
    }
    
    public String getFullSequencer() {
        return fullSequencer;
    }
    
    public String getSimpleSequencer() {
        return simpleSequencer;
    }
    
    public RelatedGroupFlag getRelatedGroupFlag() {
        return relatedGroupFlag;
    }
    
    public RelatedGroupStatus getRelatedGroupStatus() {
        return relatedGroupStatus;
    }

    public GroupTag getTag() {
        return tag;
    }
    
    public long getMessageId() {
        return messageId;
    }

    /**
     * Only code in this package can call the setters that lack public access. Outside code can
     * change just the operator, flag and status.
     */
    void setGroupId(long pGroupId) {
        this.groupId = pGroupId;
    }

    public void setOperator(String pOperator) {
        this.operator = pOperator;
    }

    void setConversationId(String pConversationId) {
        this.conversationId = pConversationId;
    }

    void setGroupName(String pGroupName) {
        this.groupName = pGroupName;
    }

    void setFullSequencer(String pFullSequencer) {
        this.fullSequencer = pFullSequencer;
    }

    void setSimpleSequencer(String pSimpleSequencer) {
        this.simpleSequencer = pSimpleSequencer;
    }

    public void setRelatedGroupFlag(RelatedGroupFlag pRelatedGroupFlag) {
        this.relatedGroupFlag = pRelatedGroupFlag;
    }

    public void setRelatedGroupStatus(RelatedGroupStatus pRelatedGroupStatus) {
        this.relatedGroupStatus = pRelatedGroupStatus;
    }

    void setTag(GroupTag pTag) {
        this.tag = pTag;
    }

    void setMessageId(long pMessageId) {
        this.messageId = pMessageId;
    }
    
    public String getNote() {
        return note;
    }

    void setNote(String pNote) {
        this.note = pNote;
    }

    /**
     * Compares all eleven fields. Enums compare by identity and strings with null-safe equals, so
     * two relations that differ only in message id or note are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelatedGroup that = (RelatedGroup) o;

        if (groupId != that.groupId) return false;
        if (messageId != that.messageId) return false;
        if (operator != null ? !operator.equals(that.operator) : that.operator != null)
            return false;
        if (conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null)
            return false;
        if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null)
            return false;
        if (fullSequencer != null ? !fullSequencer.equals(that.fullSequencer) : that.fullSequencer != null)
            return false;
        if (simpleSequencer != null ? !simpleSequencer.equals(that.simpleSequencer) : that.simpleSequencer != null)
            return false;
        if (relatedGroupFlag != that.relatedGroupFlag) return false;
        if (relatedGroupStatus != that.relatedGroupStatus) return false;
        if (tag != that.tag) return false;
        // Negates the "differs" test, so it returns true when both notes are null or when they are
        // equal.
        return !(note != null ? !note.equals(that.note) : that.note != null);

    }

    /**
     * Combines the same fields that equals uses in the usual multiply-by-31 chain, which keeps
     * hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        // Folds the long into an int by xor of its two halves. For groupId 0x100000005, the high
        // half 1 xor the low half 5 gives 4.
        int result = (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (fullSequencer != null ? fullSequencer.hashCode() : 0);
        result = 31 * result + (simpleSequencer != null ? simpleSequencer.hashCode() : 0);
        result = 31 * result + (relatedGroupFlag != null ? relatedGroupFlag.hashCode() : 0);
        result = 31 * result + (relatedGroupStatus != null ? relatedGroupStatus.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        result = 31 * result + (note != null ? note.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RelatedGroup{" +
                "mGroupId=" + groupId +
                ", mOperator='" + operator + '\'' +
                ", mConversationId='" + conversationId + '\'' +
                ", mGroupName='" + groupName + '\'' +
                ", mFullSequencer='" + fullSequencer + '\'' +
                ", mSimpleSequencer='" + simpleSequencer + '\'' +
                ", mRelatedGroupFlag=" + relatedGroupFlag +
                ", mRelatedGroupStatus=" + relatedGroupStatus +
                ", mTag=" + tag +
                ", mMessageId=" + messageId +
                ", mNote='" + note + '\'' +
                '}';
    }

    /**
     * Reads a related-group row. Stored ints go back to enums through getByValue. The message id
     * is set to DEFAULT_MESSAGE_ID because that table has no message-id column, and updateTime is
     * not carried over.
     */
    @NonNull
    public static RelatedGroup getRelatedGroup(RelatedGroupDB pRelatedGroupDB) {
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(pRelatedGroupDB.groupId);
        relatedGroup.setOperator(pRelatedGroupDB.operator);
        relatedGroup.setConversationId(pRelatedGroupDB.conversationId);
        relatedGroup.setGroupName(pRelatedGroupDB.groupName);
        relatedGroup.setFullSequencer(pRelatedGroupDB.fullSequencer);
        relatedGroup.setSimpleSequencer(pRelatedGroupDB.simpleSequencer);
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(pRelatedGroupDB.flag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(pRelatedGroupDB.status));
        relatedGroup.setTag(GroupTag.getByValue(pRelatedGroupDB.tag));
        relatedGroup.setMessageId(RelatedGroup.DEFAULT_MESSAGE_ID);
        relatedGroup.setNote(pRelatedGroupDB.note);
        return relatedGroup;
    }

    /**
     * Reads an aid-group row. Unlike the RelatedGroupDB overload, it keeps the row's own message
     * id.
     */
    public static RelatedGroup getRelatedGroup(AidGroupDB pAidGroupDB) {
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setGroupId(pAidGroupDB.groupId);
        relatedGroup.setOperator(pAidGroupDB.operator);
        relatedGroup.setConversationId(pAidGroupDB.conversationId);
        relatedGroup.setGroupName(pAidGroupDB.groupName);
        relatedGroup.setFullSequencer(pAidGroupDB.fullSequencer);
        relatedGroup.setSimpleSequencer(pAidGroupDB.simpleSequencer);
        relatedGroup.setNote(pAidGroupDB.note);
        relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.getByValue(pAidGroupDB.flag));
        relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.getByValue(pAidGroupDB.status));
        relatedGroup.setTag(GroupTag.getByValue(pAidGroupDB.tag));
        relatedGroup.setMessageId(pAidGroupDB.messageId);
        return relatedGroup;
    }

    /**
     * Builds a relation from a server object: operator at the top level and group details under
     * info, with flag and status taken from the arguments rather than the JSON. The opt getters
     * return an empty string or 0 for missing keys. A missing info object, however, makes
     * pGroupDetailJson null, and the first optInt call then throws NullPointerException. The note
     * stays null.
     */
    public static RelatedGroup getRelatedGroup(JSONObject pObject, RelatedGroupFlag pFlag, RelatedGroupStatus pStatus) {
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setOperator(pObject.optString(JSON_PROPERTY_OPERATOR));
        relatedGroup.setRelatedGroupFlag(pFlag);
        relatedGroup.setRelatedGroupStatus(pStatus);

        JSONObject pGroupDetailJson = pObject.optJSONObject(JSON_PROPERTY_INFO);
        relatedGroup.setTag(GroupTag.getByValue(pGroupDetailJson.optInt("tag")));
        relatedGroup.setGroupId(pGroupDetailJson.optLong("gid"));
        relatedGroup.setConversationId(pGroupDetailJson.optString("convid"));
        relatedGroup.setGroupName(pGroupDetailJson.optString("gname"));
        relatedGroup.setFullSequencer(pGroupDetailJson.optString("full_sequencer"));
        relatedGroup.setSimpleSequencer(pGroupDetailJson.optString("simple_sequencer"));
        relatedGroup.setMessageId(RelatedGroup.DEFAULT_MESSAGE_ID);
        return relatedGroup;
    }

    /**
     * Shorthand for the full overload, with message id DEFAULT_MESSAGE_ID.
     */
    public static RelatedGroup getRelatedGroup(String pOperator, GroupTag pTag, RelatedGroupFlag pFlag, RelatedGroupStatus pStatus,
                                       long pGroupId, String pConversationId, String pGroupName, String pFullSequencer, String pSimpleSequencer) {
        return getRelatedGroup(pOperator, pTag, pFlag, pStatus,
                pGroupId, pConversationId, pGroupName, pFullSequencer, pSimpleSequencer, DEFAULT_MESSAGE_ID);
    }

    /**
     * Sets every field from the arguments except note, which stays null.
     */
    public static RelatedGroup getRelatedGroup(String pOperator, GroupTag pTag, RelatedGroupFlag pFlag, RelatedGroupStatus pStatus,
                                       long pGroupId, String pConversationId, String pGroupName, String pFullSequencer, String pSimpleSequencer, long pMessageId) {
        RelatedGroup relatedGroup = new RelatedGroup();
        relatedGroup.setOperator(pOperator);
        relatedGroup.setTag(pTag);
        relatedGroup.setRelatedGroupFlag(pFlag);
        relatedGroup.setRelatedGroupStatus(pStatus);
        relatedGroup.setGroupId(pGroupId);
        relatedGroup.setConversationId(pConversationId);
        relatedGroup.setGroupName(pGroupName);
        relatedGroup.setFullSequencer(pFullSequencer);
        relatedGroup.setSimpleSequencer(pSimpleSequencer);
        relatedGroup.setMessageId(pMessageId);
        return relatedGroup;
    }

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that RelatedGroup(Parcel) reads back in exactly the same
     * order. Adding or moving a field needs the same change in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupId);
        dest.writeString(this.operator);
        dest.writeString(this.conversationId);
        dest.writeString(this.groupName);
        dest.writeString(this.fullSequencer);
        dest.writeString(this.simpleSequencer);
        // Enums travel as their ordinal, with -1 for null. The reading side therefore decodes by
        // declaration position, not by the getValue codes used in the database.
        dest.writeInt(this.relatedGroupFlag == null ? -1 : this.relatedGroupFlag.ordinal());
        dest.writeInt(this.relatedGroupStatus == null ? -1 : this.relatedGroupStatus.ordinal());
        dest.writeInt(this.tag == null ? -1 : this.tag.ordinal());
        dest.writeLong(this.messageId);
        dest.writeString(this.note);
    }

    /**
     * The static factories need this constructor; they fill an empty instance through the setters.
     */
    public RelatedGroup() {
    }

    /**
     * Mirrors writeToParcel. Each read must match the write at the same position, because Parcel
     * data carries no field names.
     */
    protected RelatedGroup(Parcel in) {
        this.groupId = in.readLong();
        this.operator = in.readString();
        this.conversationId = in.readString();
        this.groupName = in.readString();
        this.fullSequencer = in.readString();
        this.simpleSequencer = in.readString();
        int tmpMRelatedGroupFlag = in.readInt();
        // Maps -1 back to null and any other number to the enum constant at that ordinal.
        this.relatedGroupFlag = tmpMRelatedGroupFlag == -1 ? null : RelatedGroupFlag.values()[tmpMRelatedGroupFlag];
        int tmpMRelatedGroupStatus = in.readInt();
        this.relatedGroupStatus = tmpMRelatedGroupStatus == -1 ? null : RelatedGroupStatus.values()[tmpMRelatedGroupStatus];
        int tmpMTag = in.readInt();
        this.tag = tmpMTag == -1 ? null : GroupTag.values()[tmpMTag];
        this.messageId = in.readLong();
        this.note = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<RelatedGroup> CREATOR = new Parcelable.Creator<RelatedGroup>() {
        @Override
        public RelatedGroup createFromParcel(Parcel source) {
            return new RelatedGroup(source);
        }

        @Override
        public RelatedGroup[] newArray(int size) {
            return new RelatedGroup[size];
        }
    };
}
