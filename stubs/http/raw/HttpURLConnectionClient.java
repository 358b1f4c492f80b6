package http.raw;

import com.erp.service.util.net.IResponseInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import http.HTTPException;
import http.IHTTPListener;

/**
 * Stand-in for the in-house HTTP client: opens a GET on a background thread and hands the open
 * connection to the listener.
 */
public class HttpURLConnectionClient {
    private String url;
    private int connectTimeout;
    private int readTimeout;

    public HttpURLConnectionClient setFullUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpURLConnectionClient setConnectTimeout(int millisecond) {
        this.connectTimeout = millisecond;
        return this;
    }

    public HttpURLConnectionClient setReadTimeout(int millisecond) {
        this.readTimeout = millisecond;
        return this;
    }

    public void sendAsync(final IHTTPListener<IResponseInfo> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    conn.connect();
                } catch (IOException e) {
                    listener.onException(HttpURLConnectionClient.this, new HTTPException(0, e.getMessage(), e));
                    return;
                }
                listener.onSuccess(HttpURLConnectionClient.this, new HttpUrlConnectionResponseInfo(conn));
            }
        }, "http-client").start();
    }
}
