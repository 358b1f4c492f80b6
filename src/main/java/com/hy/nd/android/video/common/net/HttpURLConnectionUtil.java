/*
 * Turns a connection's headers and the first part of a response body into text for error reports,
 * and gives empty text on null input.
 */
package com.hy.nd.android.video.common.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** Reads a response's headers and body as text for an error report. */
public final class HttpURLConnectionUtil {
    private static final int MAX_BODY = 2048;

    private HttpURLConnectionUtil() {
    }

    public static String getResponseHeaderValue(HttpURLConnection connection) {
        StringBuilder sb = new StringBuilder();
        if (connection != null) {
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                // One line per header, with the values in list form, such as "Content-Type:
                // [text/html]".
                sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
        }
        return sb.toString();
    }

    public static String getResponseBodyValue(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        try {
            int n;
            // The size is checked before each read, so with 512-byte reads the loop stops once
            // 2048 bytes are held; any read failure gives empty text.
            while (out.size() < MAX_BODY && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
