/*
 * fastjson bean for one page of companies: TotalCount is the server's overall count and the
 * "Items" key fills mEnterprises.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 保存企业列表
 */
public class EnterpriseList {

    private int TotalCount;//企业总数
    /**
     * Stays null if the reply has no Items key, so callers cannot assume a list is present.
     */
    private ArrayList<Enterprise> mEnterprises;//企业列表

    @JSONField(name = "TotalCount")
    public int getTotalCount() {
        return TotalCount;
    }

    @JSONField(name = "TotalCount")
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    @JSONField(name = "Items")
    public ArrayList<Enterprise> getmEnterprises() {
        return mEnterprises;
    }

    @JSONField(name = "Items")
    public void setmEnterprises(ArrayList<Enterprise> mEnterprises) {
        this.mEnterprises = mEnterprises;
    }
}
