/*
 * Sends the select-list and attachment requests to the server whose base address is
 * SelectConfig.SELECT_SERVER_URL, each call building a fresh HttpRequest and returning the reply
 * mapped to an entity class. The POST calls turn their argument into a JSON body. The GET calls
 * put every argument into the URL path or query. Each request carries headers from
 * CloudPersonInfoBz.getCloudOfficeHeader, built from the same method name and full URL that are
 * sent. SelectConfig.initUrls must run first, because until then the base address is null and
 * every URL begins with the text "null".
 */
package com.nd.cloudoffice.selectlist.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.AddFileReq;
import com.nd.cloudoffice.selectlist.entity.BaseResp;
import com.nd.cloudoffice.selectlist.entity.ProductFileResponse;
import com.nd.cloudoffice.selectlist.entity.SelectOperationRecord;
import com.nd.cloudoffice.selectlist.entity.SelectResp;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 选一选业务
 */
public class SelectPostBz {

    public SelectPostBz() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 附件上传
     * @param pAddReq
     * @throws HTTPException
     */
    public static BaseResp addAttaches(AddFileReq pAddReq) throws HTTPException {
        String url = SelectConfig.SELECT_SERVER_URL+"/addAttaches";

        Map<String,Object>   param =  new HashMap<>();

        HttpRequest lRequest = new HttpRequest();

        HTTPRequestParam lParam = new HTTPRequestParam(HTTPMethod.POST, url);
        lParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // The whole request becomes the JSON body: type, relationId and the attaches list.
        lParam.setBodyData(JSONHelper.serialize(pAddReq));

        return lRequest.sendPostRequestForEntity(lParam, BaseResp.class);
    }


    public static BaseResp deleteContractAttachs(String pTypeId, String IOType, int conId) throws HTTPException {

        // For pTypeId "4", conId 12 and IOType "1" the URL ends in /4/12/deleteAttaches/1, and it
        // is sent as a GET with no body.
        String url = SelectConfig.SELECT_SERVER_URL+"/"+pTypeId+"/"+conId+"/deleteAttaches";
        url+="/"+IOType;

        HttpRequest lRequest = new HttpRequest();
        return lRequest.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), BaseResp.class);
    }

    public static ProductFileResponse getAttaches(String pTypeId, int pageIndex, int pageSize,int conId) throws HTTPException {
        String url = SelectConfig.SELECT_SERVER_URL+"/"+pTypeId+"/"+conId+"/attaches";
        // The query is part of the URL given to the header builder, so the headers cover it too;
        // pageSize 10 and pageIndex 1 give ?pageSize=10&pageIndex=1.
        url += "?pageSize="+pageSize+"&pageIndex="+pageIndex;

        HttpRequest lRequest = new HttpRequest();
        return lRequest.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProductFileResponse.class);
    }


    public static SelectOperationRecord getCrmCommonLogs(Map<String,Object> pParam) throws HTTPException {
        HttpRequest lRequest = new HttpRequest();

        String url = SelectConfig.SELECT_SERVER_URL+"/getCrmCommonLogs";

        HTTPRequestParam lParam = new HTTPRequestParam(HTTPMethod.POST, url);
        lParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // The caller's map is sent as it is, so its keys must already be the names the server
        // reads.
        lParam.setBodyData(JSONHelper.serialize(pParam));

        return lRequest.sendPostRequestForEntity(lParam, SelectOperationRecord.class);
    }


    /**
     * 选一选通用列表
     * @throws HTTPException
     */
    public static SelectResp getSelectList(Map<String, Object> pParam) throws HTTPException{
        HttpRequest lRequest = new HttpRequest();

        // getSelectUrl is read twice, once for the request and once for the headers; both give the
        // same address only while SELECT_SERVER_URL is not changed between the two reads.
        HTTPRequestParam lParam = new HTTPRequestParam(HTTPMethod.POST, SelectConfig.getSelectUrl());
        lParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", SelectConfig.getSelectUrl()));
        lParam.setBodyData(JSONHelper.serialize(pParam));

        return lRequest.sendPostRequestForEntity(lParam, SelectResp.class);
    }

}
