/*
 * Jackson-bound document resource that ignores unknown JSON properties. It holds ids and a title,
 * a list of hosts and the file sets, each a DocFileItem. All fields are plain get/set pairs with
 * no checks, and Java serialization of it works because DocFileItem is Serializable too.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** A document resource and the hosts its files are served from. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentResource implements Serializable {
    private String documentId;
    private String title;
    /**
     * Boxed, so a missing value stays null instead of 0.
     */
    private Integer documentType;
    private String playFormat;
    private List<String> hosts;
    private List<DocFileItem> files;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDocumentType() {
        return documentType;
    }

    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }

    public String getPlayFormat() {
        return playFormat;
    }

    public void setPlayFormat(String playFormat) {
        this.playFormat = playFormat;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<DocFileItem> getFiles() {
        return files;
    }

    public void setFiles(List<DocFileItem> files) {
        this.files = files;
    }
}
