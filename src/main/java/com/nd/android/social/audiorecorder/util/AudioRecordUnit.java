/*
 * Tracks one recorded audio segment: its file, its group, whether it is the main segment, a
 * duration measured with SystemClock.elapsedRealtime, and whether it has been merged into the main
 * file.
 */
package com.nd.android.social.audiorecorder.util;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.Serializable;

public class AudioRecordUnit implements Serializable {

    private boolean isMain;
    /**
     * Volatile because RecordUnitFileHandler sets it on its file thread while other threads read
     * it.
     */
    private volatile boolean isMerge;
    private boolean isRecording;
    private long mStartTime;
    private int mRecordGroupId;
    private String mPath;
    private int mRecordTime;

    public AudioRecordUnit(int recordGroupId, String path, boolean isMain) {
        this(recordGroupId, path, isMain, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AudioRecordUnit(int recordGroupId, String path, boolean isMain, int recordTime) {
        mRecordGroupId = recordGroupId;
        mPath = path;
        this.isMain = isMain;
        mRecordTime = recordTime;
    }

    private int getRecordTimeReal(boolean real) {
        if (isRecording) {
            // While recording, the time elapsed since the latest startRecord replaces any earlier
            // value, including one passed to the constructor.
            mRecordTime = (int) (SystemClock.elapsedRealtime() - mStartTime);
        }

        int recordTime = mRecordTime;
        // For non-main units the reported time drops SKIP_TIME, the span cut when merging, and
        // anything under one second counts as zero: a non-main unit of 1400 ms gives 1400 - 500 =
        // 900, and then 0.
        if (!real) {
            if (!isMain) {
                recordTime -= RecordUnitFileHandler.SKIP_TIME;
            }

            if (recordTime < 1000) {
                recordTime = 0;
            }
        }

        return recordTime;
    }

    public String getPath() {
        return mPath;
    }

    public int getRecordGroupId() {
        return mRecordGroupId;
    }

    public int getRecordTime() {
        return getRecordTimeReal(false);
    }

    public boolean isEffective() {
        return getRecordTime() > 0 && new File(mPath).length() > 0;
    }

    public boolean isMain() {
        return isMain;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public boolean isRecordFail() {
        // Uses the raw time, so a unit recorded for more than 500 ms with an empty file counts as
        // failed even when its reported time is zero.
        return getRecordTimeReal(true) > 500 && new File(mPath).length() <= 0;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setMerge() {
        isMerge = true;
    }

    public void startRecord() {
        if (!isRecording) {
            isRecording = true;
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void stopRecord() {
        if (isRecording) {
            // Freezes the final duration into mRecordTime before the flag is cleared.
            getRecordTime();
            isRecording = false;
        }
    }
}
