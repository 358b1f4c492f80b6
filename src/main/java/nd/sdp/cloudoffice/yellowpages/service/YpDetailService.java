/*
 * Groups the company-detail calls on the shared API from BizClient. These cover detail, business
 * registration info, members, annual reports, following or unfollowing a company, and the followed
 * list. Each method forwards its arguments unchanged and returns the Rx stream, so errors arrive
 * through that stream. Two error code strings are also declared here, but no method in this class
 * reads them.
 */
package nd.sdp.cloudoffice.yellowpages.service;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.CollectedCompanyInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyAnnualBaseInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyIcInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.model.CompanyMember;
import nd.sdp.cloudoffice.yellowpages.model.WatchResult;

import rx.Observable;

/**
 * 企业详情相关Service
 */
public class YpDetailService {
    /**
     * Error code string; this class only declares it and never compares against it.
     */
    public final static String CODE_NOT_FOUND_COMPANY = "YELLOW_PAGE/DICT_NOT_FOUND";

    /**
     * 根据公司Id获取企业详细信息
     * @param companyId  公司ID
     * @return 企业详细信息
     */
    public static Observable<CompanyInfoDetail> getCompanyDetail(String companyId) {
        return BizClient
                .getApi()
                .getCompanyInfoDetail(companyId);
    }

    /**
     * 根据公司Id获取工商信息
     * @param companyId  公司ID
     * @return 工商信息
     */
    public static Observable<CompanyIcInfo> getCompanyIcInfo(String companyId) {
        return BizClient
                .getApi()
                .getCompanyIcInfo(companyId);
    }

    /**
     * 关注公司
     */
    public static Observable<WatchResult> followCompany(String companyId) {
        // Follow and unfollow both yield a WatchResult, so callers can handle the two results the
        // same way.
        return BizClient
                .getApi()
                .addFollow(companyId);
    }

    /**
     * 获取关注公司列表
     * @return List
     */
    public static Observable<List<CollectedCompanyInfo>> getCollectedCompanyList(int pageIndex,
                                                           int pageSize) {
        // Paging values are passed straight through; no base index or size limit is applied here.
        return BizClient
                .getApi()
                .getCollectedCompanyList(pageIndex, pageSize);
    }

    /**
     * 取消关注公司
     */
    public static Observable<WatchResult> unFollowCompany(String companyId) {
        return BizClient
                .getApi()
                .cancleFollow(companyId);
    }

    /**
     * A second error code string, declared between the methods and likewise not read anywhere in
     * this class.
     */
    public final static String CODE_WATCHED_CONFLICT = "YELLOW_PAGE/APPLICATION_EXISTED";
    /**
     * 获取公司成员
     * @param companyId 公司Id
     */
    public static Observable<List<CompanyMember>> getMemberList(String companyId){
        return BizClient
                .getApi()
                .getMemberList(companyId);
    }

    /**
     * 获取年报列表
     */
    public static Observable<List<CompanyInfoDetail>> getCompanyAnnualList(String companyId,
                                                                                         int pageIndex,
                                                                                         int pageSize) {
        // Items come back as CompanyInfoDetail rather than a separate annual-report type; paging
        // is forwarded unchanged.
        return BizClient
                .getApi()
                .getAnnualList(companyId, pageIndex, pageSize);
    }


    /**
     * 获取年报基本信息
     * @param companyId 公司ID
     */
    public static Observable<CompanyAnnualBaseInfo> getCompanyAnnualInfo(long companyId) {
        // Takes the company id as a long, while the other methods here take it as a String.
        return BizClient
                .getApi()
                .getCompanyAnnualInfo(companyId);

    }


}
