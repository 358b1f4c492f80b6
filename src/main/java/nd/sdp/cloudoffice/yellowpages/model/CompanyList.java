/*
 * Holds one page of company search results: the JSON key items becomes a list of
 * CompanyInfoDetail, and ttl becomes the total count.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CompanyList {
    public CompanyList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SerializedName("items")
    private List<CompanyInfoDetail> row = null;
    @SerializedName("ttl")
    private int total = 0;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRow(List<CompanyInfoDetail> row) {
        this.row = row;
    }

    public List<CompanyInfoDetail> getRow() {
        return row;
    }
}
