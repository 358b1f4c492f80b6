/*
 * Gson model for the changes/overview response: the period's begin and end dates, plus promotion
 * and quit counts and their rates, with plain getters and setters.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

public class ChangeOverview {

    /**
     * Dates stay as the raw strings from the JSON; nothing here parses them.
     */
    @SerializedName("beginDate")
    private String beginDate;
    @SerializedName("endDate")
    private String endDate;
    /**
     * The numeric fields stay 0 when the JSON leaves them out, because the class has an implicit
     * no-argument constructor and Java gives primitive fields a default of 0.
     */
    @SerializedName("promotedNum")
    private int promotedNum;
    @SerializedName("promotedRate")
    private float promotedRate;
    @SerializedName("quitNum")
    private int quitNum;
    @SerializedName("quitRate")
    private float quitRate;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getPromotedNum() {
        return promotedNum;
    }

    public void setPromotedNum(int promotedNum) {
        this.promotedNum = promotedNum;
    }

    public float getPromotedRate() {
        return promotedRate;
    }

    public void setPromotedRate(float promotedRate) {
        this.promotedRate = promotedRate;
    }

    public int getQuitNum() {
        return quitNum;
    }

    public void setQuitNum(int quitNum) {
        this.quitNum = quitNum;
    }

    public float getQuitRate() {
        return quitRate;
    }

    public void setQuitRate(float quitRate) {
        this.quitRate = quitRate;
    }
}
