/*
 * Request body for uploading attachments: an int type, a long relationId and the list of
 * ProductFileReq entries. SelectPostBz.addAttaches serializes it whole to JSON.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AddFileReq {

    private int                  type;
    private long                relationId;
    /**
     * Null until setAttaches is called; the list is kept by reference, so later changes by the
     * caller show in the request.
     */
    private List<ProductFileReq> attaches;

    public AddFileReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ProductFileReq> getAttaches() {
        return attaches;
    }

    public long getRelationId() {
        return relationId;
    }

    public int getType() {
        return type;
    }

    public void setAttaches(List<ProductFileReq> pAttaches) {
        attaches = pAttaches;
    }

    public void setRelationId(long pRelationId) {
        relationId = pRelationId;
    }

    public void setType(int pType) {
        type = pType;
    }


}
