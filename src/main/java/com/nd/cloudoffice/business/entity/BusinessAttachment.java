/*
 * Holds one attachment's extension, name, path, size and type, all as Strings with plain accessors
 * and no validation.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 商机详情-附件卡片回调
 */
public class BusinessAttachment {

    private String sext;
    private String sname;
    private String spath;
    /**
     * Size is text, so any unit or formatting is kept as received and has to be parsed by the
     * caller.
     */
    private String ssize;
    /**
     * Kept separately from sext; the class does not derive one from the other.
     */
    private String stype;

    /**
     * Every field stays null until its setter is called.
     */
    public BusinessAttachment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSext() {
        return sext;
    }

    public String getSname() {
        return sname;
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

    public void setSext(String sext) {
        this.sext = sext;
    }

    public void setSname(String sname) {
        this.sname = sname;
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
}
