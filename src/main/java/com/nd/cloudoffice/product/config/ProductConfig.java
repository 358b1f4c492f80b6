/*
 * Holds the product module's broadcast action, event and result codes, and the server base URL.
 * initUrls chooses the base URL from the environment type and records that type in EnvConfig; it
 * must run before ProductListBz builds any request URL.
 */
package com.nd.cloudoffice.product.config;

import com.erp.service.common.EnvConfig;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class ProductConfig {

    public final static String ACTION_PRODUCT_CHANGE = "com.contract.productChangeAction";
    /**
     * Mutable and null until initUrls assigns it.
     */
    public static String PRODUCT_SERVER_URL;

    public final static int TYPE_PRODUCT_REFRESH = 10001; // 从服务端刷新产品列表数据
    public final static int TYPE_FOCUS_STATE_CHANGED = 10002; // 关注状态修改
    public final static int TYPE_PRODUCT_STATE_CHANGED = 10003; // 商品状态修改
    public final static int TYPE_PRODUCT_DELETED = 10004; // 删除商品
    public final static int TYPE_PRODUCT_FILTER = 10005; // 过滤
    public final static int TYPE_PRODUCT_ADD = 10006; // 新增商品

    public final static int TYPE_PRODUCT_READ_CHANGED = 10007; //商品的阅读状态变了

    public static final int PRODUCT_REFRESH_SUCCESS = 220220;
    public static final int PRODUCT_REFRESH_FAILURE = 220221;
    public static final int PRODUCT_REFRESH_ERROR = 220222;

    public static String getAPIUrl(String base, String module, String action, String param) {
        String url = base + "/" + module;

        // Empty or null parts are skipped: base "b", module "product", action "" and param "5"
        // give "b/product/5".
        if (action != null && !action.equals("")) {
            url = url + "/" + action;
        }

        if (param != null && !param.equals("")) {
            url = url + "/" + param;
        }

        return url;
    }

    public static void initUrls(ProtocolConstant.ENV_TYPE type) {
        EnvConfig.setCurEnvType(type);

        // FORMAL, FORMAL_B and AWS share the production host; every other type falls to the test
        // host.
        if (type == ProtocolConstant.ENV_TYPE.FORMAL || type == ProtocolConstant.ENV_TYPE.FORMAL_B) {
            PRODUCT_SERVER_URL = "http://crm.service.example/crm/api";
        } else if (type == ProtocolConstant.ENV_TYPE.AWS) {
            PRODUCT_SERVER_URL = "http://crm.service.example/crm/api";
        } else {
            PRODUCT_SERVER_URL = "http://crm-test.service.example/crm/api";
        }
    }
}
