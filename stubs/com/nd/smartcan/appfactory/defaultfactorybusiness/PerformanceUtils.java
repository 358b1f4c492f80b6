package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the host framework's queries over the recorded start-ups (see ApfEventBean).
 */
public final class PerformanceUtils {

    public static final String TYPE = "appFactoryPerformance";
    public static final String BOOT = "startApp";
    public static final String BOOT_END = "app_life_timeend_provider";
    public static final String UA_PREFIX = "appfactory_per@@";

    private PerformanceUtils() {
    }

    /** Records one event of a start-up; the host calls it while it starts. */
    public static void saveEvent(ApfEventBeanOrmDao dao, String ua, String eventName, long costTime) {
        dao.insert(new ApfEventBean(ua, TYPE, eventName, costTime, System.currentTimeMillis()));
    }

    /** The events of one start-up, newest first. */
    public static List<ApfEventBean> getAllDataByUa(ApfEventBeanOrmDao dao, String ua, String eventType) {
        return dao.query("ua = ? AND eventType = ?", new String[]{ua, eventType}, "saveId DESC");
    }

    /** Each start-up with its upload time ("0" when not uploaded). */
    public static HashMap<String, String> getListPerData(ApfEventBeanOrmDao dao) {
        HashMap<String, String> result = new HashMap<String, String>();
        for (ApfEventBean boot : getBootList(dao)) {
            result.put(boot.getUa(), String.valueOf(boot.getUploadTime()));
        }
        return result;
    }

    public static void cleanInCompleteData(ApfEventBeanOrmDao dao, String ua) {
        dao.delete("ua = ?", new String[]{ua});
    }

    public static boolean cleanAllData(ApfEventBeanOrmDao dao) {
        dao.delete(null, null);
        return true;
    }

    /** The first event of each start-up not uploaded yet. */
    public static List<ApfEventBean> getUnUploadListGroupByUa(ApfEventBeanOrmDao dao) {
        return dao.query("eventName = ? AND uploadTime = 0", new String[]{BOOT}, "saveId");
    }

    public static void setUploadTimeByUa(ApfEventBeanOrmDao dao, long uploadTime, String ua) {
        ContentValues values = new ContentValues();
        values.put("uploadTime", uploadTime);
        dao.update("ua = ?", new String[]{ua}, values);
    }

    /** The first event of each start-up. */
    public static List<ApfEventBean> getBootList(ApfEventBeanOrmDao dao) {
        return dao.query("eventName = ?", new String[]{BOOT}, "saveId");
    }
}
