package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** A course repository handler: the files come from one of several mirror hosts. */
public abstract class AbsStudyRepositoryHandler extends AbsRepositoryHandler {
    /** The first host that answers for the path, or the first host when none does. */
    protected String detectUrlValidity(List<String> hosts, String path) {
        for (String host : hosts) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int code = c.getResponseCode();
                c.disconnect();
                if (code < 400) {
                    return host;
                }
            } catch (Exception ignored) {
                // try the next host
            }
        }
        return hosts.isEmpty() ? "" : hosts.get(0);
    }
}
