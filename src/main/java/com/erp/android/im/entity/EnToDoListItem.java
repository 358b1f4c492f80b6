package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class EnToDoListItem {

    public EnToDoListItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Null when absent, and the class does not check that BeginTime comes before EndTime.
     * getBeginTime returns the stored Date itself, and Date is mutable, so changing the returned
     * object changes this item.
     */
    private Date BeginTime;

    @JSONField(name = "BeginTime")
    public Date getBeginTime() {
        return BeginTime;
    }

    @JSONField(name = "BeginTime")
    public void setBeginTime(Date value) {
        BeginTime = value;
    }

    private String Code;

    @JSONField(name = "Code")
    public String getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(String value) {
        Code = value;
    }

    /**
     * An int, so a missing DelayTimes key reads as 0 and cannot be told apart from an explicit
     * zero.
     */
    private int DelayTimes;

    @JSONField(name = "DelayTimes")
    public int getDelayTimes() {
        return DelayTimes;
    }

    @JSONField(name = "DelayTimes")
    public void setDelayTimes(int value) {
        DelayTimes = value;
    }

    private Date EndTime;

    @JSONField(name = "EndTime")
    public Date getEndTime() {
        return EndTime;
    }

    @JSONField(name = "EndTime")
    public void setEndTime(Date value) {
        EndTime = value;
    }

    /**
     * Extend1 to Extend3 are String slots that this class gives no meaning; each is null when its
     * key is missing.
     */
    private String Extend1;

    @JSONField(name = "Extend1")
    public String getExtend1() {
        return Extend1;
    }

    @JSONField(name = "Extend1")
    public void setExtend1(String value) {
        Extend1 = value;
    }

    private String Extend2;
    @JSONField(name = "Extend2")
    public String getExtend2() {
        return Extend2;
    }

    @JSONField(name = "Extend2")
    public void setExtend2(String value) {
        Extend2 = value;
    }


    private String Extend3;

    @JSONField(name = "Extend3")
    public String getExtend3() {
        return Extend3;
    }

    @JSONField(name = "Extend3")
    public void setExtend3(String value) {
        Extend3 = value;
    }

    private String InPersonCode;

    @JSONField(name = "InPersonCode")
    public String getInPersonCode() {
        return InPersonCode;
    }

    @JSONField(name = "InPersonCode")
    public void setInPersonCode(String value) {
        InPersonCode = value;
    }

    private String InPersonName;

    @JSONField(name = "InPersonName")
    public String getInPersonName() {
        return InPersonName;
    }

    @JSONField(name = "InPersonName")
    public void setInPersonName(String value) {
        InPersonName = value;
    }

    private String Link;

    @JSONField(name = "Link")
    public String getLink() {
        return Link;
    }

    @JSONField(name = "Link")
    public void setLink(String value) {
        Link = value;
    }

    private String Mark;

    @JSONField(name = "Mark")
    public String getMark() {
        return Mark;
    }

    @JSONField(name = "Mark")
    public void setMark(String value) {
        Mark = value;
    }

    private String OuPersonCode;

    @JSONField(name = "OuPersonCode")
    public String getOuPersonCode() {
        return OuPersonCode;
    }

    @JSONField(name = "OuPersonCode")
    public void setOuPersonCode(String value) {
        OuPersonCode = value;
    }


    /**
     * The JSON key is sState, not State. A payload carrying State would leave this null, and
     * serialising writes sState.
     */
    private String State;

    @JSONField(name = "sState")
    public String getState() {
        return State;
    }


    @JSONField(name = "sState")
    public void setState(String value) {
        State = value;
    }

    private String Title;

    @JSONField(name = "Title")
    public String getTitle() {
        return Title;
    }

    @JSONField(name = "Title")
    public void setTitle(String value) {
        Title = value;
    }


    /**
     * A plain int with no range check; nothing here limits it to the constants in
     * EnumToDoListType.
     */
    private int Type;

    @JSONField(name = "Type")
    public int getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public void setType(int value) {
        Type = value;
    }

    private String UserDepName;

    @JSONField(name = "UserDepName")
    public String getUserDepName() {
        return UserDepName;
    }

    @JSONField(name = "UserDepName")
    public void setUserDepName(String value) {
        UserDepName = value;
    }

    private String UserID;

    @JSONField(name = "UserID")
    public String getUserID() {
        return UserID;
    }

    @JSONField(name = "UserID")
    public void setUserID(String value) {
        UserID = value;
    }

    private String UserName;

    @JSONField(name = "UserName")
    public String getUserName() {
        return UserName;
    }

    @JSONField(name = "UserName")
    public void setUserName(String value) {
        UserName = value;
    }

    /**
     * The accessor names keep the field's lower-case l prefix, and the key is lXmPercent as
     * written. Being an int, it holds whole numbers only and reads 0 when absent.
     */
    private int lXmPercent;

    @JSONField(name = "lXmPercent")
    public int getlXmPercent() {
        return lXmPercent;
    }

    @JSONField(name = "lXmPercent")
    public void setlXmPercent(int value) {
        lXmPercent = value;
    }

    /**
     * The only lower-case field whose key starts upper-case: the annotation maps orderType to
     * OrderType for both reading and writing.
     */
    private String orderType;

    @JSONField(name = "OrderType")
    public String getOrderType() {
        return orderType;
    }

    /**
     * Unlike the other setters, this one names its parameter like the field, so this. is needed to
     * assign the field rather than the parameter.
     */
    @JSONField(name = "OrderType")
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
