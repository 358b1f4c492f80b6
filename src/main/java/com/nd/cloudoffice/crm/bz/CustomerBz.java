/*
 * Static helpers that call the remote CRM and company yellow-pages HTTP services and turn their
 * JSON replies into entity objects. Almost every method follows the same path: build a URL from a
 * base address in CrmConfig, send it through BaseHelper.invoke with GET or POST, and parse the
 * body with fastjson. A TypeReference keeps the generic envelope type, usually CusCommonResponse
 * wrapping the payload. Any exception is printed and swallowed, so callers see null or false
 * rather than an error. The class holds no state, and the only shared helper is getParams, which
 * builds query strings for two of the GET calls.
 */
package com.nd.cloudoffice.crm.bz;

import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.entity.CompanyListResp;
import com.nd.cloudoffice.crm.entity.ContactsEntity;
import com.nd.cloudoffice.crm.entity.ContactsResult;
import com.nd.cloudoffice.crm.entity.CusCompanyDetails;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.CusCompanyOpRecord;
import com.nd.cloudoffice.crm.entity.CusContacts;
import com.nd.cloudoffice.crm.entity.CusFilterData;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.entity.CusPersonalDetails;
import com.nd.cloudoffice.crm.entity.CusPersonalInfo;
import com.nd.cloudoffice.crm.entity.CusPersonalOpRecord;
import com.nd.cloudoffice.crm.entity.CusTypeCount;
import com.nd.cloudoffice.crm.entity.response.CusCommonResponse;
import com.nd.cloudoffice.crm.entity.response.CusPersonResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerPersonResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;
import com.nd.cloudoffice.crm.entity.response.PersonalFollowResp;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomerBz {
    /**
     * Turns the map into a query string through getParams and returns the parsed data list. Unlike
     * most methods here, the fallback is not a literal null: response starts as a freshly built
     * ContactsResult. So when invoke returns null or parsing throws, the method returns whatever
     * getData() gives on that empty object.
     */
    public static List<ContactsEntity> getContactsList(Map<String, Object> map) {
        String url = CrmConfig.CRM_SERVER_URL + "/linkMan/getLinkMan" + getParams(map);
        ContactsResult<List<ContactsEntity>> response = new ContactsResult<List<ContactsEntity>>();
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                response = JSON.parseObject(result, new TypeReference<ContactsResult<List<ContactsEntity>>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.getData();
    }

    /**
     * When thisMonthOnly is false, the map stays null and the POST carries no filter. When it is
     * true, it sends only elements 0 and 1 of getCurrentMonthParam as addst and addet.
     */
    public static CusTypeCount getCusTypeCount(boolean thisMonthOnly) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerListApi/getCustomerLinkManCountForTop";
        try {
            Map<String, String> map = null;
            if(thisMonthOnly) {
                map = new HashMap<String, String>();
                String[] param  = FilterDateUtils.getCurrentMonthParam();
                map.put("addst", param[0]);
                map.put("addet", param[1]);
            }
            String result = BaseHelper.invoke(url, map, "POST");
            if (result != null) {
                CusCommonResponse<CusTypeCount> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusTypeCount>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only the data payload, so a caller cannot tell an empty result from a failed call;
     * getCusListResp uses the same endpoint but keeps the envelope.
     */
    public static CusListResp getCusList(Map<String, Object> map) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerListApi/getCustomerLinkManList";
        try {
            String result = BaseHelper.invoke(url, map, "POST");
            if (result != null) {
                CusCommonResponse<CusListResp> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusListResp>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the whole CusCommonResponse, so the caller can read the status fields that
     * getCusList drops.
     */
    public static CusCommonResponse<CusListResp> getCusListResp(Map<String, Object> map) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerListApi/getCustomerLinkManList";
        try {
            String result = BaseHelper.invoke(url, map, "POST");
            if (result != null) {
                CusCommonResponse<CusListResp> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusListResp>>(){});
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "rolePri" entry from the data map. If the reply has no data, get throws a
     * NullPointerException, which the catch turns into a null return.
     */
    public static String getCusPrivilege(long linkId, int clientTye) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerListApi/getCustomerPrivilege/" + linkId + "/" + clientTye;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<Map<String,String>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<Map<String,String>>>(){});
                return response.getData().get("rolePri");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page size is fixed at 15 in the path, and page is passed through unchanged.
     * getCusCompanyOpRecordList and getCusContactsList use the same size of 15.
     */
    public static List<CusPersonalOpRecord> getCusPersonalOpRecordList(long linkId, int page) {
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/queryLogs/" + linkId + "/15/" + page;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List<CusPersonalOpRecord>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List<CusPersonalOpRecord>>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The service wraps the single record in a list, and only element 0 is returned. A null or
     * empty list throws inside the try, so the method returns null.
     */
    public static CusPersonalDetails getCusPersonalDetails(long linkId) {
        // 联系人详情
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/getBusiness/" + linkId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List<CusPersonalDetails>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List<CusPersonalDetails>>>(){});
                return response.getData().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same single-element list unwrapping as getCusPersonalDetails: a missing or empty data list
     * ends in the catch and yields null.
     */
    public static CusPersonalInfo getCusPersonalInfo(long linkId) {
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/get/" + linkId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List<CusPersonalInfo>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List<CusPersonalInfo>>>(){});
                return response.getData().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletion is sent as a GET. Success means the envelope code equals exactly 1; any other code,
     * a null body or a parse failure gives false.
     */
    public static boolean deleteCusPersonal(long linkId) {
        // crm删除，不需要客户id
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/delete/" + linkId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List>>(){});
                return response.getCode() == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The follow flag picks between the save and delete attention endpoints. strLinkIds is
     * appended to the query as given, with no URL encoding. Success is read from the code of a
     * PersonalFollowResp, not from a CusCommonResponse.
     */
    public static boolean followCusPersonal(String strLinkIds, boolean follow) {
        // 标星 / 取消标星
        String url = follow ? CrmConfig.CRM_SERVER_URL + "/linkMan/saveLinkManAtte?linkIdStr=" + strLinkIds
                : CrmConfig.CRM_SERVER_URL + "/linkMan/deleteLinkManAtte?linkIdStr=" + strLinkIds;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                PersonalFollowResp response = JSON.parseObject(result, new TypeReference<PersonalFollowResp>(){});
                return response.getCode() == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches one company record by id and returns the unwrapped data.
     */
    public static CusCompanyInfo getCusCompanyInfo(long customId) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/" + customId + "/getCustomerInfoById";
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<CusCompanyInfo> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusCompanyInfo>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reply is parsed into a plain map, and its "Code" key (capital C) is read through
     * toString and Integer.parseInt. A missing key raises a NullPointerException, and a
     * non-numeric value raises a NumberFormatException; both return false.
     */
    public static boolean updateCusCompanyAvatar(long customId, String sImageId) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/updateHeadPic";
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customId", customId);
            map.put("sHeadPic", sImageId);

            String result = BaseHelper.invoke(url, map, "POST");
            if (result != null) {
                Map<String, Object> map_result = JSON.parseObject(result, new TypeReference<Map<String, Object>>(){});
                int code = Integer.parseInt(map_result.get("Code").toString());
                return code == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * customId goes in as a query parameter here, while getCusCompanyInfo puts it in the path.
     */
    public static CusCompanyDetails getCusCompanyDetails(long customId) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/getCustomerStaticsInfo?customId=" + customId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<CusCompanyDetails> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusCompanyDetails>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paging uses the currPage and pageSize query parameters, with pageSize fixed at 15.
     */
    public static List<CusCompanyOpRecord> getCusCompanyOpRecordList(long customId, int page) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/getCustomerTrendList?customId=" + customId + "&currPage=" + page + "&pageSize=15";
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List<CusCompanyOpRecord>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List<CusCompanyOpRecord>>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the contacts of one company. The path order is id, page size 15, then page number.
     */
    public static List<CusContacts> getCusContactsList(long customId, int page) {
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/customLinkMan/" + customId + "/15/" + page;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<List<CusContacts>> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<List<CusContacts>>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes no parameters and returns the unwrapped search-filter payload.
     */
    public static CusFilterData getCusFilterData() {
        // 内容筛选
        String url = CrmConfig.CRM_SERVER_URL + "/customerListApi/getCustomerSearchData";
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<CusFilterData> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<CusFilterData>>(){});
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取可访问的黄页企业列表
     */
    public static CompanyListResp getYellowList(Map<String, Object> map) {
        // Targets YELLOW_SERVER_URL, not the CRM server. The whole body is parsed straight into
        // CompanyListResp with no CusCommonResponse envelope.
        String url = CrmConfig.YELLOW_SERVER_URL + "/cloudofficeyellow/corps" + getParams(map);
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                return JSON.parseObject(result, new TypeReference<CompanyListResp>() {});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取可访问的黄页企业详情
     */
    public static CompanyInfoDetail getYellowDetail(String id) {
        // id is concatenated into the query without encoding. The body is parsed directly into
        // CompanyInfoDetail.
        String url = CrmConfig.YELLOW_SERVER_URL + "/cloudofficeyellow/corps/detail?corpId=" + id;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                return JSON.parseObject(result, new TypeReference<CompanyInfoDetail>(){});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取外部黄页获取的地址参数
     */
    private static String getParams(Map<String, Object> params) {
        // A null or empty map gives "", so the base URL is used unchanged. For example, {a=1, b="x
        // y"} in that iteration order gives "?a=1&b=x+y", because URLEncoder encodes a space as a
        // plus. Keys are appended without encoding, and the order follows the map's own iteration
        // order.
        StringBuffer strBuilder = new StringBuffer();
        if (params != null) {
            int i = 0;
            Iterator<?> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                try {
                    // i only grows after an entry is fully appended. A value that throws, such as
                    // a null value, is skipped, and the next entry still gets "?" if nothing was
                    // written before it. An entry that fails after its prefix, key and "=" are
                    // appended leaves those characters in the string.
                    strBuilder.append(i == 0 ? "?" : "&")
                            .append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return strBuilder.toString();
    }

    /**
     * isFollow is rendered as "true" or "false" in the query. Success requires the Integer data to
     * equal 1; a null data value fails while unboxing and returns false through the catch.
     */
    public static boolean followCusCompany(String strIds, boolean isFollow) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/addPesonfollow?customIds=" + strIds + "&isFollow=" + isFollow;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<Integer> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<Integer>>(){});
                return response.getData() == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the raw envelope rather than a boolean, so the caller must inspect its code or data
     * itself. It returns null if the call or parsing fails.
     */
    public static CusCommonResponse deleteCusCompany(long customId) {
        String url = CrmConfig.CRM_SERVER_URL + "/customerInfoApi/deleteCustomerInfo?customId=" + customId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CusCommonResponse<Integer> response = JSON.parseObject(result, new TypeReference<CusCommonResponse<Integer>>(){});
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list of field maps is handed to BaseHelper.invoke as the POST payload. The reply is
     * parsed into CustomerResponse directly, not through CusCommonResponse.
     */
    public static CustomerResponse importCustomerBatch(List<Map<String, String>> personInfo) {
        String url = CrmConfig.CRM_SERVER_URL + "/newLinkMan/batchCreation";
        try {
            String result = BaseHelper.invoke(url, personInfo, "POST");
            if (result != null) {
                CustomerResponse response = (CustomerResponse) JSON.parseObject(result, new TypeReference<CustomerResponse>(){});
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CusPersonResponse queryJoin(String customId) {
        // The host here is a fixed string literal, not CrmConfig.CRM_SERVER_URL, so changing the
        // configured server does not affect this call.
        String url = "http://j.test.example/crm/api/newLinkMan/queryJoin/"+customId;
        try{
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null){
                CusPersonResponse response = JSON.parseObject(result, new TypeReference<CusPersonResponse>(){});
                return response;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

    public static CustomerPersonResponse getCustomerPersonJoinMembers(String customId) {
        // customId is a String and is concatenated into the query as given. The reply is parsed
        // straight into CustomerPersonResponse.
        String url = CrmConfig.CRM_SERVER_URL+"/customerInfoApi/getCustomerPersonJoinMembers?customId="+customId;
        try {
            String result = BaseHelper.invoke(url, null, "GET");
            if (result != null) {
                CustomerPersonResponse response = JSON.parseObject(result, new TypeReference<CustomerPersonResponse>() {
                });
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
