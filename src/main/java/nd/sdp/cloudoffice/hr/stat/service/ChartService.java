/*
 * Serves the HR statistics charts, answering each request from a static in-memory record when one
 * is held and otherwise with an Observable from the BizClient API. Pie-type chart data is keyed by
 * an integer service type (1 to 6 and 10) through three matching switches: getLastDataByType reads
 * the record, getChartDataByServiceType falls back to the network, and saveLastDataByType stores a
 * result. A caller that saves what it receives therefore gets an immediate answer on the next
 * request. Promotion, quit-position and quit-time data use their own fields the same way, and
 * clearRecorders empties all of them so later calls go back to the API.
 */
package nd.sdp.cloudoffice.hr.stat.service;

import nd.sdp.cloudoffice.hr.stat.base.BizClient;
import nd.sdp.cloudoffice.hr.stat.model.ChangeOverview;
import nd.sdp.cloudoffice.hr.stat.model.ChartData;
import nd.sdp.cloudoffice.hr.stat.model.LeavePositionData;
import nd.sdp.cloudoffice.hr.stat.model.LeaveTimeData;
import nd.sdp.cloudoffice.hr.stat.model.PromoteTrendData;

import rx.Observable;

public class ChartService {

    /**
     * Records for service types 1 to 6 and 10, one field per type, shared by every caller until
     * cleared or overwritten.
     */
    public static ChartData sMemberSpreadData;

    public static ChartData sSexScaleData;

    public static ChartData sPositionSpreadData;

    public static ChartData sStudyHistroyData;

    public static ChartData sWorkTimeData;

    public static ChartData sAgeSpreadData;

    public static ChartData sLeaveReasonData;

    /**
     * Records for the three requests that do not use ChartData; each getter below returns its
     * field, when set, instead of calling the API.
     */
    public static LeaveTimeData sLeaveTimeData;

    public static LeavePositionData sLeavePositionData;

    public static PromoteTrendData sPromoteTrendData;

    /**
     * Nulls all ten records, so the next request of every kind goes to the server.
     */
    public static void clearRecorders() {

        sMemberSpreadData = null;

        sSexScaleData = null;

        sPositionSpreadData = null;

        sStudyHistroyData = null;

        sWorkTimeData = null;

        sAgeSpreadData = null;

        sLeaveReasonData = null;

        sLeaveTimeData = null;

        sLeavePositionData = null;

        sPromoteTrendData = null;
    }

    /**
     * Nothing is cached here, so every call goes straight to the API.
     */
    public static Observable<ChangeOverview> getChangeOverView() {
        return BizClient.getApi().getChangeOverView();
    }

    /**
     * For example, type 3 with sPositionSpreadData set yields Observable.just of that record,
     * while with it null the position-level request is returned instead. A type outside 1 to 6 and
     * 10 finds no record and matches no case, so null is returned rather than an Observable.
     */
    public static Observable<ChartData> getChartDataByServiceType(int serviceType) {
        ChartData chartData = getLastDataByType(serviceType);
        if (chartData != null) {
            return rx.Observable.just(chartData);
        }
        Observable<ChartData> observable = null;
        switch (serviceType) {
            case 1: {
                observable = BizClient.getApi().getStaffDistribution();
                break;
            }
            case 2: {
                observable = BizClient.getApi().getStaffSexScale();
                break;
            }
            case 3: {
                observable = BizClient.getApi().getPositionLevelDistribution();
                break;
            }
            case 4: {
                observable = BizClient.getApi().getEducationDistribution();
                break;
            }
            case 5: {
                observable = BizClient.getApi().getSeniorityDistribution();
                break;
            }
            case 6: {
                observable = BizClient.getApi().getAgeDistribution();
                break;
            }
            case 10: {
                observable = BizClient.getApi().getQuitReasons();
                break;
            }
        }
        return observable;
    }

    /**
     * Returns null both for an unknown type and for a known type whose record is unset, so callers
     * cannot tell the two apart.
     */
    public static ChartData getLastDataByType(int serviceType) {
        ChartData chartData = null;
        switch (serviceType) {
            case 1: {
                chartData = sMemberSpreadData;
                break;
            }
            case 2: {
                chartData = sSexScaleData;
                break;
            }
            case 3: {
                chartData = sPositionSpreadData;
                break;
            }
            case 4: {
                chartData = sStudyHistroyData;
                break;
            }
            case 5: {
                chartData = sWorkTimeData;
                break;
            }
            case 6: {
                chartData = sAgeSpreadData;
                break;
            }
            case 10: {
                chartData = sLeaveReasonData;
                break;
            }
        }
        return chartData;
    }

    /**
     * A held record is emitted synchronously through just; otherwise the API Observable is
     * returned unsubscribed, and nothing in this method stores its result.
     */
    public static Observable<PromoteTrendData> getPromotions() {
        if (sPromoteTrendData != null) {
            return rx.Observable.just(sPromoteTrendData);
        }
        return BizClient.getApi().getPromotions();
    }

    public static Observable<LeavePositionData> getQuitPositions() {
        if (sLeavePositionData != null) {
            return rx.Observable.just(sLeavePositionData);
        }
        return BizClient.getApi().getQuitPositions();
    }

    public static Observable<LeaveTimeData> getQuitTime() {
        if (sLeaveTimeData != null) {
            return rx.Observable.just(sLeaveTimeData);
        }
        return BizClient.getApi().getQuitTime();
    }

    /**
     * Only the same type numbers that getLastDataByType reads make a saved record findable, and
     * unknown types are ignored without error. Passing null clears that one record.
     */
    public static void saveLastDataByType(int serviceType, ChartData chartData) {
        switch (serviceType) {
            case 1: {
                sMemberSpreadData = chartData;
                break;
            }
            case 2: {
                sSexScaleData = chartData;
                break;
            }
            case 3: {
                sPositionSpreadData = chartData;
                break;
            }
            case 4: {
                sStudyHistroyData = chartData;
                break;
            }
            case 5: {
                sWorkTimeData = chartData;
                break;
            }
            case 6: {
                sAgeSpreadData = chartData;
                break;
            }
            case 10: {
                sLeaveReasonData = chartData;
                break;
            }
        }
    }
}
