/*
 * Holds one customer entry as plain mutable state: ids, display name, owner name, avatar value and
 * a selection flag, each read and written through its own accessor pair with no checks. It
 * implements Serializable, so every field is carried along when an instance is serialized.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Customer implements Serializable {
    private long customId;//客户Id
    private String sCustomName;//客户名称
    private String sOwnerPesonName;//负责人名称

    private long comId;//公司Id

    private String sHeadPic;//头像

    /**
     * Defaults to false; the accessors are isSelected and setSelected, so bean tools see the
     * property as selected.
     */
    private boolean isSelected;//是否选中

    public Customer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getComId() {
        return comId;
    }

    public long getCustomId() {
        return customId;
    }

    public String getsCustomName() {
        return sCustomName;
    }

    public String getsHeadPic() {
        return sHeadPic;
    }

    public String getsOwnerPesonName() {
        return sOwnerPesonName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setsCustomName(String sCustomName) {
        this.sCustomName = sCustomName;
    }

    public void setsHeadPic(String sHeadPic) {
        this.sHeadPic = sHeadPic;
    }

    public void setsOwnerPesonName(String sOwnerPesonName) {
        this.sOwnerPesonName = sOwnerPesonName;
    }
}
