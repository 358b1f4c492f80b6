/*
 * Data holder for the outcome of a file upload: a success flag, the new and old file paths and the
 * uploaded size. Every accessor carries a @JSONField name equal to its capitalised field, so
 * fastjson maps the JSON keys IsSuccess, NewFilePath, OldFilePath and UploadSize exactly.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class UploadResult {

    private boolean IsSuccess;
    private String NewFilePath;
    private String OldFilePath;
    /**
     * Until set, UploadSize stays 0 and IsSuccess stays false.
     */
    private long UploadSize;

    public UploadResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "NewFilePath")
    public String getNewFilePath() {
        return NewFilePath;
    }

    @JSONField(name = "OldFilePath")
    public String getOldFilePath() {
        return OldFilePath;
    }

    @JSONField(name = "UploadSize")
    public long getUploadSize() {
        return UploadSize;
    }

    /**
     * The annotation fixes the key as IsSuccess instead of a name derived from the getter.
     */
    @JSONField(name = "IsSuccess")
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    @JSONField(name = "IsSuccess")
    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    @JSONField(name = "NewFilePath")
    public void setNewFilePath(String NewFilePath) {
        this.NewFilePath = NewFilePath;
    }

    @JSONField(name = "OldFilePath")
    public void setOldFilePath(String OldFilePath) {
        this.OldFilePath = OldFilePath;
    }

    @JSONField(name = "UploadSize")
    public void setUploadSize(long UploadSize) {
        this.UploadSize = UploadSize;
    }
}
