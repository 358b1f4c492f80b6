/*
 * Wraps the product server's endpoints for creating and editing products and product categories as
 * static blocking calls. GET calls put the id into the URL path and send no body. POST calls build
 * the URL with ProductConfig.getAPIUrl, send an empty parameter map and carry a JSON body from
 * JSONHelper.serialize. Both kinds build the header with CloudPersonInfoBz.getCloudOfficeHeader
 * from the same method string and full URL that are sent. HttpRequest then maps the reply to the
 * named response class, and each method declares HTTPException.
 */
package com.nd.cloudoffice.product.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.product.config.ProductConfig;
import com.nd.cloudoffice.product.entity.ExtraDataResp;
import com.nd.cloudoffice.product.entity.ProAddResp;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProNoResp;
import com.nd.cloudoffice.product.entity.ProTypeNoResp;
import com.nd.cloudoffice.product.entity.ProTypeResp;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc ;新建产品
 */
public class ProductAddBz {

    public ProductAddBz() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取编号
     */
    public static ProNoResp createProNo(long id) throws HTTPException {
        // With id 12 the path is /product/12/createProNo under PRODUCT_SERVER_URL, and the header
        // is computed for this exact string.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/createProNo";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProNoResp.class);

    }

    /**
     * 新建或修改分类编号
     */
    public static ProTypeNoResp createTypeNo(Map<String, Object> param) throws HTTPException {
        // No id goes into this URL, so whatever identifies the category must be carried in param.
        String url = ProductConfig.getAPIUrl(ProductConfig.PRODUCT_SERVER_URL,
                "product", "", "createTypeNo");

        HttpRequest httpRequest = new HttpRequest();

        // The method and URL given here match the "POST" and url passed to the header builder on
        // the next line. Change them together, or the header is built for a different request.
        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        // Query parameters are left empty, and all data goes in the JSON body set next.
        httpRequestParam.setParams(new HashMap<String, String>());

        // param is serialized as a whole, so its keys become the JSON field names the server
        // receives.
        httpRequestParam.setBodyData(JSONHelper.serialize(param));

        return httpRequest.sendPostRequestForEntity(httpRequestParam, ProTypeNoResp.class);

    }

    /**
     * 删除分类
     *
     * @param id 分类ID
     */
    public static ProBaseResp deleteProType(long id) throws HTTPException {

        // Sent as a GET like the reads, even though it deletes. The id is the path segment before
        // the action name.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/deleteProType";

        HttpRequest httpRequest = new HttpRequest();
        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProBaseResp.class);
    }

    /**
     * 获取产品分类列表
     */
    public static ProTypeResp getProTree() throws HTTPException {

        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/getTree";

        HttpRequest httpRequest = new HttpRequest();
        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProTypeResp.class);

    }

    /**
     * 获取产品分类列表
     */
    public static ProTypeResp getProTree(int maxLevel) throws HTTPException {

        // The query string is part of url, so it also goes into the header input: maxLevel 2 gives
        // /product/getTree?maxLevel=2.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/getTree?maxLevel=" + maxLevel;

        HttpRequest httpRequest = new HttpRequest();
        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProTypeResp.class);

    }

    /**
     * 获取分类详情
     *
     * @param id 分类ID
     */
    public static ProBaseResp getProType(long id) throws HTTPException {
        // This differs from deleteProType only in the action segment of the path, so the id must
        // be a category id.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/getProType";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProBaseResp.class);

    }

    /**
     * Takes an int id where the other calls take long, but the value is concatenated into the path
     * the same way.
     */
    public static ExtraDataResp getProsDim(int id) throws HTTPException {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/getProsDim";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ExtraDataResp.class);

    }

    /**
     * 新增修改产品分类基础信息
     */
    public static ProBaseResp saveProType(Map<String, Object> param) throws HTTPException {
        String url = ProductConfig.getAPIUrl(ProductConfig.PRODUCT_SERVER_URL,
                "product", "", "saveProType");

        HttpRequest httpRequest = new HttpRequest();

        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpRequestParam.setParams(new HashMap<String, String>());

        httpRequestParam.setBodyData(JSONHelper.serialize(param));

        return httpRequest.sendPostRequestForEntity(httpRequestParam, ProBaseResp.class);

    }

    /**
     * 保存产品
     */
    public static ProAddResp saveProduct(ProDetailBean param) throws HTTPException {
        // saveProduct and updateProduct send a ProDetailBean rather than a map, so the bean's
        // serialized fields form the body.
        String url = ProductConfig.getAPIUrl(ProductConfig.PRODUCT_SERVER_URL,
                "product", "", "saveProduct");

        HttpRequest httpRequest = new HttpRequest();

        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpRequestParam.setParams(new HashMap<String, String>());

        httpRequestParam.setBodyData(JSONHelper.serialize(param));

        // The reply is mapped to ProAddResp, whereas the update and category calls map to
        // ProBaseResp.
        return httpRequest.sendPostRequestForEntity(httpRequestParam, ProAddResp.class);
    }

    /**
     * 修改分类基础信息
     */
    public static ProBaseResp updateProType(Map<String, Object> param) throws HTTPException {
        // updateProType posts to its own action name, while saveProType above posts the same kind
        // of map to saveProType.
        String url = ProductConfig.getAPIUrl(ProductConfig.PRODUCT_SERVER_URL,
                "product", "", "updateProType");

        HttpRequest httpRequest = new HttpRequest();

        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpRequestParam.setParams(new HashMap<String, String>());

        httpRequestParam.setBodyData(JSONHelper.serialize(param));

        return httpRequest.sendPostRequestForEntity(httpRequestParam, ProBaseResp.class);
    }

    /**
     * 修改产品
     */
    public static ProBaseResp updateProduct(ProDetailBean param) throws HTTPException {
        String url = ProductConfig.getAPIUrl(ProductConfig.PRODUCT_SERVER_URL,
                "product", "", "updateProduct");

        HttpRequest httpRequest = new HttpRequest();

        HTTPRequestParam httpRequestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        httpRequestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        httpRequestParam.setParams(new HashMap<String, String>());

        httpRequestParam.setBodyData(JSONHelper.serialize(param));

        return httpRequest.sendPostRequestForEntity(httpRequestParam, ProBaseResp.class);
    }
}
