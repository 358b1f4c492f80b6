/*
 * Fetches business-opportunity data from the business server through static methods that share one
 * pattern: build a URL with BusinessConfig.getAPIUrl, sign it with a header from
 * CloudPersonInfoBz.getCloudOfficeHeader for "GET" and that same URL, send it with a new
 * HttpRequest, and map the reply onto the named entity class. Ids and type values are placed in
 * the path, while paging values go into a String-to-String parameter map. No state is shared
 * between calls. Any HTTPException from the transport is declared and passed up to the caller
 * rather than caught here.
 */
package com.nd.cloudoffice.business.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.business.entity.BusFileResponse;
import com.nd.cloudoffice.business.entity.BusinessDetails;
import com.nd.cloudoffice.business.entity.BusinessOperationRecord;
import com.nd.cloudoffice.business.entity.BusinessOverviewResult;
import com.nd.cloudoffice.business.entity.BusinessPersonResponse;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.ExtraDataResp;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class BusinessGetBz {
    public BusinessGetBz() {
        // Boolean.FALSE unboxes to false, so this print never runs and constructing the class has
        // no other effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 商机关注问题
     *
     * @param businessId 商机id
     * @param issueId    问题id
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult businessFocusIssues(String businessId, String issueId) throws HTTPException {
        // The issue id is appended after getAPIUrl returns, and the header on the next line is
        // computed from this full URL, so the id is included in what the header is built over.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", businessId) + "/" + issueId;
        HttpRequest request = new HttpRequest();
        // Null is passed for parameters because both ids are already in the path.
        CommonBusinessResult result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonBusinessResult.class);
        return result;
    }

    /**
     * 商机动态
     *
     * @param businessId 商机id
     * @return BusinessOperationRecord
     * @throws HTTPException
     */
    public static BusinessOperationRecord businessOperationRecord(String businessId, int pageSize, int pageIndex) throws HTTPException {
        // The id goes in getAPIUrl's id slot and "trends" in its last slot, unlike the
        // bussinessInfo calls in this class, which leave the id slot empty.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "trends");
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<String, String>();
        // The map only holds strings, so the ints are converted; for example pageSize 20 and
        // pageIndex 1 are sent as "20" and "1" under the lowercase keys pagesize and pageindex.
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        BusinessOperationRecord result = request.sendRequestForEntity(url, params, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BusinessOperationRecord.class);
        return result;
    }

    /**
     * 删除商机附件
     *
     * @param businessId 商机id
     * @param attachId   附件id
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult deleteBusAttachs(String businessId, String attachId) throws HTTPException {
        // The attachment id is appended after the attachs segment, giving a path of the form
        // bussiness, business id, attachs, then attachment id.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "attachs") + "/" + attachId;
        HttpRequest request = new HttpRequest();
        CommonBusinessResult result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonBusinessResult.class);
        return result;
    }

    /**
     * 删除商机
     *
     * @param businessId 商机id
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult deleteBusOpportunity(String businessId) throws HTTPException {
        // The id slot is left empty and the business id is appended after the fixed delBuss
        // segment instead.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "delBuss") + "/" + businessId;
        HttpRequest request = new HttpRequest();
        CommonBusinessResult result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonBusinessResult.class);
        return result;
    }

    /**
     * 商机附件
     *
     * @param businessId 商机id
     * @return BusFileResponse
     * @throws HTTPException
     */
    public static BusFileResponse getBusinessAttachs(String businessId, int currPage, int pageSize, String time) throws HTTPException {
        // This is the same attachs path that BusinessPostBz.addBusinessFile posts to.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "attachs");
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string turns the int into its decimal text, for example
        // currPage 3 becomes "3".
        params.put("currPage", currPage + "");
        params.put("currPage", currPage + "");
        params.put("pageSize", pageSize + "");
        BusFileResponse result = request.sendRequestForEntity(url, params, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BusFileResponse.class);
        return result;
    }

    /**
     * 商机详情
     *
     * @param businessId 商机id
     * @return BusinessDetails
     * @throws HTTPException
     */
    public static BusinessDetails getBusinessDetails(String businessId) throws HTTPException {
        // An empty last segment makes the URL end at the business id itself, with no sub-resource
        // after it.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "");
        HttpRequest request = new HttpRequest();
        BusinessDetails result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BusinessDetails.class);
        return result;
    }

    /**
     * 商机概览
     *
     * @param businessId 商机id
     * @return BusinessOverviewResult
     * @throws HTTPException
     */
    public static BusinessOverviewResult getBusinessOverview(String businessId) throws HTTPException {
        // The dtls segment selects the overview resource for the same business id that
        // getBusinessDetails uses.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "dtls");
        HttpRequest request = new HttpRequest();
        BusinessOverviewResult result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BusinessOverviewResult.class);
        return result;
    }

    /**
     * 得到商机团队成员
     *
     * @param businessId 商机id
     * @return BusinessPersonResponse
     * @throws HTTPException
     */
    public static BusinessPersonResponse getBusinessPersonJoinMembers(String businessId) throws HTTPException {
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "teams");
        HttpRequest request = new HttpRequest();
        // An empty map is passed here, where the other methods in this class that send no
        // parameters pass null.
        BusinessPersonResponse result = request.sendRequestForEntity(url, new HashMap<String, String>(), CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BusinessPersonResponse.class);
        return result;
    }

    /**
     * 获得机会阶段信息
     * @return ExtraDataResp
     * @throws HTTPException
     */
    public static ExtraDataResp getExtraData(int type) throws HTTPException {
        // The type is appended as a final path segment. Type 0 reaches the same
        // getBusDtoSearchData path that BzBusiness.getBusFilterData builds by hand, but this call
        // goes through getAPIUrl and HttpRequest instead.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getBusDtoSearchData")+"/"+type;
        HttpRequest request = new HttpRequest();
        ExtraDataResp result = request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ExtraDataResp.class);
        return result;
    }
}
