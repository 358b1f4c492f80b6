/*
 * Mutable holder pairing a long file id with an integer file type. It is built empty and filled
 * through setters; the class only stores and returns the two values.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class AttentionPostModel {
    private int fileType;
    private long fileId;

    public AttentionPostModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
