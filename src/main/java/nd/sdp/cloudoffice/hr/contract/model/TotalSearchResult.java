/*
 * Groups three separate search results, read from the keys "personId", "personName" and
 * "contractNum", each holding its own total and item list. Any of the three stays null when its
 * key is missing from the JSON.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 多种类型搜索结果：员工ID，员工姓名，合同编码。
 */

public class TotalSearchResult {

    /**
     * Each field is a full SingleSearchResult and not a single value, so every category carries
     * its own total and list.
     */
    @SerializedName("personId")         private SingleSearchResult personId;
    @SerializedName("personName")       private SingleSearchResult personName;
    /**
     * Must be checked for null before use, as must the other two categories.
     */
    @SerializedName("contractNum")      private SingleSearchResult contractNum;

    public TotalSearchResult() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SingleSearchResult getContractNum() {
        return contractNum;
    }

    public SingleSearchResult getPersonId() {
        return personId;
    }

    public SingleSearchResult getPersonName() {
        return personName;
    }

    public void setContractNum(SingleSearchResult contractNum) {
        this.contractNum = contractNum;
    }

    public void setPersonId(SingleSearchResult personId) {
        this.personId = personId;
    }

    public void setPersonName(SingleSearchResult personName) {
        this.personName = personName;
    }
}
