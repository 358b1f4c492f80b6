/*
 * Holds a company's registration record from Gson. It covers dates, registration id, corporation
 * type, business range, representative, credit code, registered capital with its unit, registering
 * office, business status, address and coordinates. getICRegCapital passes the capital and unit,
 * together with an Android Context, to CommonUtil.getRegCapital, while getsRegCapital returns the
 * bare capital. Type and status default to -1, coordinates to "0" and the address to empty, while
 * the other strings stay null when absent. It shares ICompanyInfoDate with the annual base record,
 * and CompanyIcInfo carries it under the key crmCorpIcreg.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.util.CommonUtil;
import nd.sdp.cloudoffice.yellowpages.view.ICompanyInfoDate;

public class CompanyICBaseInfo implements ICompanyInfoDate {

    /**
     * All four date fields stay unparsed strings. Unlike CompanyInfo.getdRegTime, none of their
     * getters here format them.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("dTimeEnd")
    private String dTimeEnd;
    @SerializedName("dTimeIssued")
    private String dTimeIssued;
    @SerializedName("dTimeStart")
    private String dTimeStart;
    @SerializedName("icRegId")
    private String icRegId;
    /**
     * The -1 default keeps a missing type apart from 0, and lBizStatus uses the same default.
     */
    @SerializedName("lCorpType")
    private int lCorpType = -1;
    @SerializedName("sBizRange")
    private String sBizRange;
    @SerializedName("sCorpRep")
    private String sCorpRep;
    @SerializedName("sCreditCode")
    private String sCreditCode;
    /**
     * Capital and unit arrive as separate keys, and getICRegCapital is the method here that
     * combines them.
     */
    @SerializedName("sRegCapital")
    private String sRegCapital;
    @SerializedName("sRegGov")
    private String sRegGov;
    @SerializedName("sUnit")
    private String sUnit;
    @SerializedName("lBizStatus")
    private int lBizStatus = -1;
    /**
     * Coordinates are held as strings with a "0" default, as in CompanyAnnualBaseInfo.
     */
    @SerializedName("sLon")
    private String sLon = "0";
    @SerializedName("sLat")
    private String sLat = "0";
    @SerializedName("sAddr")
    private String sAddr = "";

    public CompanyICBaseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getdTimeEnd() {
        return dTimeEnd;
    }

    public void setdTimeEnd(String dTimeEnd) {
        this.dTimeEnd = dTimeEnd;
    }

    public String getdTimeIssued() {
        return dTimeIssued;
    }

    public void setdTimeIssued(String dTimeIssued) {
        this.dTimeIssued = dTimeIssued;
    }

    public String getdTimeStart() {
        return dTimeStart;
    }

    public void setdTimeStart(String dTimeStart) {
        this.dTimeStart = dTimeStart;
    }

    public String getIcRegId() {
        return icRegId;
    }

    public void setIcRegId(String icRegId) {
        this.icRegId = icRegId;
    }

    public int getlCorpType() {
        return lCorpType;
    }

    public void setlCorpType(int lCorpType) {
        this.lCorpType = lCorpType;
    }

    public String getsAddr() {
        return sAddr;
    }

    public void setsAddr(String sAddr) {
        this.sAddr = sAddr;
    }

    public String getsBizRange() {
        return sBizRange;
    }

    public void setsBizRange(String sBizRange) {
        this.sBizRange = sBizRange;
    }

    public String getsCorpRep() {
        return sCorpRep;
    }

    public void setsCorpRep(String sCorpRep) {
        this.sCorpRep = sCorpRep;
    }

    public String getsCreditCode() {
        return sCreditCode;
    }

    public void setsCreditCode(String sCreditCode) {
        this.sCreditCode = sCreditCode;
    }

    public String getsLat() {
        return sLat;
    }

    public void setsLat(String sLat) {
        this.sLat = sLat;
    }

    public String getsLon() {
        return sLon;
    }

    public void setsLon(String sLon) {
        this.sLon = sLon;
    }

    public String getsRegCapital() {
        return sRegCapital;
    }

    /**
     * Reads sRegCapital and sUnit at call time, so setting either one changes the next result.
     */
    public String getICRegCapital(Context context) {
        return CommonUtil.getRegCapital(context, sRegCapital, sUnit);
    }

    public void setsRegCapital(String sRegCapital) {
        this.sRegCapital = sRegCapital;
    }

    public String getsRegGov() {
        return sRegGov;
    }

    public void setsRegGov(String sRegGov) {
        this.sRegGov = sRegGov;
    }

    public String getsUnit() {
        return sUnit;
    }

    public void setsUnit(String sUnit) {
        this.sUnit = sUnit;
    }

    public int getlBizStatus() {
        return lBizStatus;
    }

    public void setlBizStatus(int lBizStatus) {
        this.lBizStatus = lBizStatus;
    }

}
