/*
 * Pairs an int count with one BusCaringLastRecord; both are stored and returned unchanged.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 商机详情-最新动态回调数据
 */
public class BusinessCaringCard {

    /**
     * 0 until set; it is not derived from lastLinkDto.
     */
    private int annvCount;
    /**
     * Null until set, so callers must check it before reading from it.
     */
    private BusCaringLastRecord lastLinkDto;

    public BusinessCaringCard() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getAnnvCount() {
        return annvCount;
    }

    public BusCaringLastRecord getLastLinkDto() {
        return lastLinkDto;
    }

    public void setAnnvCount(int annvCount) {
        this.annvCount = annvCount;
    }

    public void setLastLinkDto(BusCaringLastRecord lastLinkDto) {
        this.lastLinkDto = lastLinkDto;
    }
}
