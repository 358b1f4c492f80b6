/*
 * Holds one year's base record for a company as parsed by Gson. It has an id, employee count,
 * postcode, address, credit code, three status ints, coordinates, and lists of emails and phone
 * numbers. Field initializers give the defaults that remain when Gson leaves a key out: empty
 * strings for address and postcode, "0" for coordinates, and -1 for the three status ints. It
 * implements ICompanyInfoDate, as CompanyICBaseInfo and CompanyIcStackHolder do, so all three can
 * be handled through that one type.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.view.ICompanyInfoDate;

public class CompanyAnnualBaseInfo implements ICompanyInfoDate {

    @SerializedName("annBaseId")
    private String annBaseId;
    /**
     * No initializer, so an absent key leaves 0.
     */
    @SerializedName("lEmployee")
    private int lEmployee;
    /**
     * Defaults to an empty string, so a missing key reads as "" rather than null. Gson runs the
     * no-argument constructor, so the initializers apply.
     */
    @SerializedName("sPostCode")
    private String sPostCode = "";
    @SerializedName("sAddr")
    private String sAddr = "";
    @SerializedName("sCreditCode")
    private String sCreditCode;
    /**
     * With -1 as the default, an absent key reads as -1 rather than the 0 a bare int would get.
     * The two fields below follow the same rule.
     */
    @SerializedName("lBizStatus")
    private int lBizStatus = -1;
    @SerializedName("lStockholderChg")
    private int lStockholderChg = -1;
    @SerializedName("lInterestChg")
    private int lInterestChg = -1;
    /**
     * Coordinates stay strings, and "0" is the default when the key is missing, so code that
     * parses them gets 0 rather than null.
     */
    @SerializedName("sLon")
    private String sLon = "0";
    @SerializedName("sLat")
    private String sLat = "0";

    /**
     * The JSON key "email" fills this list, just as "tel" fills sTel. Neither has an initializer,
     * so each is null, not empty, when its key is absent.
     */
    @SerializedName("email")
    private List<ProductorName> sEmail;
    @SerializedName("tel")
    private List<ProductorName> sTel;

    public CompanyAnnualBaseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAnnBaseId() {
        return annBaseId;
    }

    public void setAnnBaseId(String annBaseId) {
        this.annBaseId = annBaseId;
    }

    public int getlEmployee() {
        return lEmployee;
    }

    public void setlEmployee(int lEmployee) {
        this.lEmployee = lEmployee;
    }

    public String getsPostCode() {
        return sPostCode;
    }

    public void setsPostCode(String sPostCode) {
        this.sPostCode = sPostCode;
    }

    public String getsAddr() {
        return sAddr;
    }

    public void setsAddr(String sAddr) {
        this.sAddr = sAddr;
    }

    public String getsCreditCode() {
        return sCreditCode;
    }

    public void setsCreditCode(String sCreditCode) {
        this.sCreditCode = sCreditCode;
    }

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

    public int getlBizStatus() {
        return lBizStatus;
    }

    public void setlBizStatus(int lBizStatus) {
        this.lBizStatus = lBizStatus;
    }

    public int getlStockholderChg() {
        return lStockholderChg;
    }

    public void setlStockholderChg(int lStockholderChg) {
        this.lStockholderChg = lStockholderChg;
    }

    public int getlInterestChg() {
        return lInterestChg;
    }

    public void setlInterestChg(int lInterestChg) {
        this.lInterestChg = lInterestChg;
    }

    public String getsLon() {
        return sLon;
    }

    public void setsLon(String sLon) {
        this.sLon = sLon;
    }

    public String getsLat() {
        return sLat;
    }

    public void setsLat(String sLat) {
        this.sLat = sLat;
    }
}
