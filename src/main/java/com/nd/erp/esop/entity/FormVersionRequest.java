/*
 * Carries a list of page codes and a version string, with fastjson annotations on every accessor
 * that fix the JSON keys to "pageCode" and "sVersion", so the getter name getsVersion does not
 * decide the key.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FormVersionRequest {
    private ArrayList<Long> pageCode;
    private String sVersion;
    

    @JSONField(name = "pageCode")
    public ArrayList<Long> getPageCode() {
        return pageCode;
    }
    @JSONField(name = "sVersion")
    public String getsVersion() {
        return sVersion;
    }
    @JSONField(name = "pageCode")
    public void setPageCode(ArrayList<Long> pageCode) {
        this.pageCode = pageCode;
    }
    @JSONField(name = "sVersion")
    public void setsVersion(String sVersion) {
        this.sVersion = sVersion;
    }
    
    
}
