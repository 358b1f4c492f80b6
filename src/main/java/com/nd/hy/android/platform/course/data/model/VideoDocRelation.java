/*
 * Links a video id to its DocRelation entries, each a document page and the second of the video at
 * which it shows. It is bound from JSON with unknown properties ignored.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** The pages of the document related to a video. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDocRelation implements Serializable {
    private String videoId;
    private List<DocRelation> relations;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<DocRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<DocRelation> relations) {
        this.relations = relations;
    }
}
