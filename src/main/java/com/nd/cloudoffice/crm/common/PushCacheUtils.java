/*
 * Keeps two small SharedPreferences caches as JSON text. One file accumulates the chosen
 * ImportContacts, appending on each save. The other holds, under today's date in yyyy-MM-dd form,
 * a list of [customerId, customerType, count] arrays. updatePushCache raises a customer's count
 * each time it is passed in, setPushCacheInvalid forces the count to 3, and getNoNeedPushCache
 * returns the customers whose count has reached 3. Because the key is the current date, each new
 * day starts with no entries and earlier days' keys are not read again.
 */
package com.nd.cloudoffice.crm.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.entity.ImportContacts;
import com.nd.cloudoffice.crm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushCacheUtils {
    /**
     * 保存已授权选择的通讯录信息
     * @param context
     * @param importContacts
     */
    public static void saveImportContactsCache(Context context, List<ImportContacts> importContacts) {
        // Empty input returns without touching storage. Stored and new entries are concatenated
        // without removing duplicates. commit runs last, so a parse failure caught below leaves
        // the stored value as it was.
        if (Utils.notEmpty(importContacts)) {
            List<ImportContacts> lists = new ArrayList<>();
            try {
                SharedPreferences preferences = context.getSharedPreferences("importContactsCache", context.MODE_PRIVATE);
                String cache_json = preferences.getString("importContacts", null);
                if(Utils.notEmpty(cache_json)){
                    lists = JSON.parseObject(cache_json, new TypeReference<List<ImportContacts>>(){});
                }
                lists.addAll(importContacts);
                preferences.edit().putString("importContacts",JSON.toJSONString(lists)).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取授权选择的已导入信息列表
     * @param context
     * @return
     */
    public static String getImportContactsCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("importContactsCache", context.MODE_PRIVATE);
        // Returns the raw JSON text, or null if nothing has been saved yet.
        return preferences.getString("importContacts", null);
    }

    /**
     * 获取不需要联系人推送的列表
     * @param mContext
     * @return
     */
    public static List<Map<String, Object>> getNoNeedPushCache(Context mContext) {
        String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences cache_sp = mContext.getSharedPreferences("customerPushCache", mContext.MODE_PRIVATE);
        String cache_json = cache_sp.getString(curTime, null);
        List<Map<String, Object>> result = null;
        // Returns null when today has no entry, but an empty list when entries exist and none has
        // reached 3. fastjson yields Integer or Long for the stored numbers, so they are read
        // through toString and parsed.
        if (Utils.notEmpty(cache_json)) {
            result = new ArrayList<>();
            List<Object[]> cache = JSON.parseObject(cache_json, new TypeReference<List<Object[]>>(){});
            for (Object[] data : cache) {
                // Example: a customer passed to updatePushCache three times today is stored as
                // [id, type, 3] and is returned here.
                if (Integer.parseInt(data[2].toString()) >= 3) {
                    Map<String, Object> temp = new HashMap<>();
                    temp.put("customerType", data[1]);
                    temp.put("customerId", data[0]);
                    result.add(temp);
                }
            }
        }
        return result;
    }

    /**
     * 更新客户推送缓存
     * @param mContext
     * @param customers
     */
    public static void updatePushCache(Context mContext, List<CusListEnt> customers) {
        String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences cache_sp = mContext.getSharedPreferences("customerPushCache", mContext.MODE_PRIVATE);
        String cache_json = cache_sp.getString(curTime, null);
        // Nothing is written for an empty customer list, even though today's cache was already
        // read.
        if (Utils.notEmpty(customers)) {
            List<Object[]> data = new ArrayList<>();
            if (Utils.notEmpty(cache_json)) {
                data = JSON.parseObject(cache_json, new TypeReference<List<Object[]>>(){});
            }
            for (CusListEnt customer : customers) {
                boolean isExist = false;
                if(Utils.notEmpty(data)) {
                    // The search also covers arrays added earlier in this same call. A customer
                    // listed twice in one call therefore ends with a count of 2, not two entries
                    // of 1.
                    for (Object[] obj : data) {
                        if (Long.parseLong(obj[0].toString()) == customer.getCustomerId()) {
                            isExist = true;
                            obj[2] = Integer.parseInt(obj[2].toString()) + 1;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    data.add(new Object[]{customer.getCustomerId(), customer.getCustomerType(), 1});
                }
            }
            cache_sp.edit().putString(curTime, JSON.toJSONString(data)).commit();
        }
    }

    /**
     * 设置该客户的推送缓存失效
     * @param customerId
     * @param mContext
     */
    public static void setPushCacheInvalid(long customerId, Context mContext) {
        String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences cache_sp = mContext.getSharedPreferences("customerPushCache", mContext.MODE_PRIVATE);
        String cache_json = cache_sp.getString(curTime, null);
        // If today has no entry, the call does nothing, so a customer not yet counted today stays
        // unrecorded. Every matching entry is set to 3, the threshold that getNoNeedPushCache
        // checks.
        if (Utils.notEmpty(cache_json)) {
            List<Object[]> data = JSON.parseObject(cache_json, new TypeReference<List<Object[]>>(){});
            for (Object[] obj : data) {
                if (Long.parseLong(obj[0].toString()) == customerId) {
                    obj[2] = 3;
                }
            }
            cache_sp.edit().putString(curTime, JSON.toJSONString(data)).commit();
        }
    }
}
