/*
 * Fetches the signed-in user's session from the net disk server with an HttpURLConnection request
 * to users/{uri}/session, parsing the JSON body with fastjson. The base address is static and
 * shared, and setBaseUrl replaces it. Error statuses become a DaoException carrying the code and
 * the server's message; I/O errors are wrapped in one too.
 */
package com.nd.android.sdp.netdisk.sdk.common.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the net disk server for the current user's content service session and disk root. */
public class GetSessionDao {

    public static final String DEFAULT_BASE_URL = "https://netdisk.example/v0.1/";
    /**
     * Shared by every instance; setBaseUrl is the only thing that changes it.
     */
    private static String sBaseUrl = DEFAULT_BASE_URL;

    public static void setBaseUrl(String baseUrl) {
        // A missing trailing slash is added so the relative users/ path joins cleanly: a base
        // ending in v0.1 becomes v0.1/.
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public Session get(Object unused) throws DaoException {
        HttpURLConnection c = null;
        InputStream in = null;
        try {
            // The user part is NetDiskSdkGlobalParam's uri, which has to be set before the call.
            c = (HttpURLConnection) new URL(sBaseUrl + "users/" + NetDiskSdkGlobalParam.getUri()
                    + "/session").openConnection();
            int code = c.getResponseCode();
            in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; a return of 0 also
            // stops it.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            if (code >= 400) {
                // The status code and the body's message field, when there is one, go into the
                // exception.
                throw new DaoException(code, json == null ? null : json.getString("message"));
            }
            Session session = new Session();
            // The JSON's session and path fields fill the Session.
            session.strUUID = json.getString("session");
            session.path = json.getString("path");
            return session;
        } catch (IOException e) {
            throw new DaoException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
