package com.nd.module_collections.sdk.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourites server's client: the current user's favourites under
 * {@code <base>users/<uid>/favorites}.
 */
public final class FavoriteOperator {

    public static final String DEFAULT_BASE_URL = "https://favorites.example/v0.1/";
    public static final String EVENT_FORWARD = "event_ims_message_forward";

    private static String sBaseUrl = DEFAULT_BASE_URL;

    private FavoriteOperator() {
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    private static String favorites() {
        return sBaseUrl + "users/" + CollectionsGlobalParam.getUri() + "/favorites";
    }

    /** The favourites whose title or text holds the keyword (all of them for an empty one), newest first. */
    public static List<Favorite> getFavoriteList(String keyword) throws ResourceException {
        String url = favorites();
        if (keyword != null && !keyword.isEmpty()) {
            try {
                url += "?keyword=" + URLEncoder.encode(keyword, "UTF-8");
            } catch (IOException e) {
                throw new ResourceException(e);
            }
        }
        JSONObject result = JSON.parseObject(request("GET", url, null));
        List<Favorite> list = JSON.parseArray(result.getString("items"), Favorite.class);
        return list == null ? new ArrayList<Favorite>() : list;
    }

    public static void deleteFavorite(long favId) throws ResourceException {
        request("DELETE", favorites() + "/" + favId, null);
    }

    public static ResultPostSources getFavoriteStatus(List<String> sourceIds) throws ResourceException {
        JSONObject body = new JSONObject();
        body.put("source_ids", sourceIds);
        return JSON.parseObject(request("POST", favorites() + "/actions/status", body.toJSONString()), ResultPostSources.class);
    }

    /** Hands the favourite to the chat's forward page as a one-message list. */
    public static void forward(Context context, Favorite favorite) {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("message", "[" + JSON.toJSONString(favorite) + "]");
        AppFactory.instance().triggerEvent(context, EVENT_FORWARD, param);
    }

    private static String request(String method, String url, String body) throws ResourceException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            String text = bytes.toString("UTF-8");
            if (status >= 400) {
                JSONObject error = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
                throw new ResourceException(status, error.getString("message"));
            }
            return text;
        } catch (IOException e) {
            throw new ResourceException(e);
        }
    }
}
