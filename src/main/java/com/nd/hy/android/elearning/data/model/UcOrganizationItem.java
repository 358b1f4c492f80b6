/*
 * Carries the project id and the two client values from the JSON keys project_id, clientid and
 * client_secret; it is a plain Serializable object with no table.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The e-learning project an organisation studies in. */
public class UcOrganizationItem implements Serializable {
    @JsonProperty("project_id")
    private String projectId;

    /**
     * The JSON key clientid has no underscore, unlike client_secret, so this annotation alone
     * fixes the key whatever the field is called.
     */
    @JsonProperty("clientid")
    private String clientid;

    @JsonProperty("client_secret")
    private String clientSecret;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

}
