/*
 * Holds one favourited-company record parsed by Gson: company id and name, logo, follow id, person
 * id, a change status and the time it was added. dAddTime is kept as the raw string from JSON, and
 * getDate passes it to CommonUtil.formatTimestampToDate for display.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.util.CommonUtil;

public class CollectedCompanyInfo {


    //收藏公司数据 start

    @SerializedName("corpId")
    private String corpId;
    /**
     * Stored unparsed at assignment. Only getDate converts it.
     */
    @SerializedName("dAddTime")
    private String dAddTime;
    @SerializedName("followId")
    private String followId;
    /**
     * This is a primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName("lChgStatus")
    private int lChgStatus;
    @SerializedName("personId")
    private String personId;
    @SerializedName("sCorpName")
    private String sCorpName;
    @SerializedName("sLogo")
    private String sLogo;

    public CollectedCompanyInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    /**
     * The value is worked out on each call and nothing is cached, so setdAddTime changes what the
     * next call returns.
     */
    public String getDate() {
        return CommonUtil.formatTimestampToDate(dAddTime);
    }

    public String getdAddTime() {
        return dAddTime;
    }

    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getlChgStatus() {
        return lChgStatus;
    }

    public void setlChgStatus(int lChgStatus) {
        this.lChgStatus = lChgStatus;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getsCorpName() {
        return sCorpName;
    }

    public void setsCorpName(String sCorpName) {
        this.sCorpName = sCorpName;
    }

    public String getsLogo() {
        return sLogo;
    }

    public void setsLogo(String sLogo) {
        this.sLogo = sLogo;
    }
    //收藏公司数据 end


}
