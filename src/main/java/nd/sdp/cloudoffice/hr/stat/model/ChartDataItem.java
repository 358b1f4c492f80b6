/*
 * A named numeric chart entry, mapped from JSON name, num and detail and serializable. The detail
 * list nests entries of the same type, so entries can form a tree.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChartDataItem implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("num")
    private float num;

    /**
     * Null unless the JSON or setDetail supplies it, because the constructor never sets it.
     */
    @SerializedName("detail")
    private List<ChartDataItem> detail;

    public ChartDataItem(String name, float num) {
        this.name = name;
        this.num = num;
    }

    public List<ChartDataItem> getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public float getNum() {
        return num;
    }

    public void setDetail(List<ChartDataItem> detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(float num) {
        this.num = num;
    }
}
