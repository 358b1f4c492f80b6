/*
 * Keeps two JSON caches in SharedPreferences. The first is keyed by today's date and holds
 * [bussId, count] pairs: updatePushCache counts pushes per business, setPushCacheInvalid forces a
 * count to 3, and getNoNeedPushCache returns the ids at or above 3. The second is keyed by company
 * and person and holds two lists of [tagId, tagName] filter tags, with the most recent first.
 * saveOrUpdateHopperCache writes that list, the two getters read it, and checkDepAndPerson prunes
 * it in the background after a server check. Both writers of the tag cache use the
 * PushCacheUtils.class monitor, so a background merge cannot overwrite a tag saved while the check
 * was running.
 */
package com.nd.cloudoffice.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.entity.BusFilterCheck;
import com.nd.cloudoffice.business.entity.BusinessListEnt;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.Label.Label;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushCacheUtils {

    public PushCacheUtils() {}

    /**
     * 记录业务推送标识
     */
    public static void updatePushCache(Context context, List<BusinessListEnt> list) {
        // Each calendar day gets its own entry, so counts start again daily; entries from earlier
        // days are not read here.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences("businessPushCache", Context.MODE_PRIVATE);
        String cache = sp.getString(date, null);
        // A null or empty list leaves the preferences untouched.
        if (Utils.notEmpty(list)) {
            List<Object[]> saveList = new ArrayList<>();
            if (Utils.notEmpty(cache)) {
                // The stored form is a JSON array of two-element arrays, [bussId, count].
                saveList = JSON.parseObject(cache, new TypeReference<List<Object[]>>(){});
            }
            boolean cFlag;
            for (BusinessListEnt e : list) {
                cFlag = false;
                if (Utils.notEmpty(saveList)) {
                    for (Object[] os : saveList) {
                        // Ids are compared through their string form because fastjson may parse a
                        // stored number back as Integer or Long. If the same id appears twice in
                        // the list, the second occurrence finds the entry the first one added and
                        // raises it to 2.
                        if (Long.parseLong(os[0].toString()) == e.getBussId()) {
                            cFlag = true;
                            // For example, a stored count of 2 becomes 3, which is the value
                            // getNoNeedPushCache treats as no more pushes today.
                            os[1] = Integer.parseInt(os[1].toString()) + 1;
                            break;
                        }
                    }
                }
                if (!cFlag) {
                    saveList.add(new Object[] {e.getBussId(), 1});
                }
            }
            // commit writes synchronously before the method returns.
            sp.edit().putString(date, JSON.toJSONString(saveList)).commit();
        }
    }

    /**
     * 标记该业务当天不再需要推送
     */
    public static void setPushCacheInvalid(long bussId, Context context) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences("businessPushCache", Context.MODE_PRIVATE);
        String cache = sp.getString(date, null);
        // With nothing recorded today, nothing is written, and ids that are not already in the
        // cache are never added, so only businesses counted today can be marked.
        if (Utils.notEmpty(cache)) {
            List<Object[]> saveList = JSON.parseObject(cache, new TypeReference<List<Object[]>>(){});
            for (Object[] os : saveList) {
                if (Long.parseLong(os[0].toString()) == bussId) {
                    // 3 is the threshold getNoNeedPushCache checks. The loop does not stop at the
                    // first match, so every entry with this id is set.
                    os[1] = 3;
                }
            }
            sp.edit().putString(date, JSON.toJSONString(saveList)).commit();
        }
    }

    /**
     * 获取当天不需要过滤推送的列表缓存
     */
    public static List<Map<String, Object>> getNoNeedPushCache(Context context) {
        // Stays null, not an empty list, when nothing has been cached today.
        List<Map<String, Object>> result = null;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences("businessPushCache", Context.MODE_PRIVATE);
        String cache = sp.getString(date, null);
        if (Utils.notEmpty(cache)) {
            result = new ArrayList<>();
            List<Object[]> cacheList = JSON.parseObject(cache, new TypeReference<List<Object[]>>(){});
            for (Object[] os : cacheList) {
                if (Integer.parseInt(os[1].toString()) >= 3) {
                    Map<String, Object> m = new HashMap<>();
                    // The value is the raw parsed id, which may be an Integer or a Long.
                    m.put("bussId", os[0]);
                    result.add(m);
                }
            }
        }
        return result;
    }

    /**
     * 更新漏斗过滤标签
     * @param type 1部门，其他为人员
     */
    public static synchronized void saveOrUpdateHopperCache(Context context, Label tag, int type) {
        // The key joins the company id and person id, so each signed-in user on the device has a
        // separate tag cache. The method is static synchronized, so it holds the same monitor as
        // the merge in checkDepAndPerson.
        String personId = CloudPersonInfoBz.getComId() + "-" + CloudPersonInfoBz.getPersonId();
        SharedPreferences sp = context.getSharedPreferences("businessHopperFilterCache", Context.MODE_PRIVATE);
        String cache = sp.getString(personId, null);
        if (tag != null) {
            Map<String, List<Object[]>> cacheMap = new HashMap<>();
            if (Utils.notEmpty(cache)) {
                cacheMap = JSON.parseObject(cache, new TypeReference<Map<String, List<Object[]>>>(){});
            }
            // type 1 selects deptCache; any other value selects personCache.
            List<Object[]> cacheList = cacheMap.get(1 == type ? "deptCache" : "personCache");

            if (Utils.notEmpty(cacheList)) {
                boolean cFlag = false;
                int index = 0;
                for (Object[] o : cacheList) {
                    if (Long.parseLong(o[0].toString()) == tag.getTagId()) {
                        cFlag = true;
                        break;
                    }
                    index++;
                }
                // An unseen tag goes to the front. A list of 8 grows to 9 and then drops its last
                // entry, so inserts keep the list at 8 or fewer.
                if (!cFlag) {
                    cacheList.add(0, new Object[] {tag.getTagId(), tag.getTagName()});
                    if (cacheList.size() == 9) {
                        cacheList.remove(8);
                    }
                } else {
                    // A known tag at index 0 to 5 stays where it is, and its stored name is not
                    // refreshed. At index 6 or later it moves to the front: a tag at index 7 of 8
                    // becomes index 0, and the old indexes 0 to 6 shift down by one.
                    if (index > 5) {
                        cacheList.remove(index);
                        cacheList.add(0, new Object[] {tag.getTagId(), tag.getTagName()});
                    }
                }
            } else {
                // With no list yet, or an empty one, the list starts with this tag alone.
                cacheList = new ArrayList<>();
                cacheList.add(new Object[] {tag.getTagId(), tag.getTagName()});
            }
            cacheMap.put(1 == type ? "deptCache" : "personCache", cacheList);
            sp.edit().putString(personId, JSON.toJSONString(cacheMap)).commit();
        }
    }

    /**
     * 获取漏斗部门缓存标签
     */
    public static List<Label> getDeptCache(Context context) {
        // Returns null when nothing is stored or there is no deptCache key. A stored empty list
        // gives an empty result. Labels keep the stored order, most recent first.
        List<Label> result = null;
        String personId = CloudPersonInfoBz.getComId() + "-" + CloudPersonInfoBz.getPersonId();
        SharedPreferences sp = context.getSharedPreferences("businessHopperFilterCache", Context.MODE_PRIVATE);
        String cache = sp.getString(personId, null);
        if (Utils.notEmpty(cache)) {
            Map<String, List<Object[]>> cacheMap = JSON.parseObject(cache, new TypeReference<Map<String, List<Object[]>>>(){});
            if (cacheMap != null) {
                List<Object[]> cacheList = cacheMap.get("deptCache");
                if (cacheList != null) {
                    result = new ArrayList<>();
                    for (Object[] os : cacheList) {
                        Label l = new Label();
                        l.setTagId(Long.parseLong(os[0].toString()));
                        l.setTagName(os[1].toString());
                        result.add(l);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取漏斗人员缓存标签
     */
    public static List<Label> getPersonCache(Context context) {
        // Same as getDeptCache, but reads the personCache list.
        List<Label> result = null;
        String personId = CloudPersonInfoBz.getComId() + "-" + CloudPersonInfoBz.getPersonId();
        SharedPreferences sp = context.getSharedPreferences("businessHopperFilterCache", Context.MODE_PRIVATE);
        String cache = sp.getString(personId, null);
        if (Utils.notEmpty(cache)) {
            Map<String, List<Object[]>> cacheMap = JSON.parseObject(cache, new TypeReference<Map<String, List<Object[]>>>(){});
            if (cacheMap != null) {
                List<Object[]> cacheList = cacheMap.get("personCache");
                if (cacheList != null) {
                    result = new ArrayList<>();
                    for (Object[] os : cacheList) {
                        Label l = new Label();
                        l.setTagId(Long.parseLong(os[0].toString()));
                        l.setTagName(os[1].toString());
                        result.add(l);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 漏斗过滤部门和人员缓存校正 同步删除原有数据
     */
    public static void checkDepAndPerson(final Activity context) {
        try {
            // This read is a snapshot. The background task later decides removals only for entries
            // in this snapshot.
            final String personId = CloudPersonInfoBz.getComId() + "-" + CloudPersonInfoBz.getPersonId();
            final SharedPreferences sp = context.getSharedPreferences("businessHopperFilterCache", Context.MODE_PRIVATE);
            String cache = sp.getString(personId, null);
            if (Utils.notEmpty(cache)) {
                final Map<String, List<Object[]>> cacheMap = JSON.parseObject(cache, new TypeReference<Map<String, List<Object[]>>>(){});
                if (cacheMap != null) {
                    final List<Object[]> dCacheList = cacheMap.get("deptCache");
                    final List<Object[]> pCacheList = cacheMap.get("personCache");
                    final StringBuilder dSb = new StringBuilder();
                    final StringBuilder pSb = new StringBuilder();
                    // Each id is prefixed with a comma and the first comma is then dropped: ids 5
                    // and 9 give "5,9", and no ids give "".
                    if (dCacheList != null) {
                        for (Object[] os : dCacheList) {
                            dSb.append(",").append(os[0].toString());
                        }
                    }
                    if (pCacheList != null) {
                        for (Object[] os : pCacheList) {
                            pSb.append(",").append(os[0].toString());
                        }
                    }
                    final String deptIds = dSb.length() > 0 ? dSb.substring(1) : "";
                    final String pIds = pSb.length() > 0 ? pSb.substring(1) : "";
                    // The server check runs on NDApp.threadPool, away from the calling thread. The
                    // outer catch covers only reading and parsing the cache here, not failures
                    // inside this task.
                    NDApp.threadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            BusFilterCheck b = BzBusiness.getDeletedDepOrPerson(deptIds, pIds);
                            // A null check result leaves the cache unchanged.
                            if (b != null) {
                                List<BusFilterCheck.ExitDepts> domains = b.getExitDepts();
                                List<BusFilterCheck.ExitPersons> persons = b.getExitPersons();
                                List<Object[]> depTemp = new ArrayList<>();
                                List<Object[]> perTemp = new ArrayList<>();
                                // depTemp collects the snapshot dept entries whose ids appear in
                                // the server's list. perTemp does the same for persons.
                                if (Utils.notEmpty(domains)) {
                                    for (Object[] os : dCacheList) {
                                        boolean cFlag = false;
                                        for (BusFilterCheck.ExitDepts dp : domains) {
                                            if (dp.getId() == Long.parseLong(os[0].toString())) {
                                                cFlag = true;
                                                break;
                                            }
                                        }
                                        if (cFlag) {
                                            depTemp.add(os);
                                        }
                                    }
                                }
                                if (Utils.notEmpty(persons)) {
                                    for (Object[] os : pCacheList) {
                                        boolean cFlag = false;
                                        for (BusFilterCheck.ExitPersons p : persons) {
                                            if (p.getId() == Long.parseLong(os[0].toString())) {
                                                cFlag = true;
                                            }
                                        }
                                        if (cFlag) {
                                            perTemp.add(os);
                                        }
                                    }
                                }
                                // Checked entries missing from the server lists are removed. An
                                // empty or missing server list removes all checked entries of that
                                // kind. Entries saved since the check are kept.
                                synchronized (PushCacheUtils.class) {
                                    // The cache is read again under the class lock, so tags that
                                    // saveOrUpdateHopperCache saved after the snapshot are merged
                                    // rather than lost.
                                    String latest = sp.getString(personId, null);
                                    Map<String, List<Object[]>> latestMap = Utils.notEmpty(latest) ? JSON.parseObject(latest, new TypeReference<Map<String, List<Object[]>>>(){}) : null;
                                    if (latestMap != null) {
                                        // mergeChecked returns an empty list when a key is absent,
                                        // so both keys are present after this write.
                                        latestMap.put("deptCache", mergeChecked(latestMap.get("deptCache"), dCacheList, depTemp));
                                        latestMap.put("personCache", mergeChecked(latestMap.get("personCache"), pCacheList, perTemp));
                                        sp.edit().putString(personId, JSON.toJSONString(latestMap)).commit();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps each current entry whose id was not in the checked snapshot (saved since) or is in
     * kept, in current order. For example, checked 1,2, kept 2 and current 3,1,2 give 3,2.
     */
    private static List<Object[]> mergeChecked(List<Object[]> current, List<Object[]> checked, List<Object[]> kept) {
        List<Object[]> merged = new ArrayList<>();
        if (current != null) {
            for (Object[] os : current) {
                String id = os[0].toString();
                if (!containsId(checked, id) || containsId(kept, id)) {
                    merged.add(os);
                }
            }
        }
        return merged;
    }

    /**
     * Ids are compared as strings, so an Integer 5 and a Long 5 match.
     */
    private static boolean containsId(List<Object[]> list, String id) {
        if (list != null) {
            for (Object[] os : list) {
                if (os[0].toString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
