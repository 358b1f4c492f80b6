/*
 * Holds the header values of one contract detail view as plain mutable state: status code and
 * name, contract name, amount, expiry date, customer name and id, an access-permission string and
 * the int values isFocused, isYellowPage, isAccessClient and mEndClockTip. Values come in only
 * through the setters and go out through the matching getters. No method checks, converts or
 * derives anything, so whatever a caller stores is what every later reader sees.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 合同详情标题信息
 */
public class ContractDetailTitle {

    /** 合同状态 */
    private int mContractStatus;

    /** 状态名字 */
    private String mStatusName;

    /** 合同名字 */
    private String mContractName;

    /** 合同金额 */
    private String mContractAmount;

    /** 到期时间 */
    private String mContractExpirationDate;

    /** 客户名字 */
    private String mCustomerName;

    /** 访问权限信息 */
    private String mAccessPermission;

    /** 当前用户是否已关注 */
    private int isFocused;

    /** 是否是黄页客户 */
    private int isYellowPage;

    /** 是否是可以访问的 */
    private int isAccessClient;

    /** 结束倒计时提示 */
    private int mEndClockTip;

    /** 客户id*/
    private long mCustomerId;

    /**
     * Boolean.FALSE unboxes to false, so the print is never reached. A new instance therefore
     * starts with every String null and every int and long at 0, and readers must treat 0 and null
     * as not yet filled.
     */
    public ContractDetailTitle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * isFocused, isYellowPage and isAccessClient are ints, not booleans, so the class does not
     * limit them to 0 and 1; any int a caller stores is returned unchanged.
     */
    public int getIsAccessClient() {
        return isAccessClient;
    }

    public int getIsFocused() {
        return isFocused;
    }

    public int getIsYellowPage() {
        return isYellowPage;
    }

    public String getmAccessPermission() {
        return mAccessPermission;
    }

    /**
     * The amount comes back as the exact String that was set. It is not parsed as a number, so any
     * formatting or currency text is kept as is.
     */
    public String getmContractAmount() {
        return mContractAmount;
    }

    public String getmContractExpirationDate() {
        return mContractExpirationDate;
    }

    public String getmContractName() {
        return mContractName;
    }

    public int getmContractStatus() {
        return mContractStatus;
    }

    public long getmCustomerId() {
        return mCustomerId;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public int getmEndClockTip() {
        return mEndClockTip;
    }

    public String getmStatusName() {
        return mStatusName;
    }

    public void setIsAccessClient(int isAccessClient) {
        this.isAccessClient = isAccessClient;
    }

    public void setIsFocused(int isFocused) {
        this.isFocused = isFocused;
    }

    public void setIsYellowPage(int isYellowPage) {
        this.isYellowPage = isYellowPage;
    }

    public void setmAccessPermission(String mAccessPermission) {
        this.mAccessPermission = mAccessPermission;
    }

    public void setmContractAmount(String mContractAmount) {
        this.mContractAmount = mContractAmount;
    }

    public void setmContractExpirationDate(String mContractExpirationDate) {
        this.mContractExpirationDate = mContractExpirationDate;
    }

    public void setmContractName(String mContractName) {
        this.mContractName = mContractName;
    }

    public void setmContractStatus(int mContractStatus) {
        this.mContractStatus = mContractStatus;
    }

    public void setmCustomerId(long mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public void setmCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public void setmEndClockTip(int mEndClockTip) {
        this.mEndClockTip = mEndClockTip;
    }

    public void setmStatusName(String mStatusName) {
        this.mStatusName = mStatusName;
    }
}
