/*
 * Stores, through ORMLite in the flower_send_status table, one record of a flower sent from one
 * uid to another and the time it was sent. isSend reads that time back to tell whether the send
 * falls on today's calendar date.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

@DatabaseTable(tableName = FlowerSendStatus.TABLE_NAME)
public class FlowerSendStatus implements Serializable {
    public static final String TABLE_NAME = "flower_send_status";
    private static final long serialVersionUID = 5607117804420986003L;

    public long getFromUid() {
        return fromUid;
    }

    public long getToTime() {
        return toTime;
    }

    public long getToUid() {
        return toUid;
    }

    /**
     * Formats both the current time and toTime as year-month-day in the default time zone and
     * compares the strings, so only the day counts: a toTime from late last night gives false even
     * if it was minutes ago, while one from early this morning gives true.
     */
    public boolean isSend() {
        long currentTime = System.currentTimeMillis();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String currentDate = dateFormat.format(currentTime);
        String toDate = dateFormat.format(toTime);

        if (currentDate.equals(toDate)) {
            return true;
        } else {
            return false;
        }
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    @DatabaseField(columnName = "from_uid")
    private long fromUid;

    @DatabaseField(columnName = "to_uid")
    private long toUid;

    /**
     * Epoch milliseconds, passed straight to SimpleDateFormat.format in isSend.
     */
    @DatabaseField(columnName = "to_time")
    private long toTime;
}
