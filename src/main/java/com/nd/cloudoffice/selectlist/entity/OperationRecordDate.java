/*
 * Holds one date string for an operation record, with a plain getter and setter and no JSON key
 * mapping.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 操作记录的时间信息
 */
public class OperationRecordDate {
    //时间
    private String OperationDate;

    public OperationRecordDate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOperationDate() {
        return OperationDate;
    }

    public void setOperationDate(String pOperationDate) {
        OperationDate = pOperationDate;
    }
}
