/*
 * Static wrappers around the product service's HTTP API. Each method builds a URL from
 * ProductConfig.PRODUCT_SERVER_URL, sends the request through BaseHelper.invoke with GET or POST,
 * and parses the JSON reply with fastjson into a TCommProductResp of the expected data type. A
 * code of 1 means success. Every failure (a null reply, any other code, or a network or parse
 * exception) is caught and printed, and the method returns false, null or an empty
 * ProductContract. PRODUCT_SERVER_URL must be set by ProductConfig.initUrls before any call, or
 * the URL starts with the text "null".
 */
package com.nd.cloudoffice.product.bz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.product.config.ProductConfig;
import com.nd.cloudoffice.product.entity.ProductContract;
import com.nd.cloudoffice.product.entity.ProductFilterData;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.entity.SearchHistory;
import com.nd.cloudoffice.product.entity.TCommProductResp;
import com.nd.cloudoffice.product.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListBz {

    /**
     * 添加搜索历史
     */
    public static boolean addSearchHistory(String keyWords) {
        // Only the keyWords entry is sent; getSearchHistory looks up the same "keyWords" key in
        // each returned item's sparamJson.
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/addProCommSear";

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("keyWords", keyWords);

            String jsonData = BaseHelper.invoke(url, params, "POST");

            if (jsonData != null) {
                // The anonymous TypeReference subclass keeps the generic argument at run time so
                // fastjson can type the data field; here only the code is checked and the data is
                // ignored.
                TCommProductResp<Object> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<Object>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 商品关注
     */
    public static boolean attention(long productId, int lattention) {
        // Both inputs travel as path segments, attention value first: lattention 1 and productId
        // 42 give ".../product/carePro/1/42".
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/carePro/" + lattention + "/" + productId;

        try {
            // No body parameters are passed, and a null reply counts as failure.
            String jsonData = BaseHelper.invoke(url, null, "GET");

            if (jsonData != null) {
                TCommProductResp<Integer> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<Integer>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 清除历史记录
     */
    public static boolean clearSearchHistory() {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/deleteProCommUseSearch";

        try {
            String jsonData = BaseHelper.invoke(url, null, "GET");

            if (jsonData != null) {
                TCommProductResp<Integer> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<Integer>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取合同产品列表
     */
    public static ProductContract getProductContractList(Map<String, Object> params) {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/contractInfo/getContrProducts";

        try {
            String jsonData = BaseHelper.invoke(url, params, "POST");

            if (jsonData != null) {
                TCommProductResp<ProductContract> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<ProductContract>>() {
                });

                // On code 1 the parsed data is returned as is, so it can still be null if the
                // reply carries no data.
                if (resp != null && resp.getCode() == 1) {
                    return resp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failure paths end here with an empty ProductContract rather than null, so callers cannot
        // tell a failed call from an empty result.
        return new ProductContract();
    }


    public static ProductFilterData getProductFilterData() {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/getProsSearch";

        try {
            String jsonData = BaseHelper.invoke(url, null, "GET");

            if (jsonData != null) {
                TCommProductResp<ProductFilterData> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<ProductFilterData>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    return resp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null stands for any failure: no reply, a code other than 1, or an exception.
        return null;
    }

    public static List<ProductListEnt> getProductList(Map<String, Object> params) {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/getPros";

        try {
            String jsonData = BaseHelper.invoke(url, params, "POST");

            if (jsonData != null) {
                TCommProductResp<List<ProductListEnt>> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<List<ProductListEnt>>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    return resp.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取搜索历史
     */
    public static List<String> getSearchHistory() {
        String url = ProductConfig.PRODUCT_SERVER_URL + "/product/getProCommUseSearch";

        try {
            String jsonData = BaseHelper.invoke(url, null, "GET");

            if (jsonData != null) {
                TCommProductResp<List<SearchHistory>> resp = JSON.parseObject(jsonData, new TypeReference<TCommProductResp<List<SearchHistory>>>() {
                });

                if (resp != null && resp.getCode() == 1) {
                    List<SearchHistory> list = resp.getData();
                    // When Utils.notEmpty rejects the list, control falls through to the final
                    // return null.
                    if (Utils.notEmpty(list)) {
                        List<String> resultList = new ArrayList<>();
                        for (SearchHistory item : list) {
                            // Each history item stores its parameters as a nested JSON object
                            // string, which is parsed again to pull out the keyword.
                            Map<String, String> map = JSON.parseObject(item.getSparamJson(), new TypeReference<Map<String, String>>() {
                            });

                            // An item whose map has no keyWords entry adds null, so the result can
                            // hold null strings.
                            resultList.add(map.get("keyWords"));
                        }

                        return resultList;
                    }
                }
            }
        } catch (Exception e) {
            // An exception inside the loop, such as one item with malformed sparamJson, discards
            // the whole list and returns null.
            e.printStackTrace();
        }

        return null;
    }
}
