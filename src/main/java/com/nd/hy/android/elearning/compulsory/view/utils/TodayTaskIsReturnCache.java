/*
 * Keeps per-user Boolean flags, keyed by a pack id followed directly by a second string, in a
 * SharedPrefCache whose file name is its fixed prefix with the user id appended. It has the same
 * get, update and clear shape as TodayTaskIsFinishCache, but its prefix differs, so the two never
 * share a file.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 当天今日任务返回的执行信息
 */
public class TodayTaskIsReturnCache {
    public String todayTask = "TodayTaskIsReturnCache";
    /**
     * 保存每天执行过的任务返回信息的文件名称
     */
    private String cacheNamePrefix = "today_task_isreturn_cache";
    /**
     * 保存每天执行过的任务返回信息的文件
     */
    private SharedPrefCache<String, Boolean> sharedCache;

    public TodayTaskIsReturnCache(Context context, String userid) {
        sharedCache = new SharedPrefCache<>(AppContextUtil.getContext(), cacheNamePrefix + userid, Boolean.class);
    }

    /**
     * 获取这一天的任务是否执行过返回的缓存
     *
     * @param packId,     packId
     * @param context
     * @return
     */
    public boolean getIsRetrunCache(String packId, String context) {
        Boolean aBoolean = sharedCache.get(packId + context);
        // An absent key yields false instead of failing when a null Boolean is unboxed.
        return aBoolean == null ? false : aBoolean;
    }

    /**
     * 更新第一次返回的缓存
     *
     * @param packId,        packId
     * @param context
     * @param isReturn,       是否执行过返回
     */
    public void updateIsRetrunCache(String packId, String context, boolean isReturn) {
        sharedCache.put(packId + context, isReturn);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        sharedCache.clear();
    }
}
