/*
 * Routes a target URI to a web view, a component page or an event trigger. performHeaderJump
 * infers the kind from the scheme: http or https gives WEB, cmp gives CMP, and anything else is
 * refused. performJump takes the kind explicitly, fills URL macro parameters, applies component
 * replacements and then dispatches. Both methods return true only when a dispatch was made, and
 * EVENT is reachable only through performJump.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.smartcan.appfactory.AppFactory;

import utils.AfWebViewUtils;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 跳转工具辅助类
 */
public class JumpHelper {

    public static final String HTTP_PROTOCOL = "http://";
    public static final String HTTPS_PROTOCOL = "https://";
    public static final String CMP_PROTOCOL = "cmp://";


    /**
     * 访客点击事件
     *
     * @param context Context
     */
    public static void handleGuestClick(Context context) {
        // Sends the guest to the login page of the uc component through AppFactory.
        AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle");
    }

    /**
     * 判断是否是http协议
     *
     * @param strUrl 地址
     * @return boolean
     */
    public static boolean isValidUrl(String strUrl) {
        boolean bSuccess = false;
        if (!TextUtils.isEmpty(strUrl)) {
            String str = strUrl.toLowerCase();
            if (str.startsWith(HTTP_PROTOCOL) || str.startsWith(HTTPS_PROTOCOL)) {
                bSuccess = true;
            }
        }
        return bSuccess;
    }

    /**
     * 判断是否是cmp协议
     *
     * @param strUrl 地址
     * @return boolean
     */
    public static boolean isValidCmpUrl(String strUrl) {
        boolean bSuccess = false;
        if (!TextUtils.isEmpty(strUrl)) {
            String str = strUrl.toLowerCase();
            if (str.startsWith(CMP_PROTOCOL)) {
                bSuccess = true;
            }
        }
        return bSuccess;
    }

    public static boolean performHeaderJump(Context context, String targetUri, UrlMacroparameterUtils.UrlParamValue paramValue) {
        boolean bSuccess = false;
        if (context != null && !TextUtils.isEmpty(targetUri)) {
            PageCategoryItem.TargetType targetType = null;
            if (JumpHelper.isValidUrl(targetUri)) {
                targetType = PageCategoryItem.TargetType.WEB;
            } else if (JumpHelper.isValidCmpUrl(targetUri)) {
                targetType = PageCategoryItem.TargetType.CMP;
            }
            if (targetType != null) {
                bSuccess = performJump(context, targetUri, targetType, paramValue);
            }
        }
        return bSuccess;
    }


    /**
     * 跳转
     *
     * @param paramValue   url 参数信息
     * @param context      Context
     * @param targetUri    uri
     * @param pageTargeType PageCategoryItem.TargetType
     * @return boolean
     */
    public static boolean performJump(Context context, String targetUri, PageCategoryItem.TargetType pageTargeType, UrlMacroparameterUtils.UrlParamValue paramValue) {
        boolean bSuccess = false;
        if (context != null && !TextUtils.isEmpty(targetUri) && pageTargeType != null) {
            // Macro parameters are filled before the component replacement runs, so that step sees
            // the completed URI. The caller's target type is not re-checked against the rewritten
            // URI.
            targetUri = UrlMacroparameterUtils.replaceUrlParam(targetUri, paramValue);
            targetUri = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(context, targetUri);
            // Any TargetType not listed here leaves the result false.
            switch (pageTargeType) {
                case WEB:
                    bSuccess = true;
                    AfWebViewUtils.startAfWebView(context, targetUri);
                    break;
                case CMP:
                    bSuccess = true;
                    AppFactory.instance().goPage(context, targetUri);
                    break;
                case EVENT:
                    bSuccess = true;
                    // The rewritten URI is used as the event name, with null as the extra
                    // argument.
                    AppFactory.instance().triggerEvent(context,targetUri,null);
                    break;
            }
        }
        return bSuccess;
    }

}
