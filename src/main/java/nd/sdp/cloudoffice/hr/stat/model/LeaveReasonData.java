/*
 * Adapts ChartData for the quit reasons chart: each position gets a panel color from DrawUtil, its
 * item name as the axis label, and its value as the label text.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

public class LeaveReasonData extends BaseChartData {


    public LeaveReasonData() {
    }

    public LeaveReasonData(ChartData chartData) {
        super(chartData);
    }

    @Override
    public int getChildColor(int position, int dateIndex) {


        return DrawUtil.getPanelColor(position);

    }

    @Override
    public String getValueLabel(int position, int dateIndex) {
        // The float is concatenated, so a value of 3 shows as "3.0".
        return getValue(position, 0) + "";
    }

    @Override
    public String getCoordinateLabel(int position) {
        return chartDataItems == null ? "" : chartDataItems.size() > position ? chartDataItems.get(position).getName() : "";
    }

    @Override
    public float getValue(int position, int dateIndex) {
        // Date index 1 always reports 1, and values of 0 or below come back as 0.
        if (dateIndex == 1) {
            return 1;
        }
        float v = super.getValue(position, dateIndex);
        return v <= 0 ? 0 : v;
    }
}
