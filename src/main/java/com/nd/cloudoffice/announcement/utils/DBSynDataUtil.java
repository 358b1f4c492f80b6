/*
 * Pulls announcements changed on the server since the last recorded sync into the local database,
 * using the shared thread pool. It pages through the server list 20 items at a time and splits
 * each page into rows to insert and rows to update by comparing ids with those already stored.
 * After the loop it saves a new sync timestamp taken from the last page it wrote. A failed
 * database write ends paging early, and the timestamp from the last fully written page is still
 * saved.
 */
package com.nd.cloudoffice.announcement.utils;

import android.content.Context;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [数据同步帮助类，封装数据同步的逻辑方法]
 */
public class DBSynDataUtil {
    /**
     * Formats the sync timestamp that is stored at the end of each run.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static int pageSize = 20;

    public static void synDataHandle(final Context context){
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a company id there is nothing to sync, so the task ends before
                    // touching the database.
                    if (Utils.isEmpty(SysContext.comId))return;
                    //获取上次同步时间戳
                    String timeStart = BizDatabaseHelper.getInstance(context).findLastUpdateTime();
                    boolean insetFlag = false, isMore = true;
                    // A missing stored timestamp marks a first sync. Every change since 1900 is
                    // requested, and insetFlag makes the end of the run insert the timestamp row
                    // instead of updating it.
                    if (Utils.isEmpty(timeStart)){
                        insetFlag = true;
                        timeStart = "1900-01-01 00:00:00";//默认为1900-01-01 00:00:00
                    }
                    String lastUpdateTime = timeStart;
                    //同步当前企业的公告数据 pageSize
                    try {
                        int currPage = 1;
                        while (isMore) {
                            //查询新的数据
                            Map<String, Object> params = new HashMap<>();
                            params.put("currPage", currPage++);//从第一页
                            params.put("pageSize", pageSize);
                            params.put("orderBy", "dEndTime");
                            params.put("timeStart", timeStart);
                            //获取当前企业的公告
                            params.put("lIsDel", -1);
                            List<Announcement> announcementList = AnnounceBz.getAnnouncementList(params);
                            // Local ids are read again for each page, so rows inserted from an
                            // earlier page count as existing.
                            List<String> ids = BizDatabaseHelper.getInstance(context).queryAllIds();
                            if (Utils.notEmpty(announcementList)) {
                                Object[] objects = getInsertAndUpdateList(announcementList, ids);
                                List<Announcement> insertList = (List<Announcement>) (objects[0] == null ? null : objects[0]);
                                List<Announcement> updateList = (List<Announcement>) (objects[1] == null ? null:objects[1]);
                                if (Utils.notEmpty(insertList)) {
                                    isMore = BizDatabaseHelper.getInstance(context).insertBatch(insertList);
                                }
                                if (isMore && Utils.notEmpty(updateList)) {
                                    // Updates run only if the insert succeeded. A false result
                                    // stops paging without advancing past this page.
                                    isMore = BizDatabaseHelper.getInstance(context).updateBatch(updateList);
                                }
                                if (!isMore) break;
                                // The next timestamp is the last update time of the page's final
                                // item. It is only saved once the loop ends.
                                lastUpdateTime = format.format(announcementList.get(announcementList.size() - 1).getLastUpdateTime());
                                // A page shorter than pageSize is the last one. With 45 changes
                                // the pages hold 20, 20 and 5, and the loop stops after the third
                                // request. With exactly 40 changes a third request returns nothing
                                // and the else branch ends the loop.
                                isMore = announcementList.size() >= pageSize? isMore : false;
                            }else {
                                isMore = false;
                            }
                            // Pauses 100 ms between page requests.
                            Thread.sleep(100);
                        }
                        if (insetFlag){
                            BizDatabaseHelper.getInstance(context).insertLastUpdateTime(lastUpdateTime);
                        }else {
                            BizDatabaseHelper.getInstance(context).updateLastUpdateTime(lastUpdateTime);
                        }
                    }catch (Exception e){
                        Log.e("DBSynDataUtil", "announcement sync failed", e);
                    }
                }catch (Exception e){
                    Log.e("DBSynDataUtil", "announcement sync failed", e);
                }
            }
        });
    }

    /**
     * [第一步，获取添加和更新的数据list]
     * @param list
     * @param ids
     * @return
     */
    private static Object[] getInsertAndUpdateList(List<Announcement> list, List<String> ids) {
        // Splits a page by whether each id, turned into a string, appears among the stored ids.
        // When no ids are stored, the page itself becomes the insert list and the update list
        // stays null. A null or empty page returns two nulls.
        List<Announcement> insertList = null;//待插入数据
        List<Announcement> updateList = null;//待更新数据
        if (Utils.notEmpty(list)) {
            insertList = new ArrayList<>();
            if (Utils.notEmpty(ids)) {
                updateList = new ArrayList<>();
                for (Announcement ac : list) {
                    if (ids.contains(ac.getId() + "")){
                        updateList.add(ac);
                    }else {
                        insertList.add(ac);
                    }
                }
            }else {
                insertList = list;
            }
        }
        return new Object[]{insertList, updateList};
    }
}
