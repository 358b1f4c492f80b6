/*
 * Declares the contract module's HTTP API for Retrofit, which turns each method into a request
 * relative to the base server set in BizClient. Every method returns an RxJava Observable, so no
 * request is sent until it is subscribed. The list endpoints page with pageindex and pagesize,
 * filter by department and mostly by type, and take an orderBy string. Write calls return
 * Observable<Void>, which signals only completion or error.
 */
package nd.sdp.cloudoffice.hr.contract.base;

import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.model.ContractDict;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.model.ContractResult;
import nd.sdp.cloudoffice.hr.contract.model.ContractSubsidiaries;
import nd.sdp.cloudoffice.hr.contract.model.SingleSearchResult;
import nd.sdp.cloudoffice.hr.contract.model.StaffInfo;
import nd.sdp.cloudoffice.hr.contract.model.TotalSearchResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BizProtocol {

    /**
     * 查询已签合同
     *
     * @param pageindex 当前页面
     * @param pagesize 每页的大小
     * @param depId 部门ID
     * @param timeBegin 起止时间
     * @param timeEnd 起止时间
     * @param order 排序
     */
    @GET("hr/contract/list/signed")
    Observable<ContractResult> getSignedContracts(
            @Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize,
            @Query("depId") long depId,
            @Query("timeBegin") String timeBegin,
            @Query("timeEnd") String timeEnd,
            @Query("type") int type,
            @Query("orderBy") String order);

    /**
     * Sends the whole ContractInfo as the body to record a signing.
     */
    @POST("hr/contract/signment")
    Observable<Void> postSignment(@Body ContractInfo contract);

    /**
     * The person id is inserted into the path as given, so it must not be null.
     */
    @GET("hr/contract/staff/{personId}")
    Observable<StaffInfo> getStaff(@Path("personId") String personId);

    @GET("hr/contract/configs")
    Observable<ContractDict> getConfig();

    /**
     * Unlike the signed and terminated lists, this list filters by contractStatus instead of by a
     * time range.
     */
    @GET("hr/contract/list/prerenewal")
    Observable<ContractResult> getRenewalContracts(
            @Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize,
            @Query("depId") long depId,
            @Query("contractStatus") int contractStatus,
            @Query("type") int type,
            @Query("orderBy") String order);

    @POST("hr/contract/renewal")
    Observable<Void> postRenewal(@Body ContractInfo contract);

    /**
     * Termination takes a free-form map body rather than ContractInfo, so the caller chooses the
     * field names the server expects.
     */
    @PUT("hr/contract/termination")
    Observable<Void> putTermination(@Body Map<String, String> getter);

    @GET("hr/contract/list/terminated")
    Observable<ContractResult> getTerminatedContracts(
            @Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize,
            @Query("depId") long depId,
            @Query("timeBegin") String timeBegin,
            @Query("timeEnd") String timeEnd,
            @Query("type") int type,
            @Query("orderBy") String order);

    /**
     * Returns one person's contracts as a list, whereas getContractByContractId fetches a single
     * contract by its numeric id.
     */
    @GET("hr/contract/app/staff/{personId}/contracts")
    Observable<List<ContractInfo>> getContractsByPersonId(@Path("personId") String personId);

    @POST("hr/contract/changes")
    Observable<Void> postContractChanges(@Body ContractInfo contractInfo);

    @GET("hr/contract/subsidiaries")
    Observable<List<ContractSubsidiaries>> getContractSubsidiaries();

    /**
     * The pre-sign list takes a time range but, unlike the other lists, no type filter.
     */
    @GET("hr/contract/list/preSign")
    Observable<ContractResult> getPreSignContracts(
            @Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize,
            @Query("depId") long depId,
            @Query("timeBegin") String timeBegin,
            @Query("timeEnd") String timeEnd,
            @Query("orderBy") String order);

    @GET("hr/contract/app/staff/contracts/{contractId}")
    Observable<ContractInfo> getContractByContractId(@Path("contractId") long contractId);

    /**
     * This is the first search step, where one keyword returns a combined result;
     * queryMoreContract then pages through a single result type for the same keyword.
     */
    @GET("hr/contract/query")
    Observable<TotalSearchResult> queryContract(@Query("keyword") String keyword);

    @GET("hr/contract/query/more")
    Observable<SingleSearchResult> queryMoreContract(@Query("keyword") String keyword,
            @Query("type") int type,
            @Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize);
}
