/*
 * Opens web pages through the AppFactory page router, adding query parameters that name which
 * overflow menu entries to show and which event a download should raise. init must run first: it
 * announces the reload, copy-link and open-in-browser menu entries by firing the register-menu
 * event for each, then registers the copy and open-with events. openUrl normalizes the scheme,
 * appends the menu ID list and the download event name, and hands the result to goPage. The public
 * constants are the parameter names, message keys and event names shared with the event handlers,
 * such as the copy-link handler.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * WebViewManager
 */
public class WebViewManager {
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    public static final String PARAM_LEFT_BUTTON = "_maf_left_button=";

    /**
     * Parameter names end with "=", so the value is appended directly after them.
     */
    public static final String PARAM_MENU_IDS = "_maf_menu_ids=";
    public static final String MENU_ID_RELOAD = "collection_web_view_menu_reload";
    public static final String MENU_ID_COPY = "collection_web_view_menu_copy";
    public static final String MENU_ID_OPEN_WITH = "collection_web_view_menu_open_with";

    public static final String PARAM_DOWNLOAD_EVENT_NAME = "_maf_down_start_event_name=";
    public static final String COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME = "collection_web_url_download_event_name";

    public static final String PARAM_WEBVIEW_TITLE = "_maf_webview_title=";

    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String KEY_MENU_ICON = "key_menu_icon";
    public static final String KEY_EVENT_NAME = "key_menu_click_event_name";
    public static final String KEY_EXTEND_MSG = "key_menu_extend_message";
    public static final String KEY_CURRENT_URL = "key_current_url";
    public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";
    public static final String EVENT_NAME_COPY = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY";
    public static final String EVENT_NAME_OPEN_WITH = "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";
    public static final String APPFACTORY_WEBCOM_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";

    /**
     * init
     */
    public static void init(Context context) {
        registerMenus(context);
        registerEvents(context);
    }

    /**
     * open url
     */
    public static void openUrl(Context context, String url) {
        // By default all three registered menu entries are shown.
        openUrl(context, url, MENU_ID_RELOAD, MENU_ID_COPY, MENU_ID_OPEN_WITH);
    }

    /**
     * open url
     *
     * @param menuIDs 自定义菜单列表
     */
    public static void openUrl(Context context, String url, String... menuIDs) {
        // A null context or empty URL does nothing and reports nothing.
        if (context != null && !TextUtils.isEmpty(url)) {
            // 拼接网址必须带上http/https
            if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
                url = PREFIX_HTTP + url;
            }

            // 自定义菜单列表
            url = buildMenuUrl(url, menuIDs);

            // open url
            AppFactory.instance().goPage(context, url);
        }
    }

    /**
     * 拼接自定义菜单列表及下载参数
     */
    private static String buildMenuUrl(String url, String... menuIDs) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // menu
        String menuUrl = url + buildMenuIdsParam(url, menuIDs);

        // download path
        return menuUrl + buildDownloadParam(menuUrl);
    }

    /**
     * 拼接menuID参数
     */
    private static String buildMenuIdsParam(String url, String... menuIDs) {
        if (TextUtils.isEmpty(url) || menuIDs == null || menuIDs.length == 0) {
            return "";
        }

        String attach = "?";
        // Any "?" in the URL, even inside a fragment, switches the separator to "&".
        if (url.contains("?")) {
            attach = "&";
        }

        StringBuilder sbMenuIDs = new StringBuilder(attach + PARAM_MENU_IDS);
        for (String menuID : menuIDs) {
            // Inserting at the current length is the same as appending; each ID gets a trailing
            // comma.
            sbMenuIDs.insert(sbMenuIDs.length(), menuID + ",");
        }

        // Removes the last trailing comma; the earlier length check ensures at least one ID, so a
        // comma is always present. IDs are not URL-encoded.
        sbMenuIDs.delete(sbMenuIDs.length() - 1, sbMenuIDs.length());
        return sbMenuIDs.toString();
    }

    /**
     * 拼接下载参数
     */
    private static String buildDownloadParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sbPath = new StringBuilder();
        // buildMenuUrl passes the URL with any menu parameter already added, so the separator is
        // "&" whenever menu IDs were appended.
        if (url.contains("?")) {
            sbPath.append("&");
        } else {
            sbPath.append("?");
        }
        sbPath.append(PARAM_DOWNLOAD_EVENT_NAME).append(COLLECTION_WEB_URL_DOWNLOAD_EVENT_NAME);
        return sbPath.toString();
    }

    /**
     * 注册菜单
     */
    private static void registerMenus(Context context) {
        // 刷新
        MapScriptable refresh = new MapScriptable();
        refresh.put(KEY_MENU_ID, MENU_ID_RELOAD);
        // Menu names come from localized string resources, so init needs a non-null context.
        refresh.put(KEY_MENU_NAME, context.getString(R.string.collections_refresh));
        // Reload raises the web component's own reload event, so registerEvents registers no
        // handler for it.
        refresh.put(KEY_EVENT_NAME, APPFACTORY_WEBCOM_RELOAD_EVENT_NAME);

        // 复制连接
        MapScriptable copy = new MapScriptable();
        copy.put(KEY_MENU_ID, MENU_ID_COPY);
        copy.put(KEY_MENU_NAME, context.getString(R.string.collections_copy_link));
        copy.put(KEY_EVENT_NAME, EVENT_NAME_COPY);

        // 用浏览器打开
        MapScriptable openWidth = new MapScriptable();
        openWidth.put(KEY_MENU_ID, MENU_ID_OPEN_WITH);
        openWidth.put(KEY_MENU_NAME, context.getString(R.string.collections_open_with_browser));
        openWidth.put(KEY_EVENT_NAME, EVENT_NAME_OPEN_WITH);

        // Each menu entry is announced in its own event, in the order reload, copy, open-with.
        AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, refresh);
        AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, copy);
        AppFactory.instance().triggerEvent(context, EVENT_REGISTER_APPFACTORY_MENU, openWidth);
    }

    /**
     * 注册事件
     */
    private static void registerEvents(Context context) {
        // Registered with an empty component ID, the given method names and the synchronous flag
        // set.
        AppFactory.instance().registerEvent(context, EVENT_NAME_COPY, "", "dealMenuCopy", true);
        AppFactory.instance().registerEvent(context, EVENT_NAME_OPEN_WITH, "", "dealMenuOpenWith", true);
    }

}
