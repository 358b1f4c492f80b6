/*
 * Wraps a single date string for an operation record, with no parsing or format check.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class OperationRecordDate {

    /**
     * The field starts with a capital letter, but its accessors expose it as operationDate.
     */
    private String OperationDate;

    public OperationRecordDate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOperationDate() {
        return OperationDate;
    }

    public void setOperationDate(String operationDate) {
        OperationDate = operationDate;
    }
}
