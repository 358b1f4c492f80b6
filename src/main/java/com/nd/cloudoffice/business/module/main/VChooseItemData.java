/*
 * Holds one choosable filter option: a display name, an int selection flag, and a filter key and
 * value. The key names the field the option filters on: owner, sales stage, update time or deal
 * time. It can be serialized and shallow-cloned.
 */
package com.nd.cloudoffice.business.module.main;

import android.support.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VChooseItemData implements Serializable, Cloneable {

//    筛选
//    负责人 lOwnerPesonId
    public static final String FILTER_OWNER = "lOwnerPesonId";

//    销售阶段 lSalesStage
    public static final String FILTER_STAGE = "lSalesStage";

//    最近更新时间 dEditTime
    public static final String FILTER_UPDATE_TIME = "dEditTime";

//    成交时间 dFinishDate
    public static final String FILTER_DEAL_TIME = "dFinishDate";

    @StringDef(value = {FILTER_OWNER, FILTER_STAGE, FILTER_UPDATE_TIME, FILTER_DEAL_TIME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterName{}


//    关键数据

//    name
    private String itemName;

    /**
     * Selection flag kept as an int. Any value is accepted.
     */
    private int isSelect;

//    filter name
    private String filterName;

//    filter value
    private long filterValue;

    /**
     * filterName is stored as given, with no runtime check against the constants.
     */
    public VChooseItemData(String itemName, int isSelect, @FilterName String filterName, long filterValue) {
        this.setItemName(itemName);
        this.setIsSelect(isSelect);
        this.filterName = filterName;
        this.filterValue = filterValue;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public long getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(long filterValue) {
        this.filterValue = filterValue;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * A shallow copy made with Object.clone: the strings are shared and the primitives copied.
     * Cloneable is implemented, so the catch only wraps the checked exception.
     */
    @Override
    protected VChooseItemData clone() {
        try {
            VChooseItemData clone = (VChooseItemData)super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
