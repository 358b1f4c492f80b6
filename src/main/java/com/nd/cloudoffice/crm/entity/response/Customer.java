/*
 * Holds one customer record from the CRM service as a flat bean whose private fields are read and
 * written only through paired getters and setters. Every accessor carries a fastjson @JSONField
 * whose name equals the field name. fastjson therefore uses the same key when it fills the object
 * from JSON and when it writes the object back out. There is no logic or validation: each setter
 * stores its argument unchanged and each getter returns the stored value, so callers see exactly
 * what the payload held. Implementing Serializable lets an instance go wherever Java serialization
 * is required.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Customer implements Serializable
{
    /**
     * comId, customId and the other int and long fields are primitives, so a key missing from the
     * JSON leaves them at 0 rather than null, and a caller cannot tell an absent id from an id of
     * 0.
     */
    private int comId;
    private long customId;
    /**
     * The four d-prefixed time fields are plain Strings: the payload text is kept as it came, and
     * nothing here parses or checks its format, so any date handling belongs to the caller.
     */
    private String dAddTime;
    private String dEditTime;
    private String dLastTime;
    private String dTrackTime;
    private int depId;
    private int fromId;
    private int indId;
    private int indPId;
    private int levelId;
    /**
     * These person ids are Strings (lAddPesonId, lEditPesonId, lOwnerPesonId) while lTrackPesonId
     * below is an int; the setter and getter signatures follow each field's type, so changing a
     * type means changing its accessor pair too.
     */
    private String lAddPesonId;
    private int lClueId;
    /**
     * lCustomHigherId is a long, the same width as customId, so it can carry any value customId
     * can.
     */
    private long lCustomHigherId;
    /**
     * lDel, lIsFollow and lOverAll are stored as Strings rather than booleans or numbers, so any
     * check on them must compare text.
     */
    private String lDel;
    private String lEditPesonId;
    private String lIsFollow;
    private String lOverAll;
    private String lOwnerPesonId;
    /**
     * Kept as text with no numeric parsing, so the value keeps whatever formatting it arrived
     * with.
     */
    private String lSalesVolume;
    private int lState;
    private int lTrackPesonId;
    private String lZipCode;
    private String sAbbName;
    private String sAddPesonName;
    private String sAddress;
    private String sCity;
    private String sCounty;
    private String sCustomHigherName;
    private String sCustomName;
    private String sDepName;
    private String sEditPesonName;
    private String sEmail;
    private String sFax;

    private String sOwnerPesonName;
    private String sPoint;
    private String sProvince;
    private String sRemark;
    private String sRolePri;
    private String sTel;
    private String sTrackPesonName;
    private String sWebUrl;
    private String sWeiBo;
    private int typeId;
    /**
     * roleId is the only boxed number here, so unlike the primitive ids it stays null when its key
     * is absent, and code that unboxes it must check for null first.
     */
    private Long roleId;
    private int stateId;
    private int lMergeCustomId;    //合并到客户Id
    private String sMergeCustomName;

    /**
     * Sets no fields, so every field starts at its Java default (0 for numbers, null for Strings
     * and roleId) until fastjson or a setter fills it; a no-argument constructor lets fastjson
     * create the bean before calling the setters.
     */
    public Customer()
    {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE)
        {
            // Boolean.FALSE unboxes to false, so the print is skipped at run time, yet the class
            // literal must still resolve when this class is compiled.
            System.out.println(Hack.class);
        }
    }

    /**
     * The annotation name matches the field exactly; if it is changed, JSON under the old key is
     * no longer read into or written from comId.
     */
    @JSONField(name = "comId")
    public int getComId()
    {
        return comId;
    }

    @JSONField(name = "customId")
    public long getCustomId()
    {
        return customId;
    }

    @JSONField(name = "depId")
    public int getDepId()
    {
        return depId;
    }

    @JSONField(name = "fromId")
    public int getFromId()
    {
        return fromId;
    }

    @JSONField(name = "indId")
    public int getIndId()
    {
        return indId;
    }

    @JSONField(name = "indPId")
    public int getIndPId()
    {
        return indPId;
    }

    @JSONField(name = "levelId")
    public int getLevelId()
    {
        return levelId;
    }

    /**
     * Returns the boxed value, which may be null; the numeric getters whose fields are primitive
     * never return null.
     */
    @JSONField(name = "roleId")
    public Long getRoleId()
    {
        return roleId;
    }

    @JSONField(name = "stateId")
    public int getStateId()
    {
        return stateId;
    }

    @JSONField(name = "typeId")
    public int getTypeId()
    {
        return typeId;
    }

    @JSONField(name = "dAddTime")
    public String getdAddTime()
    {
        return dAddTime;
    }

    @JSONField(name = "dEditTime")
    public String getdEditTime()
    {
        return dEditTime;
    }

    @JSONField(name = "dLastTime")
    public String getdLastTime()
    {
        return dLastTime;
    }

    @JSONField(name = "dTrackTime")
    public String getdTrackTime()
    {
        return dTrackTime;
    }

    @JSONField(name = "lAddPesonId")
    public String getlAddPesonId()
    {
        return lAddPesonId;
    }

    @JSONField(name = "lClueId")
    public int getlClueId()
    {
        return lClueId;
    }

    @JSONField(name = "lCustomHigherId")
    public long getlCustomHigherId()
    {
        return lCustomHigherId;
    }

    @JSONField(name = "lDel")
    public String getlDel()
    {
        return lDel;
    }

    @JSONField(name = "lEditPesonId")
    public String getlEditPesonId()
    {
        return lEditPesonId;
    }

    @JSONField(name = "lIsFollow")
    public String getlIsFollow()
    {
        return lIsFollow;
    }

    /**
     * Stays 0 unless a setter or fastjson stored a value, because the int field defaults to 0.
     */
    @JSONField(name = "lMergeCustomId")
    public int getlMergeCustomId()
    {
        return lMergeCustomId;
    }

    @JSONField(name = "lOverAll")
    public String getlOverAll()
    {
        return lOverAll;
    }

    @JSONField(name = "lOwnerPesonId")
    public String getlOwnerPesonId()
    {
        return lOwnerPesonId;
    }

    @JSONField(name = "lSalesVolume")
    public String getlSalesVolume()
    {
        return lSalesVolume;
    }

    @JSONField(name = "lState")
    public int getlState()
    {
        return lState;
    }

    @JSONField(name = "lTrackPesonId")
    public int getlTrackPesonId()
    {
        return lTrackPesonId;
    }

    @JSONField(name = "lZipCode")
    public String getlZipCode()
    {
        return lZipCode;
    }

    @JSONField(name = "sAbbName")
    public String getsAbbName()
    {
        return sAbbName;
    }

    @JSONField(name = "sAddPesonName")
    public String getsAddPesonName()
    {
        return sAddPesonName;
    }

    @JSONField(name = "sAddress")
    public String getsAddress()
    {
        return sAddress;
    }

    @JSONField(name = "sCity")
    public String getsCity()
    {
        return sCity;
    }

    @JSONField(name = "sCounty")
    public String getsCounty()
    {
        return sCounty;
    }

    @JSONField(name = "sCustomHigherName")
    public String getsCustomHigherName()
    {
        return sCustomHigherName;
    }

    @JSONField(name = "sCustomName")
    public String getsCustomName()
    {
        return sCustomName;
    }

    @JSONField(name = "sDepName")
    public String getsDepName()
    {
        return sDepName;
    }

    @JSONField(name = "sEditPesonName")
    public String getsEditPesonName()
    {
        return sEditPesonName;
    }

    @JSONField(name = "sEmail")
    public String getsEmail()
    {
        return sEmail;
    }

    @JSONField(name = "sFax")
    public String getsFax()
    {
        return sFax;
    }

    @JSONField(name = "sMergeCustomName")
    public String getsMergeCustomName()
    {
        return sMergeCustomName;
    }

    @JSONField(name = "sOwnerPesonName")
    public String getsOwnerPesonName()
    {
        return sOwnerPesonName;
    }

    @JSONField(name = "sPoint")
    public String getsPoint()
    {
        return sPoint;
    }

    @JSONField(name = "sProvince")
    public String getsProvince()
    {
        return sProvince;
    }

    @JSONField(name = "sRemark")
    public String getsRemark()
    {
        return sRemark;
    }

    @JSONField(name = "sRolePri")
    public String getsRolePri()
    {
        return sRolePri;
    }

    @JSONField(name = "sTel")
    public String getsTel()
    {
        return sTel;
    }

    @JSONField(name = "sTrackPesonName")
    public String getsTrackPesonName()
    {
        return sTrackPesonName;
    }

    @JSONField(name = "sWebUrl")
    public String getsWebUrl()
    {
        return sWebUrl;
    }

    @JSONField(name = "sWeiBo")
    public String getsWeiBo()
    {
        return sWeiBo;
    }

    @JSONField(name = "comId")
    public void setComId(int comId)
    {
        this.comId = comId;
    }

    @JSONField(name = "customId")
    public void setCustomId(long customId)
    {
        this.customId = customId;
    }

    @JSONField(name = "depId")
    public void setDepId(int depId)
    {
        this.depId = depId;
    }

    @JSONField(name = "fromId")
    public void setFromId(int fromId)
    {
        this.fromId = fromId;
    }

    @JSONField(name = "indId")
    public void setIndId(int indId)
    {
        this.indId = indId;
    }

    @JSONField(name = "indPId")
    public void setIndPId(int indPId)
    {
        this.indPId = indPId;
    }

    @JSONField(name = "levelId")
    public void setLevelId(int levelId)
    {
        this.levelId = levelId;
    }

    /**
     * Accepts null and stores it as given; no check is made.
     */
    @JSONField(name = "roleId")
    public void setRoleId(Long roleId)
    {
        this.roleId = roleId;
    }

    @JSONField(name = "stateId")
    public void setStateId(int stateId)
    {
        this.stateId = stateId;
    }

    @JSONField(name = "typeId")
    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    /**
     * Stores the text as given with no format check, so a blank or malformed time is kept
     * unchanged.
     */
    @JSONField(name = "dAddTime")
    public void setdAddTime(String dAddTime)
    {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "dEditTime")
    public void setdEditTime(String dEditTime)
    {
        this.dEditTime = dEditTime;
    }

    @JSONField(name = "dLastTime")
    public void setdLastTime(String dLastTime)
    {
        this.dLastTime = dLastTime;
    }

    @JSONField(name = "dTrackTime")
    public void setdTrackTime(String dTrackTime)
    {
        this.dTrackTime = dTrackTime;
    }

    @JSONField(name = "lAddPesonId")
    public void setlAddPesonId(String lAddPesonId)
    {
        this.lAddPesonId = lAddPesonId;
    }

    @JSONField(name = "lClueId")
    public void setlClueId(int lClueId)
    {
        this.lClueId = lClueId;
    }

    @JSONField(name = "lCustomHigherId")
    public void setlCustomHigherId(long lCustomHigherId)
    {
        this.lCustomHigherId = lCustomHigherId;
    }

    @JSONField(name = "lDel")
    public void setlDel(String lDel)
    {
        this.lDel = lDel;
    }

    @JSONField(name = "lEditPesonId")
    public void setlEditPesonId(String lEditPesonId)
    {
        this.lEditPesonId = lEditPesonId;
    }

    @JSONField(name = "lIsFollow")
    public void setlIsFollow(String lIsFollow)
    {
        this.lIsFollow = lIsFollow;
    }

    /**
     * Set independently of setsMergeCustomName; nothing here keeps the merge id and the merge name
     * consistent.
     */
    @JSONField(name = "lMergeCustomId")
    public void setlMergeCustomId(int lMergeCustomId)
    {
        this.lMergeCustomId = lMergeCustomId;
    }

    @JSONField(name = "lOverAll")
    public void setlOverAll(String lOverAll)
    {
        this.lOverAll = lOverAll;
    }

    @JSONField(name = "lOwnerPesonId")
    public void setlOwnerPesonId(String lOwnerPesonId)
    {
        this.lOwnerPesonId = lOwnerPesonId;
    }

    @JSONField(name = "lSalesVolume")
    public void setlSalesVolume(String lSalesVolume)
    {
        this.lSalesVolume = lSalesVolume;
    }

    @JSONField(name = "lState")
    public void setlState(int lState)
    {
        this.lState = lState;
    }

    @JSONField(name = "lTrackPesonId")
    public void setlTrackPesonId(int lTrackPesonId)
    {
        this.lTrackPesonId = lTrackPesonId;
    }

    @JSONField(name = "lZipCode")
    public void setlZipCode(String lZipCode)
    {
        this.lZipCode = lZipCode;
    }

    @JSONField(name = "sAbbName")
    public void setsAbbName(String sAbbName)
    {
        this.sAbbName = sAbbName;
    }

    @JSONField(name = "sAddPesonName")
    public void setsAddPesonName(String sAddPesonName)
    {
        this.sAddPesonName = sAddPesonName;
    }

    @JSONField(name = "sAddress")
    public void setsAddress(String sAddress)
    {
        this.sAddress = sAddress;
    }

    @JSONField(name = "sCity")
    public void setsCity(String sCity)
    {
        this.sCity = sCity;
    }

    @JSONField(name = "sCounty")
    public void setsCounty(String sCounty)
    {
        this.sCounty = sCounty;
    }

    @JSONField(name = "sCustomHigherName")
    public void setsCustomHigherName(String sCustomHigherName)
    {
        this.sCustomHigherName = sCustomHigherName;
    }

    @JSONField(name = "sCustomName")
    public void setsCustomName(String sCustomName)
    {
        this.sCustomName = sCustomName;
    }

    @JSONField(name = "sDepName")
    public void setsDepName(String sDepName)
    {
        this.sDepName = sDepName;
    }

    @JSONField(name = "sEditPesonName")
    public void setsEditPesonName(String sEditPesonName)
    {
        this.sEditPesonName = sEditPesonName;
    }

    @JSONField(name = "sEmail")
    public void setsEmail(String sEmail)
    {
        this.sEmail = sEmail;
    }

    @JSONField(name = "sFax")
    public void setsFax(String sFax)
    {
        this.sFax = sFax;
    }

    @JSONField(name = "sMergeCustomName")
    public void setsMergeCustomName(String sMergeCustomName)
    {
        this.sMergeCustomName = sMergeCustomName;
    }

    @JSONField(name = "sOwnerPesonName")
    public void setsOwnerPesonName(String sOwnerPesonName)
    {
        this.sOwnerPesonName = sOwnerPesonName;
    }

    @JSONField(name = "sPoint")
    public void setsPoint(String sPoint)
    {
        this.sPoint = sPoint;
    }

    @JSONField(name = "sProvince")
    public void setsProvince(String sProvince)
    {
        this.sProvince = sProvince;
    }

    @JSONField(name = "sRemark")
    public void setsRemark(String sRemark)
    {
        this.sRemark = sRemark;
    }

    @JSONField(name = "sRolePri")
    public void setsRolePri(String sRolePri)
    {
        this.sRolePri = sRolePri;
    }

    @JSONField(name = "sTel")
    public void setsTel(String sTel)
    {
        this.sTel = sTel;
    }

    @JSONField(name = "sTrackPesonName")
    public void setsTrackPesonName(String sTrackPesonName)
    {
        this.sTrackPesonName = sTrackPesonName;
    }

    @JSONField(name = "sWebUrl")
    public void setsWebUrl(String sWebUrl)
    {
        this.sWebUrl = sWebUrl;
    }

    /**
     * Like every setter here, stores the reference as given, null included.
     */
    @JSONField(name = "sWeiBo")
    public void setsWeiBo(String sWeiBo)
    {
        this.sWeiBo = sWeiBo;
    }

}
