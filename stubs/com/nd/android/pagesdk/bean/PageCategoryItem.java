package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stand-in for the page SDK's page item: name, icon (dentry id), where it leads (type web, cmp or
 * event, and the address), remark and addition (JSON: msg_url, need_login); the list state (level
 * in its group, message count, tip) is set by the page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategoryItem {

    public enum ItemLevel {
        SEPARATOR, GROUP, SINGLE, FIRST, CENTER, END
    }

    public enum TargetType {
        WEB, CMP, EVENT;

        /** The target of an item's type ("web", "cmp", "event"), or null. */
        public static TargetType getTargetType(String type) {
            for (TargetType t : values()) {
                if (t.name().equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return null;
        }
    }

    @JsonProperty("item_name")
    private String itemName;
    @JsonProperty("item_icon")
    private String itemIcon;
    @JsonProperty("type")
    private String type;
    @JsonProperty("target_uri")
    private String targetUri;
    @JsonProperty("jump")
    private int jump;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("addition")
    private String addition;
    @JsonIgnore
    private ItemLevel itemLevel;
    @JsonIgnore
    private TargetType targetType;
    @JsonIgnore
    private int what;
    @JsonIgnore
    private int msgCount;
    @JsonIgnore
    private int showTip;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getType() {
        return type;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public int getJump() {
        return jump;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddition() {
        return addition;
    }

    public ItemLevel getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(ItemLevel itemLevel) {
        this.itemLevel = itemLevel;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /** 1 when the item shows a tip. */
    public int isShowTip() {
        return showTip;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }
}
