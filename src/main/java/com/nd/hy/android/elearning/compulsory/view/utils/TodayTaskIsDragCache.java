/*
 * Records, per user, whether the task list for a pack id has been dragged, as a Boolean in a
 * SharedPrefCache named from the fixed prefix plus the user id. A read returns false when nothing
 * has been stored for that pack.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class TodayTaskIsDragCache {
    public String todayTask = "TodayTaskIsDragCache";
    /**
     * 每天任务是否有拖拽过的的文件名称
     */
    private String cacheNamePrefix = "task_is_drag_cache";
    /**
     * 保存任务是否拖拽过的文件名称
     */
    private SharedPrefCache<String, Boolean> sharedCache;

    public TodayTaskIsDragCache(Context context, String userid) {
        sharedCache = new SharedPrefCache<>(AppContextUtil.getContext(), cacheNamePrefix + userid, Boolean.class);
    }

    /**
     * 获取这天的任务是否有拖拽过的缓存
     *
     * @param packId,     packId,标识这天
     * @return
     */
    public boolean getIsDragCache(String packId) {
        Boolean aBoolean = sharedCache.get(packId);
        return aBoolean == null ? false : aBoolean;
    }

    /**
     * 更新第一次拖拽的缓存
     *
     * @param packId,packId
     * @param isDrag,        是否拖拽过,true,表示拖拽过,false,表示没有拖拽过
     */
    public void updateIsDragCache(String packId, boolean isDrag) {
        // Clearing before the put keeps only the latest pack id's flag, so a flag saved for an
        // earlier pack reads false afterwards.
        sharedCache.clear();
        sharedCache.put(packId, isDrag);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        sharedCache.clear();
    }
}
