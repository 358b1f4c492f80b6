/*
 * Holds a company's extra profile from Gson: address, fax, website and introduction, plus lists of
 * main products, emails, phone numbers, tags and product pictures. The strings default to empty.
 * The lists have no default and stay null when their key is absent, so lists need a null check but
 * strings do not.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CompanyExtra {

    @SerializedName("corpExtraId")
    private String corpExtraId = "";
    /**
     * Main products use the ProductorName element type, as emails, phone numbers and tags do.
     */
    @SerializedName("mainPro")
    private List<ProductorName> mainPro;
    @SerializedName("sAddr")
    private String sAddr = "";
    @SerializedName("sFax")
    private String sFax = "";
    /**
     * The JSON key sWebsite fills a field named web, whose accessors are getWeb and setWeb.
     */
    @SerializedName("sWebsite")
    private String web = "";
    @SerializedName("sIntro")
    private String sIntro = "";

    @SerializedName("email")
    private List<ProductorName> sEmail;
    @SerializedName("tel")
    private List<ProductorName> sTel;
    @SerializedName("tags")
    private List<ProductorName> tags;
    /**
     * This is the only list typed with ProductorPic, and it is null when the key is absent.
     */
    @SerializedName("proPic")
    private List<ProductorPic> proPic;

    public CompanyExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCorpExtraId() {
        return corpExtraId;
    }

    public void setCorpExtraId(String corpExtraId) {
        this.corpExtraId = corpExtraId;
    }

    public String getsAddr() {
        return sAddr;
    }

    public void setsAddr(String sAddr) {
        this.sAddr = sAddr;
    }

    public String getsFax() {
        return sFax;
    }

    public void setsFax(String sFax) {
        this.sFax = sFax;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getsIntro() {
        return sIntro;
    }

    public void setsIntro(String sIntro) {
        this.sIntro = sIntro;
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

    public List<ProductorPic> getProPic() {
        return proPic;
    }

    public void setProPic(List<ProductorPic> proPic) {
        this.proPic = proPic;
    }

    public List<ProductorName> getMainPro() {
        return mainPro;
    }

    public void setMainPro(List<ProductorName> mainPro) {
        this.mainPro = mainPro;
    }

    public List<ProductorName> getTags() {
        return tags;
    }

    public void setTags(List<ProductorName> tags) {
        this.tags = tags;
    }
}
