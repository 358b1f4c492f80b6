package com.nd.cloudoffice.selectlist.utils;

/**
 * The CRM search's kinds (the getSelectCommon types) with their hints, and the detail pages a
 * result opens.
 */
public class Constant {
    public static final String CRM_TYPE_CUSTOMER = "1";
    public static final String CRM_TYPE_BUSINESSOPT = "3";
    public static final String CRM_TYPE_CONTRACT = "4";

    public static final String CUSTOMER_SEARCH_HINT = "请输入客户名称";
    public static final String BUSINESSOPT_SEARCH_HINT = "请输入商机名称";
    public static final String CONTRACT_SEARCH_HINT = "请输入合同名称";

    public static final String CMP_URL_BUSINESSOPT = "cmp://com.nd.cloudoffice.business/businessDetail";
    public static final String CMP_URL_CONTRACT = "cmp://com.nd.cloudoffice.contractmanagement/detailPage";
}
