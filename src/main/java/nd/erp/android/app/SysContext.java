/*
 * Derives every server URL from one prefix: customServerUrl plus /ServiceHost when that is set,
 * else serverUrl. For example, serverUrl mobile.h/ServiceHost gives getServerURL("AsyncTask")
 * mobile.h/ServiceHost/AsyncTask/json/, getDomainURL mobile.h and erpUrl h, since every "mobile."
 * is removed.
 */
package nd.erp.android.app;

import android.text.TextUtils;

public class SysContext {

    static String serverUrl;
    private static String customServerUrl;
    public static boolean debugger = false;

    public static String erpUrl() {
        return getDomainURL().replace("mobile.", "");
    }

    public static String getCustomServer() {
        return customServerUrl;
    }

    /**
     * 获取默认的图片缩放比例
     */
    public static float getDefaultScalePercent() {
        return 200.0f;
    }

    public static String getDomainURL() {
        return urlPrefix().replace("/ServiceHost", "");
    }

    public static String getOldServerURL(String action) {
        return String.format("%s/Ajax/%s", erpUrl(), action);
    }

    public static String getServerURL(String serviceName) {
        return String.format("%s/%s/json/", urlPrefix(), serviceName);
    }

    /**
     * 设置自定义的服务器地址
     */
    public static void setCustomServer(String url) {
        customServerUrl = url;
    }

    private static String urlPrefix() {
        String url = "";
        if (!TextUtils.isEmpty(customServerUrl))
            url = String.format("%s/ServiceHost", customServerUrl);
        else
            url = serverUrl;

        // A null serverUrl yields an empty prefix, so getServerURL("X") then returns /X/json/
        // rather than throwing.
        if (url == null)
            url = "";
        return url;
    }
}
