/*
 * Builds the service endpoint URLs as string constants, each joined to one base URL that is read
 * from the AppConfig store when this class is first loaded, with BASE_URL_DEV as the fallback.
 */
package com.nd.cloudoffice.business.conf;

public class HttpConfig {

    /**
     * Only BASE_URL_DEV is read in this class, as the fallback for BASE_URL; the other bases are
     * plain constants.
     */
    public static final String BASE_URL_HMF = "http://172.25.75.111:8080/cloudofficeweb";
    public static final String BASE_URL_DEV = "http://staging.example";
    public static final String BASE_URL_PRE_PRODUCT = "http://staging.example";
    public static final String BASE_URL_MJ = "http://192.168.251.135:8080/cloudofficeweb";
    public static final String BASE_URL_PRODUCT = "http://prod.example";
    public static final String BASE_URL_DEBUG = "http://staging.example";

    /**
     * Read only once, during class initialisation, so a NEW_BASE_URL value saved after this class
     * has loaded does not change BASE_URL or any URL built from it below.
     */
    public static final String BASE_URL = AppConfig.getInstance().getString(AppConfig.NEW_BASE_URL, BASE_URL_DEV);

    /**
     * POST 搜索商机
     */
    public static final String URL_POST_BUSINESS_LIST = BASE_URL + "/crm/api/bussiness/getbussiness";

    /**
     * POST 添加商机
     */
    public static final String URL_POST_ADD_BUSINESS = BASE_URL + "/crm/api/bussiness/add";

    /**
     * POST 编辑商机
     */
    public static final String URL_POST_EDIT_BUSINESS = BASE_URL + "/crm/api/bussiness/edit";

    /**
     * GET 商机详情
     */
    public static final String URL_GET_BUSINESS_DETAILS = BASE_URL + "/crm/api/bussiness/detail?bussId=:bussId";

    /**
     * POST 关注/取消关注商机
     */
    public static final String URL_POST_ATTENTION_BUSINESS = BASE_URL + "/crm/api/bussiness/attention";

    /**
     * DELETE 删除商机
     */
    public static final String URL_DELETE_DEL_BUSINESS = BASE_URL + "/crm/api/bussiness/delete?bussId=:bussId";

    /**
     * POST 转移商机
     */
    public static final String URL_POST_TRANSFER_BUSINESS = BASE_URL + "/crm/api/bussiness/transfer";

    /**
     * GET 商机联系人列表
     */
    public static final String URL_GET_BUSINESS_LINKMAN = BASE_URL + "/crm/api/bussiness/personlinks?bussId=:bussId";

    /**
     * POST 商机添加联系人
     */
    public static final String URL_POST_ADD_LINKMAN = BASE_URL + "/crm/api/bussiness/add_ref";

    /**
     * DELETE 删除商机联系人
     */
    public static final String URL_DELETE_DEL_LINKMAN = BASE_URL + "/crm/api/bussiness/deletelinkman?bussId=:bussId";

    /**
     * GET 商机动态
     */
    public static final String URL_GET_BUSINESS_ACTIONS = BASE_URL + "/crm/api/bussiness/detail_trend?bussId=:bussId&pageSize=:pageSize" ;

    /**
     * Like the URLs above, this one and the next two are fixed at class load from BASE_URL; this
     * one carries no query placeholder.
     */
    public static final String URL_DEL_DOC = BASE_URL + "/crm/api/bussiness/deleteattach";

    /**
     * Holds the literal ":bussId" placeholder text, as do the detail, delete, link-man and trend
     * URLs above; nothing in this class substitutes it.
     */
    public static final String URL_GET_OWNER_LINKMAN = BASE_URL + "/crm/api/bussiness/get_persons_with_dep?bussId=:bussId";

    public static final String URL_GET_CS_SESSION = BASE_URL + "/crm/api/bussiness/requestJOrF";

    /**
     * GET 是否有添加权限
     */
    public static final String URL_GET_PRIVILEGE = BASE_URL + "/crm/api/bussiness/getaddbusinessprivilege?customId=:customId";
}
