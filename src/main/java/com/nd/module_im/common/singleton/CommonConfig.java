/*
 * Keeps per-account notification settings (new-message notify, silent, vibrate and LED remind) as
 * cached ints, stored in a SharedPreferences file named common_config_ plus the current account
 * URI. Each getter first checks whether the global current URI differs from the cached account
 * and, if so, reloads all four values, so an account switch yields that account's settings.
 * Setters write only when the value differs from the cache; they reload first on an account
 * switch, then commit and update the cache.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;

public class CommonConfig {
    public static int DO_NOT_NOTICE_NEW_MESSAGE = 0;
    public static int NOTICE_NEW_MESSAGE = 1;
    public static int NOTICE_SOUND = 1;
    public static int NOTICE_VIBRATE = 1;
    public static int NOTICE_LIGHT = 0;

    /**
     * The instance is created when the class loads, so the constructor's reload runs then. If no
     * global context exists yet, the field defaults stay until a later reload.
     */
    public static CommonConfig instance = new CommonConfig();

    public static CommonConfig getInstance() {
        return instance;
    }

    private CommonConfig() {
        this.reloadConfig();
    }

    private Context context;
    private String account;

    private int newMsgNotify = 1;

    private int silent = 0;

    private int vibrate = 0;

    private int ledRemind = 1;

    private String newMsgNotifyKey = "com_cfg_newmsgnotify";
    private String silentKey = "com_cfg_slient";
    private String vibrateKey = "com_cfg_vibrate";
    private String ledRemindKey = "com_cfg_LedRemind";

    private boolean isUriChanged() {
        if (!IMGlobalVariable.getCurrentUri().equals(this.account)) {
            return true;
        } else {
            return false;
        }
    }

    private void reloadConfig() {
        if (IMGlobalVariable.getContext() != null) {
            this.context = IMGlobalVariable.getContext();
            this.account = IMGlobalVariable.getCurrentUri();
            SharedPreferences configSharePre = context.getSharedPreferences("common_config_" + account, Context.MODE_PRIVATE);
            // Defaults for a new account come from the IM component config, with true mapped to 1
            // and false to 0. LED remind and new-message notify default to 1.
            this.silent = configSharePre.getInt(silentKey, IMComConfig.getMessageVoiceRemind() ? 1 : 0);
            this.vibrate = configSharePre.getInt(vibrateKey, IMComConfig.getMessageVibrateRemind() ? 1 : 0);
            this.ledRemind = configSharePre.getInt(ledRemindKey, 1);
            this.newMsgNotify = configSharePre.getInt(newMsgNotifyKey, 1);
        }
    }

    /**
     * Writes go to the cached account's file, which is why setters reload on an account switch
     * before saving. commit writes synchronously.
     */
    private void saveInt(String key, int value) {
        SharedPreferences configSharePre = context.getSharedPreferences("common_config_" + account, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configSharePre.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 设置消息通知
     *
     * @param newMsgNotify 1-当有新消息时通知.
     */
    public void setNewMsgNotify(int newMsgNotify) {
        // The comparison uses the value cached before any reload, so a value equal to the previous
        // account's cached value is not written.
        if (newMsgNotify != this.newMsgNotify) {
            if (this.isUriChanged()) {
                this.reloadConfig();
            }
            this.saveInt(newMsgNotifyKey, newMsgNotify);
            this.newMsgNotify = newMsgNotify;
        }
    }

    public void setSilent(int slient) {
        if (slient != this.silent) {
            if (this.isUriChanged()) {
                this.reloadConfig();
            }
            this.saveInt(silentKey, slient);
            this.silent = slient;
        }
    }

    public void setVibrate(int vibrate) {
        if (this.vibrate != vibrate) {
            if (this.isUriChanged()) {
                this.reloadConfig();
            }
            this.saveInt(vibrateKey, vibrate);
            this.vibrate = vibrate;
        }
    }

    public void setLedremind(int ledremind) {
        if (this.ledRemind != ledremind) {
            if (this.isUriChanged()) {
                this.reloadConfig();
            }
            this.saveInt(ledRemindKey, ledremind);
            this.ledRemind = ledremind;
        }
    }

    public int getSilent() {
        if (this.isUriChanged()) {
            this.reloadConfig();
        }
        return this.silent;
    }

    public int getVibrate() {
        if (this.isUriChanged()) {
            this.reloadConfig();
        }
        return this.vibrate;
    }

    public int getLedRemind() {
        if (this.isUriChanged()) {
            this.reloadConfig();
        }
        return this.ledRemind;
    }

    /**
     * 获取消息通知配置。
     *
     * @return 返回1时当有新消息时通知。
     */
    public int getNewMsgNotify() {
        if (this.isUriChanged()) {
            this.reloadConfig();
        }
        return this.newMsgNotify;
    }
}
