package com.nd.qrcode.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;

public class QRWebViewManager {

    private final static String TAG = QRWebViewManager.class.getSimpleName();
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
    public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
    public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";
    public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";

    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
    public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
    public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";
    public static final String KEY_EVENT_NAME = "key_menu_click_event_name";
    public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";

    // Download event name appended to the url by combineParams().
    public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";
    public static final String APPFACTORY_WEBCOM_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";
    /**
     * Each PARAM_ prefix already ends in '=', so the builders append the value straight after it.
     */
    public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
    public static final String PARAM_LEFT_BUTTON = "_maf_left_button=";
    public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";
    public static final String PARAM_WEBVIEW_TITLE = "_maf_webview_title=";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    /**
     * Call appfactory's goPage method to open a web page, passing the
     * menu ids as url params. menuId: chat_web_view_menu_share =>
     * Share item; chat_web_view_menu_copy => Copy item;
     * chat_web_view_menu_open_with => Open with item.
     *
     * @param url    url
     * @param menuId menu id
     */
    public static void openUrl(Context context, String url, String... menuId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
            url = PREFIX_HTTP + url;
        }
        AppFactory.instance().goPage(context, combineParams(url, menuId));
    }

    /**
     * A call with only a context and a url binds to this overload rather than the varargs one, so
     * no menu or download parameters are added.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
            url = PREFIX_HTTP + url;
        }
        Log.i(TAG, "WebView goPage url : " + url);
        AppFactory.instance().goPage(context, url);
    }

    /**
     * Combine menu params to url.
     *
     * @param url      url
     * @param menuArgs menu ids
     * @return url result
     */
    public static String combineParams(String url, String... menuArgs) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            result = url + generateMenuStr(url, menuArgs);
            result += buildDownloadEventParam(result);
        }
        return result;
    }

    /**
     * generate a menu url string.
     *
     * @param url      url
     * @param menuArgs menu ids
     * @return menu url string
     */
    public static String generateMenuStr(String url, String... menuArgs) {
        if (TextUtils.isEmpty(url) || menuArgs == null || menuArgs.length == 0) {
            return "";
        }
        String joinTag = "?";
        // Any '?' anywhere in the url switches the separator to '&'.
        if (url.contains(joinTag)) {
            joinTag = "&";
        }
        StringBuilder sb = new StringBuilder(joinTag + PARAM_MENU_IDS);
        for (String arg : menuArgs) {
            // Inserting at sb.length() appends, so the ids keep their order and each is followed
            // by a comma; a null id is written as "null".
            sb.insert(sb.length(), arg + ",");
        }
        // Removes the trailing comma left by the loop; the array is non-empty here, so there is
        // always one to remove.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    private static String buildDownloadEventParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String joinTag = "?";
        if (url.contains(joinTag)) {
            joinTag = "&";
        }

        StringBuilder sb = new StringBuilder(
                joinTag + PARAM_DOWNLOAD_EVENT_NAME);
        sb.append(IM_WEB_URL_DOWNLOAD_EVENT_NAME);
        return sb.toString();
    }
}
