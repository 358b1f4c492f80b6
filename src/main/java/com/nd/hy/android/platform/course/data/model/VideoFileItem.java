/*
 * One file of a video as read from JSON, with unknown properties ignored: a numeric type and
 * quality, the file path and its size.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A file of a video at one quality. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoFileItem implements Serializable {
    /**
     * Type, quality and size are boxed, so each stays null when the JSON leaves it out instead of
     * reading as 0.
     */
    private Integer type;
    private Integer quality;
    private String path;
    private Long fileSize;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
