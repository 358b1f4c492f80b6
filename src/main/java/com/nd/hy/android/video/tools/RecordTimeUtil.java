/*
 * Measures elapsed wall-clock milliseconds, either through one unkeyed start time or through named
 * starts kept in a shared map.
 */
package com.nd.hy.android.video.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录时间辅助类
 */
public class RecordTimeUtil {

    private static long startTime;
    private static Map<String, Long> timeRecords;

    public static void recordTimeStart() {
        startTime = System.currentTimeMillis();
    }

    public static void recordTimeStart(String key) {
        getRecordMap().put(key, System.currentTimeMillis());
    }

    public static long recordTimeEnd(String key) {
        long end = System.currentTimeMillis();
        // Requires an earlier recordTimeStart(key); the stored value is unboxed, so a missing key
        // throws.
        long start = getRecordMap().get(key);
        long time = end - start;
        // Overwrites the start with the duration, so the same key needs a new start before it is
        // ended again.
        timeRecords.put(key, time);
        return time;
    }

    public static long recordTimeEnd() {

        long end = System.currentTimeMillis();
        long start = startTime;

        return end - start;
    }

    public static void cleanRecordTime(){
        getRecordMap().clear();
    }

    private static synchronized Map<String, Long> getRecordMap(){
        if (null == timeRecords) {
            timeRecords = new LinkedHashMap<>();
        }

        return timeRecords;
    }
}
