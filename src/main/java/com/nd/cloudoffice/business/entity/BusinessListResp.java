/*
 * Holds two business lists, a regular list and a pushed list, each wrapped in TCommBusinessResp,
 * and merges them for display. getTotalBusList reads both wrappers. When asked, it records the
 * pushed items through PushCacheUtils. It then marks the pushed items as pushed and places them
 * ahead of the regular items.
 */
package com.nd.cloudoffice.business.entity;

import android.content.Context;

import com.nd.cloudoffice.business.common.PushCacheUtils;
import com.nd.cloudoffice.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BusinessListResp {

    private TCommBusinessResp<List<BusinessListEnt>> listData;
    private TCommBusinessResp<List<BusinessListEnt>> pushData;

    public TCommBusinessResp<List<BusinessListEnt>> getListData() {
        return listData;
    }

    public TCommBusinessResp<List<BusinessListEnt>> getPushData() {
        return pushData;
    }

    public void setListData(TCommBusinessResp<List<BusinessListEnt>> listData) {
        this.listData = listData;
    }

    public void setPushData(TCommBusinessResp<List<BusinessListEnt>> pushData) {
        this.pushData = pushData;
    }

    /**
     * Pushed entries come first and are flagged as pushed, followed by the regular list entries.
     */
    public List<BusinessListEnt> getTotalBusList(boolean updatePushCache, Context context) {
        List<BusinessListEnt> result = new ArrayList<>();
        List<BusinessListEnt> listItems = listData == null ? null : listData.getData();
        List<BusinessListEnt> pushItems = pushData == null ? null : pushData.getData();

        // The push branch runs only when Utils.notEmpty accepts the pushed list; otherwise neither
        // the cache update nor the flagging happens.
        if (Utils.notEmpty(pushItems)) {
            if (updatePushCache) {
                PushCacheUtils.updatePushCache(context, pushItems);
            }
            for (BusinessListEnt ent: pushItems) {
                // Flags the entity object itself, so items inside pushData stay marked after this
                // call.
                ent.setPush(true);
                result.add(ent);
            }
        }

        // Regular items are appended as they are; with both lists null the result is an empty,
        // non-null list.
        if (listItems != null) {
            result.addAll(listItems);
        }
        return result;
    }
}
