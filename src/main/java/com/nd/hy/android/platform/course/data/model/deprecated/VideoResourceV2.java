/*
 * Holds the two link ids of a video resource as a Serializable bean that Jackson fills through its
 * setters, skipping any JSON property it does not know.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** The older form of a video resource kept with earlier downloads. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoResourceV2 implements Serializable {
    /**
     * Boxed, so an id that is absent from the data stays null rather than becoming zero.
     */
    private Integer linkDocumentId;
    private Integer linkWordId;

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    public void setLinkDocumentId(Integer linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }

    public void setLinkWordId(Integer linkWordId) {
        this.linkWordId = linkWordId;
    }
}
