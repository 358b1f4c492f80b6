/*
 * Keeps a lazily created singleton over one app-private SharedPreferences file named by
 * CONFIG_NAME, so callers read and write typed values by key. getInstatce must run first, since it
 * opens the store that every getter and setter uses. Reads fall back to the caller's default.
 * Writes through setValue return at once, while removeCfgItem waits and reports success.
 */
package com.nd.ele.android.measure.problem.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

public class MeasureSharePreUtil {

    public static final String TAG = MeasureSharePreUtil.class.getSimpleName();
    private static MeasureSharePreUtil mInstance;
    /**
     * Static, so every caller shares it; the constructor assigns it, and that runs only while
     * mInstance is null.
     */
    private static SharedPreferences mSharePreferences;
    private static final String CONFIG_NAME = "exam_module.sp";

    public static final String HYEE_SP_KEY_WRONG_QUESTION = "HYEE_SP_KEY_WRONG_QUESTION";
    public static final String HYEE_SP_KEY_EXAM_SEEK = "HYEE_SP_KEY_EXAM_SEEK";

    private MeasureSharePreUtil(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 全局配置项管理器初始化
     */
    public static MeasureSharePreUtil getInstatce(Context context) {
        // Only the first context passed here opens the store; contexts given on later calls are
        // ignored.
        if (mInstance == null) {
                mInstance = new MeasureSharePreUtil(context);
            }
        return mInstance;
    }

    /**
     * 获取布尔配置值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent; a value stored under the key with another
        // type makes SharedPreferences throw ClassCastException.
        return mSharePreferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取整型配置值
     */
    public int getInt(String key, int defaultValue) {
        return mSharePreferences.getInt(key, defaultValue);
    }

    /**
     * 获取长整型配置值
     */
    public long getLong(String key, long defaultValue) {
        return mSharePreferences.getLong(key, defaultValue);
    }

    /**
     * 获取字符串类型配置值
     */
    public String getString(String key, String defaultValue) {
        return mSharePreferences.getString(key, defaultValue);
    }

    /**
     * 判断名称为key的配置项是否存
     */
    public boolean isContains(String key) {
        return mSharePreferences.contains(key);
    }

    /**
     * 删除当前名称为key的配置项
     */
    public boolean removeCfgItem(String key) {
        // commit() writes to disk on the calling thread and returns whether the write succeeded.
        return mSharePreferences.edit().remove(key).commit();
    }

    /**
     * 设置字符串类型配置值
     */
    public void setValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a disk failure
        // is never reported to the caller.
        mSharePreferences.edit().putString(key, value).apply();
    }

    /**
     * 设置布尔类型配置值
     */
    public void setValue(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 设置长整型配置值
     */
    public void setValue(String key, long value) {
        mSharePreferences.edit().putLong(key, value).apply();
    }

    /**
     * 设置整型配置值
     */
    public void setValue(String key, int value) {
        mSharePreferences.edit().putInt(key, value).apply();
    }

}
