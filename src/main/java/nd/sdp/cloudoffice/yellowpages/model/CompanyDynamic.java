/*
 * Holds a company's activity counters from Gson, covering comments, follows and visits, and
 * formats them for display. Each getter returns a string and replaces any count of 100000 or more
 * with "10万+".
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class CompanyDynamic {

    @SerializedName("corpDynamicsId")
    private String corpDynamicsId = "";
    /**
     * The raw counts stay ints. An absent key leaves 0, which the getter shows as "0".
     */
    @SerializedName("lCommentNum")
    private int lCommentNum;
    @SerializedName("lFollowNum")
    private int lFollowNum;
    @SerializedName("lVisitNum")
    private int lVisitNum;

    public CompanyDynamic() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCorpDynamicsId() {
        return corpDynamicsId;
    }

    public void setCorpDynamicsId(String corpDynamicsId) {
        this.corpDynamicsId = corpDynamicsId;
    }

    /**
     * For example, 99999 gives "99999", while 100000 or 250000 gives "10万+". The getter returns a
     * String while the setter takes an int. Gson reads fields, so it still sees an int.
     */
    public String getlCommentNum() {
        if (lCommentNum >= 100000) {
            return "10万+";
        }
        return lCommentNum + "";
    }

    public void setlCommentNum(int lCommentNum) {
        this.lCommentNum = lCommentNum;
    }

    public String getlFollowNum() {
        if (lFollowNum >= 100000) {
            return "10万+";
        }
        return lFollowNum + "";
    }

    public void setlFollowNum(int lFollowNum) {
        this.lFollowNum = lFollowNum;
    }

    public String getlVisitNum() {
        if (lVisitNum >= 100000) {
            return "10万+";
        }
        return lVisitNum + "";
    }

    public void setlVisitNum(int lVisitNum) {
        this.lVisitNum = lVisitNum;
    }
}
