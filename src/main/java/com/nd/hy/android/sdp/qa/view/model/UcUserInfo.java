/*
 * Holds a user as Jackson maps it from JSON: names in several forms, an icon, the numeric user id
 * and an optional org block held in OrgExinfoBean. getUcName picks the name to show, preferring
 * display_name, then the org real_name, and finally the user id as text. Both classes implement
 * Serializable, so they can be written out inside a serialized QuestionItem or ReplyItem.
 */
package com.nd.hy.android.sdp.qa.view.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Description : 回复里的用户信息
 */
public class UcUserInfo implements Serializable {

    /**
     * Kept as a String, unlike the Date create_time fields in QuestionItem and ReplyItem.
     */
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("display_name")
    private String displayName;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("nick_name_full")
    private String nickNameFull;
    @JsonProperty("nick_name_short")
    private String nickNameShort;
    @JsonProperty("org_exinfo")
    private OrgExinfoBean orgExinfo;
    /**
     * Stays 0 when the key is absent, and getUcName then returns "0" if no name is set either.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("user_name")
    private String userName;

    public UcUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据用户的显示名称和真实姓名,获取需要显示的用户名称
     */
    public String getUcName(){

        // TextUtils.isEmpty is true for both null and ""; a name made only of spaces counts as
        // non-empty and is returned as it is.
        if(!TextUtils.isEmpty(getDisplayName()))
            return getDisplayName();

        String ucName;
        // The null check on getOrgExinfo comes first so a missing org block falls back to the id
        // instead of throwing. Example: displayName null, orgExinfo with realName "" and userId
        // 1001 gives "1001".
        if(getOrgExinfo() == null || TextUtils.isEmpty(getOrgExinfo().getRealName()))
            ucName = String.valueOf(getUserId());
        else
            ucName = getOrgExinfo().getRealName();
        // Never null, because String.valueOf of a long always yields text.
        return ucName;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameFull() {
        return nickNameFull;
    }

    public void setNickNameFull(String nickNameFull) {
        this.nickNameFull = nickNameFull;
    }

    public String getNickNameShort() {
        return nickNameShort;
    }

    public void setNickNameShort(String nickNameShort) {
        this.nickNameShort = nickNameShort;
    }

    public OrgExinfoBean getOrgExinfo() {
        return orgExinfo;
    }

    public void setOrgExinfo(OrgExinfoBean orgExinfo) {
        this.orgExinfo = orgExinfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The org block nested in a user; getUcName reads only realName from it, and the other fields
     * are plain mapped values.
     */
    public static class OrgExinfoBean implements Serializable{

        @JsonProperty("node_id")
        private String nodeId;
        @JsonProperty("node_name")
        private String nodeName;
        @JsonProperty("org_id")
        private String orgId;
        @JsonProperty("org_name")
        private String orgName;
        @JsonProperty("org_user_code")
        private String orgUserCode;
        /**
         * Used by getUcName as the second choice after display_name; realNameFull and
         * realNameShort are not consulted.
         */
        @JsonProperty("real_name")
        private String realName;
        @JsonProperty("real_name_full")
        private String realNameFull;
        @JsonProperty("real_name_short")
        private String realNameShort;

        public OrgExinfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getOrgUserCode() {
            return orgUserCode;
        }

        public void setOrgUserCode(String orgUserCode) {
            this.orgUserCode = orgUserCode;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealNameFull() {
            return realNameFull;
        }

        public void setRealNameFull(String realNameFull) {
            this.realNameFull = realNameFull;
        }

        public String getRealNameShort() {
            return realNameShort;
        }

        public void setRealNameShort(String realNameShort) {
            this.realNameShort = realNameShort;
        }
    }
}
