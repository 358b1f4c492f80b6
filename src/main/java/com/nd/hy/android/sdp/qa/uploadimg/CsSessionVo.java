/*
 * Jackson-bound value object for an upload session reply. Each field maps to the snake_case JSON
 * key in its annotation, and the no-argument constructor plus setters let the mapper fill it in.
 */
package com.nd.hy.android.sdp.qa.uploadimg;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 上传Session
 */
public class CsSessionVo implements Serializable {
    @JsonProperty("path")
    private String path;
    /**
     * The JSON key server_url is bound to this camel-case field.
     */
    @JsonProperty("server_url")
    private String serverUrl;
    @JsonProperty("service_id")
    private String serviceId;
    @JsonProperty("session")
    private String session;

    public CsSessionVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSession() {
        return session;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
