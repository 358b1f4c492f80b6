/*
 * Holds one customer contact for display and selection: company and customer IDs, the customer's
 * avatar URL and name, the contact's ID and name, and a selection flag. With no fastjson
 * annotations, any JSON binding follows the bean names of the getters and setters.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Contacts implements Serializable{
    private long comId;//公司Id
    private long customId;//客户ID
    private String headUrl;//客户头像
    private long linkId;//联系人ID
    private String scustName;//客户姓名
    private String slinkName;//联系人姓名
    /**
     * Starts false and changes only through setSelected; its accessors isSelected and setSelected
     * give the bean property the name selected.
     */
    private boolean isSelected;

    public Contacts() {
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

    public String getHeadUrl() {
        return headUrl;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getScustName() {
        return scustName;
    }

    public String getSlinkName() {
        return slinkName;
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

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setScustName(String scustName) {
        this.scustName = scustName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }
}
