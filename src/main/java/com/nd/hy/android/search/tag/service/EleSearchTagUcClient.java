/*
 * Retrofit HTTP client that sends each request with extra headers and recovers from some
 * authorization failures. execute copies the request: the caller's headers come first, then, when
 * a user is logged in, a MAC Authorization header and an app-key header, then Accept, User-Agent
 * and Accept-Language. A 401 returned to a logged-in user is read by its JSON error code. An
 * expired token or a bad nonce triggers a token refresh, and a bad timestamp a server time update,
 * each followed by one fresh send. An invalid token opens a logout page.
 */
package com.nd.hy.android.search.tag.service;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.search.tag.service.uc.UcManager;
import com.nd.hy.android.search.tag.utils.LanguageUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * 请求过程中，对 Headers 的处理
 */
public class EleSearchTagUcClient extends UrlConnectionClient {

    /**
     * The original request, not req, is passed on. Any resend then rebuilds its headers from the
     * caller's own headers, so no auth headers are duplicated and the MAC is computed again.
     */
    @Override public Response execute(Request request) throws IOException {
        Request req = copyRequestWithHeaders(request);
        Response response = super.execute(req);
        response = handleUnauthorized(response, request);
        return response;
    }

    private void addAuthHeaders(Request request, List<Header> headers) {
        //当前用户已经登录的情况下才添加的
        if (UcManager.isUserLogin()) {
            // The MAC is computed from the numeric method code, the authority and the rest of the
            // URL after it. calculateMACContent returns JSON with access_token, nonce and mac,
            // which are formatted into the header value.
            String url = request.getUrl();
            final URI uRI = URI.create(url);
            String authority = uRI.getAuthority();
            String httpPath = extractPath(authority, uRI.toString());
            String auth = SecurityDelegate.getInstance().calculateMACContent(
                    stringToMethod(request.getMethod()), authority, httpPath, false);

            // If parsing fails, the empty catch leaves auth as the raw string from
            // calculateMACContent, and that string is sent as the header value.
            try {
                JSONObject obj = new JSONObject(auth);
                auth = " MAC id=\"" + obj.optString("access_token") + "\",nonce=\"" + obj
                        .optString("nonce") + "\",mac=\"" + obj.optString("mac") + "\"";
            } catch (Exception e) {

            }
            Header header = new Header("Authorization", auth);
            headers.add(header);

            String xAuth = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
            Header gaeaHeader = new Header("X-Gaea-Authorization", xAuth);
            headers.add(gaeaHeader);
        }
    }

    //该方法主要是添加header参数
    private Request copyRequestWithHeaders(Request request) {
        // A new list leaves the request passed in unchanged, so each resend starts again from the
        // caller's headers alone.
        List<Header> headers = new ArrayList<>();
        List<Header> oldHeaders = request.getHeaders();
        for (int i = 0, len = oldHeaders.size(); i < len; i++) {
            Header oldHeader = oldHeaders.get(i);
            headers.add(oldHeader);
        }
        addAuthHeaders(request, headers);
        // Headers are only appended, with no de-duplication: if the caller already set Accept,
        // both values are sent.
        addCommonHeaders(headers);
        return new Request(request.getMethod(),
                request.getUrl(),
                headers,
                request.getBody());
    }

    private Response handleUnauthorized(Response resp, Request request) {
        try {
            // The body is read here and copied into a new response for the caller. Each retry calls
            // super.execute directly, so a request is retried at most once.
            if (UcManager.isUserLogin() && resp.getStatus() == 401) {
                // The body stream can be read only once. It is rebuilt as a byte array so the
                // caller can still read the returned response.
                TypedInput typedInput = resp.getBody();
                String bodyStr = IOUtils.readToString(typedInput.in());
                resp = new Response(resp.getUrl(), resp.getStatus(), resp.getReason(), resp.getHeaders(),
                        new TypedByteArray(typedInput.mimeType(), bodyStr.getBytes("UTF-8")));
                // A body that is not JSON throws here. The catch below then returns the rebuilt
                // 401 copy.
                JSONObject tmp = new JSONObject(bodyStr);
                String code = tmp.optString("code");
                //token过期
                if (code.equals("UC/AUTH_TOKEN_EXPIRED") || code.equals
                        ("UC/NONCE_INVALID")) {
                    String refreshToken = UCManager.getInstance().getCurrentUser()
                            .getMacToken().getRefreshToken();
                    // The resend happens after refreshToken returns, and copyRequestWithHeaders
                    // computes the MAC again from the current user's token.
                    UCManager.getInstance().refreshToken(refreshToken);
                    return super.execute(copyRequestWithHeaders(request));
                } else if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                    UCManager.getInstance().updateServerTime();
                    return super.execute(copyRequestWithHeaders(request));
                }
                //刷新token无效,要求重新登录
                else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                    // No resend happens here: the 401 copy is returned after the logout page is
                    // opened.
                    AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                }
            }

        } catch (Exception e) {
        }
        // This is the original response, or the rebuilt 401 copy if the body was read. That copy
        // is also returned when a refresh or resend throws, since every exception is swallowed.
        return resp;
    }


    private void addCommonHeaders(List<Header> headers) {
        headers.add(new Header("Accept", "application/json"));
        headers.add(new Header("User-Agent", UserAgentUtils.get(AppContextUtils.getContext())));
        headers.add(new Header("Accept-Language", LanguageUtil.getCurrentLanguage(
                AppContextUtils.getContext())));
    }

    private static String extractPath(String authority, String uriStr) {
        String httpPath = "";
        if (authority == null || authority.length() < 0) {
            httpPath = "";
        } else {
            int start = uriStr.indexOf(authority);
            if (start == -1) {
                httpPath = "";
            } else {
                httpPath = uriStr
                        .substring(start + authority.length());
            }
        }

        return httpPath;
    }

    /**
     * Maps a method name to the code passed to calculateMACContent: "PUT" gives 2, and any
     * unlisted name gives 0, the same as GET. A null method throws NullPointerException.
     */
    public static int stringToMethod(String method) {

        if (method.equals("DEPRECATED_GET_OR_POST")) {
            return -1;
        } else if (method.equals("GET")) {
            return 0;
        } else if (method.equals("POST")) {
            return 1;
        } else if (method.equals("PUT")) {
            return 2;
        } else if (method.equals("DELETE")) {
            return 3;
        } else if (method.equals("HEAD")) {
            return 4;
        } else if (method.equals("OPTIONS")) {
            return 5;
        } else if (method.equals("TRACE")) {
            return 6;
        } else {
            return 0;
        }
    }

}
