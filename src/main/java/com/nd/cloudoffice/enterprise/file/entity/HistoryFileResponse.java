package com.nd.cloudoffice.enterprise.file.entity;

/**
 * The server's answer to restoring a version: the document and the version number it now has.
 */
public class HistoryFileResponse {
    private long docId;
    private int verNo;

    public long getDocId() {
        return docId;
    }

    public int getVerNo() {
        return verNo;
    }
}
