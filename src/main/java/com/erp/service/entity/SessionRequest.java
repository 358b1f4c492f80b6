/*
 * Data holder for a session request with five string fields (expires, path, role, service_id and
 * uid), which stay null until set. Each field has a getter and a setter whose @JSONField name
 * equals the field name, so fastjson reads and writes exactly these JSON keys, including
 * service_id despite the underscore accessor names.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SessionRequest {

    private String expires;
    private String path;
    private String role;
    /**
     * Stored as a string like every other field, so no numeric or format check is made on it.
     */
    private String service_id;
    private String uid;

    public SessionRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "expires")
    public String getExpires() {
        return expires;
    }

    @JSONField(name = "path")
    public String getPath() {
        return path;
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "service_id")
    public String getService_id() {
        return service_id;
    }

    @JSONField(name = "uid")
    public String getUid() {
        return uid;
    }

    @JSONField(name = "expires")
    public void setExpires(String expires) {
        this.expires = expires;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.path = path;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "service_id")
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    @JSONField(name = "uid")
    public void setUid(String uid) {
        this.uid = uid;
    }
    
}
