/*
 * Carries the parameters of a directory-and-document listing request: a directory number, label
 * ids, paging, ordering and type values, optional time and document filters, or batches of
 * directory and document numbers. Each of the three argument-taking constructors fills its own
 * subset of fields and leaves the rest at Java defaults (0 or null), and setters allow later
 * changes. Arrays are stored by reference, so changes to a passed-in array show through the
 * getters.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class DirAndDocPostModel {
    private long dirNo;
    /**
     * Null unless the seven- or eleven-argument constructor or setLabelId supplied it.
     */
    private long[] labelId;
    private long[] batchDirNo;
    private long[] batchDocNo;
    private int pageIndex;
    private int orderBy;
    private int sort;
    private int type;
    private int pageSize;
    private String startTime;
    private String endTime;
    private int docType;
    private int docPri;

    public DirAndDocPostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fills the single-directory listing fields; startTime and endTime stay null, docType and
     * docPri stay 0, and both batch arrays stay null.
     */
    public DirAndDocPostModel(long dirNo, int orderBy, int pageIndex, int pageSize, int sort, long[] labelId, int type) {
        this.dirNo = dirNo;
        this.orderBy = orderBy;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sort = sort;
        this.labelId = labelId;
        this.type = type;
    }

    /**
     * Delegates to the seven-argument constructor first so the shared fields are set, then adds
     * the time range and document filters; the this(...) call has to stay the first statement, as
     * Java requires.
     */
    public DirAndDocPostModel(long dirNo, int orderBy, int pageIndex, int pageSize, int sort, long[] labelId, int type, String startTime, String endTime, int docType, int docPri) {
        this(dirNo, orderBy, pageIndex, pageSize, sort, labelId, type);
        this.startTime = startTime;
        this.endTime = endTime;
        this.docType = docType;
        this.docPri = docPri;

    }

    /**
     * Batch variant: sets the batch directory and document arrays instead of dirNo and labelId, so
     * dirNo stays 0 and labelId, startTime and endTime stay null.
     */
    public DirAndDocPostModel(int orderBy, int pageIndex, int pageSize, int sort, int type, long[] batchDirNo, long[] batchDocNo) {
        this.orderBy = orderBy;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sort = sort;
        this.type = type;
        this.batchDirNo = batchDirNo;
        this.batchDocNo = batchDocNo;
    }

    public long[] getBatchDirNo() {
        return batchDirNo;
    }

    public long[] getBatchDocNo() {
        return batchDocNo;
    }

    public long getDirNo() {
        return dirNo;
    }

    public int getDocPri() {
        return docPri;
    }

    public int getDocType() {
        return docType;
    }

    public String getEndTime() {
        return endTime;
    }

    public long[] getLabelId() {
        return labelId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public void setBatchDirNo(long[] batchDirNo) {
        this.batchDirNo = batchDirNo;
    }

    public void setBatchDocNo(long[] batchDocNo) {
        this.batchDocNo = batchDocNo;
    }

    public void setDirNo(long dirNo) {
        this.dirNo = dirNo;
    }

    public void setDocPri(int docPri) {
        this.docPri = docPri;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLabelId(long[] labelId) {
        this.labelId = labelId;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
