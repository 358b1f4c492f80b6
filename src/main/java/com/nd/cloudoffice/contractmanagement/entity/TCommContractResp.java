/*
 * Generic fastjson envelope for a server reply: a status code, an error message and a plain
 * message, paging figures (page index, total pages, total records) and a payload of type T. Each
 * annotated getter and setter pair binds one field to a JSON key of the same name, so renaming a
 * Java accessor leaves the wire name unchanged.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class TCommContractResp <T>{
    private int code;
    private String errorMessage;
    private String message;
    private int pageIndex;
    private int totalPage;
    private int totalRecord;
    private T data;
    
    public TCommContractResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }
    
    /**
     * Has no JSONField annotation, so fastjson binds it under the default property name data. To
     * get a concrete T back, the caller must give the full generic type, for example through a
     * TypeReference; otherwise fastjson cannot resolve T.
     */
    public T getData() {
        return data;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "message")
    public String getMessage() {
        return message;
    }

    /**
     * The paging fields are stored exactly as received, and nothing here checks pageIndex against
     * totalPage.
     */
    @JSONField(name = "pageIndex")
    public int getPageIndex() {
        return pageIndex;
    }
    @JSONField(name = "totalPage")
    public int getTotalPage() {
        return totalPage;
    }
    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }
    @JSONField(name = "code")
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setData(T data) {
		this.data = data;
	}

    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JSONField(name = "pageIndex")
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @JSONField(name = "totalPage")
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
    
}
