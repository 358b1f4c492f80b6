/*
 * Wraps an item list, or another ChartData's list, and counts a list holding only null items as
 * empty.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import java.util.List;

public class BaseChartData extends ChartData {
    public BaseChartData() {
    }

    public BaseChartData(List<ChartDataItem> chartDataItems) {
        super(chartDataItems);
    }

    /**
     * Shares the given data's list reference; null data gives null items.
     */
    public BaseChartData(ChartData chartData) {
        this.chartDataItems = chartData == null ? null : chartData.chartDataItems;
    }

    @Override
    public boolean isEmpty() {
        if (super.isEmpty()) return true;
        for (ChartDataItem item : chartDataItems) {
            if (item != null) return false;
        }
        return true;
    }


}
