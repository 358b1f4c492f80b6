// Stand-in for the host framework's request signer: the MAC of a request, made with the signed-in
// user's token (HMAC-SHA256 of nonce, method, path and host, as the account server checks it).
package com.nd.smartcan.core.security;

import android.util.Base64;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONObject;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityDelegate {
    private static final SecurityDelegate INSTANCE = new SecurityDelegate();
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    /** The MAC of a request as JSON (access_token, nonce, mac); empty when nobody is signed in. */
    public String calculateMACContent(int method, String host, String path, boolean isRefresh) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return "";
        }
        try {
            String nonce = System.currentTimeMillis() + ":" + UUID.randomUUID().toString().substring(0, 8);
            String name = method >= 0 && method < METHODS.length ? METHODS[method] : "GET";
            String text = nonce + "\n" + name + "\n" + path + "\n" + host + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(user.getMacToken().getMacKey().getBytes("UTF-8"), "HmacSHA256"));
            JSONObject o = new JSONObject();
            o.put("access_token", user.getMacToken().getAccessToken());
            o.put("nonce", nonce);
            o.put("mac", Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP));
            return o.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
