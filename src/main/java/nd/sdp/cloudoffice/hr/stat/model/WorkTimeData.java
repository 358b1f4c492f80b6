/*
 * Gives each chartDataItems entry its name as the axis label, a per-position panel colour from
 * DrawUtil, and a value that is fixed at 1 for series 1. For any other series the value is the
 * base value with negatives raised to zero.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

public class WorkTimeData extends BaseChartData {

    public WorkTimeData() {}

    public WorkTimeData(ChartData data) {
        super(data);
    }

    @Override
    public String getCoordinateLabel(int position) {
        String finalStr = "";
        if(chartDataItems == null) {
            return finalStr;
        }
        // A position at or beyond the list size gives an empty label.
        finalStr  = (chartDataItems.size()>position?chartDataItems.get(position).getName():"");
        return finalStr;
    }

    @Override
    public float getValue(int position, int seriesOfPosition) {
        if (seriesOfPosition == 1) {
            return 1;
        } else {
            float i = super.getValue(position, seriesOfPosition);
            return i > 0 ? i:0;
        }
    }

    @Override
    public String getValueLabel(int position, int seriesOfPosition) {
        // Formats the series 0 value, so a base value of 3 gives "3.0" and -1 gives "0.0".
        return getValue(position, 0) + "";
    }

    @Override
    public int getChildColor(int position, int seriesOfPosition) {
        return DrawUtil.getPanelColor(position);
    }

}
