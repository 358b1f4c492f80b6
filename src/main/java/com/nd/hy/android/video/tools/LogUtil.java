/*
 * Writes player diagnostics for video URL checks, buffering and playback errors through one
 * switchable sink. init sets static flags that outputLog reads on every call. Each event helper
 * builds a message, mostly from a string resource and the video URL, and passes it to outputLog
 * inside a try block, so a logging failure is printed and never reaches the caller. The check and
 * buffer helpers time their phases with RecordTimeUtil under the keys "check" and "buffer".
 * checkVideoEnd, bufferVideoEnd and checkVideoFinish share a counter, so the first check time can
 * be added to the buffer time.
 */
package com.nd.hy.android.video.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.ErrorInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Log工具类
 */
public class LogUtil {

    public static final String TAG = "VideoLog";
    public static final int ANDROID_LOG = 0;
    public static final int ANDROID_LOG_AND_WRITE = 1;
    public static final int SYSTEM_OUT_LOG = 2;
    public static final int SYSTEM_OUT_LOG_AND_WRITE = 3;

    /**
     * Chooses the sink in outputLog; any value outside 0 to 3 logs nothing.
     */
    private static int outputType = ANDROID_LOG;

    private static boolean outputLogEnabled = false;

    /**
     * Must run before outputLog for anything to appear, since logging starts disabled; the file
     * logger is initialised only when logging is enabled.
     */
    public static void init(Application application, boolean mOutputLogEnabled, int mOutputType) {
        outputLogEnabled = mOutputLogEnabled;
        outputType = mOutputType;

        if (mOutputLogEnabled) {
            Logger.init(application);
        }
    }

    /**
     * Tags the message with the simple class name of the passed object, so a null object throws.
     */
    public static void showDebugLog(Object context, String message) {
        Log.d(context.getClass().getSimpleName(), message);
    }

    /**
     * 日志输出
     *
     * @param log
     */
    public static void outputLog(String log) {
        if (outputLogEnabled) {
            // Types 1 and 3 also write to the root file logger; types 0 and 2 go only to logcat or
            // to standard output.
            switch (outputType) {
                case ANDROID_LOG:
                    Log.d(TAG, log);
                    break;
                case ANDROID_LOG_AND_WRITE:
                    Log.d(TAG, log);
                    Logger.getRootLogger().debug(log);
                    break;
                case SYSTEM_OUT_LOG:
                    System.out.println(log);
                    break;
                case SYSTEM_OUT_LOG_AND_WRITE:
                    System.out.println(log);
                    Logger.getRootLogger().debug(log);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 日志输出过滤
     *
     * @param log
     * @param outputLog
     */
    public static void outputLog(String log, boolean outputLog) {
        // Ignores the enabled flag and the output type: when the argument is true, the message
        // always goes to both logcat and the root file logger.
        if (outputLog) {
            Log.d(TAG, log);
            Logger.getRootLogger().debug(log);
        }
    }


    /**
     * 输出检查到的视频地址信息
     * @param context
     * @param mQualityVideos
     */
    public static void checkVideosInfo(Context context, Map<Quality, List<Video>> mQualityVideos){
        try {
            // Example: a map with one Standard entry holding two videos fills the resource
            // placeholder with a quality header line plus two url lines.
            String log = context.getString(R.string.plt_vd_log_check_videos_info, formatInfo(context, mQualityVideos));

            outputLog(log);

        } catch (Exception e) {
            // Failures are printed through the common logger's stack trace output instead of
            // propagating; every helper below follows the same pattern.
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkVideoStart(Context context, Video video) {
        try {

            String log = context.getString(R.string.plt_vd_log_check_video_start, video.getVideoUrl());

            // Pairs with recordTimeEnd("check") in checkVideoEnd, which needs a start to exist
            // under that key before the end is read.
            RecordTimeUtil.recordTimeStart("check");

            outputLog(log);

        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }

    }

    public static void responseCode(int responsecode) {
        try {
            String log = "response code --> " + responsecode;

            outputLog(log);

        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }


    public static void contentType(String contentType) {
        try {
            String log = "content type --> " + contentType;

            outputLog(log);

        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void readByteSuccess() {
        try {
            String log = "read byte success";
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkFormatError(Context context, Video video) {
        try {
            String log = context.getString(R.string.plt_vd_log_url_format_error);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkConnectTimeout(Context context, Video video) {
        try {
            String log = context.getString(R.string.plt_vd_log_url_connect_timeout);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkReadTimeout(Context context, Video video) {
        try {
            String log = context.getString(R.string.plt_vd_log_url_read_timeout);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkVideoEnd(Context context, Video video, boolean isSuccess) {
        try {
            long checkTimes = RecordTimeUtil.recordTimeEnd("check");
            // Only the first check after a reset sets firstCheckTime, and later checks leave it
            // alone until checkVideoFinish, so the first-screen figure measures the first URL
            // tried.
            if (checkCounter == 0) {
                firstCheckTime = checkTimes;
                checkCounter++;
            }
            String log = context.getString(R.string.plt_vd_log_check_video_end, checkTimes);

            if (isSuccess) {
                // The success or failure text is appended after the timing text in the same
                // message.
                log += context.getString(R.string.plt_vd_log_check_video_success);
            } else {
                log += context.getString(R.string.plt_vd_log_check_video_fail);
            }

            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void bufferVideoStart(Context context, Video video) {
        try {
            String log = context.getString(R.string.plt_vd_log_buffer_video_start, video.getVideoUrl());

            // Pairs with recordTimeEnd("buffer") in bufferVideoEnd.
            RecordTimeUtil.recordTimeStart("buffer");

            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void bufferVideoEnd(Context context, Video video) {
        try {
            long bufferTimes = RecordTimeUtil.recordTimeEnd("buffer");
            String log = context.getString(R.string.plt_vd_log_buffer_video_end, bufferTimes);
            outputLog(log);

            // Adds firstCheckTime to this buffer time: a 300 ms first check and 700 ms of
            // buffering report 1000 ms.
            showFirstVideoInfo(context, bufferTimes);

        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Duration of the first check since the last checkVideoFinish; read by showFirstVideoInfo.
     */
    private static long firstCheckTime = 0;

    /**
     * A value of 0 means the next checkVideoEnd records firstCheckTime; it is set to 1 after that
     * and back to 0 by checkVideoFinish.
     */
    private static int checkCounter = 0;

    /**
     * 输出首屏地址播放时间信息
     *
     * @param context
     * @param bufferTimes
     */
    private static void showFirstVideoInfo(Context context, long bufferTimes) {
        try {
            long times = firstCheckTime + bufferTimes;
            String log = context.getString(R.string.plt_vd_log_first_video_info, times);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 检查完成视频
     */
    public static void checkVideoFinish(){
        // Lets the next checkVideoEnd record a new firstCheckTime; firstCheckTime itself keeps its
        // old value until then.
        checkCounter = 0;
    }


    public static void onPlayError(Context context, ErrorInfo errorInfo){
        try {
            // The message carries only the error's extra info, not the video URL.
            String log = context.getString(R.string.plt_vd_log_play_error, errorInfo.getExtraInfo());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void retryPlay(Context context, Video video) {
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_retry, video.getVideoUrl());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unsupportedMedia(Context context, Video video){
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_unsupported_type, video.getVideoUrl());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void undecode(Context context, Video video){
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_undecode, video.getVideoUrl());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unknown(Context context, Video video){
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_unkonwn, video.getVideoUrl());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void removeVideo(Context context, Video video){
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_remove_video, video.getVideoUrl());
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void reLoadPlay(Context context, Video video){
        try {
            String log = context.getString(R.string.plt_vd_log_play_error_remove_reload);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 支持的视频类型
     * @param context
     * @param types
     */
    public static void supportVideoType(Context context, String types) {
        // VideoTypeManager calls this with the comma-separated type string it loaded or its
        // defaults.
        try {
            String log = context.getString(R.string.plt_vd_log_support_video_type, types);
            outputLog(log);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 视频地址信息格式化
     *
     * @param context
     * @param mQualityVideos
     */
    public static String formatInfo(Context context, Map<Quality, List<Video>> mQualityVideos) {

        // Stays empty if any step throws, for example on a null map or a null list for a quality,
        // so callers get an empty string rather than an exception.
        String result = "";
        try {

            StringBuilder sb = new StringBuilder();
            sb.append("\n");

            // Lines follow the map's own key order, which for maps built by VideoFormat.listToMap
            // is the quality order passed there.
            Set<Quality> mQualityVideosKeySet = mQualityVideos.keySet();

            List<Video> videoList;

            // Example: {HD: [a, b]} yields a leading newline, one quality header line, then "url:
            // a" and "url: b", each ending in a newline.
            for (Quality quality : mQualityVideosKeySet) {
                sb.append(context.getString(R.string.plt_vd_log_check_video_quality, quality.toString()));
                sb.append("\n");

                videoList = mQualityVideos.get(quality);

                for (Video video : videoList) {
                    sb.append("url: ");
                    sb.append(video.getVideoUrl());
                    sb.append("\n");
                }
            }


            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
