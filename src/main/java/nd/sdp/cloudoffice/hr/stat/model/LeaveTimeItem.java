/*
 * Serializable JSON model pairing a year string with that year's quit entries, each a
 * ChartDataItem that may nest details.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaveTimeItem implements Serializable {
    
    @SerializedName("year")
    private String year;
    
    /**
     * Keeps whatever list is passed in or parsed, without copying it; the list may be null.
     */
    @SerializedName("quitList")
    private List<ChartDataItem> quitList;


    public LeaveTimeItem(String year, List<ChartDataItem> quitList) {
        this.year = year;
        this.quitList = quitList;
    }

    public List<ChartDataItem> getQuitList() {
        return quitList;
    }
    
    public String getYear() {
        return year;
    }
    
    public void setQuitList(List<ChartDataItem> quitList) {
        this.quitList = quitList;
    }
    
    public void setYear(String year) {
        this.year = year;
    }
    
}
