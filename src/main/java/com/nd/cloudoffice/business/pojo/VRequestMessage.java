/*
 * Carries an action's reply as a serializable bean with two fields, each tagged with an InjectMap
 * name equal to its own. The accessors only read and write them.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

/** The server's answer to an action: success (1 done) and its message. */
public class VRequestMessage implements Serializable {

    /**
     * Starts at 0 until set, which does not mean done.
     */
    @InjectMap(name = "success")
    private int success;

    @InjectMap(name = "message")
    private String message;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
