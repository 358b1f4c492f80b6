/*
 * Sends a DELETE that clears the flower give-back list of one item type, and returns the reply as
 * raw text. The type id goes into the ${item_type_id} slot of a cached URL template.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class CleanGiveBackListDao extends LoggableRestDao<String> {

    /**
     * Built once on first use from the environment URL and then reused, so this instance keeps the
     * environment it first saw.
     */
    private String mUrl;

    public CleanGiveBackListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String cleanGiveBackList(String item_type_id) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_type_id", item_type_id);
        return super.delete(getResourceUri(), params, String.class);
    }

    @Override
    protected String getResourceUri() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = BackpackSdkConfig.getEnvironmentUrl() + "/c/flower/givebacklist/${item_type_id}";
        }
        return mUrl;
    }
}
