/*
 * Appends finished non-main recording units to the end of the main recording file on a dedicated
 * HandlerThread. setRecordInfo sets the current group, main file and output format. sendMergeUnit
 * queues a unit only if checkMergeUnit accepts it. FileHandler then copies the unit's bytes after
 * its header, minus a leading span, and deletes the unit file on success. Each chunk write holds
 * the object from getMainFileLock, and release() halts merging at once and quits the thread after
 * work already queued.
 */
package com.nd.android.social.audiorecorder.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.RandomAccessFile;

public class RecordUnitFileHandler {
    /**
     * AudioRecordUnit reads this to shorten non-main units. SKIP_FRAME_SIZE is computed from it
     * once, at class initialisation (500 / 20 = 25), so assigning this field later leaves that 25
     * unchanged.
     */
    public static int SKIP_TIME = 500;
    // 不能随便改，下面2个数字可能要跟着改。
    private static final int MSG_WHAT_MERGE = 101;
    private static int SKIP_FRAME_SIZE = SKIP_TIME / 20;// 1帧20毫秒
    /**
     * Bytes skipped at the start of a unit file, per MediaRecorder output format; a format missing
     * here makes isSupportMerge false and merging a no-op.
     */
    private static SparseArray<Integer> sHeadSizeMap = new SparseArray<Integer>();
    static {
        sHeadSizeMap.put(MediaRecorder.OutputFormat.AMR_NB, 6);
        sHeadSizeMap.put(MediaRecorder.OutputFormat.RAW_AMR, 6);
        sHeadSizeMap.put(MediaRecorder.OutputFormat.AMR_WB, 9);
    }

    /**
     * Indexed by bits taken from the first data byte of a unit; the value times SKIP_FRAME_SIZE is
     * the number of bytes dropped.
     */
    private static SparseArray<Byte> sFrameSizeMap = new SparseArray<Byte>();
    static {
        sFrameSizeMap.put(0, (byte) 13);
        sFrameSizeMap.put(1, (byte) 14);
        sFrameSizeMap.put(2, (byte) 16);
        sFrameSizeMap.put(3, (byte) 18);
        sFrameSizeMap.put(4, (byte) 20);
        sFrameSizeMap.put(5, (byte) 21);
        sFrameSizeMap.put(6, (byte) 27);
        sFrameSizeMap.put(7, (byte) 32);
    }

    /**
     * -1 means no group set, which checkMergeUnit rejects; volatile because it is written on the
     * caller's thread and read on the file thread.
     */
    private volatile int mRecordGroupId = -1;
    private String mMainPath;
    private Object mMainFileLock = -1; // 主录音文件锁
    private int mOutputFormat;
    private HandlerThread mHandlerThread;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Handler mFileHandler;
    private boolean isRelease;

    public RecordUnitFileHandler() {
        mHandlerThread = new HandlerThread(RecordUnitFileHandler.class.getSimpleName());
        mHandlerThread.start();
        mFileHandler = new FileHandler(mHandlerThread.getLooper());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checked before queueing, before copying, for each chunk and after copying, so a release() or
     * a new group id mid-copy stops further writes; chunks already appended stay in the main file
     * and the unit file is kept.
     */
    private boolean checkMergeUnit(AudioRecordUnit unit) {
        return unit != null && !isRelease && isSupportMerge() && mRecordGroupId != -1 && !TextUtils.isEmpty(mMainPath)
                && unit.getRecordGroupId() == mRecordGroupId && !unit.isMain() && !unit.isMerge() && !unit.isRecording();
    }

    @WorkerThread
    private void mergeAMRUnit(AudioRecordUnit unit, int headSize) {
        boolean mergeSuccess = false;

        if (checkMergeUnit(unit)) {
            Integer mDataSkipSize = null;
            int mMergeSize = 0;
            byte[] mData = new byte[1024];
            RandomAccessFile mainRaf = null;
            RandomAccessFile unitRaf = null;
            try {
                mergeSuccess = true;
                // rws mode writes content and metadata through synchronously, and seeking to the
                // length makes every write an append.
                mainRaf = new RandomAccessFile(mMainPath, "rws");
                mainRaf.seek(mainRaf.length());
                unitRaf = new RandomAccessFile(unit.getPath(), "r");
                unitRaf.seek(headSize);
                int readSize;
                while ((readSize = unitRaf.read(mData)) != -1) {
                    synchronized (getMainFileLock()) {
                        if (!checkMergeUnit(unit)) {
                            mergeSuccess = false;
                            break;
                        }

                        // 确保第1个读取的数据一定是第1帧数据
                        if (mDataSkipSize == null) {
                            // Done once, on the first chunk: bits 3 to 6 of its first byte pick
                            // the entry. Example: an entry of 13 gives 13 * 25 = 325 bytes to
                            // drop.
                            Byte skipSize = sFrameSizeMap.get((byte) ((mData[0] & 0x78) >> 3));
                            if (skipSize != null) {
                                // 少取几帧，留过渡
                                mDataSkipSize = skipSize * SKIP_FRAME_SIZE;
                            } else {
                                // An unknown value turns dropping off: with -1, mMergeSize 0 is
                                // already above it, so every chunk is written whole.
                                mDataSkipSize = -1;
                            }
                        }

                        if (mMergeSize <= mDataSkipSize) {
                            // Writes only the part past the drop span: with a span of 325 and a
                            // first read of 1024, overrun = 0 + 1024 - 325 = 699, written from
                            // offset 325; later chunks go in whole.
                            int dataOverrun = mMergeSize + readSize - mDataSkipSize;
                            if (dataOverrun > 0) {
                                mainRaf.write(mData, readSize - dataOverrun, dataOverrun);
                            }
                        } else {
                            mainRaf.write(mData, 0, readSize);
                        }
                        mMergeSize += readSize;
                    }
                }
                unitRaf.close();
                mainRaf.close();

                if (mergeSuccess) {
                    File file = new File(unit.getPath());
                    // The unit file is deleted only when every chunk was written.
                    file.delete();
                }
            } catch (Exception e) {
                mergeSuccess = false;
                e.printStackTrace();
            } finally {
                closeQuietly(unitRaf);
                closeQuietly(mainRaf);
            }

            // Checked again so a unit is not marked merged if the group changed or release() ran
            // in the meantime.
            if (checkMergeUnit(unit) && mergeSuccess) {
                unit.setMerge();
            }
        }
    }

    public Object getMainFileLock() {
        return mMainFileLock;
    }

    private static void closeQuietly(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSupportMerge() {
        return sHeadSizeMap.get(mOutputFormat) != null;
    }

    public void release(final Runnable runnable) {
        // Set first, so messages still queued and any later sendMergeUnit fail checkMergeUnit.
        isRelease = true;
        // 先消化未处理任务
        mFileHandler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Runs on the file thread after the messages queued before it; the thread then
                // quits.
                if (runnable != null) {
                    runnable.run();
                }

                mHandlerThread.quit();
                mHandlerThread = null;
                mFileHandler = null;
            }
        });
    }

    public void sendMergeUnit(AudioRecordUnit unit) {
        if (checkMergeUnit(unit)) {
            Message msg = new Message();
            msg.what = MSG_WHAT_MERGE;
            msg.obj = unit;
            mFileHandler.sendMessage(msg);
        }
    }

    public void setRecordInfo(int recordGroupId, String mainFilePath, int outputFormat) {
        mRecordGroupId = recordGroupId;
        if (mMainPath == null || !mMainPath.equals(mainFilePath)) {
            mMainPath = mainFilePath;
            // The lock object changes only when the path changes, so setting the same path again
            // keeps the object that writers synchronize on.
            mMainFileLock = mainFilePath.hashCode();
        }
        // Read on the file thread when a merge is handled, not when the merge was sent.
        mOutputFormat = outputFormat;
    }

    private class FileHandler extends Handler {

        private FileHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MSG_WHAT_MERGE:
                        if (msg.obj instanceof AudioRecordUnit) {
                            Integer headSize = sHeadSizeMap.get(mOutputFormat);
                            if (headSize != null) {
                                mergeAMRUnit((AudioRecordUnit) msg.obj, headSize);
                            }
                        }
                        break;
                }
            }
        }
    }
}
