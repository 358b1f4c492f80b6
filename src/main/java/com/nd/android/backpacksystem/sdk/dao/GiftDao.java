/*
 * Opens gift packs and reads the contents of a gift item over REST. The resource URI defaults to
 * the gifts open path, but the public url field or setUrl can replace it.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 礼品包相关Dao
 */
public class GiftDao extends LoggableRestDao<GiftDetail> {

    public String url;

    public GiftDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // A null or empty url falls back to the default and stores it, so setting an empty string
        // restores the default on next use.
        if (url == null || "".equals(url)) {
            url = BackpackSdkConfig.getEnvironmentUrl() + "/c/gifts/open";
        }
        return url;
    }

    public List<GiftDetail> getGiftDetailList(int itemId) throws DaoException {
        // Built without a template slot, e.g. item 7 gives ".../c/items/7"; the list inside the
        // mapped reply is returned.
        String strUrl = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/" + itemId;
        GiftDetailList giftDetailList = get(strUrl, null, GiftDetailList.class);
        return giftDetailList.getItems();
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
