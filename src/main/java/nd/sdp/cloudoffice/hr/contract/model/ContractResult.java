/*
 * Holds one page of contract list rows plus a total count, as read by Gson from the keys "total"
 * and "rows". The total is read separately from the rows, so it need not equal rows.size(). The
 * rows list stays null if "rows" is absent.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractResult {

    @SerializedName("total")    private int total;
    @SerializedName("rows")     private List<ContractListInfo> rows;

    public ContractResult() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ContractListInfo> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<ContractListInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
