/*
 * Reads backpack items from the items REST endpoints and gives an item to another user. It can
 * fetch one item by id, a count per item type, or paged lists optionally filtered by type and
 * expiry. Each method fills the ${name} slots of its URL template from a HashMap whose keys carry
 * the same names, and replies are mapped to Item or ItemList.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 对应的云资源路径有
 *
 * <ul>
 * <li>/c/items?item_type_id=${item_type_id}&expired=${expired}&$offset=${offset}&$limit=${limit}</li>
 * <li>/c/items/${itemId}</li>
 * <li>/c/items/${itemTypeId}/count</li>
 * <li>/c/items/give/${item_id}/to/${target_uid}/${amount}</li>
 * </ul>
 */
public class ItemDao extends LoggableRestDao<Item> {

    /**
     * Lazily filled list template; once built, it is reused for every list request of this
     * instance.
     */
    private String url;

    public ItemDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // A null or empty value triggers building the default list template from the current
        // environment URL.
        if (url == null || "".equals(url)) {
            url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items?item_type_id=${item_type_id}&expired=${expired}&$offset=${offset}&$limit=${limit}";
        }
        return url;
    }

    /**
     * 根据 item Id 获取数据
     *
     * @param itemId
     * @return {@link Item}
     * @throws DaoException
     */
    public Item getItemById(int itemId) throws DaoException {

        // The itemId key matches the ${itemId} slot, and the reply maps straight to one Item.
        String strUrl = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemId}";
        HashMap<String, Object> params = new HashMap<String, Object>();

        // 参数化/c/items/${itemId}
        params.put("itemId", itemId);
       return get(strUrl,params,Item.class);
    }

    public int getItemCountById(int itemTypeId) throws DaoException {

        String strUrl = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemTypeId}/count";

        HashMap<String, Object> params = new HashMap<String, Object>();

        // 参数化/c/items/${itemTypeId}/count
        params.put("itemTypeId", itemTypeId);

        // The reply is mapped to ItemList, and only its count is used.
        ItemList itemList =  get(strUrl,params,ItemList.class);

        // A null reply counts as 0 rather than failing.
        return itemList != null? itemList.getCount():0;
    }
    


    public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only positive type ids are sent, so 0 or a negative id lists items of every type.
        if (itemTypeId > 0) {
            params.put("item_type_id", itemTypeId);
        }

        // Offset and limit go under the keys of the ${offset} and ${limit} slots in the shared
        // template.
        params.put("offset", offset);
        params.put("limit", limit);
        // Returns the item list held inside the mapped ItemList reply.
        return ((ItemList) get(getResourceUri(),params,ItemList.class)).getItems();
    }
    
    /**
     * 获取物品列表
     * 
     * @param iTemTypeId
     * 为零时只过滤expired
     * @param expired
     * @param offset
     * @param limit
     * @return {@link Item} 列表
     */
    public List<Item> getItemList(int iTemTypeId, boolean expired, int offset, int limit) throws DaoException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // As in the overload above, a type id of 0 or below skips the type filter, leaving only
        // expired, offset and limit.
        if (iTemTypeId > 0) {
            params.put("item_type_id", iTemTypeId);
        }

        // The boolean goes under the key of the ${expired} slot of the template.
        params.put("expired", expired);
        params.put("offset", offset);
        params.put("limit", limit);
        return ((ItemList) get(getResourceUri(),params,ItemList.class)).getItems();
    }
    
    
    /**
     * 赠送物品
     * 
     * @param itemId
     * @param targetUid
     * @param amount
     * @param textMessage
     * @param voiceMessage
     * @param params 未使用
     * @return {@link Item}
     * @throws DaoException
     */
    public Item giveItem(int itemId, long targetUid, int amount, String textMessage, String voiceMessage, HashMap<String, Object> params) throws DaoException {
        // All three path slots are filled from the map built below, and the messages travel in the
        // body.
        String urlStr = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/give/${item_id}/to/${target_uid}/${amount}";

        // 参数化 urlStr
        params = new HashMap<String, Object>();
        // Keys must match item_id, target_uid and amount in the template.
        params.put("item_id", itemId);
        params.put("target_uid", targetUid);
        params.put("amount", amount);

        // Both messages are optional and empty ones are left out, so an empty JSON object is
        // posted when neither is given.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(textMessage)) {
                jsonObject.put("text_message", textMessage);
            }
            if (!TextUtils.isEmpty(voiceMessage)) {
                jsonObject.put("voice_message", voiceMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts the message body with the filled path and maps the reply to an Item.
        return post(urlStr,jsonObject.toString(),params,Item.class);
    }
}
