package utils.urlParam;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;

/**
 * Stand-in for the social common library's address macros: ${touid} and ${displayname} take the
 * values given, ${uid} the signed-in user's id.
 */
public final class UrlMacroparameterUtils {

    private UrlMacroparameterUtils() {
    }

    public static class UrlParamValue {
        public long toUid;
        public String displayName;
    }

    public static String replaceUrlParam(String url, UrlParamValue value) {
        if (url == null || value == null) {
            return url;
        }
        return url.replace("${touid}", String.valueOf(value.toUid))
                .replace("${displayname}", value.displayName == null ? "" : value.displayName);
    }

    public static String getUrlReplaceResultFromComponent(Context context, String url) {
        return url == null ? null : url.replace("${uid}", String.valueOf(UCManager.getInstance().getCurrentUserId()));
    }
}
