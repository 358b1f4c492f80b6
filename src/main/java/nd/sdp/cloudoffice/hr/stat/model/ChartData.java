/*
 * Chart data read by Gson from the items array and exposed as rows for the chart view: one row per
 * item, labelled with the item name and split into getChildCount segments that all report the
 * item's count. Segment colors come from DrawUtil by segment index.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

/**
 * 一张统计图的数据：每项（名称、人数）画成一行，每行由两段组成（子类决定哪一段是人数）
 */
public class ChartData implements IChartDataProvider {

    @SerializedName("items")
    protected List<ChartDataItem> chartDataItems;

    public ChartData() {
    }

    public ChartData(List<ChartDataItem> chartDataItems) {
        this.chartDataItems = chartDataItems;
    }

    public List<ChartDataItem> getChartDataItems() {
        return chartDataItems;
    }

    @Override
    public int getChildCount() {
        // Every row has two segments; getDateCount(position) returns this for any row.
        return 2;
    }

    @Override
    public String getCoordinateLabel(int position) {
        // A missing list or an out-of-range position gives an empty label.
        return chartDataItems != null && chartDataItems.size() > position ? chartDataItems.get(position).getName() : "";
    }

    @Override
    public int getDateCount(int position) {
        return getChildCount();
    }

    @Override
    public int getDateCount() {
        return chartDataItems == null ? 0 : chartDataItems.size();
    }

    /**
     * @return 该行的人数，任一段都取同一人数；越界为 0
     */
    @Override
    public float getValue(int position, int dateIndex) {
        // dateIndex is ignored; a missing list, an out-of-range position or a null item yields 0.
        return chartDataItems != null && chartDataItems.size() > position && chartDataItems.get(position) != null
                ? chartDataItems.get(position).getNum() : 0;
    }

    @Override
    public int getChildColor(int position, int dateIndex) {
        return DrawUtil.getPanelColor(dateIndex);
    }

    @Override
    public String getValueLabel(int position, int dateIndex) {
        // Concatenating a float, so a count of 5 becomes 5.0.
        return getValue(position, dateIndex) + "";
    }

    @Override
    public boolean isEmpty() {
        return chartDataItems == null || chartDataItems.isEmpty();
    }
}
