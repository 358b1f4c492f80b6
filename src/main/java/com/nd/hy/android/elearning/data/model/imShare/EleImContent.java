/*
 * Builds a link message with cmp, url, title, summary and md5 strings that Jackson writes under
 * the same key names. The static factory fills every field in one call; otherwise the setters fill
 * them one at a time.
 */
package com.nd.hy.android.elearning.data.model.imShare;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A link message for the IM chat. */
public class EleImContent implements Serializable {
    @JsonProperty("cmp")
    private String cmp;

    @JsonProperty("url")
    private String url;

    @JsonProperty("title")
    private String title;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("md5")
    private String md5;

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Calls each setter once on a new instance in field order and returns it; a null argument is
     * stored as null, since nothing checks the arguments.
     */
    public static EleImContent getLinkImContent(String cmp, String url, String title, String summary, String md5) {
        EleImContent c = new EleImContent();
        c.setCmp(cmp);
        c.setUrl(url);
        c.setTitle(title);
        c.setSummary(summary);
        c.setMd5(md5);
        return c;
    }
}
