package com.nd.hy.android.frame;

import com.alibaba.fastjson.JSON;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the e-learning frame library's settings: the app key that e-learning requests
 * carry (X-Gaea-Authorization) and that e-learning push messages name as their project. It is
 * the e-learning platform's key; none is issued here until e-learning sets one.
 * The sync source key ("projectId:appId") names the e-learning project the app studies in; the
 * stand-in asks the configuration server for it the first time it is needed (off the main thread,
 * as the e-learning clients ask for it while sending a request).
 */
public final class ElearningConfigs {

    private static volatile String sSyncAppKey;

    private ElearningConfigs() {
    }

    public static String getSyncAppKey() {
        return sSyncAppKey;
    }

    /** The configuration server's address. */
    public static final String CONFIG_HOST = "http://configs.ele.example";
    private static volatile String sSyncSrcKey;

    public static void init(ProtocolConstant.ENV_TYPE envType) {
        sSyncSrcKey = null;
    }

    public static void logout() {
        sSyncSrcKey = null;
    }

    /** The app's e-learning project as "projectId:appId", or null when the server gives none. */
    public static String getSyncSrcKey() {
        if (sSyncSrcKey == null) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(CONFIG_HOST + "/v1/elearning/sync_src_key").openConnection();
                if (c.getResponseCode() == 200) {
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[512];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    sSyncSrcKey = JSON.parseObject(out.toString("UTF-8")).getString("sync_src_key");
                }
                c.disconnect();
            } catch (Exception e) {
                return null;
            }
        }
        return sSyncSrcKey;
    }
}
