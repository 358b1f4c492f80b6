/*
 * Reads and writes per-key sync timestamps through one shared DaLoginUser, adding default times
 * where none are stored. The remind-order members are deprecated stubs that return 0, null or
 * false and never touch storage.
 */
package nd.erp.android.bz;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import nd.erp.android.da.DaLoginUser;
import nd.erp.sdk.util.DateHelper;

@Deprecated
public class BzLoginUser {
    private static DaLoginUser dal_login = new DaLoginUser();

    public static Date[] getTimes(String key) {
        Date[] times = new Date[2];
        String[] sTime = dal_login.getTimes(key);
        // Both entries stay null unless the store returns an array with a non-empty first string;
        // only that first string is checked before both are parsed.
        if (sTime != null && (!TextUtils.isEmpty(sTime[0]))) {
            times[0] = DateHelper.buildDate(sTime[0]);
            times[1] = DateHelper.buildDate(sTime[1]);
        }
        return times;
    }

    public static boolean updateTimes(String key, Date[] times) {
        return dal_login.updateTimes(key, times);
    }

    public Date getLastSyncDataTime(String key) {
        // Falls back in order: the stored data time, else the last sync time moved back one
        // calendar day, else the current time minus seven days. A null from the store is what
        // triggers each fallback.
        Date lastTime = dal_login.getLastSyncDataTime(key);
        if (lastTime == null) {
            Date lastSyncDataTime = dal_login.getLastSyncTime(key);
            if (lastSyncDataTime != null) {
                lastTime = DateHelper.Add(lastSyncDataTime, Calendar.DATE, -1);
            } else {
                lastTime = DateHelper.Add(new Date(), Calendar.DATE, -7);
            }
        }
        return lastTime;
    }

    public Date getLastSyncTime(String key) {
        return dal_login.getLastSyncTime(key);
    }

    public Date getLastSyncToServerDataTime(String key) {
        return dal_login.getLastSyncToServerDataTime(key);
    }

    @Deprecated
    public int getRemindOrderCount(String key) {
        return 0;
    }

    @Deprecated
    public Date getdLastSyncRemindOrderTime(String key) {
        return null;
    }

    public boolean setLastSyncDataTime(String key, Date date) {
        return dal_login.setLastSyncDataTime(key, date);
    }

    public boolean setLastSyncTime(String key) {
        return dal_login.setLastSyncTime(key);
    }

    public boolean setLastSyncToServerDataTime(String key, Date date) {
        return dal_login.setLastSyncToServerDataTime(key, date);
    }

    @Deprecated
    public boolean setRemindOrderCount(String key, int count) {
        return false;
    }

    @Deprecated
    public boolean setdLastSyncRemindOrderTime(String key, Date date) {
        return false;
    }

    private final static String LAST_SYNC_TIME = "lastSyncTime";

    public BzLoginUser() {
    }
}
