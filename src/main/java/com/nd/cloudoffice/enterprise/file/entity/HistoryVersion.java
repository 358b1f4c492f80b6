/*
 * Describes one entry in a document's version history: the version's id and number, who performed
 * which operation and when, the size and path of that version, and int flags for download, restore
 * and deletion. FilePreviewModel and HistoryFileModel both hold lists of these. Each field is set
 * through its own setter and none is checked, so the class keeps no link between related fields.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class HistoryVersion {
    /**
     * 文档id
     */
    private long docId;
    /**
     * 文档名称
     */
    private String docName;
    /**
     * 操作时间
     */
    private Date operTime;
    /**
     * 版本id
     */
    private long verId;
    /**
     * 是否能下载
     */
    private int canDownload;
    /**
     * 是否能恢复
     */
    private int canResume;
    /**
     * 大小
     */
    private double docSize;
    /**
     * 是否删除
     */
    private int isDeleted;
    /**
     * 操作类型 0-修改 1-恢复 2-删除
     */
    private int operType;
    /**
     * 操作类型名称 0-修改 1-恢复 2-删除
     */
    private String operTypeName;
    /**
     * 版本号
     */
    private int verNo;
    /**
     * 操作人名字
     */
    private String operPersonName;
    /**
     * 文件路径
     */
    private String linkPath;

    public HistoryVersion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * canDownload, canResume and isDeleted are ints, not booleans; callers decide which values
     * mean yes, and an unset flag reads as 0.
     */
    public int getCanDownload() {
        return canDownload;
    }

    public int getCanResume() {
        return canResume;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getOperPersonName() {
        return operPersonName;
    }

    public Date getOperTime() {
        return operTime;
    }

    public int getOperType() {
        return operType;
    }

    public String getOperTypeName() {
        return operTypeName;
    }

    public long getVerId() {
        return verId;
    }

    public int getVerNo() {
        return verNo;
    }

    public void setCanDownload(int canDownload) {
        this.canDownload = canDownload;
    }

    public void setCanResume(int canResume) {
        this.canResume = canResume;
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

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public void setOperPersonName(String operPersonName) {
        this.operPersonName = operPersonName;
    }

    public void setOperTime(Date operTime) {
        this.operTime = operTime;
    }

    /**
     * Accepts any int; the 0/1/2 codes listed on the field are not checked here.
     */
    public void setOperType(int operType) {
        this.operType = operType;
    }

    /**
     * operTypeName is set separately from operType, so changing one does not update the other, and
     * callers must set both to keep them matching.
     */
    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public void setVerId(long verId) {
        this.verId = verId;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }
}
