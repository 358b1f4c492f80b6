/*
 * Sends flowers to several users in one POST. The item type fills the ${item_type_id} slot of a
 * cached batch URL, the SendFlowerPostData object is the request body, and the server reply is
 * returned as text.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class MulSendFlowerDao extends LoggableRestDao<String> {

    /**
     * Set on first use from the environment URL and reused afterwards, so one instance keeps the
     * environment it first saw.
     */
    private String mUrl;

    public MulSendFlowerDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String mulSendFlower(String item_type_id, SendFlowerPostData postData) throws DaoException{
        Map<String, Object> params = new HashMap<>();
        params.put("item_type_id", item_type_id);
        // The type id is taken as a String and placed unchanged under the path slot key.
        return post(getResourceUri(), postData, params, String.class);
    }

    @Override
    protected String getResourceUri() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = BackpackSdkConfig.getEnvironmentUrl() + "/c/flower/batch/${item_type_id}";
        }
        return mUrl;
    }
}
