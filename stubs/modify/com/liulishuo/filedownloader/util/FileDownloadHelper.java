package modify.com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

/** Stand-in for the maker's copy of FileDownloader's helper (not served): the client maker. */
public class FileDownloadHelper {

    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
