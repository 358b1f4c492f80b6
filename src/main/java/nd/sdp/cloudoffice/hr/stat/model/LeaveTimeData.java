/*
 * Gson maps the JSON items array of yearly groups onto the list; Serializable.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 离职时间分布：每年一组，组内为各月离职人数
 */
public class LeaveTimeData implements Serializable {
    @SerializedName("items")
    private List<LeaveTimeItem> items;

    public List<LeaveTimeItem> getItems() {
        return items;
    }
}
