/*
 * Static holder for a base server URL and an exam URL, with helpers that append a path or an exam
 * action to them.
 */
package com.nd.cloudoffice.invite.common;

import android.text.TextUtils;

/**
 * <p/>
 * 类描述：包括公用服务地址、Sid等内容
 * <p/>
 */
public class SysContext {

    private static final String TAG = "ERPMobile_SysContext";

    public static String serverUrl = "http://192.168.245.136:8045";

    public static String examUrl;

    public static void initSysContext() {
    }

    /**
     * 获取完整公用服务URL
     *
     * @param path
     * @return
     */
    public static String getServerURL(String path) {
        // initSysContext has an empty body, so an empty serverUrl stays empty here.
        if (TextUtils.isEmpty(serverUrl)) {
            initSysContext();
        }
        return serverUrl + "/" + path;
    }

    /**
     * 获取考试URL
     *
     * @param action
     * @return
     */
    public static String getExamURL(String action) {
        if (TextUtils.isEmpty(serverUrl)) {
            initSysContext();
        }
        // Example: action "list" appends "/A0_frmExamAjaxForApp.aspx?action=list" to examUrl.
        return examUrl + "/A0_frmExamAjaxForApp.aspx?action=" + action;
    }
}
