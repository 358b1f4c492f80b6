/*
 * Holds the source id and MD5 string given for an image, both read as text from the "source_id"
 * and "md5" keys.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** An image put in the content service for an IM message. */
public class EleImImageResource implements Serializable {
    @JsonProperty("source_id")
    private String sourceId;

    /**
     * Kept exactly as received; nothing here computes or checks it.
     */
    @JsonProperty("md5")
    private String md5;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
