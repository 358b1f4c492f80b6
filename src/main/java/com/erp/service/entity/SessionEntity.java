package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A content-server session: the session id that uploads carry and the folder path it may write to.
 */
public class SessionEntity {
    private String session;
    private String path;

    @JSONField(name = "session")
    public String getSession() {
        return session;
    }

    @JSONField(name = "session")
    public void setSession(String session) {
        this.session = session;
    }

    @JSONField(name = "path")
    public String getPath() {
        return path;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.path = path;
    }
}
