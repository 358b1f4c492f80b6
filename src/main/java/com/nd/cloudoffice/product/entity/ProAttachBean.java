/*
 * Serializable record of one attachment tied to a product by productId, with an id, extension,
 * file name, path, size and type. Accessors only store and return the fields.
 */
package com.nd.cloudoffice.product.entity;

import java.io.Serializable;

public class ProAttachBean implements Serializable {
    private long attachId;

    public long getAttachId() {
        return attachId;
    }

    public long getProductId() {
        return productId;
    }

    public String getSext() {
        return sext;
    }

    public String getSfileName() {
        return sfileName;
    }

    public String getSpath() {
        return spath;
    }

    public String getSsize() {
        return ssize;
    }

    public String getStype() {
        return stype;
    }

    public void setAttachId(long attachId) {
        this.attachId = attachId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSext(String sext) {
        this.sext = sext;
    }

    public void setSfileName(String sfileName) {
        this.sfileName = sfileName;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * Fields are declared after the accessors, which Java allows; ssize is text, so any size
     * arithmetic must parse it first.
     */
    private long productId;
    private String sext, sfileName, spath, ssize, stype;
}
