/*
 * Carries a set of integer counts through plain getters and setters: an overall total, customer
 * and followed-customer counts, a contact-person count, and counts of closed and in-progress
 * opportunities. Every count is a primitive int, so any count that was never set reads as 0 rather
 * than null.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 各类计数实体
 *
 *
 */

public class CusTypeCount {
    /**
     * Not derived from the other counts: it holds only what setTotal was given, so callers must
     * keep it consistent with the per-category counts themselves.
     */
    private int total;// 总数
    private int customerTotal;// 各类客户数
    private int attentionCount;// 各类客户中关注数
    private int linkManTotal;// 各类联系人数
    private int dealedCount;// 已成交的机会
    private int haveChanceCount;// 进行中的机会

    public CusTypeCount() {
        // never runs; only references the hotfix support class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCustomerTotal() {
        return customerTotal;
    }

    public void setCustomerTotal(int customerTotal) {
        this.customerTotal = customerTotal;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getLinkManTotal() {
        return linkManTotal;
    }

    public void setLinkManTotal(int linkManTotal) {
        this.linkManTotal = linkManTotal;
    }

    public int getDealedCount() {
        return dealedCount;
    }

    public void setDealedCount(int dealedCount) {
        this.dealedCount = dealedCount;
    }

    public int getHaveChanceCount() {
        return haveChanceCount;
    }

    public void setHaveChanceCount(int haveChanceCount) {
        this.haveChanceCount = haveChanceCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
