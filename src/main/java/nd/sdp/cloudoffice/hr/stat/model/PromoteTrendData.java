/*
 * Gson maps the JSON items array of monthly counts onto the list; Serializable.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 晋升趋势：各月（名称）晋升人数
 */
public class PromoteTrendData implements Serializable {
    @SerializedName("items")
    private List<ChartDataItem> items;

    public List<ChartDataItem> getItems() {
        return items;
    }
}
