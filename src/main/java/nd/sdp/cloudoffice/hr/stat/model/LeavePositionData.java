/*
 * Gson maps the JSON items array onto the list; the class is Serializable.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 各职位的离职人数、总人数与离职率
 */
public class LeavePositionData implements Serializable {
    @SerializedName("items")
    private List<LeavePositionItem> items;

    public List<LeavePositionItem> getItems() {
        return items;
    }
}
