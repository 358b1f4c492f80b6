/*
 * Carries a document id with a page index and page size for asking for one page of trend entries;
 * FilePreviewModel keeps a list of these.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class TrendPostModel {
    private int pageIndex;
    private int pageSize;
    private long docId;

    /**
     * This is the only constructor, so every instance starts with all three values supplied by the
     * caller, none of them checked.
     */
    public TrendPostModel(int pageIndex, int pageSize, long docId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.docId = docId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDocId() {
        return docId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
