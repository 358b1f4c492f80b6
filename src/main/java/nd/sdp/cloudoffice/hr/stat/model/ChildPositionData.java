/*
 * Draws each item as a two-part bar. Part 0 is the item's own value in the given color; part 1 is
 * the rest of the total of all items, in a fixed color.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import android.graphics.Color;

import java.util.List;

public class ChildPositionData extends BaseChartData {

    int color;

    public ChildPositionData(List<ChartDataItem> chartDataItems, int color) {
        super(chartDataItems);
        this.color = color;
    }

    @Override
    public int getChildCount() {

        return 2;
    }

    /**
     * Total of all values, summed on the first getValue call and cached. Each addition narrows to
     * long, so 2.5 and 3.5 give 5.
     */
    long max;

    @Override
    public int getChildColor(int position, int dateIndex) {
        return  dateIndex == 0 ? color :  Color.parseColor("#dce4ec");
    }

    @Override
    public float getValue(int position, int dateIndex) {
        if (chartDataItems != null) {
            if (max == 0) {
                for (ChartDataItem item : chartDataItems) {
                    max += item.getNum();
                }
            }
            if (dateIndex == 1) {
                // For example, items 3, 5 and 2 give max 10, so position 1 splits into 5 and 5.
                float val = max - getValue(position, 0);
                return val > 0 ? val : 0;
            }
            return super.getValue(position, dateIndex);
        }
        return 0;
    }
}
