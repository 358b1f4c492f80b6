/*
 * Serializable holder that pairs a title with a count, both kept as strings and replaceable
 * through setters.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import java.io.Serializable;

public class StatisticData implements Serializable{
    private String title;
    /**
     * Count is kept as a String, and this class neither parses nor validates it.
     */
    private String count;
    public StatisticData(String title,String count){
        this.title = title ;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
