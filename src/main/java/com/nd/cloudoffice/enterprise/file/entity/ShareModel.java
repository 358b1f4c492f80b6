/*
 * Collects a share request: lists of document ids, folder ids and person ids, a validity value
 * kept as a string, and three booleans for the share, download and preview rights.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ShareModel {
    /**
     * 文件ID列表
     */
    private List<Long> docIds;
    /**
     * 文件夹ID列表
     */
    private List<Long> dirNos;
    /**
     * 授权人ID列表
     */
    private List<Long> authPersonIds;
    /**
     * 共享有效期
     */
    private String validDate;
    /**
     * 分享
     */
    private boolean share;
    /**
     * 下载
     */
    private boolean download;
    /**
     * 预览
     */
    private boolean preview;

    /**
     * After this constructor the three booleans are false and the lists and validDate are null
     * until set.
     */
    public ShareModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /* 分享 */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /* 下载 */
    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /* 文件ID列表 */
    public List<Long> getDocIds() {
        return docIds;
    }

    /**
     * Stores the list reference, not a copy, so later edits to the caller's list change this
     * request; dirNos and authPersonIds behave the same way.
     */
    public void setDocIds(List<Long> docIds) {
        this.docIds = docIds;
    }

    /* 文件夹ID列表 */
    public List<Long> getDirNos() {
        return dirNos;
    }

    public void setDirNos(List<Long> dirNos) {
        this.dirNos = dirNos;
    }

    /* 授权人ID列表 */
    public List<Long> getAuthPersonIds() {
        return authPersonIds;
    }

    public void setAuthPersonIds(List<Long> authPersonIds) {
        this.authPersonIds = authPersonIds;
    }

    /* 共享有效期 */
    public String getValidDate() {
        return validDate;
    }

    /**
     * validDate is a plain String with no format check, so whatever text the caller sets is passed
     * on unchanged.
     */
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

}
