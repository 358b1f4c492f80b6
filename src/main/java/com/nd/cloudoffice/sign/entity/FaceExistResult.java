/*
 * Carries a JSON reply with an integer error_code and a boolean exist, bound by fastjson through
 * the annotated accessors.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class FaceExistResult {

    /**
     * error_code : 0
     * exist : true
     */

    private int error_code;
    /**
     * fastjson maps the boolean getter isExist to the key exist; a reply without that key leaves
     * it false, and a missing error_code leaves 0.
     */
    private boolean exist;

    public FaceExistResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "error_code")
    public int getError_code() {
        return error_code;
    }

    @JSONField(name = "error_code")
    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    @JSONField(name = "exist")
    public boolean isExist() {
        return exist;
    }

    @JSONField(name = "exist")
    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
