/*
 * Declares the yellow pages REST endpoints as a Retrofit interface, and BizClient.getApi creates
 * the implementation. Each method maps to one request relative to the base address, with arguments
 * sent as query or path values. Each method returns an RxJava Observable, so the request runs only
 * when something subscribes. Results are turned from the reply into the model types named in each
 * signature.
 */
package nd.sdp.cloudoffice.yellowpages.base;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.model.CollectedCompanyInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyAnnualBaseInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyIcInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.model.CompanyList;
import nd.sdp.cloudoffice.yellowpages.model.CompanyMember;
import nd.sdp.cloudoffice.yellowpages.model.DataDict;
import nd.sdp.cloudoffice.yellowpages.model.HighRateSearchInfo;
import nd.sdp.cloudoffice.yellowpages.model.HistoryKeyword;
import nd.sdp.cloudoffice.yellowpages.model.UserInfo;
import nd.sdp.cloudoffice.yellowpages.model.WatchResult;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BizProtocol {

    @GET("cloudofficeyellow/corps/detail")
    Observable<CompanyInfoDetail> getCompanyInfoDetail(@Query("corpId") String corpId);

    @GET("cloudofficeyellow/icInfo/getCorpAnnalsDetail")
    Observable<CompanyAnnualBaseInfo> getCompanyAnnualInfo(@Query("annalsId") long annalsId);

    @GET("cloudofficeyellow/icInfo/getIcReg")
    Observable<CompanyIcInfo> getCompanyIcInfo(@Query("corpId") String corpId);

    /**
     * Paging is set by the caller through pageSize and pageIndex; the index base is whatever the
     * server uses.
     */
    @GET("cloudofficeyellow/icInfo/getCorpAnnals")
    Observable<List<CompanyInfoDetail>> getAnnualList(@Query("corpId") String corpId, @Query("pageSize") int pageSize,
                                                      @Query("pageIndex") int pageIndex);

    @GET("cloudofficeyellow/icInfo/getKeyPersons")
    Observable<List<CompanyMember>> getMemberList(@Query("corpId") String corpId);

    /**
     * Follow and unfollow are POSTs with no body. The company ID travels as a query parameter, and
     * the reply comes back as a WatchResult.
     */
    @POST("cloudofficeyellow/corpFollow/addFollow")
    Observable<WatchResult> addFollow(@Query("corpId") String corpId);

    @POST("cloudofficeyellow/corpFollow/cancelFollow")
    Observable<WatchResult> cancleFollow(@Query("corpId") String corpId);

    @GET("cloudofficeyellow/his/list")
    Observable<List<HistoryKeyword>> getHistoryKeywordList(@Query("size") int size);

    /**
     * The leading "/" makes Retrofit resolve this path from the host root, dropping any path part
     * of the base address, unlike the relative paths here.
     */
    @GET("/cloudofficeyellow/his/highRateList")
    Observable<List<HighRateSearchInfo>> getHighRateSearchInfo();

    /**
     * The reply body is ignored. Subscribers get only completion or an error.
     */
    @DELETE("cloudofficeyellow/his/clear")
    Observable<Void> delHistoryKeywordList();

    /**
     * Every filter is a String. Retrofit leaves out a query parameter whose value is null, so
     * callers pass null for filters they do not use.
     */
    @GET("cloudofficeyellow/corps")
    Observable<CompanyList> getCompanyList(@Query("keyword") String keyword ,@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,
                                           @Query("sortType") String sortType, @Query("order") String order,@Query("auth")String auth,
                                           @Query("capital") String capital,@Query("regionCode") String regionCode,@Query("regionName") String regionName,
                                           @Query("industryCode") String industryCode,@Query("isRecordHis") String isRecordHis);

    @GET("cloudofficeyellow/corpFollow/getFollow")
    Observable<List<CollectedCompanyInfo>> getCollectedCompanyList(@Query("pageSize") int pageSize,
                                                                   @Query("pageIndex") int pageIndex);

    /**
     * userId is put into the {user_id} segment in URL-encoded form.
     */
    @GET("user/{user_id}/proj/report")
    Observable<UserInfo> getUser(@Path("user_id") String userId);

    @GET("/cloudofficeyellow/dicts/{bizCodes}")
    Observable<List<DataDict>> getDataDict(@Path("bizCodes") String bizCodes);

}
