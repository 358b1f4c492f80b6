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

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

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

    /**
     * Keeps an IM message (its raw form) among the favourites: a text, a link, or the picture,
     * audio, video or file that the content service holds; the kept favourite.
     */
    public static Favorite addMessage(String raw) throws ResourceException {
        SDPMessageImpl m = IMSDKMessageUtils.decode(raw);
        SDPFileImpl file = m == null ? null : m.getUploadFile();
        Favorite f = new Favorite();
        f.content = new Favorite.Content();
        if (m instanceof ITextMessage) {
            f.type = Favorite.TYPE_TEXT;
            f.title = f.content.text = ((ITextMessage) m).getText();
        } else if (m instanceof ILinkMessage) {
            f.type = Favorite.TYPE_LINK;
            f.title = ((ILinkMessage) m).getTitle();
            f.content.link = ((ILinkMessage) m).getUrl();
            f.content.text = ((ILinkMessage) m).getSummary();
        } else if (file != null) {
            f.type = m instanceof IPictureMessage ? Favorite.TYPE_IMAGE : m instanceof IAudioMessage ? Favorite.TYPE_AUDIO
                    : m instanceof IVideoMessage ? Favorite.TYPE_VIDEO : Favorite.TYPE_FILE;
            f.title = file.getName() == null ? f.type : file.getName();
            f.content.name = file.getName();
            f.content.size = file.getFilesize();
            f.content.md5 = file.getMd5();
            f.content.duration = file.getDuration();
            if (m instanceof IPictureMessage) {
                f.content.image = file.getUrl();
            } else if (m instanceof IAudioMessage) {
                f.content.audio = file.getUrl();
            } else if (m instanceof IVideoMessage) {
                f.content.video = file.getUrl();
                if (((IVideoMessage) m).getThumb() != null) {
                    f.content.capture = new Favorite.Capture();
                    f.content.capture.image = ((IVideoMessage) m).getThumb().getUrl();
                }
            } else {
                f.content.file = file.getUrl();
            }
        }
        return JSON.parseObject(request("POST", favorites(), JSON.toJSONString(f)), Favorite.class);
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
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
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
