/*
 * Holds one contact row for a letter-sorted list: company, contact and owner IDs, the customer,
 * contact and owner names, the letter used for sorting or grouping, and a selection flag. It has
 * no JSON annotations and no sorting logic of its own; sortLetters is stored exactly as set.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SortModel implements Serializable {
    private long comId;//公司ID
    private long contactsId;//联系人ID
    private long ownerId;//归属者ID
    private String custName;//客户姓名
    private String name;//联系人姓名
    private String ownerName;//归属者姓名
    /**
     * Any value a caller sets is kept unchanged, including null or strings longer than one
     * character.
     */
    private String sortLetters;//显示首字母

    /**
     * Defaults to false and is toggled only through setSelected.
     */
    private boolean isSelected;

    public SortModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getComId() {
        return comId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public String getCustName() {
        return custName;
    }

    public String getName() {
        return name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getSortLetters() {
        return sortLetters;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
