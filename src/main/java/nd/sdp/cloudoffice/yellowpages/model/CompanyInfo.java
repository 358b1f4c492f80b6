/*
 * Holds a company's core profile from Gson: ids, full and short name, representative, registration
 * time, registered capital with its unit, region code, logo and three int flags. Two getters
 * derive their values rather than returning fields. getdRegTime formats the stored timestamp
 * through CommonUtil.formatTimestampToDate, and getlRegCapital(Context) combines capital and unit
 * through CommonUtil.getRegCapital. Most strings default to empty, but sCorpShortName and sUnit
 * stay null when absent.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.util.CommonUtil;

public class CompanyInfo {

    @SerializedName("corpId")
    private String corpId = "";
    @SerializedName("comId")
    private String comId = "";
    @SerializedName("sCorpName")
    private String sCorpName = "";
    @SerializedName("sCorpShortName")
    private String sCorpShortName;
    @SerializedName("sCorpRep")
    private String sCorpRep = "";
    @SerializedName("dRegTime")
    private String dRegTime = "";
    @SerializedName("lRegCapital")
    private String lRegCapital = "";
    @SerializedName("sUnit")
    private String sUnit;
    /**
     * The JSON keys sRegionCode and sLogo fill fields named regionCode and logo, whose accessors
     * are getRegionCode and getLogo.
     */
    @SerializedName("sRegionCode")
    private String regionCode = "";
    @SerializedName("sLogo")
    private String logo = "";
    /**
     * These primitive flags read 0 when their keys are absent.
     */
    @SerializedName("lPublic")
    private int lPublic;
    @SerializedName("lAvailable")
    private int lAvailable;
    @SerializedName("lAuth")
    private int lAuth;

    public CompanyInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    /**
     * Returns the formatted date rather than the stored value. setdRegTime stores whatever it
     * receives as the raw input to that formatting.
     */
    public String getdRegTime() {
        return CommonUtil.formatTimestampToDate(dRegTime);
    }

    public void setdRegTime(String dRegTime) {
        this.dRegTime = dRegTime;
    }

    /**
     * There are two overloads. This one returns the raw capital, and the Context one combines it
     * with sUnit.
     */
    public String getlRegCapital() {
        return lRegCapital;
    }

    /**
     * sUnit can be null here, since it has no initializer.
     */
    public String getlRegCapital(Context context) {
        return CommonUtil.getRegCapital(context, lRegCapital, sUnit);
    }

    public void setlRegCapital(String lRegCapital) {
        this.lRegCapital = lRegCapital;
    }

    public String getsCorpName() {
        return sCorpName;
    }

    public void setsCorpName(String sCorpName) {
        this.sCorpName = sCorpName;
    }

    public String getsCorpRep() {
        return sCorpRep;
    }

    public void setsCorpRep(String sCorpRep) {
        this.sCorpRep = sCorpRep;
    }

    public String getsCorpShortName() {
        return sCorpShortName;
    }

    public void setsCorpShortName(String sCorpShortName) {
        this.sCorpShortName = sCorpShortName;
    }

    public String getsUnit() {
        return sUnit;
    }

    public void setsUnit(String sUnit) {
        this.sUnit = sUnit;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getlPublic() {
        return lPublic;
    }

    public void setlPublic(int lPublic) {
        this.lPublic = lPublic;
    }

    public int getlAvailable() {
        return lAvailable;
    }

    public void setlAvailable(int lAvailable) {
        this.lAvailable = lAvailable;
    }

    public int getlAuth() {
        return lAuth;
    }

    public void setlAuth(int lAuth) {
        this.lAuth = lAuth;
    }

}
