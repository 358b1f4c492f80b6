/*
 * Holds one selectable result row: the ids and names of the item, its owner and its customer, plus
 * a sales-stage code, an avatar URL and a selection flag. Every accessor is a direct read or write
 * of one field; nothing is validated or derived, and string fields stay null until set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 添加跟进对象，搜索结果返回实体类
 */
public class SelectEntity implements Serializable {
    private long id;
    private String ownerName;//负责人
    private long ownerId;//负责人Id
    /**
     * Stored apart from name and never derived from it here, so callers must set both fields.
     */
    private String firstSpell;//姓名首字母
    private String name;//名字
    private String customerName;//客户名称
    private long customerId;//客户Id
    /**
     * A long code with no mapping to stage names in this class.
     */
    private long lsalesStage;//销售阶段代号
    /**
     * Plain string, set and read unchanged; nothing here links it to ownerId or id.
     */
    private String headUrl;
    /**
     * Defaults to false and is exposed as isSelected/setSelected, the bean naming used for
     * booleans.
     */
    private boolean isSelected;//是否选中

    public SelectEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getId() {
        return id;
    }

    public long getLsalesStage() {
        return lsalesStage;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLsalesStage(long lsalesStage) {
        this.lsalesStage = lsalesStage;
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

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
