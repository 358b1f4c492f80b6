/*
 * Maps one item log entry from JSON through Jackson, skipping unknown fields. An entry records an
 * item amount moving from a source user to a target user, with its time, type, note, source client
 * and optional text or voice message. fromUserName is the only field with no explicit JSON
 * property name. Identity rests on logId alone for equals and hashCode. The natural order sorts
 * entries by logId from largest to smallest, so a sorted list puts the newest ids first.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemLog implements ItemTypeIdentifiable, Comparable<ItemLog> {

    /**
     * 数量
     */
    @JsonProperty("amount")
    private int amount;

    /**
     *  赠送鲜花人的昵称
     */
    private String fromUserName;

    /**
     * 工具ID
     */
    @JsonProperty("item_id")
    private int itemId;

    /**
     * 工具类别ID
     */
    @JsonProperty("item_type_id")
    private int itemTypeId;

    /**
     * 日志ID
     */
    @JsonProperty("log_id")
    private int logId;

    /**
     * 时间
     */
    @JsonProperty("log_time")
    private Long logTime;

    /**
     * 日志类型
     */
    @JsonProperty("log_type")
    private int logType;

    /**
     * 备注
     */
    @JsonProperty("note")
    private String note;

    /**
     * 来源客户端
     */
    @JsonProperty("source_sys_id")
    private int sourceSysId;

    /**
     * 源用户
     */
    @JsonProperty("source_uid")
    private long sourceUid;

    /**
     * 目标用户
     */
    @JsonProperty("target_uid")
    private long targetUid;

    /**
     * 文字消息
     */
    @JsonProperty("text_message")
    private String textMessage;

    /**
     * 用户uid
     */
    @JsonProperty("uid")
    private String uid;

    /**
     * 语音消息
     */
    @JsonProperty("voice_message")
    private String voiceMessage;

    @Override
    public int compareTo(ItemLog another) {
        // Against a null argument the method returns 1, treating this entry as greater than null.
        if (null != another) {
            // Only the sign of the difference is kept, and it is flipped to give descending order:
            // logId 10 against 7 gives 3 and so -1, placing the entry with 10 first; equal ids
            // give 0.
            int compare = getLogId() - another.getLogId();
            return compare > 0 ? -1 : (compare < 0 ? 1 : 0);
        }

        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact runtime class and logId only, so entries equal here are exactly those
        // for which compareTo returns 0.
        return (o != null) && (o.getClass() == getClass()) && (logId == ((ItemLog) o).logId);
    }

    public int getAmount() {
        return amount;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getLogId() {
        return logId;
    }

    /**
     * Boxed, so it stays null when the JSON omits log_time or sends null; unboxing it without a
     * check can throw.
     */
    public Long getLogTime() {
        return logTime;
    }

    public int getLogType() {
        return logType;
    }

    public String getNote() {
        return note;
    }

    public int getSourceSysId() {
        return sourceSysId;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getUid() {
        return uid;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    /**
     * Returns logId unchanged, in line with equals: log 7 hashes to 7 whatever its other fields.
     */
    @Override
    public int hashCode() {
        return logId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setFromUserName(String userName) {
        fromUserName = userName;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSourceSysId(int sourceSysId) {
        this.sourceSysId = sourceSysId;
    }

    public void setSourceUid(long sourceUid) {
        this.sourceUid = sourceUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceMessage(String voiceMessage) {
        this.voiceMessage = voiceMessage;
    }
}
