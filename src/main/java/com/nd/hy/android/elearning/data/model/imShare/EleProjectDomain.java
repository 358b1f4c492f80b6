/*
 * Binds the domain and web_domain strings from JSON through Jackson.
 */
package com.nd.hy.android.elearning.data.model.imShare;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The project's web addresses. */
public class EleProjectDomain implements Serializable {
    @JsonProperty("domain")
    private String domain;

    @JsonProperty("web_domain")
    private String web_domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getWeb_domain() {
        return web_domain;
    }

    public void setWeb_domain(String web_domain) {
        this.web_domain = web_domain;
    }

}
