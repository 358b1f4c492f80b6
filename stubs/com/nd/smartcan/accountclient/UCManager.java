package com.nd.smartcan.accountclient;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.security.IRequestDelegate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;



/**
 * Stand-in for the sign-in service's account client. login() asks the sign-in server (the server
 * stand-in's /v0.93/tokens) for a token and keeps the current user; logout() drops it.
 */
public class UCManager {

    /** Base address of the sign-in service; the server stand-in answers it. */
    public static final String UC_BASE_URL = "http://uc.example/v0.93/";

    private static final UCManager sInstance = new UCManager();
    private CurrentUser mCurrentUser;

    public static UCManager getInstance() {
        return sInstance;
    }

    /** Signs in with a login name and password; an empty field is refused. */
    public synchronized CurrentUser login(String loginName, String password) throws AccountException {
        if (loginName == null || loginName.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new AccountException("请输入账号和密码");
        }
        JSONObject body = new JSONObject();
        body.put("login_name", loginName.trim());
        body.put("password", password);
        JSONObject r = post(UC_BASE_URL + "tokens", body.toJSONString());
        User user = userOf(r);
        mCurrentUser = new CurrentUser(user, new MacToken(r.getString("access_token"), r.getString("mac_key"),
                r.getString("refresh_token")), android.os.SystemClock.elapsedRealtime());
        return mCurrentUser;
    }

    private final java.util.Map<String, String> mCsDownPreHostAgents = new java.util.LinkedHashMap<String, String>();

    /** Registers the content service's download address (a ${name} macro) under a description. */
    public synchronized void setCsDownPreHostAgent(String description, String host) {
        mCsDownPreHostAgents.put(description, host);
    }

    public synchronized void logout() {
        mCurrentUser = null;
    }

    public synchronized CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized long getCurrentUserId() {
        return mCurrentUser == null ? 0 : mCurrentUser.getUser().getUid();
    }

    public synchronized boolean isGuest() {
        return mCurrentUser == null;
    }

    public synchronized String getOrgName() {
        try {
            return mCurrentUser == null ? null : mCurrentUser.getUser().getOrganization().getOrgName();
        } catch (com.nd.smartcan.frame.exception.DaoException e) {
            return null;
        }
    }

    /** A user of the organisation, read from the sign-in service. */
    public User getUserById(long uid, String realm) throws DaoException {
        return getUserById(uid, realm, false);
    }

    public User getUserById(long uid, String realm, boolean forceNet) throws DaoException {
        try {
            return userOf(com.alibaba.fastjson.JSON.parseObject(new ClientResource(UC_BASE_URL + "users/" + uid).get()));
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * The people of the organisation whose name or login holds the key (all for an empty key),
     * a page of them.
     */
    public java.util.List<User> searchOrgUsers(long orgId, String key, int offset, int limit) throws DaoException {
        try {
            ClientResource cr = new ClientResource(UC_BASE_URL + "organizations/" + orgId
                    + "/users?name=${name}&offset=${offset}&limit=${limit}");
            cr.bindArgument("name", key == null ? "" : key);
            cr.bindArgument("offset", offset);
            cr.bindArgument("limit", limit);
            com.alibaba.fastjson.JSONArray items = com.alibaba.fastjson.JSON.parseObject(cr.get()).getJSONArray("items");
            java.util.List<User> users = new java.util.ArrayList<User>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    users.add(userOf(items.getJSONObject(i)));
                }
            }
            return users;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** A user from the sign-in service's account answer. */
    private static User userOf(JSONObject r) {
        User user = new User();
        user.setUid(r.getLongValue("user_id"));
        user.setUserName(r.getString("login_name"));
        user.setNickName(r.getString("nick_name"));
        Organization org = new Organization();
        org.setOrgId(r.getLongValue("org_id"));
        org.setOrgName(r.getString("org_name"));
        user.setOrganization(org);
        user.getOrgExInfo().put("org_id", String.valueOf(org.getOrgId()));
        user.getOrgExInfo().put("org_name", org.getOrgName());
        user.getOrgExInfo().put("real_name", user.getNickName());
        user.getOrgExInfo().put("node_name", r.getString("node_name"));
        user.getOrgExInfo().put("org_user_code", String.valueOf(user.getUid()));
        return user;
    }

    /** Address of a user's avatar image. */
    public String getAvatarWithUid(long uid, String realm, int size) {
        return UC_BASE_URL + "users/" + uid + "/avatar?size=" + size;
    }

    /**
     * The MAC signature of a request as JSON (access_token, nonce, mac): HMAC-SHA256 with the
     * session's mac key over "nonce\nMETHOD\nuri\nhost\n", Base64. Null when no one is signed in.
     */
    public synchronized String getMACContent(IRequestDelegate request, boolean unused) {
        if (mCurrentUser == null) {
            return null;
        }
        try {
            String[] methods = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
            String nonce = System.currentTimeMillis() + ":" + Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 8);
            String text = nonce + "\n" + methods[request.getMethod()] + "\n" + request.getURI() + "\n" + request.getHost() + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mCurrentUser.getMacToken().getMacKey().getBytes("UTF-8"), "HmacSHA256"));
            JSONObject json = new JSONObject();
            json.put("access_token", mCurrentUser.getMacToken().getAccessToken());
            json.put("nonce", nonce);
            json.put("mac", java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8"))));
            return json.toJSONString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject post(String url, String json) throws AccountException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            String text = bytes.toString("UTF-8");
            if (code >= 400) {
                JSONObject err = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                throw new AccountException(err.containsKey("message") ? err.getString("message") : "HTTP " + code);
            }
            return JSON.parseObject(text);
        } catch (IOException e) {
            throw new AccountException("无法连接登录服务：" + e.getMessage());
        }
    }
}
