package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Envelope around each server reply. Code, Data, ErrorMessage, Message and Total are read through
 * the annotated setters. Only getTotal is annotated as well, so output uses code, data,
 * errorMessage, message and Total.
 */
public class ResultData<T> implements Serializable {
    /**
     * 错误码
     */
    private int code;

    public ResultData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }
    /**
     * @return the data
     */
    public T getData() {
        // Data binds to T. With fastjson, T is only known when parsing goes through a
        // TypeReference; otherwise data holds a generic JSON value.
        return data;
    }
    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 业务返回结果
     */
    private T data;
    /**
     * 错误 提示信息
     */
    private String errorMessage;
    /**
     * 成功提示信息
     */
    private String message;

    /**
     * @return the total
     */
    @JSONField(name = "Total")
    public int getTotal() {
        return total;
    }

    /**
     * @param code
     *            the code to set<br/>
     *            对应接口值：Code
     */
    @JSONField(name = "Code")
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param data
     *            the data to set<br/>
     *            对应接口值：Data
     */
    @JSONField(name = "Data")
    public void setData(T data) {
        this.data = data;
    }

    /**
     * @param errorMessage
     *            the errorMessage to set<br/>
     *            对应接口值：ErrorMessage
     */
    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @param message
     *            the message to set<br/>
     *            对应接口值：Message
     */
    @JSONField(name = "Message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param total
     *            the total to set<br/>
     *            对应接口值：Total
     */
    @JSONField(name = "Total")
    public void setTotal(int total) {
        this.total = total;
    }

    private int total;

}
