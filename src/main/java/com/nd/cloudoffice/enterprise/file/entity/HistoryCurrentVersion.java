/*
 * Holds the details of a document's newest version (id, name, size, version number, operation
 * time, extension and link path) and is embedded in HistoryFileModel as maxVerDoc.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class HistoryCurrentVersion {
    private long docId;
    private String docName;
    /**
     * Size is a double here, while FilePreviewModel.DocLink keeps its size as a long, so any value
     * moved between the two must be converted.
     */
    private double docSize;
    private int verNo;
    private Date operTime;
    /**
     * 扩展名
     */
    private String csExt;
    private String linkPath;

    public HistoryCurrentVersion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCsExt() {
        return csExt;
    }

    public long getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public double getDocSize() {
        return docSize;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public Date getOperTime() {
        return operTime;
    }

    public int getVerNo() {
        return verNo;
    }

    public void setCsExt(String csExt) {
        this.csExt = csExt;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocSize(double docSize) {
        this.docSize = docSize;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    /**
     * Stores the given Date reference itself, so later changes to that Date show through
     * getOperTime.
     */
    public void setOperTime(Date operTime) {
        this.operTime = operTime;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }

}
