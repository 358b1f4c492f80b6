package com.nd.smartcan.content;

import android.net.Uri;

import com.nd.contentService.ContentService;
import com.nd.smartcan.content.base.CsBaseManager;

/**
 * Stand-in for the content-service SDK: the environment of the content server and the download
 * addresses of its files (by path or by dentry id) and of user avatars.
 */
public class CsManager extends CsBaseManager {

    /** Sizes of image thumbnails. */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640),
        SIZE_960(960);

        private final int size;

        CS_FILE_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    public static void setAllCsSDKForFORMAL() {
        setBase("https://cs.example/v0.1");
    }

    public static void setAllCsSDKForAWS() {
        setBase("https://cs-aws.example/v0.1");
    }

    public static void setAllCsSDKForPreFORMAL() {
        setBase("http://cs-test.example/v0.1");
    }

    private static void setBase(String url) {
        setContentBaseUrl(url);
        setDownloadBaseUrl(url);
    }

    public static void setContentDownBaseUrl(String url) {
        setDownloadBaseUrl(url);
    }

    public static void initializeByAsyn() {
    }

    /**
     * The download address of the file at the path, the path encoded as a query value (a name may hold
     * a space, "&" or "+"); callers add further query parameters with "&".
     */
    public static String getDownCsUrlByRangePath(String path) {
        return sDownloadBaseUrl + "/download?path=" + Uri.encode(path, "/");
    }

    public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path) + (size == null ? "" : "&size=" + size.getSize());
    }

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return ContentService.instance.getDownloadFileUrl(dentryId);
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return ContentService.instance.getDownloadPictureUrl(dentryId, size == null ? 0 : size.getSize());
    }

    /** The avatar of a user: the picture uploaded as avatar/{uid}/{uid}.jpg. */
    public static String getRealAvatar(long uid, String realm, int size) {
        return getDownCsUrlByRangePath("/avatar/" + uid + "/" + uid + ".jpg") + "&size=" + size;
    }
}
