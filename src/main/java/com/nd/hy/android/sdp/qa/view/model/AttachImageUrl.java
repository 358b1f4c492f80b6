/*
 * Pairs a picture's resource id with its path, mapped to JSON "resource_id" and "resource_path",
 * and can be Java-serialized.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AttachImageUrl implements Serializable{

    @JsonProperty("resource_path")
    private String resourcePath;

    @JsonProperty("resource_id")
    private String resourceId;

    /**
     * No-argument constructor for Jackson deserialization; both fields stay null until set.
     */
    public AttachImageUrl(){

    }
    /**
     * Arguments come id first, then path.
     */
    public AttachImageUrl(String resourceId,String resourcePath){
        this.resourceId = resourceId;
        this.resourcePath = resourcePath;
    }


    public String getResourceId() {
        return resourceId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
