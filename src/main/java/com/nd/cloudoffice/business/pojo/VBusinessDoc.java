/*
 * Describes one attachment of an opportunity: name, path, uploader, upload time, byte size, id and
 * delete permission, each filled through its InjectMap name. getFileSizeFormat and
 * getDocTimeFormat build display strings on first read and cache them. docImgUri has no InjectMap
 * name, so it is only set through its setter.
 */
package com.nd.cloudoffice.business.pojo;

import android.text.format.Formatter;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.InjectMap;
import com.nd.cloudoffice.business.utils.DateUtil;

import java.io.Serializable;

public class VBusinessDoc implements Serializable{

    @InjectMap(name = "sName")
    private String docName;
    @InjectMap(name = "sPath")
    private String docUri;
    @InjectMap(name = "sPesonName")
    private String ownerName;
    @InjectMap(name = "dAddTime")
    private long docTime;
    @InjectMap(name = "lSize")
    private long fileSize;
    @InjectMap(name = "attachId")
    private long docId;
    @InjectMap(name = "delPermission")
    private boolean delPermission;


    /**
     * Null until built. A setter can preload or reset each cache.
     */
    private String fileSizeFormat;
    private String docImgUri;
    private String docTimeFormat;

    public boolean isDelPermission() {
        return delPermission;
    }

    public void setDelPermission(boolean delPermission) {
        this.delPermission = delPermission;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    /**
     * A size of 0 returns "0B" without caching it. Other sizes go through Android's
     * Formatter.formatFileSize with the context from MEApplication.getContext(), which picks the
     * unit and rounding, and the text is kept for later calls.
     */
    public String getFileSizeFormat() {
        if (fileSizeFormat == null) {
            if (fileSize == 0) {
                return "0B";
            }
            fileSizeFormat = Formatter.formatFileSize(MEApplication.getContext(), fileSize);
        }
        return fileSizeFormat;
    }

    public void setFileSizeFormat(String fileSizeFormat) {
        this.fileSizeFormat = fileSizeFormat;
    }

    public String getDocImgUri() {
        return docImgUri;
    }

    public void setDocImgUri(String docImgUri) {
        this.docImgUri = docImgUri;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * A time of 0 returns an empty string without caching it. Otherwise the DateUtil.formatDate
     * output is cached, and later setDocTime calls do not change it.
     */
    public String getDocTimeFormat() {
        if (docTimeFormat == null) {
            if (docTime == 0) {
                return "";
            }
            docTimeFormat = DateUtil.formatDate(docTime);
        }
        return docTimeFormat;
    }

    public void setDocTimeFormat(String docTimeFormat) {
        this.docTimeFormat = docTimeFormat;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getDocUri() {
        return docUri;
    }

    public void setDocUri(String docUri) {
        this.docUri = docUri;
    }

    public long getDocTime() {
        return docTime;
    }

    public void setDocTime(long docTime) {
        this.docTime = docTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
