/*
 * Holds one company's detail record as read from JSON by Gson, with each field bound to the JSON
 * key named in its @SerializedName annotation. Nested objects (CompanyInfo, CompanyDynamic,
 * CompanyExtra) and lists (annual entries, plus email and phone entries as ProductorName) are kept
 * exactly as parsed. Most accessors store or return a field unchanged. Two do more work:
 * getICRegCapital passes the raw capital string and its unit to CommonUtil.getRegCapital together
 * with a Context, and getIcChgTimes clamps a negative count to zero before returning it.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.util.CommonUtil;
import nd.sdp.cloudoffice.yellowpages.view.ICompanyInfoDate;

public class CompanyInfoDetail implements ICompanyInfoDate{

    //----------------start data-----------------
    @SerializedName("crmCorp")
    private CompanyInfo companyInfo;
    /**
     * Kept as the raw string from the JSON and never parsed here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("crmCorpDynamics")
    private CompanyDynamic crmCorpDynamics;
    @SerializedName("crmCorpExtra")
    private CompanyExtra crmCorpExtra;
    /**
     * Primitive counts stay 0 when the JSON omits their key.
     */
    @SerializedName("lInterestChg")
    private  int lInterestChg;
    @SerializedName("lStockholderChg")
    private  int lStockholderChg;
    /**
     * May arrive negative; getIcChgTimes, not the setter, turns that into 0.
     */
    @SerializedName("icChgTimes")
    private  int icChgTimes;
    @SerializedName("annalsId")
    private  long annalsId;
    @SerializedName("lAnnalsYear")
    private String lAnnalsYear;
    @SerializedName("dTimeStart")
    private String dTimeStart;
    @SerializedName("dTimeEnd")
    private String dTimeEnd;
    @SerializedName("annBaseId")
    private String annBaseId;
    /**
     * Null when the JSON has no annalsList key, so check it before iterating.
     */
    @SerializedName("annalsList")
    private List<CompanyAnual> annalsList;

    /**
     * The crmCorpIcStockHolder key is bound to a plain String, so its content stays unparsed text.
     */
    @SerializedName("crmCorpIcStockHolder")
    private  String  shareHolderInfo;


    @SerializedName("corpId")
    private String corpId;
    @SerializedName("icRegId")
    private String icRegId ;
    @SerializedName("lBizStatus")
    private int lBizStatus;
    @SerializedName("sUnit")
    private String sUnit;
    @SerializedName("sRegCapital")
    private String sRegCapital;
    @SerializedName("sRegGov")
    private  String sRegGov;
    @SerializedName("sCorpRep")
    private String sCorpRep;
    /**
     * Defaults to an empty string, which survives a missing key because Gson builds the object
     * through the no-argument constructor; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("sPostCode")
    private String sPostCode = "";
    @SerializedName("sAddr")
    private String sAddr = "";
    @SerializedName("sBizRange")
    private  String sBizRange;
    @SerializedName("corpScale")
    private  String corpScale;
    @SerializedName("sCreditCode")
    private String sCreditCode;
    /**
     * Longitude and latitude are held as strings and default to "0" when the key is missing, so a
     * caller that parses them gets 0 rather than a null failure.
     */
    @SerializedName("sLon")
    private String sLon = "0";
    @SerializedName("sLat")
    private  String sLat = "0";
    /**
     * The JSON keys email and tel, not sEmail and sTel, feed these two lists.
     */
    @SerializedName("email")
    private List<ProductorName> sEmail;
    @SerializedName("tel")
    private  List<ProductorName> sTel;
    @SerializedName("lEmployee")
    private  int lEmployee;
    @SerializedName("lCorpType")
    private int lCorpType;

    /**
     * Starts at 0, which is also what an absent key leaves in place.
     */
    @SerializedName("isBaseInfoFormat")
    private  int isBaseInfoFormat = 0;

    @SerializedName("isFollow")
    private  int isFollow;


    //----------------end data-----------------

    public CompanyInfoDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //----------------get | set-----------------
    public String getAnnBaseId(){ return this.annBaseId;}
    public  void setAnnBaseId(String annBaseId){this.annBaseId = annBaseId;}

    public long getAnnalsId(){ return this.annalsId;}
    public  void setAnnalsId(long annalsId){this.annalsId = annalsId;}

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object.
     */
    public List<CompanyAnual> getAnnalsList(){ return this.annalsList;}
    public  void setAnnalsList(List<CompanyAnual> annalsList){this.annalsList = annalsList;}

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }
    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public  String getCorpId(){return corpId;}
    public  void setCorpId(String corpId){this.corpId = corpId;}

    public  String getdTimeStart(){return dTimeStart;}
    public  void setdTimeStart(String dTimeStart){this.dTimeStart = dTimeStart;}

    public  String getdTimeEnd(){return  dTimeEnd;}
    public  void setdTimeEnd(String dTimeEnd){this.dTimeEnd = dTimeEnd;}

    public  String getlAnnalsYear(){return  lAnnalsYear;}
    public  void setlAnnalsYear(String lAnnalsYear){this.lAnnalsYear = lAnnalsYear;}


    public  String getCorpScale(){return corpScale;}
    public  void setCorpScale(String corpScale){this.corpScale = corpScale;}

    public  int getlEmployee(){return  lEmployee;}
    public void setlEmployee(int lEmployee){this.lEmployee = lEmployee;}

    public  int getlCorpType(){return lCorpType;}
    public  void setlCorpType(int lCorpType){this.lCorpType = lCorpType;}

    public CompanyDynamic getCrmCorpDynamics() {
        return crmCorpDynamics;
    }
    public void setCrmCorpDynamics(CompanyDynamic dynamics) {
        this.crmCorpDynamics = dynamics;
    }

    public CompanyExtra getCrmCorpExtra() {
        return crmCorpExtra;
    }
    public void setCrmCorpExtra(CompanyExtra extra) {
        this.crmCorpExtra = extra;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Gets its result by handing the raw sRegCapital and sUnit to CommonUtil.getRegCapital; that
     * method decides the format, and a null value in either field is passed through as is.
     */
    public String getICRegCapital(Context context) {
        return CommonUtil.getRegCapital(context,sRegCapital,sUnit);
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

    /**
     * Returns "0" if the key was absent and no setter ran.
     */
    public String getsLon() {
        return sLon;
    }

    public String getsLat() {
        return sLat;
    }

    public void setsLat(String sLat) {
        this.sLat = sLat;
    }

    public void setsLon(String sLon) {
        this.sLon = sLon;
    }

    public String getsPostCode() {
        return sPostCode;
    }

    public void setsPostCode(String sPostCode) {
        this.sPostCode = sPostCode;
    }

    public String getsRegCapital() {
        return sRegCapital;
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

    /**
     * Both list getters return the live list, which may be null.
     */
    public List<ProductorName> getsEmail() {
        return sEmail;
    }
    public void setsEmail(List<ProductorName> sEmail) {
        this.sEmail = sEmail;
    }

    public List<ProductorName> getsTel() {
        return sTel;
    }
    public void setsTel(List<ProductorName> sTel) {
        this.sTel = sTel;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBaseInfoFormat() {
        return isBaseInfoFormat;
    }

    public void setIsBaseInfoFormat(int isBaseInfoFormat) {
        this.isBaseInfoFormat = isBaseInfoFormat;
    }

    public int getlBizStatus() {
        return lBizStatus;
    }

    public void setlBizStatus(int lBizStatus) {
        this.lBizStatus = lBizStatus;
    }

    public String getIcRegId() {
        return icRegId;
    }

    public void setIcRegId(String icRegId) {
        this.icRegId = icRegId;
    }
    public String getsUnit() {
        return sUnit;
    }

    public void setsUnit(String sUnit) {
        this.sUnit = sUnit;
    }

    public int getlStockholderChg() {
        return lStockholderChg;
    }

    public void setlStockholderChg(int lStockholderChg) {
        this.lStockholderChg = lStockholderChg;
    }

    public String getShareHolderInfo() {
        return shareHolderInfo;
    }

    public void setShareHolderInfo(String shareHolderInfo) {
        this.shareHolderInfo = shareHolderInfo;
    }

    public int getlInterestChg() {
        return lInterestChg;
    }

    public void setlInterestChg(int lInterestChg) {
        this.lInterestChg = lInterestChg;
    }

    /**
     * Writes the clamped value back into the field, so a stored -1 becomes 0 on this call and
     * stays 0 afterwards, while 5 is returned unchanged as 5.
     */
    public int getIcChgTimes() {
        if(icChgTimes <0){
            icChgTimes = 0;
        }
        return icChgTimes;
    }

    /**
     * Stores negative values as given; clamping happens only on the next read.
     */
    public void setIcChgTimes(int icChgTimes) {
        this.icChgTimes = icChgTimes;
    }
}
