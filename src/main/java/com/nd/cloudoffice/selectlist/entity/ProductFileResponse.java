/*
 * Reply to SelectPostBz.getAttaches: a code, two message strings, a total count and a list of
 * ProductFile entries. @JSONField maps the lowercase keys code, message and errorMessage onto the
 * capitalized fields, and maps the key data onto productFiles.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductFileResponse implements Serializable {


    private int Code;
    private int totalRecord;
    private String Message;
    private String ErrorMessage;
    /**
     * Null until setProductFiles is called, so callers should check it before looping over it.
     */
    private ArrayList<ProductFile> productFiles;

    public ProductFileResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return Code;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        this.Code = code;
    }

    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    @JSONField(name = "message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "data")
    public ArrayList<ProductFile> getProductFiles() {
        return productFiles;
    }

    @JSONField(name = "data")
    public void setProductFiles(ArrayList<ProductFile> productFiles) {
        this.productFiles = productFiles;
    }
}
