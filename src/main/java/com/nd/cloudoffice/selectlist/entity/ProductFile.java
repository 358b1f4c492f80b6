/*
 * Describes one attachment as returned in the data list of ProductFileResponse. Every accessor
 * carries @JSONField, so the JSON keys stay fixed even where the Java names differ. The personId
 * field is read and written through getPesonId and setPesonId, and the key spesonName fills the
 * personName field. The class implements Serializable, and all its fields are primitives or
 * strings, so default Java serialization covers the whole object.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ProductFile implements Serializable {


    /**
     * Kept as a long, unlike the int attachId below, so the two ids do not share a range.
     */
    private long contractId;
    private int attachId;
    private String stype;
    private String sname;
    /**
     * Size, path and time stay as the strings received; nothing in this class parses them.
     */
    private String ssize;
    private String spath;
    /**
     * Width and height are ints here, while ProductFileReq on the request side holds them as
     * doubles.
     */
    private int width;
    private int height;
    private String personId;
    private String personName;
    private String daddTime;
    private int isDelPri;
    private String sext;

    public ProductFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "contractId")
    public long getContractId() {
        return contractId;
    }

    @JSONField(name = "contractId")
    public void setContractId(long pContractId) {
        contractId = pContractId;
    }


    @JSONField(name = "attachId")
    public int getAttachId() {
        return attachId;
    }

    @JSONField(name = "attachId")
    public void setAttachId(int pAttachId) {
        attachId = pAttachId;
    }

    @JSONField(name = "stype")
    public String getStype() {
        return stype;
    }

    @JSONField(name = "stype")
    public void setStype(String stype) {
        this.stype = stype;
    }

    @JSONField(name = "sname")
    public String getSname() {
        return sname;
    }

    @JSONField(name = "sname")
    public void setSname(String sname) {
        this.sname = sname;
    }

    @JSONField(name = "ssize")
    public String getSsize() {
        return ssize;
    }

    @JSONField(name = "ssize")
    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    @JSONField(name = "spath")
    public String getSpath() {
        return spath;
    }

    @JSONField(name = "spath")
    public void setSpath(String spath) {
        this.spath = spath;
    }

    @JSONField(name = "width")
    public int getWidth() {
        return width;
    }

    @JSONField(name = "width")
    public void setWidth(int pWidth) {
        width = pWidth;
    }

    @JSONField(name = "height")
    public int getHeight() {
        return height;
    }

    @JSONField(name = "height")
    public void setHeight(int pHeight) {
        height = pHeight;
    }

    /**
     * The getter says peson, but the key is personId, the same as the field name.
     */
    @JSONField(name = "personId")
    public String getPesonId() {
        return personId;
    }

    @JSONField(name = "personId")
    public void setPesonId(String pPesonId) {
        personId = pPesonId;
    }

    /**
     * The key here is spesonName even though the field is personName; keep the getter and setter
     * keys equal.
     */
    @JSONField(name = "spesonName")
    public String getSpesonName() {
        return personName;
    }

    @JSONField(name = "spesonName")
    public void setSpesonName(String personName) {
        this.personName = personName;
    }

    @JSONField(name = "daddTime")
    public String getDaddTime() {
        return daddTime;
    }

    @JSONField(name = "daddTime")
    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    /**
     * Stored as the int that is received; this class gives no meaning to its values.
     */
    @JSONField(name = "isDelPri")
    public int getIsDelPri() {
        return isDelPri;
    }

    @JSONField(name = "isDelPri")
    public void setIsDelPri(int pIsDelPri) {
        isDelPri = pIsDelPri;
    }

    @JSONField(name = "sext")
    public String getSext() {
        return sext;
    }

    @JSONField(name = "sext")
    public void setSext(String sext) {
        this.sext = sext;
    }
}
