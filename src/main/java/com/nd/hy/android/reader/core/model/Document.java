package com.nd.hy.android.reader.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A document the reader shows: a PDF file, a set of page images, or an HTML page. */
public class Document implements Serializable {
    public enum Type { PDF, IMAGE, HTML }

    private String id;
    private final String title;
    private String docUri;
    private Type docType = Type.PDF;
    private final List<Page> pageList = new ArrayList<Page>();

    public Document(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDocUri() {
        return docUri;
    }

    public void setDocUri(String docUri) {
        this.docUri = docUri;
    }

    public Type getDocType() {
        return docType;
    }

    public void setDocType(Type docType) {
        this.docType = docType;
    }

    /** Adds a page; pages without a number are numbered in order from 1. */
    public void addPage(Page page) {
        if (page.getNumber() == 0) {
            page.setNumber(pageList.size() + 1);
        }
        pageList.add(page);
    }

    public List<Page> getPageList() {
        return pageList;
    }
}
