/*
 * Keeps one app menu URL in a static field shared process-wide, empty until setAppMenuUrl is
 * called.
 */
package nd.sdp.android.im.sdk;

/**
 * app menuService
 */
public final class AppMenuService {

    private static String appMenuUrl = "";

    public static void setAppMenuUrl(String appMenuUrl) {
        AppMenuService.appMenuUrl = appMenuUrl;
    }

    public static String getAppMenuUrl() {
        return appMenuUrl;
    }
}
