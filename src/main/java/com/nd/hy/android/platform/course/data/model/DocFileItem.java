/*
 * Jackson-bound file set of a document, with unknown JSON properties ignored. It holds a type, a
 * path, the list of file names under that path and a size, all as plain get/set pairs.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** A file set of a document: its type, folder and file names. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocFileItem implements Serializable {
    private String type;
    private String path;
    private List<String> fileNames;
    /**
     * A boxed Long, so it stays null when the JSON omits it rather than becoming 0.
     */
    private Long fileSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
