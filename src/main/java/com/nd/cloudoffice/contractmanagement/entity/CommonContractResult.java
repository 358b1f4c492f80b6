/*
 * Common envelope for a contract service reply: a numeric code, an error message and a message,
 * and paging figures for page index, total pages and total records. fastjson's JSONField on each
 * accessor fixes the JSON key. Subclasses such as ContractDetailInfoResult inherit these fields
 * and add their own payload.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class CommonContractResult {

    private int code;
    private String errorMessage;
    private String message;
    /**
     * These ints default to 0 when the key is absent from the reply. A missing page index
     * therefore reads the same as page 0.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public CommonContractResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The name given equals the property name. Changing the string here changes the key read and
     * written, so a getter and its setter must carry the same name to stay on one key.
     */
    @JSONField(name = "code") public int getCode() {
        return code;
    }

    @JSONField(name = "errorMessage") public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "message") public String getMessage() {
        return message;
    }

    @JSONField(name = "pageIndex") public int getPageIndex() {
        return pageIndex;
    }

    @JSONField(name = "totalPage") public int getTotalPage() {
        return totalPage;
    }

    @JSONField(name = "totalRecord") public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "code") public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "errorMessage") public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "message") public void setMessage(String message) {
        this.message = message;
    }

    @JSONField(name = "pageIndex") public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @JSONField(name = "totalPage") public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @JSONField(name = "totalRecord") public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
