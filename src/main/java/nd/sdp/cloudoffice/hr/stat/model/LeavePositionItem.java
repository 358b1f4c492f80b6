/*
 * Serializable JSON model for one position's quit statistics: the position name, the quit count,
 * the total count and the quit rate, with a full constructor, getters and setters.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeavePositionItem implements Serializable {
    
    @SerializedName("position")
    String position;
    @SerializedName("quitNum")
    long quitNum;
    /**
     * The counts are longs, and the rate is a float kept as sent; nothing here recomputes it from
     * quitNum and totalNum.
     */
    @SerializedName("totalNum")
    long totalNum;
    @SerializedName("quitRate")
    float quitRate;
    
    public LeavePositionItem(String position, long quitNum, long totalNum, float quitRate) {
        this.position = position;
        this.quitNum = quitNum;
        this.totalNum = totalNum;
        this.quitRate = quitRate;
    }

    public String getPosition() {
        return position;
    }
    
    public long getQuitNum() {
        return quitNum;
    }
    
    public float getQuitRate() {
        return quitRate;
    }
    
    public long getTotalNum() {
        return totalNum;
    }
    
    public void setPosition(String position) {
        this.position = position;
    }
    
    public void setQuitNum(long quitNum) {
        this.quitNum = quitNum;
    }
    
    public void setQuitRate(float quitRate) {
        this.quitRate = quitRate;
    }
    
    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }
}
