package com.nd.smartcan.content.model;

/** Stand-in for the content-service SDK: options of an upload. */
public class ExtendUploadData {
    private int expireDays;
    private String otherName;
    private String filePath;

    public ExtendUploadData() {
    }

    /** An upload to filePath under the session's folder, named otherName, kept expireDays days. */
    public ExtendUploadData(String dentryId, String filePath, String scope, String info, String otherName,
                            int expireDays, String md5) {
        this.filePath = filePath;
        this.otherName = otherName;
        this.expireDays = expireDays;
    }

    public int getExpireDays() { return expireDays; }
    public void setExpireDays(int expireDays) { this.expireDays = expireDays; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
