/*
 * Binds one file record from JSON: nine properties, each with a getter and setter annotated with
 * the same key, so reading and writing use identical names regardless of the accessor spellings.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Describe：客户相关文件
 */
 public class CusFile {



    /**
     * attachId and lServerCode are ints and stay 0 when their keys are absent; the other seven
     * properties are Strings and stay null.
     */
    private int attachId;

    private String pesonId;

    /**
     * dAddTime and sSize are kept as text, so date comparison or size arithmetic needs parsing by
     * the caller; nothing here validates their format or rejects empty values.
     */
    private String dAddTime;

    private int lServerCode;

    private String sExt;

    private String sName;

    private String sPath;

    private String sPesonName;

    private String sSize;

    public CusFile() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "attachId")
    public int getAttachId() {
        return attachId;
    }
    @JSONField(name= "pesonId")
    public String getPesonId() {
        return pesonId;
    }
    @JSONField(name= "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }
    @JSONField(name= "lServerCode")
    public int getlServerCode() {
        return lServerCode;
    }
    @JSONField(name= "sExt")
    public String getsExt() {
        return sExt;
    }
    @JSONField(name= "sName")
    public String getsName() {
        return sName;
    }
    @JSONField(name= "sPath")
    public String getsPath() {
        return sPath;
    }
    @JSONField(name= "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }
    @JSONField(name= "sSize")
    public String getsSize() {
        return sSize;
    }

    /**
     * Setter annotations decide the keys read during deserialization, and getter annotations the
     * keys written out; keep each pair identical to keep round trips intact.
     */
    @JSONField(name= "attachId")
    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }
    @JSONField(name= "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }
    @JSONField(name= "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }
    @JSONField(name= "lServerCode")
    public void setlServerCode(int lServerCode) {
        this.lServerCode = lServerCode;
    }
    @JSONField(name= "sExt")
    public void setsExt(String sExt) {
        this.sExt = sExt;
    }
    @JSONField(name= "sName")
    public void setsName(String sName) {
        this.sName = sName;
    }
    @JSONField(name= "sPath")
    public void setsPath(String sPath) {
        this.sPath = sPath;
    }
    @JSONField(name= "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
    @JSONField(name= "sSize")
    public void setsSize(String sSize) {
        this.sSize = sSize;
    }


}
