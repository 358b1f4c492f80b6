/*
 * Wraps a registration response from Gson. The key crmCorpIcreg becomes a CompanyICBaseInfo, while
 * crmCorpIcStockHolder stays a raw string.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class CompanyIcInfo {

    @SerializedName("crmCorpIcreg")
    public CompanyICBaseInfo regInfo;

    public CompanyIcInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CompanyICBaseInfo getRegInfo() {
        return regInfo;
    }

    public void setRegInfo(CompanyICBaseInfo regInfo) {
        this.regInfo = regInfo;
    }

    /**
     * Kept as one unparsed string, which is the type CompanyIcStackHolder's constructor takes.
     */
    @SerializedName("crmCorpIcStockHolder")
    public String  shareHolderInfo;

    public String  getShareHolderInfo() {
        return shareHolderInfo;
    }

    public void setShareHolderInfo(String shareHolderInfo) {
        this.shareHolderInfo = shareHolderInfo;
    }
}
