package http.raw;

import com.erp.service.util.net.IResponseInfo;

import java.net.HttpURLConnection;

/** Stand-in for the in-house HTTP client: the open connection of an answered call. */
public class HttpUrlConnectionResponseInfo implements IResponseInfo {
    private final HttpURLConnection conn;

    public HttpUrlConnectionResponseInfo(HttpURLConnection conn) {
        this.conn = conn;
    }

    public HttpURLConnection getHttpURLConnection() {
        return conn;
    }
}
