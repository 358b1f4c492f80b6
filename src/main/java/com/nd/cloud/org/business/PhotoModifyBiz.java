package com.nd.cloud.org.business;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.entity.AbstractReq;

import java.io.IOException;
import java.util.HashMap;

/**
 * The signed-in account's password check and the change of its bound mobile phone.
 */
public class PhotoModifyBiz {

    /** Whether the password is the signed-in account's. */
    public static Boolean CheckPassword(String password) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        AbstractReq req = JsonHttpClient.getInstance().post(getUrl("CheckPassword"), params, null, AbstractReq.class);
        return req.getCode() == 1;
    }

    /** Sends a verify code to the new mobile. */
    public static AbstractReq SendSmsesNew(String mobile) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        return JsonHttpClient.getInstance().post(getUrl("SendSmsesNew"), params, null, AbstractReq.class);
    }

    /** Binds the new mobile to the signed-in account once its verify code is right. */
    public static AbstractReq UpdateMobileNew(String mobile, String verifyCode) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        return JsonHttpClient.getInstance().post(getUrl("UpdateMobileNew"), params, null, AbstractReq.class);
    }

    private static String getUrl(String value) {
        return GlobalVariables.getModulePrefix("UserApi") + value + ".ashx";
    }
}
