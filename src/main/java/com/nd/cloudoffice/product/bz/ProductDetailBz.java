/*
 * Reads and changes a single product on the product server through static GET calls. Each call
 * builds a URL from PRODUCT_SERVER_URL with the product id in the path and builds the header from
 * "GET" and that exact URL. HttpRequest then maps the reply to ProDetailResp or ProBaseResp. Every
 * call blocks and declares HTTPException.
 */
package com.nd.cloudoffice.product.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.product.config.ProductConfig;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProDetailResp;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.raw.HttpRequest;

/**
 * @desc ;产品详情
 */
public class ProductDetailBz {

    public ProductDetailBz() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取产品详情
     *
     * @param id 产品ID
     */
    public static ProDetailResp getProDetail(long id) throws HTTPException {

        // getProDetail and getProductOne return the same ProDetailResp type and differ only in the
        // action segment of the path.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/getProDetail";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProDetailResp.class);
    }


    /**
     * 获取产品基础信息
     *
     * @param id 产品ID
     */
    public static ProDetailResp getProductOne(long id) throws HTTPException {

        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/getProductOne";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProDetailResp.class);

    }


    /**
     * 修改产品状态
     *
     * @param id     产品ID
     * @param status 状态
     */
    public static ProBaseResp updateProStatus(long id, int status) throws HTTPException {
        // The id comes before the status here, so id 7 with status 1 gives
        // /product/7/1/updateProStatus.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/" + status + "/updateProStatus";

        HttpRequest httpRequest = new HttpRequest();
        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProBaseResp.class);
    }

    /**
     * 删除产品
     *
     * @param id 产品ID
     */
    public static ProBaseResp deletePro(long id) throws HTTPException {
        // Deleting also uses GET, and the id is its only input.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/" + id + "/deletePro";

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProBaseResp.class);

    }

    /**
     * 关注或取消关注产品
     * @param id 产品ID
     * @param status 关注状态
     */
    public static ProBaseResp carePro(long id,int status) throws HTTPException {
        // The order is reversed from updateProStatus, with the status first, so id 7 with status 1
        // gives /product/carePro/1/7.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/carePro/" + status + "/" + id;

        HttpRequest httpRequest = new HttpRequest();

        return httpRequest.sendRequestForEntity(url, null,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ProBaseResp.class);

    }

}
