/*
 * Holds one row of the select list: id, name, first-letter spelling, head image URL, and a
 * selected flag read and set through isSelected and setSelected. It also carries customer, sales
 * owner and sales stage fields. No accessor has @JSONField, so key names are not pinned here.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 客户实体类
 */
public class SelectEntity implements Serializable {
    //主键
    private long id;
    //拼音首字母
    private String firstSpell;
    //头像
    private String headUrl;
    //名字
    private String name;
    //选择状态
    private boolean isSelected;

    //客户id
    private long customerId;
    //客户名字
    private String customerName;
    //销售归属人id
    private long ownerId;
    //销售归属人名字
    private String ownerName;
    //销售阶段
    private long lsalesStage;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs.
     */
    public SelectEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getId() {
        return id;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Following bean naming, the boolean field isSelected is exposed as isSelected and
     * setSelected, so a bean-based mapper sees the property as selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setId(long pId) {
        id = pId;
    }

    public void setFirstSpell(String pFirstSpell) {
        firstSpell = pFirstSpell;
    }

    public void setHeadUrl(String pHeadUrl) {
        headUrl = pHeadUrl;
    }

    public void setName(String pName) {
        name = pName;
    }

    public void setSelected(boolean pSelected) {
        isSelected = pSelected;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * The sales stage is kept as a long value, not as a name.
     */
    public long getLsalesStage() {
        return lsalesStage;
    }

    public void setCustomerId(long pCustomerId) {
        customerId = pCustomerId;
    }

    public void setCustomerName(String pCustomerName) {
        customerName = pCustomerName;
    }

    public void setOwnerId(long pOwnerId) {
        ownerId = pOwnerId;
    }

    public void setOwnerName(String pOwnerName) {
        ownerName = pOwnerName;
    }

    public void setLsalesStage(long pLsalesStage) {
        lsalesStage = pLsalesStage;
    }
}
