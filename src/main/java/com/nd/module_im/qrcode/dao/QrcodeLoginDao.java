/*
 * Talks to the QR-code login service and to the user-center token API on behalf of the current
 * user. getAppInfo reads the app data for a channel. postTokenClone signs a MAC request with the
 * logged-in user's token and posts it to clone that token. patchLogin sends a JSON map to the
 * channel with an HTTP PATCH. The channel id replaces the _channelid_ marker in the path
 * templates, and randomString and hmacSha256Base64 supply the nonce and signature that
 * postTokenClone needs.
 */
package com.nd.module_im.qrcode.dao;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;

import com.nd.android.okhttp.MediaType;
import com.nd.android.okhttp.OkHttpClient;
import com.nd.android.okhttp.Request;
import com.nd.android.okhttp.RequestBody;
import com.nd.android.okhttp.Response;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.Map;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeLoginDao {

    public static final String GET_QRCODELOGIN_APPS = "/api/channels/_channelid_/apps";
    public static final String PATCH_QRCODELOGIN = "/api/channels/_channelid_";


    /**
     * Returns the HTTP reason phrase, not the body, and callers compare it to "OK". A 2xx or 4xx
     * status is returned as-is, and any other status throws IOException: 404 gives 404/100 = 4 and
     * returns its message, while 503 gives 5 and throws.
     */
    public String patchLogin(String channelId, Map<String, Object> params) throws IOException, JSONException {
        String url =  getResourceUri().replace("_channelid_", channelId);

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body =RequestBody.create(JSON,TypedString.convertToBytes(jsonObject.toString()));
        Request request = new Request.Builder().url(url).patch(body).build();
        // execute blocks the calling thread until the response arrives, so this method must run
        // off the main thread.
        Response mResponse = client.newCall(request).execute();
        try {
            int code = mResponse.code();
            Logger.d("QrcodeLogin", "code1 = " + code);
            Logger.d("QrcodeLogin", "result = " + mResponse.message());
            if ((code / 100 != 2) && (code / 100 != 4)){
                throw new IOException("Unexpected code " + mResponse);
            }
            return mResponse.message();
        } finally {
            // Reading the body to its end closes it, which frees the connection.
            mResponse.bodyString();
        }
    }



    public Map<String, Object> postTokenClone() throws ResourceException {

        CurrentUser mCurrentUser = UCManager.getInstance().getCurrentUser();
        String accessToken = mCurrentUser.getMacToken().getAccessToken();
        String url = "${UCBaseUrl}tokens/" + accessToken + "/actions/clone";
        ClientResource cr = new ClientResource(url);

        //token的nonce
        String tokenNonce = "";
        //token的mac
        String tokenMac = "";
        //http请求方式
        String request_method = "POST";
        //请求地址
        String request_uri = (String) GlobalHttpConfig.getArgument("UCBaseUrl");

        // Estimates server time by adding the time elapsed since login to the server time held in
        // the MAC token: a token time of 1,000,000 ms, a login at 2,000 and now 5,000 give
        // 1,003,000.
        long localTimeDiff = SystemClock.elapsedRealtime() - mCurrentUser.getLoginTime();
        long ntp = mCurrentUser.getMacToken().getCurrentTime().getTime();
        long serverTime = ntp + localTimeDiff;
        String timeStamp = serverTime + "";
        String str = randomString(8);
        // The nonce has the form "<server millis>:<8 random chars>".
        tokenNonce = timeStamp + ":" + str;
        String host = Uri.parse(request_uri).getAuthority();

        // The signed text is the nonce, method, base URL and host, each followed by a newline,
        // keyed with the token's MAC key. The host is the URL authority, so it includes a port
        // when one is given.
        tokenMac = hmacSha256Base64(tokenNonce + "\n" + request_method + "\n" + request_uri + "\n" + host + "\n", mCurrentUser.getMacToken().getMacKey());

        // Values are inserted without JSON escaping, so they must hold no quotes or backslashes.
        String param = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}", tokenMac, tokenNonce, request_method, request_uri, host);
        Map<String, Object> result = cr.post(param, Map.class);
        return result;
    }


    public ResultGetApps getAppInfo(String channelId) throws IOException, ResourceException {
        String url = QrcodeLoginAddrUtils.BASE_URL + GET_QRCODELOGIN_APPS;
        url =  url.replace("_channelid_", channelId);
        ClientResource cr = new ClientResource(url);
        ResultGetApps result = cr.get(ResultGetApps.class);
        return result;
    }


    /**
     * Draws each of nLength characters uniformly from 62 letters and digits; nextInt(62) yields
     * indices 0 to 61, which matches the table length.
     */
    private static String randomString(int nLength) {
        String chars="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<nLength;i++)
        {
            int number=random.nextInt(62);
            sb.append(chars.charAt(number));
        }
        return sb.toString();
    }

    private static String hmacSha256Base64(String value, String key) {
        String resultString = "";
        try {
            // Get an HmacSHA256 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");

            // Get an HmacSHA256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());
            // Base64-encode the hmac by using the utility in the SDK
            resultString =  Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
        }
        return resultString;
    }

    /**
     * Only patchLogin builds its URL from this, so a subclass can redirect the PATCH without
     * changing getAppInfo.
     */
    protected String getResourceUri() {
        return QrcodeLoginAddrUtils.BASE_URL + PATCH_QRCODELOGIN;
    }
}
