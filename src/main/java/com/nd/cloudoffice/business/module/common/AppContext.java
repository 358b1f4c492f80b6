/*
 * Keeps the current login token as JSON in AppConfig under "CURRENT_TOKEN", behind a holder-class
 * singleton. getToken re-reads and parses on every call. updateToken writes and saves, and passing
 * null removes it.
 */
package com.nd.cloudoffice.business.module.common;

import com.nd.cloudoffice.business.base.VToken;
import com.nd.cloudoffice.business.conf.AppConfig;
import com.nd.cloudoffice.business.utils.JsonUtil;

public class AppContext {
    /**
     * Refreshed by getToken whenever a stored token parses. It is not cleared when none is found.
     */
    private static VToken    vToken;

    private AppContext() {
    }

    public static AppContext getContext() {
        return AppContext.InstanceHolder.instance;
    }

    public VToken getToken() {
        String json = AppConfig.getInstance().getString("CURRENT_TOKEN", null);
        VToken token = null;
        // Missing or malformed JSON returns null instead of throwing.
        if (json != null && JsonUtil.isJson(json)) {
            token = JsonUtil.fromJson(json, VToken.class);
            vToken = token;
        }
        return token;
    }

    public void updateToken(VToken token) {
        AppConfig.getInstance().setString("CURRENT_TOKEN", token == null ? null : JsonUtil.toJson(token));
        AppConfig.getInstance().save();
    }

    /**
     * 退出时清空保存的令牌
     */
    public void logoutWithClear() {
        updateToken(null);
    }

    private static class InstanceHolder {
        static AppContext instance = new AppContext();
    }
}
