/*
 * Describes one file inside an AddFileReq upload: name, extension, size, type and path as strings,
 * and width and height as doubles. No accessor has @JSONField, so nothing here pins the JSON key
 * names. Those come from whatever mapper JSONHelper.serialize uses in SelectPostBz.addAttaches.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ProductFileReq implements Serializable {


    private String sname;
    private String sext;
    private String ssize;
    private String stype;
    private String spath;
    /**
     * Doubles here, while ProductFile on the response side stores width and height as ints.
     */
    private double width;
    private double height;
    public ProductFileReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public String getSpath() {
        return spath;
    }
    public void setSpath(String pSpath) {
        spath = pSpath;
    }
    public double getWidth() {
        return width;
    }
    public void setWidth(double pWidth) {
        width = pWidth;
    }
    public double getHeight() {
        return height;
    }
    public void setHeight(double pHeight) {
        height = pHeight;
    }
    public String getSname() {
        return sname;
    }
    public String getSext() {
        return sext;
    }
    public String getSsize() {
        return ssize;
    }
    public String getStype() {
        return stype;
    }
    public void setSname(String pSname) {
        sname = pSname;
    }
    public void setSext(String pSext) {
        sext = pSext;
    }
    public void setSsize(String pSsize) {
        ssize = pSsize;
    }
    public void setStype(String pStype) {
        stype = pStype;
    }
}
