/*
 * Supplies per-item labels, values and colours for a chart built from chartDataItems. Coordinate
 * labels are HTML fragments with the item name in its panel colour, its count and its share of a
 * lazily summed total. Series 0 values are fixed at 1, and other series use the base value clipped
 * at zero.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

public class PositionSpreadData extends BaseChartData {
    // Sum of all item counts, computed on first use
    long totle;

    public PositionSpreadData() {}

    public PositionSpreadData(ChartData data) {
        super(data);
    }

    @Override
    public String getCoordinateLabel(int position) {
        String str = "";
        if(chartDataItems == null) {
            return str;
        }
        // A position past the list end gives an empty name and a count of 0, so its share is 0%.
        String name = (chartDataItems.size()>position?chartDataItems.get(position).getName():"");
        int num = (chartDataItems.size()>position?(int)chartDataItems.get(position).getNum():0);
        // The sum is taken only while totle is 0, so a nonzero total is kept across calls; if
        // every count is 0, the loop runs again on each call.
        if (totle == 0) {
            for (ChartDataItem chartDataItem : chartDataItems) {
                totle += chartDataItem.getNum();
            }
        }
        // For example, num 3 of totle 8 gives 37.5, and the exact ends "0.0" and "100.0" are
        // trimmed to whole numbers below.
        String scale = String.format("%.1f", ((totle > 0) ? ((float) num * 100 / totle) : 0));
        if (scale.equals("0.0")) {
            scale = "0";
        }
        if (scale.equals("100.0")) {
            scale = "100";
        }
        str = "<font color=\"" + DrawUtil.getPanelColorString(position) + "\">" + name + "</font>" +
                "<font color=\"#666666\"> " + num + "</font>" +
                "<br><font color=\"#666666\">(" + scale + "%)</font>";

        return str;
    }

    @Override
    public String getValueLabel(int position, int seriesOfPosition) {
        // The label reads series 0, which getValue fixes at 1, so it is always "1.0".
        return getValue(position, 0) + "";
    }

    @Override
    public float getValue(int position, int seriesOfPosition) {
        if (seriesOfPosition == 0) {
            return 1;
        } else {
            float i = super.getValue(position, seriesOfPosition);
            return i > 0 ? i:0;
        }
    }

    @Override
    public int getChildColor(int position, int seriesOfPosition) {
        return DrawUtil.getPanelColor(position);
    }
}
