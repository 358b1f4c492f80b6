/*
 * Persists per-user Boolean flags keyed by a pack id joined to a task id, in a SharedPrefCache
 * whose file name is the fixed prefix plus the user id. A read returns false when no flag is
 * stored. An update overwrites one key and leaves the others, while clearCache wipes every flag in
 * that user's file.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 保存任务卡时间执行过返回
 */
public class TodayLoadingCancelCache {
    public String todayTask = "TodayLoadingCancelCache";
    /**
     * 保存任务卡是否执行过返回的文件名称
     */
    private String cacheNamePrefix = "today_loading_cancel_cache";
    /**
     * 保存任务卡是否执行过false或ture,true,表示执行过返回,false,表示不返回不执行
     */
    private SharedPrefCache<String, Boolean> sharedCache;

    public TodayLoadingCancelCache(Context context, String userid) {
        // The cache is built on the application context from AppContextUtil, not on the context
        // argument.
        sharedCache = new SharedPrefCache<>(AppContextUtil.getContext(), cacheNamePrefix + userid, Boolean.class);
    }

    /**
     * 获取任务卡是否执行过返回的缓存
     *
     * @param packId,    packId
     * @param taskId,    taskid
     * @return
     */
    public boolean getIsRetrunCache(String packId, String taskId) {
        // The key is plain concatenation with no separator: packId "ab" with taskId "c" and packId
        // "a" with taskId "bc" both read and write the key "abc".
        Boolean aBoolean = sharedCache.get(packId + taskId);
        return aBoolean == null ? false : aBoolean;
    }

    /**
     * 更新任务卡是否执行过返回的缓存
     *
     * @param packId,    packId
     * @param taskId,    taskid
     * @param isReturn   是否返回
     */
    public void updateIsRetrunCache(String packId, String taskId, boolean isReturn) {
        sharedCache.put(packId + taskId, isReturn);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        sharedCache.clear();
    }
}
