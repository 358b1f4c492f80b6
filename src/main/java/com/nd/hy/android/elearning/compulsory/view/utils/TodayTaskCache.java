/*
 * Keeps, per user, a set of string ids for a pack, stored as a JSON array string under the pack id
 * in a SharedPrefCache named from the fixed prefix plus the user id. getIdListCache parses that
 * string back into a HashSet and returns an empty set when nothing is stored or parsing fails.
 * Both write methods clear the whole cache before putting, so only the most recently written
 * pack's set survives. addIdIntoCache reads the current set, adds one id and writes the set back.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.util.HashSet;

/**
 * 今日任务list的缓存
 */
public class TodayTaskCache {
    public String todayTask = "TodayTaskCache";
    /**
     * 保存任务Id列表的文件名称
     */
    private String cacheNamePrefix = "task_list_total_cache";
    /**
     * 保存任务Id列表
     */
    private SharedPrefCache<String, String> sharedCache;

    public TodayTaskCache(Context context, String userid) {
        sharedCache = new SharedPrefCache<>(AppContextUtil.getContext(), cacheNamePrefix + userid, String.class);
    }

    /**
     * 获取任务id列表的缓存
     *
     * @param packId packId
     * @return
     */
    public HashSet<String> getIdListCache(String packId) {
        String sIds = sharedCache.get(packId);
        HashSet<String> ids = new HashSet<>();
        // A missing or empty stored string skips parsing, so the caller gets a fresh empty set,
        // never null.
        if (sIds != null && !TextUtils.isEmpty(sIds)) {
            try {
                ids = ObjectMapperUtils.getMapperInstance().readValue(sIds, ObjectMapperUtils.constructParametricType(HashSet.class, String.class));
            } catch (IOException e) {
                e.printStackTrace();
                // A stored value that fails to parse is logged and treated as an empty set instead
                // of being thrown to the caller.
                ids = new HashSet<>();
            }
        }
        return ids;
    }

    /**
     * 更新任务id列表的缓存
     *
     * @param packId,packId
     * @param ids,列表
     */
    public void updateIdListCache(String packId, HashSet<String> ids) {
        // Clearing first removes sets saved under any other pack id, so after writing pack "B" a
        // read of pack "A" returns an empty set.
        sharedCache.clear();
        try {
            // If serialization fails, the cache has already been cleared and stays empty.
            sharedCache.put(packId, ObjectMapperUtils.getMapperInstance().writeValueAsString(ids));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向缓存列表中添加完成的没有返回的任务卡的id
     *
     * @param packId,   packId
     * @param resultCode
     */
    public void addIdIntoCache(String packId, String resultCode) {
        HashSet<String> integerList = getIdListCache(packId);
        if (integerList == null) {
            integerList = new HashSet<>();
        }
        // A duplicate id leaves the set unchanged, but the set is still written back after the
        // cache is cleared.
        integerList.add(resultCode);
        sharedCache.clear();
        try {
            sharedCache.put(packId, ObjectMapperUtils.getMapperInstance().writeValueAsString(integerList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        sharedCache.clear();
    }
}
