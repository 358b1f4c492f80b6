/*
 * Supplies labels, values and colours for a chart over chartDataItems, cycling three fixed colours
 * by position. Coordinate labels are HTML fragments with the item name, its count and its
 * percentage of a lazily summed total. Series 1 uses the base value clipped at zero, and every
 * other series is fixed at 1.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import android.graphics.Color;

public class SexScaleData extends BaseChartData {
    // Sum of all item counts, computed on first use
    long totle;

    public SexScaleData() {}

    public SexScaleData(ChartData data) {
        super(data);
    }

    @Override
    public String getCoordinateLabel(int position) {
        String str = "";
        if(chartDataItems == null) {
            return str;
        }
        String name = (chartDataItems.size()>position?chartDataItems.get(position).getName():"");
        // Positions past the list end give an empty name and a count of 0, hence a 0% share.
        int num = (chartDataItems.size()>position?(int)chartDataItems.get(position).getNum():0);
        // Summed only while totle is 0, so a nonzero total is reused on later calls.
        if (totle == 0)
            for (ChartDataItem chartDataItem : chartDataItems) {
                totle += chartDataItem.getNum();
            }
        // For example, a count of 1 out of 4 gives 25.0, and only exact 0.0 and 100.0 lose their
        // decimal.
        String scale = String.format("%.1f", ((totle > 0) ? ((float) num * 100 / totle) : 0));
        if (scale.equals("0.0")) {
            scale = "0";
        }
        if (scale.equals("100.0")) {
            scale = "100";
        }
        str = "<font color=\"" + getChildColor(position,1) + "\">" + name + "</font>" +
                "<font color=\"#666666\"> " + num + "</font>" +
                "<br><font color=\"#666666\">(" + scale + "%)</font>";
        return str ;
    }

    @Override
    public float getValue(int position, int seriesOfPosition) {
        if (seriesOfPosition == 1) {
            if (super.getValue(position, seriesOfPosition) > 0) {
                return super.getValue(position, seriesOfPosition);
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getChildColor(int position, int seriesOfPosition) {
        int color =0;
        // Positions 0, 1 and 2 take the three colours, and the cycle repeats from 3; a negative
        // position leaves a negative remainder that matches no case, so 0 is returned.
        switch (position % 3) {
            case 0:
                color = Color.parseColor("#97a3bb");
                break;
            case 1:
                color = Color.parseColor("#ff706a");
                break;
            case 2:
                color = Color.parseColor("#51ccf3");
                break;
        }
        return color;
    }

    @Override
    public String getValueLabel(int position, int seriesOfPosition) {
        // Series 0 always yields 1 here, so the label is "1.0".
        return getValue(position, 0) + "";
    }
}
