/*
 * Holds per-account IM settings in a SharedPreferences file named IM_CONFIG_ plus the current
 * account URI. The settings are the default quick-reply language, whether quick reply was
 * initialised, the phone privilege flag and its last update time. The single instance is created
 * lazily and opens the file of the account current at that moment; close drops it, so the next
 * getInstance opens the file of whichever account is current then. One editor is reused, and each
 * setter commits at once.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;

/**
 * IM账户的SharePreference配置
 */
public final class IMConfig {
    public static String IM_CONFIG_SHAREPRE_NAME = "IM_CONFIG_";

    /**默认快捷回复的语言类型*/
    public static String IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE = "DEFAULT_QUICK_REPLY_LANGUAGE";
    /**快捷回复是否初始化过 用于确定默认的快捷回复语言*/
    public static String IM_CONFIG_KEY_QUICK_REPLY_INIT = "IM_CONFIG_KEY_QUICK_REPLY_INIT";

    /**是否有电话特权*/
    public static String IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE = "IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE";

    /**上次更新电话特权的时间*/
    public static String IM_CONFIG_KEY_PRIVILEGE_UPDATETIME = "IM_CONFIG_KEY_PRIVILEGE_UPDATETIME";

    private static IMConfig instance = null;
    private String uri;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private String quickReplyLanguage;
    public static IMConfig getInstance() {
        if (instance == null) {
            instance = new IMConfig();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private IMConfig() {
        // With no global context, prefs, editor and the language all stay null.
        if (IMGlobalVariable.getContext() != null) {
            this.context = IMGlobalVariable.getContext();
            this.uri = IMGlobalVariable.getCurrentUri();
            prefs = context.getSharedPreferences(IM_CONFIG_SHAREPRE_NAME + uri, Context.MODE_PRIVATE);
            editor = prefs.edit();

            quickReplyLanguage = prefs.getString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, "");
            // A missing or empty stored language is replaced by the current system language and
            // saved, so later reads return that value until it is set again.
            if (TextUtils.isEmpty(quickReplyLanguage)) {
                quickReplyLanguage = CommonUtils.getCurrSysLanguage();
                editor.putString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, quickReplyLanguage);
                editor.commit();
            }
        }

    }

    /**
     * 获取默认的快捷回复语言
     * @return 快捷回复语言
     */
    public String getDefaultQuickReplyLanguage() {
        // Returns the cached copy, not a new read from the file.
        return quickReplyLanguage;
    }

    /**
     * 设置快捷回复语言
     * @param language 快捷回复语言
     */
    public void setDefaultQuickReplyLanguage(String language) {
        this.quickReplyLanguage = language;
        editor.putString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, quickReplyLanguage);
        editor.commit();
    }

    public void setDefaultQuickReplyLanguageWithCurr() {
        String currLanguage = CommonUtils.getCurrSysLanguage();
        setDefaultQuickReplyLanguage(currLanguage);
    }

    /**
     * 获取是否快捷回复语言初始化过
     * @return 是否初始化过
     */
    public boolean getIsQuickReplyInit() {
        return prefs.getBoolean(IM_CONFIG_KEY_QUICK_REPLY_INIT, false);
    }

    /**
     * 设置快捷回复语言是否初始化过
     * @param isInit 是否初始化过
     */
    public void setQuickReplyInit(boolean isInit) {
        editor.putBoolean(IM_CONFIG_KEY_QUICK_REPLY_INIT, isInit);
        editor.commit();
    }

    /**
     * 设置是否有电话特权
     * @param privilge 是否有电话特权
     */
    public void setPhonePrivilege(boolean privilge) {
        editor.putBoolean(IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE, privilge);
        editor.commit();
    }

    /**
     * 是否有电话特权
     * @return 是否有电话特权
     */
    public boolean hasPhonePrivilege() {
        return prefs.getBoolean(IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE, false);
    }

    /**
     * 设置特权更新时间
     * @param updateTime 更新时间
     */
    public void setPrivilegeUpdateTime(long updateTime) {
        editor.putLong(IM_CONFIG_KEY_PRIVILEGE_UPDATETIME, updateTime);
        editor.commit();
    }

    /**
     * 获取特权更新时间
     * @return 更新时间
     */
    public long getPrivilegeUpdateTime() {
        // Returns 0 when no update time has ever been stored.
        return prefs.getLong(IM_CONFIG_KEY_PRIVILEGE_UPDATETIME, 0l);
    }

    public void close() {
        // The next getInstance builds a new instance; anything holding this one keeps using its
        // old file.
        IMConfig.instance = null;
    }
}
