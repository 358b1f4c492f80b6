package modify.com.liulishuo.filedownloader.util;

/** Stand-in for the maker's copy of FileDownloader's utilities (not served). */
public class FileDownloadUtils {

    private static String sRoot = System.getProperty("java.io.tmpdir");

    public static void setDefaultSaveRootPath(String path) {
        sRoot = path;
    }

    public static String getDefaultSaveRootPath() {
        return sRoot;
    }

    /** The task id of a download of the url into the path. */
    public static int generateId(String url, String path) {
        return (url + "\n" + path).hashCode();
    }
}
