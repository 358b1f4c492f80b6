/*
 * Declares the statistics endpoints as Retrofit GET calls, which BizClient resolves against
 * AppConfig's base server. Each call returns an RxJava Observable of a model: the change overview,
 * staff breakdowns, quit time, promotions, quit reasons or quit positions.
 */
package nd.sdp.cloudoffice.hr.stat.base;

import nd.sdp.cloudoffice.hr.stat.model.ChangeOverview;
import nd.sdp.cloudoffice.hr.stat.model.ChartData;
import nd.sdp.cloudoffice.hr.stat.model.LeavePositionData;
import nd.sdp.cloudoffice.hr.stat.model.LeaveTimeData;
import nd.sdp.cloudoffice.hr.stat.model.PromoteTrendData;

import retrofit2.http.GET;

import rx.Observable;

public interface BizProtocol {

    @GET("changes/overview")
    Observable<ChangeOverview> getChangeOverview();

    /**
     * Every staff breakdown shares the ChartData shape, so one chart model can draw any of them.
     */
    @GET("staff/sex")
    Observable<ChartData> getStaffSexScale();

    @GET("staff/ageDistribution")
    Observable<ChartData> getAgeDistribution();

    @GET("staff/seniorityDistribution")
    Observable<ChartData> getSeniorityDistribution();

    @GET("staff/positionLevelDistribution")
    Observable<ChartData> getPositionLevelDistribution();

    @GET("staff/educationDistribution")
    Observable<ChartData> getEducationDistribution();

    @GET("staff/staffDistribution")
    Observable<ChartData> getStaffDistribution();


    /**
     * Uses the same changes/overview path as getChangeOverview, so both calls fetch the same
     * resource.
     */
    @GET("changes/overview")
    Observable<ChangeOverview> getChangeOverView();

    @GET("changes/quitTime")
    Observable<LeaveTimeData> getQuitTime();

    @GET("changes/promotions")
    Observable<PromoteTrendData> getPromotions();

    @GET("changes/quitReasons")
    Observable<ChartData> getQuitReasons();

    @GET("changes/quitPositions")
    Observable<LeavePositionData> getQuitPositions();
}
