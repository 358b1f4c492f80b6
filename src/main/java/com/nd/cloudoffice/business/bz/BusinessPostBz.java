/*
 * Sends business-opportunity writes and queries to the business server as JSON POST bodies. Each
 * static method builds an endpoint with BusinessConfig.getAPIUrl and wraps it in an
 * HTTPRequestParam whose POST header is computed by CloudPersonInfoBz for that same URL. It then
 * serializes a payload into the body with JSONHelper and lets HttpRequest.sendPostRequestForEntity
 * map the reply onto the named entity class. The payload is either a caller-supplied object or
 * map, or a map built here whose keys are the server's field names. Nothing is kept between calls,
 * and HTTPException from the transport is declared and passed up to the caller.
 */
package com.nd.cloudoffice.business.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.business.entity.BusHopper;
import com.nd.cloudoffice.business.entity.BusHopperAnalyse;
import com.nd.cloudoffice.business.entity.BusinessAddResp;
import com.nd.cloudoffice.business.entity.BusinessContactList;
import com.nd.cloudoffice.business.entity.BusinessCustomerCaring;
import com.nd.cloudoffice.business.entity.BussinessBaseResp;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.CusLinkResp;
import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.entity.MemberManageParam;
import com.nd.cloudoffice.business.entity.SelectContactsResp;
import com.nd.cloudoffice.business.entity.SelectCusResp;
import com.nd.cloudoffice.business.entity.req.BusFileReq;
import com.nd.cloudoffice.business.entity.req.BusinessAddReq;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessPostBz {
    public BusinessPostBz() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 管理系统内成员
     *
     * @param joinMembers 操作成员的数组
     * @return BusinessCustomerCaring
     * @throws HTTPException
     */
    public static BusinessCustomerCaring ManageCustomerMemberInfo(ArrayList<MemberManageParam> joinMembers) throws HTTPException {
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "updateJoin");
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest();
        // The HTTPRequestParam carries the method and URL; the header set next is built from the
        // same "POST" string and url.
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // The member list is serialized as a JSON array and forms the whole body, so each
        // MemberManageParam's fields become one array element.
        httpPostRequestParam.setBodyData(JSONHelper.serialize(joinMembers));
        BusinessCustomerCaring response = request.sendPostRequestForEntity(httpPostRequestParam, BusinessCustomerCaring.class);
        return response;
    }

    /**
     * 添加商机附件
     *
     * @param busFileReqArrayList 加入附件的数组
     * @param businessId          商机id
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult addBusinessFile(ArrayList<BusFileReq> busFileReqArrayList, String businessId) throws HTTPException {
        // This posts to the same bussiness/{id}/attachs path that BusinessGetBz.getBusinessAttachs
        // reads with GET, so the business id is in the URL and not in the body.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussiness", businessId, "attachs");
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // The whole list is serialized as a JSON array; every BusFileReq becomes one element.
        httpPostRequestParam.setBodyData(JSONHelper.serialize(busFileReqArrayList));
        CommonBusinessResult response = request.sendPostRequestForEntity(httpPostRequestParam, CommonBusinessResult.class);
        return response;
    }

    /**
     * 改变商机阶段
     *
     * @param bussId 商机id
     * @param salesStage     阶段id
     * @param salesStageName 阶段名字
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult changeBusStage(String bussId, long salesStage, String salesStageName) throws HTTPException {
        // Stage changes use the general updateBuss endpoint, the same one updateBusiness uses, but
        // send only the three fields put into the map below.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "updateBuss");
        Map<String, Object> param = new HashMap<>();

        // The keys are the server's field names exactly as written: bussId, lSalesStage with the
        // stage id as a long, and sSalesStageName with its display name.
        param.put("bussId",bussId);
        param.put("lSalesStage",salesStage);
        param.put("sSalesStageName",salesStageName);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(param));
        CommonBusinessResult response = request.sendPostRequestForEntity(httpPostRequestParam, CommonBusinessResult.class);
        return response;
    }

    /**
     * 改变商机负责人
     *
     * @param businessId 商机id
     * @param personId   人员id
     * @return BusinessCustomerCaring
     * @throws HTTPException
     */
    public static BusinessCustomerCaring changeBusinessOwner(String businessId, String personId) throws HTTPException {
        // Both ids travel in the path: the resource is bussinessInfo/transBuss, then the business
        // id, then "to/" joined with the person id, for example business b1 and person p2 give a
        // path ending in b1 then to/p2.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo/transBuss", businessId, "to/" + personId);
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // The serialized map is empty, so the body carries no fields and the whole request is
        // defined by the URL.
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        BusinessCustomerCaring response = request.sendPostRequestForEntity(httpPostRequestParam, BusinessCustomerCaring.class);
        return response;
    }

    /**
     * 商机漏斗分析
     *
     * @throws HTTPException
     */
    public static BusHopperAnalyse getBusGraphAnalyse(int[] stageList, int dFinishDateRange) throws HTTPException {
        // The funnel analysis goes to the bussAnalyse prefix with an empty id slot, like
        // getBussFunnel.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussAnalyse", "", "getBusGraphAnalyse");
        Map<String, Object> params = new HashMap<String, Object>();
        // The int array is stored as-is, so its JSON form is left to JSONHelper; dFinishDateRange
        // is kept as an int value.
        params.put("stageList", stageList);
        params.put("dFinishDateRange", dFinishDateRange);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        BusHopperAnalyse response = request.sendPostRequestForEntity(httpPostRequestParam, BusHopperAnalyse.class);
        return response;
    }

    /**
     * 获取商机相关客户-联系人等数据
     *
     * @param params 条件集合
     * @return CusLinkResp
     * @throws HTTPException
     */
    public static CusLinkResp getBussCusLink(Map<String, Object> params) throws HTTPException {
        // The caller's map is serialized unchanged, so its keys must already be the field names
        // the getBussCusLink endpoint expects.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getBussCusLink");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        CusLinkResp response = request.sendPostRequestForEntity(httpPostRequestParam, CusLinkResp.class);
        return response;
    }

    /**
     * 商机分析-漏斗图分析
     *
     * @throws HTTPException
     */
    public static BusHopper getBussFunnel(String deptList, String personList, int containData, String finishDateSt, String finishDateEt, int timeType) throws HTTPException {
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussAnalyse", "", "getBussFunnel");
        Map<String, Object> params = new HashMap<String, Object>();
        // Department and person ids are sent as single strings, one under deptIds and one under
        // personIds, not as lists; BzBusiness.getDeletedDepOrPerson uses the same two keys.
        params.put("deptIds", deptList);
        params.put("personIds", personList);
        params.put("containData", containData);
        // time type 6 means a custom date range
        if (timeType == 6) {
            // Only the custom case sends explicit bounds, so timeType 6 yields dFinishDateSt and
            // dFinishDateEt and no dFinishDateRange key.
            params.put("dFinishDateSt", finishDateSt);
            params.put("dFinishDateEt", finishDateEt);
        } else {
            // Any other value, for example 3, is sent as dFinishDateRange 3 and the two date
            // arguments are not read, so callers may pass null for them in that case.
            params.put("dFinishDateRange", timeType);
        }
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        BusHopper response = request.sendPostRequestForEntity(httpPostRequestParam, BusHopper.class);
        return response;
    }

    /**
     * 获得相关联系人
     *
     * @param businessId 商机id
     * @param pageSize   展示的大小
     * @param pageIndex  哪一页
     * @return BusinessContactList
     * @throws HTTPException
     */
    public static BusinessContactList getContactsInfo(String businessId, int pageSize, int pageIndex) throws HTTPException {
        // Paging for contacts travels in the JSON body under bussId, pageSize and pageIndex,
        // unlike BusinessGetBz.businessOperationRecord, which sends lowercase query keys.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getBussLinks");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bussId", businessId);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        BusinessContactList response = request.sendPostRequestForEntity(httpPostRequestParam, BusinessContactList.class);
        return response;
    }

    /**
     * 获得商机-客户关怀信息
     *
     * @param businessId 商机id
     * @param pageSize   展示的大小
     * @param pageIndex  哪一页
     * @return BusinessCustomerCaring
     * @throws HTTPException
     */
    public static BusinessCustomerCaring getCustomerCaring(String businessId, int pageSize, int pageIndex) throws HTTPException {
        // The body has the same three keys as getContactsInfo; only the endpoint,
        // getBussLinkAnnvs, and the response type differ.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getBussLinkAnnvs");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bussId", businessId);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        BusinessCustomerCaring response = request.sendPostRequestForEntity(httpPostRequestParam, BusinessCustomerCaring.class);
        return response;
    }

    /**
     * 选择器-客户数据获取
     *
     * @param params 条件集合
     * @return SelectCusResp
     * @throws HTTPException
     */
    public static SelectCusResp getSelectCustomer(Map<String, Object> params) throws HTTPException {
        // The selector criteria map is passed straight through as the body, so its keys are
        // defined by the caller.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getSelectCustomer");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        SelectCusResp response = request.sendPostRequestForEntity(httpPostRequestParam, SelectCusResp.class);
        return response;
    }

    /**
     * 选择器-联系人数据获取
     *
     * @param params 条件集合
     * @return SelectContactsResp
     * @throws HTTPException
     */
    public static SelectContactsResp getSelectLinks(Map<String, Object> params) throws HTTPException {
        // The selector criteria map is passed straight through as the body, as in
        // getSelectCustomer, but it is sent to the getSelectLinks endpoint.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "getSelectLinks");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(params));
        SelectContactsResp response = request.sendPostRequestForEntity(httpPostRequestParam, SelectContactsResp.class);
        return response;
    }

    /**
     * 保存商机
     *
     * @param businessAddReq 提交保存的商机信息类
     * @return BusinessAddResp
     * @throws HTTPException
     */
    public static BusinessAddResp saveBusiness(BusinessAddReq businessAddReq) throws HTTPException {
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "saveBuss");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // An empty params map is set explicitly. Only saveBusiness and updateBusiness call
        // setParams; the other methods here leave it unset.
        httpPostRequestParam.setParams(new HashMap<String, String>());
        httpPostRequestParam.setBodyData(JSONHelper.serialize(businessAddReq));
        BusinessAddResp response = request.sendPostRequestForEntity(httpPostRequestParam, BusinessAddResp.class);
        return response;
    }

    /**
     * 更新商机关联联系人
     *
     * @param links 关联联系人集合
     * @return CommonBusinessResult
     * @throws HTTPException
     */
    public static CommonBusinessResult updateAssociateContacts(List<LinkEnt> links) throws HTTPException {
        // The list is serialized as a JSON array of LinkEnt objects, with no business id added
        // here, so any id must be inside the elements.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "updateBussLinks");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setBodyData(JSONHelper.serialize(links));
        CommonBusinessResult response = request.sendPostRequestForEntity(httpPostRequestParam, CommonBusinessResult.class);
        return response;
    }

    /**
     * 商机编辑
     *
     * @param businessAddReq 提交保存的商机信息类
     * @return BussinessBaseResp
     * @throws HTTPException
     */
    public static BussinessBaseResp updateBusiness(BusinessAddReq businessAddReq) throws HTTPException {
        // This is the same updateBuss endpoint changeBusStage uses, but here the full
        // BusinessAddReq is sent and the reply is read as BussinessBaseResp.
        String url = BusinessConfig.getAPIUrl(BusinessConfig.BUSINESS_SERVER_URL, "bussinessInfo", "", "updateBuss");
        HttpRequest request = new HttpRequest();
        HTTPRequestParam httpPostRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpPostRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpPostRequestParam.setParams(new HashMap<String, String>());
        httpPostRequestParam.setBodyData(JSONHelper.serialize(businessAddReq));
        BussinessBaseResp response = request.sendPostRequestForEntity(httpPostRequestParam, BussinessBaseResp.class);
        return response;
    }
}
