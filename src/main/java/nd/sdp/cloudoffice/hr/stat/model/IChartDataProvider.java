/*
 * Interface a chart reads its data through: counts of children and of dates, and a value, color
 * and label for each position and date index, plus an emptiness check.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import java.io.Serializable;

public interface IChartDataProvider extends Serializable {
    /**
     * 获取分数量
     */
    int getChildCount();

    String getCoordinateLabel(int position);

    /**
     * 每个分数量下面的小数量
     */
    int getDateCount(int position);

    int getDateCount();

    float getValue(int position, int dateIndex);

    int getChildColor(int position, int dateIndex);

    String getValueLabel(int position, int dateIndex);


    boolean isEmpty();


}
