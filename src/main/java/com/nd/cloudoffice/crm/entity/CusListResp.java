/*
 * Holds one customer-list response: a list of regular CusListEnt entries, a separate list of push
 * entries and a total count. Each is read and replaced through plain getters and setters.
 * getTotalCusList merges the two lists into one new list with the push entries first, flagged with
 * setPush(true) and handed to PushCacheUtils.updatePushCache before they are added.
 */
package com.nd.cloudoffice.crm.entity;

import android.content.Context;

import com.nd.cloudoffice.crm.common.PushCacheUtils;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CusListResp {
    private List<CusListEnt> customerLinkManList;
    private List<CusListEnt> pushCustomerLinkManLists;
    private int total;

    public CusListResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<CusListEnt> getCustomerLinkManList() {
        return this.customerLinkManList;
    }

    public List<CusListEnt> getPushCustomerLinkManLists() {
        return this.pushCustomerLinkManLists;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Example: with includePush true, two push entries and three regular ones, the result holds
     * five entries, with the flagged push entries at indexes 0 and 1. With includePush false, the
     * push list is neither cached nor flagged. Nothing is de-duplicated, and the result is never
     * null.
     */
    public List<CusListEnt> getTotalCusList(boolean includePush, Context context) {
        List<CusListEnt> list = new ArrayList();
        if (includePush && Utils.notEmpty(this.pushCustomerLinkManLists)) {
            PushCacheUtils.updatePushCache(context, this.pushCustomerLinkManLists);
            for (CusListEnt cusListEnt : this.pushCustomerLinkManLists) {
                // This flags the shared entity in place, so the same object stays marked inside
                // pushCustomerLinkManLists after the call returns.
                cusListEnt.setPush(true);
                list.add(cusListEnt);
            }
        }
        if (this.customerLinkManList != null) {
            list.addAll(this.customerLinkManList);
        }
        return list;
    }

    public void setCustomerLinkManList(List<CusListEnt> customerLinkManList) {
        this.customerLinkManList = customerLinkManList;
    }

    public void setPushCustomerLinkManLists(List<CusListEnt> pushCustomerLinkManLists) {
        this.pushCustomerLinkManLists = pushCustomerLinkManLists;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
