/*
 * Wraps one service reply: Code, ErrorMessage and Message as text plus a JoinAndTrackPersons
 * payload. The payload is read from and written to the JSON key Data rather than a key named after
 * the field, which is why its accessors carry that name. Unlike Customer, this class is not
 * Serializable.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class FollowAndPartInCustomResponse
{
    private String Code;
    private String ErrorMessage;
    private String Message;
    private JoinAndTrackPersons joinAndTrackPersons;

    public FollowAndPartInCustomResponse()
    {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Code")
    public String getCode() {
        return Code;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage()
    {
        return ErrorMessage;
    }

    @JSONField(name = "Data")
    public JoinAndTrackPersons getJoinAndTrackPersons()
    {
        return joinAndTrackPersons;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Code")
    public void setCode(String code) {
        Code = code;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage)
    {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "Data")
    public void setJoinAndTrackPersons(JoinAndTrackPersons joinAndTrackPersons)
    {
        this.joinAndTrackPersons = joinAndTrackPersons;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }
}
