/*
 * Holds one icon as an int resource id, a text content and an int icon id, all set and read
 * through plain accessors.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 合同状态图标
 */
public class ContractPagerIcon {
    private int mIconResourceId;
    private String mIconContent;

    private int mIconId;

    /**
     * Boolean.FALSE unboxes to false, so nothing prints. Both ints start at 0 and the content at
     * null.
     */
    public ContractPagerIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getmIconContent() {
        return mIconContent;
    }

    public int getmIconId() {
        return mIconId;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconContent(String mIconContent) {
        this.mIconContent = mIconContent;
    }

    public void setmIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }
}
