/*
 * Wraps each "staff" endpoint of the HR profile service as one static, blocking call that returns
 * the parsed reply entity. Every method builds its URL from HrpProfileConfig.QUESTION_SERVER_URL,
 * the module "staff" and an endpoint name, then gets a header from
 * CloudPersonInfoBz.getCloudOfficeHeader using the HTTP verb and that exact URL. GET methods carry
 * their single id in the path, and POST methods send a JSON body made from an entity or a map. The
 * methods share no state, but HrpProfileConfig.initUrls must run first: until then the base is
 * null and the URL begins with "null/staff/...". Any failure is passed to the caller as an
 * Exception.
 */
package com.nd.cloudoffice.hrprofile.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.hrprofile.common.HrpProfileConfig;
import com.nd.cloudoffice.hrprofile.entity.CommonListData;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeData;
import com.nd.cloudoffice.hrprofile.entity.CommonValueData;
import com.nd.cloudoffice.hrprofile.entity.CreateEmployeeData;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;
import com.nd.cloudoffice.hrprofile.entity.HrPersonListData;
import com.nd.cloudoffice.hrprofile.entity.PersonList;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.PositionData;
import com.nd.cloudoffice.hrprofile.entity.SearchData;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 人力档案模块接口请求
 */
public class BzGet {

    public BzGet() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 快速保存员工 /staff/fastSavePerson
     * 
     * @param person 实体类
     */
    public static PersonList fastSavePerson(CreateEmployeeData person) throws Exception {
        // The whole person entity becomes the JSON body as it is, and the reply is parsed as
        // PersonList, the same type that getCwperson and updateCwPerson return.
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "fastSavePerson");
        final HttpRequest request = new HttpRequest();

        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        // The header takes the final URL and the verb, so it has to be built after the URL is
        // complete, and both must match the request being sent.
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(person));
        PersonList entity = request.sendPostRequestForEntity(requestParam, PersonList.class);
        return entity;
    }

    /**
     * 通过用户Id获取人员信息
     * 
     * @param Id
     */
    public static PersonList getCwperson(long Id) throws Exception {

        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "getCwperson");
        // The id goes in the path, not the body. For example, Id 42 gives base +
        // "/staff/getCwperson/42", and the header on the next call is built from that full path.
        url += "/" + Id;
        final HttpRequest request = new HttpRequest();
        PersonList entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        PersonList.class);
        return entity;
    }

    /**
     * 获取用户已有人力档案字段方法
     */
    public static CommonValueData getaf() throws Exception {

        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "getaf");
        final HttpRequest request = new HttpRequest();
        CommonValueData entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        CommonValueData.class);
        return entity;
    }

    /**
     * 获取用户已有自定义项方法
     */
    public static CommonListData getsl() throws Exception {

        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "getsl");
        final HttpRequest request = new HttpRequest();
        CommonListData entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        CommonListData.class);
        return entity;
    }

    /**
     * 修改自定义项方法
     * @param id
     * @param listName
     * @param fields
     */
    public static CommonListData updatesl(long id, String listName, ArrayList<FieldsItem> fields) throws Exception {
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "updatesl");

        // The id is turned into a String before it is serialized, so it is sent as a JSON string.
        // For example, id 7 goes out as "7", not 7, which is the same way searchn sends index and
        // size.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("listName", listName);
        parameters.put("fields", fields);
        parameters.put("id", String.valueOf(id));
        final HttpRequest request = new HttpRequest();

        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(parameters));
        CommonListData commonListData = request.sendPostRequestForEntity(requestParam, CommonListData.class);

        return commonListData;
    }

    /**
     * 获取职位名称
     * 
     * @param deptId
     */
    public static PositionData getPositions(long deptId) throws Exception {

        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "getPositions");
        // The department id is appended the same way as in getCwperson, so the header covers the
        // path including the id.
        url += "/" + deptId;
        final HttpRequest request = new HttpRequest();
        PositionData entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        PositionData.class);
        return entity;
    }

    /**
     * 获取字典数据方法（GET）
     */
    public static CommonTypeData getDims(int type) throws Exception {

        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "getDims");
        // The int type becomes the last path segment. For example, type 3 gives base +
        // "/staff/getDims/3".
        url += "/" + type;
        final HttpRequest request = new HttpRequest();
        CommonTypeData entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        CommonTypeData.class);

        return entity;
    }

    /**
     * 删除自定义项字段（GET）
     */
    public static CommonTypeData sl(long itemId) throws Exception {

        // The method is named sl but calls the "deletesl" endpoint with GET and the item id in the
        // path. Its reply is parsed as CommonTypeData, the same type that getDims returns.
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "deletesl");
        url += "/" + itemId;
        final HttpRequest request = new HttpRequest();
        CommonTypeData entity =
                request.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
                        CommonTypeData.class);

        return entity;
    }

    /**
     *获取管辖人员信息
     * 
     * @param parameter
     */
    public static HrPersonListData list(Map<String, Object> parameter) throws Exception {
        // The caller's map is serialized as the body without changes, so the caller decides the
        // keys and paging values.
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "list");

        final HttpRequest request = new HttpRequest();

        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(parameter));
        HrPersonListData hrPersonListData = request.sendPostRequestForEntity(requestParam, HrPersonListData.class);
        return hrPersonListData;
    }

    /**
     * 按姓名查询员工（POST）
     * 
     * @param personName
     * @param index
     * @param size
     */
    public static SearchData searchn(String personName, int index, int size) throws Exception {
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "searchn");
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("personName", personName);
        // Paging values are sent as strings. For example, index 1 and size 10 go out as "1" and
        // "10".
        parameters.put("index", String.valueOf(index));
        parameters.put("size", String.valueOf(size));

        final HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(parameters));
        SearchData entity = request.sendPostRequestForEntity(requestParam, SearchData.class);

        return entity;
    }

    /**
     * 添加自定义项方法（POST）
     * @param listName
     * @param fields
     */
    public static CommonListData addsl(String listName, ArrayList<FieldsItem> fields) throws Exception {
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "addsl");
        // The body holds the same keys as updatesl except "id", so this request has no existing
        // item to refer to.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("listName", listName);
        parameters.put("fields", fields);

        final HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(parameters));
        CommonListData entity = request.sendPostRequestForEntity(requestParam, CommonListData.class);

        return entity;
    }

    /**
     * 修改当前用户的CwPerson（POST）
     * @param person
     */
    public static PersonList updateCwPerson(PersonListItem person) throws Exception {
        // A PersonListItem is sent as the body, but the reply is parsed as the list type
        // PersonList.
        String url = HrpProfileConfig.getAPIUrl(HrpProfileConfig.QUESTION_SERVER_URL, "staff", "updateCwPerson");
        final HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        requestParam.setBodyData(JSONHelper.serialize(person));
        PersonList p = request.sendPostRequestForEntity(requestParam, PersonList.class);
        return p;
    }
}
