package com.nd.module_im.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/** Content-service addresses of files and pictures, and progress numbers. */
public final class TransferUtils {
    private TransferUtils() {
    }

    /** The address of a dentry's file; a picture at the size (0 for the original). */
    public static String getDownloadUrl(String dentryId, int size) {
        return ContentService.instance.getDownloadPictureUrl(dentryId, size);
    }

    public static String getDentryUrl(String dentryId, int size) {
        return TextUtils.isEmpty(dentryId) || dentryId.startsWith("http") ? dentryId : getDownloadUrl(dentryId, size);
    }

    public static String getSizedUrl(String dentryId, int size) {
        return getDentryUrl(dentryId, size);
    }

    public static String getFileUrl(String src, String baseUrl) {
        return getDentryUrl(src, 0);
    }

    public static String buildDownloadUrl(String dentryId, String baseUrl) {
        return getDentryUrl(dentryId, 0);
    }

    /** Whether a picture address asks to be shown round (circle=true). */
    public static boolean isCircleImage(String src) {
        return src != null && src.contains("circle=true");
    }

    public static int getPercent(long now, long total) {
        return total <= 0 ? 0 : (int) (now * 100 / total);
    }

    public static int getProgressPercent(long now, long total) {
        return getPercent(now, total);
    }

    /** The query pairs of an event address ("event?a=1&b=2") as the event's parameters. */
    public static MapScriptable parseParams(String method) {
        MapScriptable params = new MapScriptable();
        int q = method == null ? -1 : method.indexOf('?');
        if (q >= 0) {
            Uri uri = Uri.parse("x://x" + method.substring(q));
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
