/*
 * Describes one trend entry on a document: who acted, when, what kind of operation, on which
 * document version and within which enterprise, plus free-text content. It is a plain mutable bean
 * with a no-argument constructor, paired accessors and no validation.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class FileTrendModel {
    /**
     * 动态ID
     */
    private long trendId;
    /**
     * 操作时间
     */
    private Date addTime;
    /**
     * 操作人ID
     */
    private long operPersonId;
    /**
     * 操作人姓名
     */
    private String operPersonName;
    /**
     * 操作类型
     */
    private int type;
    /**
     * 文档ID
     */
    private long docId;
    /**
     * 附件版本号
     */
    private int verNo;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 企业id
     */
    private long comId;

    public FileTrendModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Date getAddTime() {
        return addTime;
    }

    public long getComId() {
        return comId;
    }

    public String getContent() {
        return content;
    }

    public long getDocId() {
        return docId;
    }

    public long getOperPersonId() {
        return operPersonId;
    }

    public String getOperPersonName() {
        return operPersonName;
    }

    public long getTrendId() {
        return trendId;
    }

    public int getType() {
        return type;
    }

    public int getVerNo() {
        return verNo;
    }

    /**
     * Stores the given Date reference directly, so changing that Date afterwards also changes this
     * entry's time.
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setOperPersonId(long operPersonId) {
        this.operPersonId = operPersonId;
    }

    public void setOperPersonName(String operPersonName) {
        this.operPersonName = operPersonName;
    }

    public void setTrendId(long trendId) {
        this.trendId = trendId;
    }

    /**
     * Accepts any int as the operation type; no mapping of type codes lives in this class.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }
}
