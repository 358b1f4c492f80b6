/*
 * Reads three paged flower ranking lists, one of senders by amount, one of receivers by amount and
 * one of receivers by time, each mapped to FlowerRankList. The resource URI is only the
 * environment root. Each method appends its own path with ${itemTypeId}, ${offset} and ${limit}
 * slots and supplies their values in a params map under the same names.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerRank;
import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowerRankDao extends LoggableRestDao<FlowerRank> {

    public FlowerRankDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Root only, so each ranking method adds its full /c/... path itself.
        return BackpackSdkConfig.getEnvironmentUrl();
    }

    public FlowerRankList getSendAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
        // The query names $offset and $limit keep a literal dollar sign before each ${} slot, and
        // the offset and limit values choose the page.
        String url = getResourceUri() + "/c/sendflowerlog/amount_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        // Sized for the three slot values; ConcurrentHashMap rejects null values, which cannot
        // occur here because the int arguments are boxed.
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(url, params, FlowerRankList.class);
    }

    public FlowerRankList getReceiveAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
        // Same slots and params as the send ranking, against the receive log ordered by amount.
        String url = getResourceUri() + "/c/receiveflowerlog/amount_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(url, params, FlowerRankList.class);
    }

    public FlowerRankList getReceiveTimeRankList(int itemTypeId, int offset, int limit) throws DaoException {
        // Same as the receive amount ranking, but under the time_rank path.
        String url = getResourceUri() + "/c/receiveflowerlog/time_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(url, params, FlowerRankList.class);
    }
}
