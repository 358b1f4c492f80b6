/*
 * Carries one document id together with an array of label ids, as a plain bean read and written
 * through paired accessors with no checks.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class FileLablePostModel {
    private long docId;
    /**
     * The setter stores the caller's array reference, so later changes to that array show through
     * getLabIds.
     */
    private long[] labIds;

    public FileLablePostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDocId() {
        return docId;
    }

    public long[] getLabIds() {
        return labIds;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setLabIds(long[] labIds) {
        this.labIds = labIds;
    }
}
