/*
 * Result wrapper that extends CommonBusinessResult with a list of ContactListItem and a linkIds
 * string.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessContactList extends CommonBusinessResult {

    private List<ContactListItem> data;
    /**
     * Held as a single String apart from data; the class neither splits it nor checks it against
     * the list.
     */
    private String linkIds;

    public BusinessContactList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ContactListItem> getData() {
        return data;
    }

    public String getLinkIds() {
        return linkIds;
    }

    public void setData(List<ContactListItem> data) {
        this.data = data;
    }

    public void setLinkIds(String linkIds) {
        this.linkIds = linkIds;
    }
}
