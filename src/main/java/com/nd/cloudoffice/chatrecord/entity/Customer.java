/*
 * Holds one customer entry for a picker: company and customer IDs, a selection flag, and the
 * customer's name, avatar and owner name. The accessors have no JSON annotations, so their bean
 * names are what any reflection-based mapper sees.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Customer implements Serializable{
    private long comId;//公司ID
    private long customId;//客户ID
    private boolean isSelected;
    private String sCustomName;//客户姓名
    private String sHeadPic;//客户头像
    private String sOwnerPesonName;//客户拥有人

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

    /**
     * The getter keeps the field's lowercase s prefix, producing the name getsCustomName;
     * getsHeadPic and getsOwnerPesonName follow the same pattern.
     */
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
