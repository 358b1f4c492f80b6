/*
 * Describes one tag as the server sends it: the owning company, when it was added, who added it,
 * its name, ID and category, and whether a user defined it. Fastjson maps each property to the
 * JSON key that matches its field name, through annotations on getter and setter alike.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CommonTagItem implements Serializable {

    private long comId;//公司id
    private String daddTime;//标签添加时间
    /**
     * When the tag is not user-defined and the JSON omits this key, it stays 0.
     */
    private long loperator;//自定义标签，添加者ID，用户定义标签时有值
    private String sthemeName;//标签名称
    private long themeId;//标签id
    /**
     * For user-defined tags this stays at its default 0 when the server sends no value.
     */
    private long type;//标签分类，用户定义标签时无值
    private boolean userDef;//自定义标签

    public CommonTagItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "comId")
    public long getComId() {
        return comId;
    }

    @JSONField(name = "daddTime")
    public String getDaddTime() {
        return daddTime;
    }

    @JSONField(name = "loperator")
    public long getLoperator() {
        return loperator;
    }

    @JSONField(name = "sthemeName")
    public String getSthemeName() {
        return sthemeName;
    }

    @JSONField(name = "themeId")
    public long getThemeId() {
        return themeId;
    }

    @JSONField(name = "type")
    public long getType() {
        return type;
    }

    /**
     * The annotation pins the key to userDef for this boolean is-style getter.
     */
    @JSONField(name = "userDef")
    public boolean isUserDef() {
        return userDef;
    }

    @JSONField(name = "comId")
    public void setComId(long comId) {
        this.comId = comId;
    }

    @JSONField(name = "daddTime")
    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    @JSONField(name = "loperator")
    public void setLoperator(long loperator) {
        this.loperator = loperator;
    }

    @JSONField(name = "sthemeName")
    public void setSthemeName(String sthemeName) {
        this.sthemeName = sthemeName;
    }

    @JSONField(name = "themeId")
    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    @JSONField(name = "type")
    public void setType(long type) {
        this.type = type;
    }

    @JSONField(name = "userDef")
    public void setUserDef(boolean userDef) {
        this.userDef = userDef;
    }
}
