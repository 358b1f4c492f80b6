/*
 * Models one business opportunity row: ids, names, expected sale amount, stage, dates, owner and
 * per-item permission flags, each tagged with an InjectMap name. Besides the raw values it keeps
 * display strings for the amount and the two timestamps, built on first read and then reused, so
 * changing the raw value later does not refresh a string already built. The nested IntDef
 * annotations list the allowed ints for list type, stage, date range and sort field, and only lint
 * enforces them because their retention is SOURCE.
 */
package com.nd.cloudoffice.business.pojo;

import android.support.annotation.IntDef;

import com.nd.cloudoffice.business.base.InjectMap;
import com.nd.cloudoffice.business.utils.DateUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

public class VBusiness implements Serializable {

    /**
     * Page size for opportunity lists. VBusinessAction has its own PAGE_SIZE of 15, so refer to
     * each through its class.
     */
    public static final int PAGE_SIZE = 9999999;

    //商机列表类型参数
    public static final int BT_MY_DUTY = 1;             // 我负责的
    /**
     * Together with BT_MY_DUTY these form the list-type values 1 to 5 accepted by LBussType.
     */
    public static final int BT_MY_FOLLOW = 2;           // 我关注的
    public static final int BT_MY_SUBORDINATE = 3;      // 下属负责的
    public static final int BT_ABOVE = 4;               // 权限范围内的
    public static final int BT_ALL = 5;                 // 所有的

    /***
     * 商机的阶段
     */
    @IntDef({STAGE_0, STAGE_1, STAGE_2, STAGE_3, STAGE_4, STAGE_5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LSalesStage {}
    /**
     * Stages run 1 to 6 in deal order. getSaleStageIndex shifts them to 0 to 5, so STAGE_0 gives
     * index 0 and STAGE_5 gives index 5.
     */
    public static final int STAGE_0 = 1;     // 初步接触
    public static final int STAGE_1 = 2;     // 发现需求
    public static final int STAGE_2 = 3;     // 提交方案/测试
    public static final int STAGE_3 = 4;     // 议价/谈判
    public static final int STAGE_4 = 5;     // 成交
    public static final int STAGE_5 = 6;     // 终止商机

    /***
     * 商机的类型
     */
    @IntDef({BT_MY_DUTY, BT_MY_FOLLOW, BT_MY_SUBORDINATE, BT_ABOVE, BT_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LBussType {}


    /**
     * 日期类型参数：本周，本月等
     */
    public static final int DATE_LAST_WEEK = 5;
    /**
     * These values are not in declaration order: this week is 6 while this month is 1, so code
     * must use the constants and never their position here.
     */
    public static final int DATE_THIS_WEEK = 6;
    public static final int DATE_THIS_MONTH = 1;
    public static final int DATE_THIS_SEASON = 2;
    public static final int DATE_THIS_YEAR = 3;
    public static final int DATE_TODAY = 4;
    public static final int DATE_LAST_MONTH = 7;

    /**
     * Listing a value here only lets lint flag other ints passed where DateType is declared.
     * Nothing checks the value at run time.
     */
    @IntDef({DATE_LAST_WEEK, DATE_THIS_WEEK, DATE_THIS_MONTH, DATE_THIS_SEASON, DATE_THIS_YEAR, DATE_TODAY,DATE_LAST_MONTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {}

    /**
     * Sort fields are numbered from 0, unlike the stage and list-type values, which start at 1.
     */
    public static final int SORT_BY_UPDATE_DATE = 0;
    public static final int SORT_BY_SALE = 1;
    public static final int SORT_BY_STAGE = 2;
    @IntDef({SORT_BY_UPDATE_DATE, SORT_BY_SALE, SORT_BY_STAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortField {}


    /**
     * The source key is bussId while the field is businessId. The InjectMap name, not the field
     * name, ties the two.
     */
    @InjectMap(name = "bussId")
    private long businessId;        // 商机id
    @InjectMap(name = "sBussName")
    private String businessName;    // 商机名称
    @InjectMap(name = "customId")
    private long customId;          // 客户id
    @InjectMap(name = "sCustomName")
    private String customerName;    // 客户名称
    @InjectMap(name = "lSalesAmount")
    private double saleAmount;      // 商机预计售价
    @InjectMap(name = "lSalesStage")
    private int saleStage;          // 商机阶段
    @InjectMap(name = "dFinishDate")
    private long dealTime;          // 预计成交时间
    @InjectMap(name = "lOwnerPesonName")
    private String ownerName;       // 负责人
    @InjectMap(name = "dEditTime")
    private long updateTime;        // 更新时间
    @InjectMap(name = "lOwnerPesonId")
    private long ownerId;           // 负责人id
    /**
     * Mapped from lOperateTypeAtt as a boolean, whereas VBusinessDetailInfo keeps the same key as
     * an int.
     */
    @InjectMap(name = "lOperateTypeAtt")
    private boolean isfollow;       // 是否是关注人员

    @InjectMap(name = "isSelected")
    private int isSelected;         // 该商机是否被选择(1：是 0：否)



    //商机权限
    //添加联系人
    @InjectMap(name = "addlinkemanflag")
    private boolean addContactPermission;
    //删除商机
    @InjectMap(name = "delbusinessflag")
    private boolean delBusinessPermission;
    //转交商机
    @InjectMap(name = "transferbusinessflag")
    private boolean traBusinessPermission;
    //编辑商机
    @InjectMap(name = "editbusinessflag")
    private boolean editBusinessPermission;
    //新建联系人
    @InjectMap(name = "createLinkmanflag")
    private boolean createLinkmanflag;


    /**
     * Display caches where null means not yet built. A setter can preload a cache, or reset it to
     * null so the next getter rebuilds it from the raw field.
     */
    private String saleAmountFormat;
    private String dealTimeFormat;
    private String updateTimeFormat;
    /**
     * Read by getSaleStageIndex only when saleStage is 0.
     */
    private int saleStageIndex;


    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public long getCustomId() {
        return customId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }


    /**
     * Builds the text once, with grouping every three digits and exactly two decimals, then
     * appends a full-width space. For example, 1234567.5 becomes "1,234,567.50" followed by that
     * space. Separators follow the default locale.
     */
    public String getSaleAmountFormat() {
        if(saleAmountFormat == null) {
            DecimalFormat df = new DecimalFormat(",###,##0.00");
            saleAmountFormat = df.format(saleAmount) + "　";
        }
        return saleAmountFormat;
    }

    public void setSaleAmountFormat(String saleAmountFormat) {
        this.saleAmountFormat = saleAmountFormat;
    }

    public boolean isAddContactPermission() {
        return addContactPermission;
    }

    public void setAddContactPermission(boolean addContactPermission) {
        this.addContactPermission = addContactPermission;
    }

    public boolean isDelBusinessPermission() {
        return delBusinessPermission;
    }

    public void setDelBusinessPermission(boolean delBusinessPermission) {
        this.delBusinessPermission = delBusinessPermission;
    }

    public boolean isTraBusinessPermission() {
        return traBusinessPermission;
    }

    public void setTraBusinessPermission(boolean traBusinessPermission) {
        this.traBusinessPermission = traBusinessPermission;
    }

    public boolean isEditBusinessPermission() {
        return editBusinessPermission;
    }

    public void setEditBusinessPermission(boolean editBusinessPermission) {
        this.editBusinessPermission = editBusinessPermission;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * The getter is spelled isfollow and the setter setIsfollow, so code that looks up accessors
     * by name must use these exact names.
     */
    public boolean isfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleStage() {
        return saleStage;
    }

    public void setSaleStage(int saleStage) {
        this.saleStage = saleStage;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    /**
     * A deal time of 0 returns an empty string without caching it, so a later setDealTime still
     * yields a formatted date. Once a date string is cached, later changes to dealTime are not
     * reflected.
     */
    public String getDealTimeFormat() {
        if(dealTimeFormat == null) {
            if(dealTime == 0) {
                return "";
            }
            dealTimeFormat = DateUtil.formatDate(dealTime);
        }
        return dealTimeFormat;
    }

    public void setDealTimeFormat(String dealTimeFormat) {
        this.dealTimeFormat = dealTimeFormat;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Unlike getDealTimeFormat, this caches the empty string for an update time of 0, so a later
     * setUpdateTime has no effect until setUpdateTimeFormat(null) clears the cache. Non-zero times
     * go through DateUtil.formatShowTime with mode 1.
     */
    public String getUpdateTimeFormat() {
        if(updateTimeFormat != null) {
            return updateTimeFormat;
        }else {
            if (updateTime == 0) {
                updateTimeFormat = "";
            } else {
                updateTimeFormat = DateUtil.formatShowTime(updateTime, 1);
            }
            return updateTimeFormat;
        }
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }

    /**
     * A non-zero stage wins and is shifted down by one, so saleStage 3 gives index 2. Only when
     * saleStage is 0 does the value stored by setSaleStageIndex come back.
     */
    public int getSaleStageIndex() {
        return (saleStage != 0) ? saleStage - 1 : saleStageIndex;
    }

    public void setSaleStageIndex(int saleStageIndex) {
        this.saleStageIndex = saleStageIndex;
    }

    public boolean isCreateLinkmanflag() {
        return createLinkmanflag;
    }

    public void setCreateLinkmanflag(boolean createLinkmanflag) {
        this.createLinkmanflag = createLinkmanflag;
    }
}
