/*
 * Records audio as a sequence of segments through one shared MediaRecorder and reports progress to
 * registered listeners. Callers must run initRecord first, then alternate startRecorder and
 * stopRecord, and finish with releaseRecord. The first segment is written to the main file and
 * later segments to a temp directory. Each segment that stops normally is kept in mRecordUnits and
 * handed to RecordUnitFileHandler; cancelled, failed or too-short segments have their file
 * deleted. While recording, a main-looper poll every 500 ms reports the total time, stops on
 * timeout and checks once for a failed file.
 */
package com.nd.android.social.audiorecorder.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.android.social.audiorecorder.util.storage.AudioStorageUtils;
import com.nd.android.social.audiorecorder.util.storage.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.UUID;

public class RecorderManager {

    /**
     * One poller instance is reused for every segment; startRecorder starts it and stopRecord
     * stops it.
     */
    private TimeChangeRunnable mTimeChangeRunnable = new TimeChangeRunnable();
    // 默认输出格式
    private int mOutputFormat;
    // 默认编码格式
    private int mAudioEncoder;
    /**
     * Created in startRecorder and released and set to null in stopRecord, so getVoiceLevel only
     * reads a level while a segment is active.
     */
    private MediaRecorder mMediaRecorder;
    // 主目录
    private String mMainDir;
    // 临时目录
    private String mTempDir;
    // 主音频文件
    private String mMainPath;
    // 录音请求状态
    private boolean isRequestInit;
    // 开始录音请求
    private boolean isRequestRecording;
    // 外部设置，是否允许合并
    private boolean mUserSupportMerge;
    // 当前录音组id
    private int mRecordGroupId;
    // 文件管理器
    private RecordUnitFileHandler mFileHandler;
    // 当前录音段
    private AudioRecordUnit mCurRecordUnit;
    // 录音片段集合
    private LinkedList<AudioRecordUnit> mRecordUnits = new LinkedList<>();
    // 监听器集合
    private LinkedList<WeakReference<RecorderListener>> mListenerList =
            new LinkedList<>();
    // 这条录音允许最大时长
    private int mMaxRecordTime;
    // 实例对象
    private static RecorderManager sInstance;
    /**
     * Codes passed to onStopRecord. stopRecord may turn a NORMAL request into FAIL or TOO_SHORT.
     */
    public static final int STOP_TYPE_NORMAL = 0;
    public static final int STOP_TYPE_FAIL = 1;
    public static final int STOP_TYPE_TIME_OUT = 2;
    public static final int STOP_TYPE_CANCEL = 3;
    public static final int STOP_TYPE_TOO_SHORT = 4;

    public interface RecorderListener {

        void onStartRecord();

        void onRecordTimeChange(int curTime, int maxTime);

        void onStopRecord(int context);
    }

    /**
     * Lazy singleton with a double check. Only the first caller's Context is used to resolve the
     * directories; later arguments are ignored.
     */
    public static RecorderManager getRecorderManager(Context context) {

        if (sInstance == null) {
            synchronized (RecorderManager.class) {
                if (sInstance == null) {
                    sInstance = new RecorderManager(context);
                }
            }
        }

        return sInstance;
    }

    private RecorderManager(Context context) {

        mMainDir = AudioStorageUtils.getAudioFileMainPath(context).getAbsolutePath();
        mTempDir = AudioStorageUtils.getAudioFileTempPath(mMainDir);
        mOutputFormat = MediaRecorder.OutputFormat.AMR_NB;
        mAudioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
    }

    /**
     * Skips a listener that equals one still alive in the list. References whose listener was
     * collected stay in the list and are skipped on dispatch.
     */
    public void addOnRecorderListener(RecorderListener listener) {

        for (WeakReference<RecorderListener> wr : mListenerList) {
            if (wr.get() != null && wr.get().equals(listener)) {
                return;
            }
        }
        mListenerList.add(new WeakReference<>(listener));
    }

    /**
     * 是否支持合并
     */
    public boolean isSupportMerge() {

        // Before init only the caller's flag counts; after init the file handler must also allow
        // merging.
        if (!isRequestInit) {
            return mUserSupportMerge;
        } else {
            return mUserSupportMerge && mFileHandler.isSupportMerge();
        }
    }

    /**
     * 设置是否支持合并
     */
    public void setSupportMerge(boolean supportMerge) {

        // Ignored while initialised, so it only takes effect before initRecord or after
        // releaseRecord.
        if (!isRequestInit) {
            this.mUserSupportMerge = supportMerge;
        }
    }

    /**
     * 获取当前录音时间
     */
    public int getCurRecordTime() {

        return mCurRecordUnit != null ? mCurRecordUnit.getRecordTime() : 0;
    }

    /**
     * 获取总的录音时间
     */
    public int getTotalRecordTime() {

        return getTotalRecordTime(false);
    }

    /**
     * 获取总时间
     */
    public int getTotalRecordTime(boolean containCur) {

        // endRecordUnit ends up as the last stored unit, and the current unit is checked against
        // it.
        int curTotalTime = 0;
        AudioRecordUnit endRecordUnit = null;
        for (AudioRecordUnit recordUnit : mRecordUnits) {
            endRecordUnit = recordUnit;
            curTotalTime += recordUnit.getRecordTime();
        }

        // The current unit is added only if it is not already the last stored one, so a unit
        // appended by stopRecord or resetRecord is not counted twice. Example: stored 3 and 2, an
        // unsaved current unit of 2 and a max of 6 give 7, which is clamped to 6.
        if (containCur && (mCurRecordUnit != null)
                && !mCurRecordUnit.equals(endRecordUnit)) {
            curTotalTime += mCurRecordUnit.getRecordTime();
        }
        return curTotalTime < mMaxRecordTime ? curTotalTime : mMaxRecordTime;
    }

    /**
     * 获取最大录音时长
     */
    public int getMaxRecordTime() {

        return mMaxRecordTime;
    }

    /**
     * 主音频文件路径
     */
    public String getPath() {

        return mMainPath;
    }

    /**
     * 时间是否用完
     */
    /** Whether a recording was started and not yet stopped. */
    public boolean isStartRecord() {
        return isRequestRecording;
    }

    /**
     * Counts only stored segments, not the one in progress.
     */
    public boolean isTimeOver() {

        return getTotalRecordTime() >= mMaxRecordTime;
    }

    /**
     * 初始化录音管理器，并创建一个初始录音单元
     */
    public void initRecord(int MaxTime, String path, int supportMerge) {

        // 释放资源
        releaseRecord(true);

        // The releaseRecord(true) above does nothing on the first init, because isRequestInit is
        // still false. On a re-init it cancels the recording and deletes the old files. The flag
        // must be set before resetRecord, which returns early without it.
        isRequestInit = true;
        mMaxRecordTime = MaxTime;
        // 重置文件管理器
        mFileHandler = new RecordUnitFileHandler();

        resetRecord(path, supportMerge);
    }

    /**
     * 重置录音
     */
    public void resetRecord(String path, int audioType) {

        if (!isRequestInit) {
            return;
        }
        // 停止录音
        stopRecord();

        // 重置录音id
        if (TextUtils.isEmpty(path) || audioType <= 0) {
            // With no path or a non-positive audioType, recording starts fresh: a random main file
            // and no units. Otherwise the given file becomes the stored main unit, so the next
            // startRecorder writes a temp segment.
            mMainPath = new File(mMainDir, UUID.randomUUID().toString() + ".amr")
                    .getAbsolutePath();
            // The group id is the path's hash and is used in temp segment names.
            mRecordGroupId = mMainPath.hashCode();
            mCurRecordUnit = null;
            mRecordUnits.clear();
        } else {
            mMainPath = path;
            mRecordGroupId = mMainPath.hashCode();
            // 重置录音段
            mCurRecordUnit = new AudioRecordUnit(mRecordGroupId, mMainPath, true,
                    audioType);
            mRecordUnits.clear();
            mRecordUnits.add(mCurRecordUnit);
        }
        // 重置文件管理器
        mFileHandler.setRecordInfo(mRecordGroupId, mMainPath, mOutputFormat);
    }

    /**
     * 释放录音资源
     */
    public void releaseRecord(boolean isDelete) {

        if (!isRequestInit) {
            return;
        }

        // Cancelling discards the active segment; stopping keeps it.
        if (isDelete) {
            cancelRecord();
        } else {
            stopRecord();
        }

        Runnable action = null;
        if (isDelete) {
            // File deletion is handed to the handler's release instead of running here. mMainPath
            // is read when the action runs.
            action = new Runnable() {

                @Override
                public void run() {

                    StorageUtils.delete(mMainPath);
                    StorageUtils.delete(mTempDir);
                }
            };
        }

        mFileHandler.release(action);
        // Every method that uses the handler first checks isRequestInit, so the null handler is
        // not reached after this.
        mFileHandler = null;
        isRequestInit = false;
    }

    private class TimeChangeRunnable implements Runnable {

        private Handler mHandler = new Handler(Looper.getMainLooper());
        private static final int DELAYED = 500;
        private boolean isStart;
        private boolean isCheckFile;

        @Override
        public void run() {

            // stopRecord can run from inside this tick and calls stop(), which clears isStart.
            if (isStart) {
                int curTotalTime = getTotalRecordTime(true);
                if (curTotalTime >= mMaxRecordTime) {
                    stopRecord(STOP_TYPE_TIME_OUT);
                }

                // A failed file is checked only on the first tick after each start.
                if (!isCheckFile) {
                    if (mCurRecordUnit != null) {
                        if (mCurRecordUnit.isRecordFail()) {
                            stopRecord(STOP_TYPE_FAIL);
                        }
                    }
                    isCheckFile = true;
                }

                // Checked again because a timeout or failure stop above ends the loop here without
                // a final update.
                if (isStart) {
                    dispatchOnRecordTimeChange(curTotalTime, mMaxRecordTime);
                    mHandler.postDelayed(this, DELAYED);
                }
            }
        }

        /**
         * Stopping first keeps a single copy of this runnable posted. The first tick runs as soon
         * as the main looper reaches it.
         */
        public void start() {

            if (isStart) {
                stop();
            }
            isStart = true;
            isCheckFile = false;
            mHandler.post(this);

        }

        public void stop() {

            isStart = false;
            mHandler.removeCallbacks(this);

        }
    }

    public void startRecorder() {

        if (!isRequestInit) {
            return;
        }
        if (isRequestRecording) {
            return;
        }

        // Set before the try block so the failure path below can pass stopRecord's guard.
        isRequestRecording = true;
        boolean isStart = true;
        // 开始录制
        mCurRecordUnit = createRecordUnit(mCurRecordUnit, mRecordUnits.size());
        // 检测文件夹是否创建
        checkDir(mCurRecordUnit);
        try {
            // 记录
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFile(mCurRecordUnit.getPath());
            mMediaRecorder.setOutputFormat(mOutputFormat);
            mMediaRecorder.setAudioEncoder(mAudioEncoder);

            Object lock = null;
            // A main-file segment prepares and starts while holding the file handler's main-file
            // lock. A temp segment only locks its own recorder.
            if (mCurRecordUnit.isMain()) {
                lock = mFileHandler.getMainFileLock();
            } else {
                lock = mMediaRecorder;
            }

            synchronized (lock) {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
            }
            mCurRecordUnit.startRecord();
        } catch (Exception e) {
            isStart = false;
            e.printStackTrace();
        }
        dispatchOnStartRecord();

        // 启动轮询
        mTimeChangeRunnable.start();

        if (!isStart) {
            stopRecord(STOP_TYPE_FAIL);
        }
    }

    public void stopRecord() {

        stopRecord(STOP_TYPE_NORMAL);
    }

    public void cancelRecord() {

        stopRecord(STOP_TYPE_CANCEL);
    }

    private void stopRecord(int context) {

        if (!isRequestInit) {
            return;
        }
        if (!isRequestRecording) {
            return;
        }
        isRequestRecording = false;

        // Read before stopping the unit; it decides whether the recorder is stopped and whether
        // the segment is kept.
        boolean isRecording = mCurRecordUnit != null ? mCurRecordUnit.isRecording()
                : false;

        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured. The exception is
                // caught so release and the stop events still run.
                if (isRecording) {
                    mMediaRecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if (context == STOP_TYPE_NORMAL) {
            // A normal stop becomes FAIL if the unit never recorded or its file failed, and
            // TOO_SHORT if it recorded no time.
            if (!isRecording || mCurRecordUnit.isRecordFail()) {
                context = STOP_TYPE_FAIL;
            } else if (mCurRecordUnit.getRecordTime() <= 0) {
                context = STOP_TYPE_TOO_SHORT;
            }
        }

        if (isRecording) {
            mCurRecordUnit.stopRecord();
            if ((context == STOP_TYPE_CANCEL) || (context == STOP_TYPE_FAIL)
                    || (context == STOP_TYPE_TOO_SHORT)) {
                File file = new File(mCurRecordUnit.getPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                // Kept segments are appended before merging, which shifts the next temp index in
                // createRecordUnit.
                mRecordUnits.add(mCurRecordUnit);

                mFileHandler.sendMergeUnit(mCurRecordUnit);
            }
        }
        mTimeChangeRunnable.stop();
        dispatchOnStopRecord(context);
    }

    /**
     * 创建录音
     */
    private AudioRecordUnit createRecordUnit(AudioRecordUnit curRecordUnit,
            int unitNum) {

        // A new main unit is made when there is none yet or the main one is not effective.
        // Otherwise a temp segment is named groupId_index: group 12345 with 2 stored units gives
        // 12345_2.amr. A discarded segment's index is reused.
        AudioRecordUnit recordUnit;
        if ((curRecordUnit == null) || (curRecordUnit.isMain()
                && !curRecordUnit.isEffective())) {
            recordUnit = new AudioRecordUnit(mRecordGroupId, mMainPath, true);
        } else {
            File file = new File(mTempDir, mRecordGroupId + "_" + unitNum + ".amr");
            recordUnit = new AudioRecordUnit(mRecordGroupId, file.getAbsolutePath(),
                    false);
        }
        return recordUnit;
    }

    /**
     * 检测文件夹并创建
     */
    private void checkDir(AudioRecordUnit recordUnit) {

        // Creates the parent directory of either the main file or the temp directory before the
        // recorder opens the output.
        File dir = new File(recordUnit.getPath()).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void dispatchOnStartRecord() {

        for (WeakReference<RecorderListener> listener : mListenerList) {
            if (listener.get() != null) {
                listener.get().onStartRecord();
            }
        }
    }

    private void dispatchOnRecordTimeChange(int curTime, int maxTime) {

        for (WeakReference<RecorderListener> listener : mListenerList) {
            if (listener.get() != null) {
                listener.get().onRecordTimeChange(curTime, maxTime);
            }
        }
    }

    private void dispatchOnStopRecord(int context) {

        for (WeakReference<RecorderListener> listener : mListenerList) {
            if (listener.get() != null) {
                listener.get().onStopRecord(context);
            }
        }
    }

    /**
     * 获取音量
     * <p>
     * 范围：[1-maxLevel]
     * 
     * @param maxLevel
     *            默认最大等级
     */
    public int getVoiceLevel(int maxLevel) {

        // Any maxLevel below 1 returns the lowest level, 1.
        if (maxLevel < 1) {
            return 1;
        }

        if (mMediaRecorder != null) {
            try {
                double BASE_DATA = 20;
                // 最大的音量为32768，此处对其进行缩小
                double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE_DATA;
                // ratio>1,为声强
                double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
                // 最大声强(分子为声强最大范围)
                int differenceDb = (int) (20 * Math.log10(32768 / 20));
                // 限制当前声强不超过最大声强
                db = Math.min(db, differenceDb - 1);

                int dbInt = (int) (db * maxLevel / differenceDb);
                return dbInt + 1;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return 1;

    }
}
