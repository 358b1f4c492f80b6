/*
 * One search-history record with an id, a keyword, a detail string and a kind, each a String bound
 * by Gson from the key shown on its field.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 历史关键字结构
 */
public class HistoryKeyword{

    public HistoryKeyword(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SerializedName("customerHisId")
    private  String customerHisId;
    @SerializedName("sKeyword")
    private  String sKeyword;
    @SerializedName("sDetail")
    private  String sDetail;
    /**
     * Declared as a String; Gson reads a JSON number under lKind as its text, for example 2
     * becomes "2".
     */
    @SerializedName("lKind")
    private  String lKind;

    public String getCustomerHisId() {
        return customerHisId;
    }

    public void setCustomerHisId(String customerHisId) {
        this.customerHisId = customerHisId;
    }

    /**
     * Returns null when the record had no sKeyword key.
     */
    public String getsKeyword() {
        return sKeyword;
    }

    public void setsKeyword(String sKeyword) {
        this.sKeyword = sKeyword;
    }
    public String getlKind() {
        return lKind;
    }

    public void setlKind(String lKind) {
        this.lKind = lKind;
    }
    public String getsDetail() {
        return sDetail;
    }

    public void setsDetail(String sDetail) {
        this.sDetail = sDetail;
    }

}
