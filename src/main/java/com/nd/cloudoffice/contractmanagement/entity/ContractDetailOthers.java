/*
 * Holds an operation count and an attachment count as longs that start at 0. The accessor names
 * keep the m prefix, and nothing derives either count from other data.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractDetailOthers {

    private long mOperationCount;//操作记录数
    private long mAttachmentCount;//附件数

    public ContractDetailOthers() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getmAttachmentCount() {
        return mAttachmentCount;
    }

    public long getmOperationCount() {
        return mOperationCount;
    }

    public void setmAttachmentCount(long mAttachmentCount) {
        this.mAttachmentCount = mAttachmentCount;
    }

    public void setmOperationCount(long mOperationCount) {
        this.mOperationCount = mOperationCount;
    }
}
