/*
 * Wraps the company server's endpoints as static blocking calls through the shared JsonHttpClient.
 * Each URL is the CompanyApi module prefix, the method name and ".ashx". Reads use GET with query
 * parameters and map the JSON to entities. Most writes go through post(), which turns alternating
 * key and value arguments into form parameters and maps the answer to AbstractReq. Every call
 * passes IOException on to the caller. excludeCache tells which company URLs are not excluded.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.CompanyInvite;
import com.nd.cloud.org.entity.OrgCompany;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The company server: the companies of the signed-in account, the company profile and its
 * administrators, and the account calls made before or outside a company (register, verify codes,
 * passwords).
 */
public class CompanyBiz {

    /** The companies the account (the signed-in one when ucUid is null) belongs to or was invited into. */
    public static List<CompanyInvite> GetItationList(String ucUid) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        // With a null ucUid the parameter is left out entirely, not sent empty.
        if (ucUid != null) {
            params.put("ucUid", ucUid);
        }
        return JsonHttpClient.getInstance().getList(getUrl("GetItationList"), params, CompanyInvite.class);
    }

    public static OrgCompany GetCompanyInfo(long comId) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comId", String.valueOf(comId));
        return JsonHttpClient.getInstance().get(getUrl("GetCompanyInfo"), params, OrgCompany.class);
    }

    public static AbstractReq SaveCompany(OrgCompany company) throws IOException {
        // The company entity itself is posted as the body, unlike the key and value posts below.
        return JsonHttpClient.getInstance().post(getUrl("SaveCompany"), company, AbstractReq.class);
    }

    public static List<CompanyAdmin> GetComAdminList(long comId) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comId", String.valueOf(comId));
        return JsonHttpClient.getInstance().getList(getUrl("GetComAdminList"), params, CompanyAdmin.class);
    }

    public static AbstractReq SaveComAdmin(long comId, long personId) throws IOException {
        // Both ids are sent as decimal strings.
        return post("SaveComAdmin", "comId", String.valueOf(comId), "personId", String.valueOf(personId));
    }

    public static AbstractReq DeleteComAdmin(long comId, long personId) throws IOException {
        return post("DeleteComAdmin", "comId", String.valueOf(comId), "personId", String.valueOf(personId));
    }

    /** Hands the administration on from one member to another. */
    public static AbstractReq ReplaceComAdmin(long comId, long personId, long oldPersonId) throws IOException {
        return post("ReplaceComAdmin", "comId", String.valueOf(comId), "personId", String.valueOf(personId),
                "oldPersonId", String.valueOf(oldPersonId));
    }

    /** The inviter's company takes the signed-in account in. */
    public static AbstractReq beInviterSaveInvitation(String comId, String inviterUserId) throws IOException {
        // The inviter's id is sent under the key userId.
        return post("beInviterSaveInvitation", "comId", comId, "userId", inviterUserId);
    }

    /** Sends a verify code to the mobile for the operation (register, reset password...). */
    public static AbstractReq SendVerifyCode(String mobile, String opType) throws IOException {
        return post("SendVerifyCode", "mobile", mobile, "opType", opType);
    }

    public static AbstractReq UserRegister(String name, String mobile, String password, String verifyCode) throws IOException {
        return post("UserRegister", "name", name, "mobile", mobile, "password", password, "verifyCode", verifyCode);
    }

    public static AbstractReq UserForgotPwd(String mobile, String verifyCode, String password) throws IOException {
        return post("UserForgotPwd", "mobile", mobile, "verifyCode", verifyCode, "password", password);
    }

    public static AbstractReq UserModifyPwd(String personId, String oldPassword, String newPassword) throws IOException {
        return post("UserModifyPwd", "personId", personId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /**
     * Keys and values alternate: post("M", "a", "1", "b", "2") sends a=1 and b=2. With an odd
     * count the last key is dropped, because the loop needs i + 1 in range. A repeated key keeps
     * its last value.
     */
    static AbstractReq post(String method, String... keysAndValues) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return JsonHttpClient.getInstance().post(getUrl(method), params, null, AbstractReq.class);
    }

    public static boolean excludeCache(String url) {
        // False only for URLs beginning with the GetCompanyInfo or GetComAdminList endpoint. Being
        // a prefix test, it also matches those URLs with a query string appended.
        return !url.startsWith(getUrl("GetCompanyInfo")) && !url.startsWith(getUrl("GetComAdminList"));
    }

    private static String getUrl(String value) {
        // Example: getUrl("SaveCompany") gives the module prefix followed by "SaveCompany.ashx".
        return getUrlPrefix() + value + ".ashx";
    }

    public static String getUrlPrefix() {
        // The prefix is looked up on each call, not stored in a field.
        return GlobalVariables.getModulePrefix("CompanyApi");
    }
}
