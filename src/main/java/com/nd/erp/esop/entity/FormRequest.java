/*
 * Holds request parameters that fastjson can write or read as JSON: five time values kept as
 * strings, a page index and size, an int state, three text fields named SDesc, SKey and SOrder,
 * and an isSpecial flag. Every property has a @JSONField key matching its field spelling, so the
 * keys stay fixed whatever the accessors are called.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取移动待办请求实体
 */

public class FormRequest {


    /**
     * The times are plain strings; no format is checked or parsed here, so the caller supplies
     * text in whatever form the receiving side expects.
     */
    private String DApprovalTime;
    private String DEndTime;
    private String DSendTime;
    private String DStartTime;
    private String DViewTime;
    /**
     * LPageIndex and LPageSize default to 0 and take any int, including negatives, without
     * validation here.
     */
    private int LPageIndex;
    private int LPageSize;
    private int LState;
    /**
     * SDesc, SKey and SOrder stay null unless set; fastjson leaves null fields out of its output
     * by default, so an unset field sends no key.
     */
    private String SDesc;
    private String SKey;
    private String SOrder;

    public FormRequest() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "DApprovalTime")
    public String getDApprovalTime() {
        return DApprovalTime;
    }
    @JSONField(name = "DEndTime")
    public String getDEndTime() {
        return DEndTime;
    }
    @JSONField(name = "DSendTime")
    public String getDSendTime() {
        return DSendTime;
    }
    @JSONField(name = "DStartTime")
    public String getDStartTime() {
        return DStartTime;
    }
    @JSONField(name = "DViewTime")
    public String getDViewTime() {
        return DViewTime;
    }
    @JSONField(name = "LPageIndex")
    public int getLPageIndex() {
        return LPageIndex;
    }
    @JSONField(name = "LPageSize")
    public int getLPageSize() {
        return LPageSize;
    }
    @JSONField(name = "LState")
    public int getLState() {
        return LState;
    }
    @JSONField(name = "SDesc")
    public String getSDesc() {
        return SDesc;
    }
    @JSONField(name = "SKey")
    public String getSKey() {
        return SKey;
    }
    @JSONField(name = "SOrder")
    public String getSOrder() {
        return SOrder;
    }
    @JSONField(name = "DApprovalTime")
    public void setDApprovalTime(String DApprovalTime) {
        this.DApprovalTime = DApprovalTime;
    }
    @JSONField(name = "DEndTime")
    public void setDEndTime(String DEndTime) {
        this.DEndTime = DEndTime;
    }
    @JSONField(name = "DSendTime")
    public void setDSendTime(String DSendTime) {
        this.DSendTime = DSendTime;
    }
    @JSONField(name = "DStartTime")
    public void setDStartTime(String DStartTime) {
        this.DStartTime = DStartTime;
    }
    @JSONField(name = "DViewTime")
    public void setDViewTime(String DViewTime) {
        this.DViewTime = DViewTime;
    }
    @JSONField(name = "LPageIndex")
    public void setLPageIndex(int LPageIndex) {
        this.LPageIndex = LPageIndex;
    }
    @JSONField(name = "LPageSize")
    public void setLPageSize(int LPageSize) {
        this.LPageSize = LPageSize;
    }
    @JSONField(name = "LState")
    public void setLState(int LState) {
        this.LState = LState;
    }
    @JSONField(name = "SDesc")
    public void setSDesc(String SDesc) {
        this.SDesc = SDesc;
    }
    @JSONField(name = "SKey")
    public void setSKey(String SKey) {
        this.SKey = SKey;
    }
    @JSONField(name = "SOrder")
    public void setSOrder(String SOrder) {
        this.SOrder = SOrder;
    }

    /**
     * Starts false; being primitive, it is still written when unset, since fastjson leaves out
     * only null values.
     */
    private boolean isSpecial = false;
    /**
     * The getter is isSpecial() and the setter is setSpecial(), which would give the derived
     * property name "special"; both annotations pin the key to "isSpecial".
     */
    @JSONField(name = "isSpecial")
    public boolean isSpecial() {
        return isSpecial;
    }
    @JSONField(name = "isSpecial")
    public void setSpecial(boolean special) {
        isSpecial = special;
    }
}
