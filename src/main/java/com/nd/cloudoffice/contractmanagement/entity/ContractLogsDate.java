/*
 * Holds one operation date as a String. The field name is capitalised, but the accessors give it
 * the bean property name operationDate.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractLogsDate {
    private String OperationDate;

    public ContractLogsDate() {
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
