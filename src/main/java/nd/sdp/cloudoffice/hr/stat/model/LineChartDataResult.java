/*
 * Bundles a hellocharts LineChartData with an accompanying float max, and both can be read and
 * replaced through getters and setters.
 */
package nd.sdp.cloudoffice.hr.stat.model;

import lecho.lib.hellocharts.model.LineChartData;

public class LineChartDataResult {
    private LineChartData lineChartData;
    /**
     * Stored as given by the constructor or setMax, and nothing here checks or derives it.
     */
    private float max;

    public LineChartDataResult(LineChartData lineChartData, float max) {
        this.lineChartData = lineChartData;
        this.max = max;
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public float getMax() {
        return max;
    }

    public void setLineChartData(LineChartData lineChartData) {
        this.lineChartData = lineChartData;
    }

    public void setMax(float max) {
        this.max = max;
    }
}
