/*
 * Holds one annual-report entry for a company from Gson: a report id, a company id and a year.
 * Each defaults to an empty string, so a missing key reads as empty rather than null.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class CompanyAnual {

    @SerializedName("annalsId")
    private String annalsId = "";
    @SerializedName("corpId")
    private String corpId = "";
    /**
     * Held as a String, not an int, so any arithmetic on the year must parse it first.
     */
    @SerializedName("lAnnalsYear")
    private String lAnnalsYear = "";

    public CompanyAnual() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAnnalsId() {
        return annalsId;
    }

    public void setAnnalsId(String annalsId) {
        this.annalsId = annalsId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getlAnnalsYear() {
        return lAnnalsYear;
    }

    public void setlAnnalsYear(String lAnnalsYear) {
        this.lAnnalsYear = lAnnalsYear;
    }


}
