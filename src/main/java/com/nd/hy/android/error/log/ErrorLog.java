/*
 * Keeps one process-wide uploader that stamps each error log entry with the client, user and level
 * given to init, then posts the entry as JSON. init must run first for the stamps to be set; until
 * then they go out as null or 0. Each entry is built into a map on the caller's thread and sent by
 * HTTP POST on one background thread, so sends run one at a time in call order. With no address
 * set, the JSON goes to the Android log instead.
 */
package com.nd.hy.android.error.log;

import android.util.Log;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.JsonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends error log entries, with the client and the user, to the configured address. */
public final class ErrorLog {
    private static final ErrorLog INSTANCE = new ErrorLog();
    /**
     * A single worker thread means queued sends never overlap and keep their order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String clientId;
    private String uploadUrl;
    private int level;
    private long userId;
    private String userName;

    private ErrorLog() {
    }

    public static ErrorLog getInstance() {
        return INSTANCE;
    }

    public void init(String clientId, String uploadUrl, int level, long userId, String userName) {
        this.clientId = clientId;
        this.uploadUrl = uploadUrl;
        this.level = level;
        this.userId = userId;
        this.userName = userName;
    }

    /** The same, with the user id as text (0 when it is not a number, as before sign-in). */
    public void init(String clientId, String uploadUrl, int level, String userId, String userName) {
        long id = 0;
        try {
            // For example, "42" gives 42 and null or "" gives 0. "abc" throws and lands in the
            // catch, which also gives 0.
            id = userId == null || userId.isEmpty() ? 0 : Long.parseLong(userId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        init(clientId, uploadUrl, level, id, userName);
    }

    /** Sends an entry in the background; with no address set, it is only logged. */
    public void upload(UploadErrorMessage message) {
        if (message == null) {
            return;
        }
        // The stamps are put after the message's own keys, so the JSON lists error, resource and
        // request first and the four stamps last.
        final Map<String, Object> body = new LinkedHashMap<String, Object>(message.toMap());
        body.put("client_id", clientId);
        body.put("user_id", userId);
        body.put("user_name", userName);
        body.put("level", level);
        // The address is read once here, so a queued send goes to the address current at this call
        // even if init changes it later.
        final String url = uploadUrl;
        if (url == null || url.isEmpty()) {
            Log.w("ErrorLog", JsonUtils.toJson(body));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = c.getOutputStream();
                    try {
                        out.write(JsonUtils.toJson(body).getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    // Reading the status makes the connection finish the exchange. The status is
                    // not acted on, and only exceptions are logged.
                    c.getResponseCode();
                } catch (Exception e) {
                    Log.w("ErrorLog", "upload failed", e);
                } finally {
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        });
    }
}
