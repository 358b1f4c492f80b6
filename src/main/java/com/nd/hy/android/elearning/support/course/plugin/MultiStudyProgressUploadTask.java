/*
 * Uploads a batch of StudyProgress records in one form-encoded POST. Each record is first saved
 * locally, then turned into a videostat path that carries a check code, and each path is
 * URL-encoded as a repeated "urls" parameter. Results are matched to records by position. Records
 * reported as successful are deleted locally and removed from the list, and any records left over
 * are passed to OnProgressEnd. A request error passes the whole list to the listener.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.functions.Action1;

/**
 * 上传视频进度 执行逻辑
 *
 */
@Deprecated
public class MultiStudyProgressUploadTask implements Runnable {

    public static final String TAG = MultiStudyProgressUploadTask.class.getSimpleName();

    /*上传的数据*/
    private List<StudyProgress> studyProgressList = new ArrayList<>();

    /*当前播放资源*/
    private PlatformResource resource;

    /*上报的回调*/
    private OnProgressEnd progressEndListener;

    /*网络请求*/
    public ElearningDataLayer mDataLayer;

    /**
     * Copies the elements into this task's own list, so later changes to the caller's list do not
     * affect it. The StudyProgress objects themselves are shared with the caller.
     */
    public MultiStudyProgressUploadTask(List<StudyProgress> studyProgressInfoList, PlatformResource resource, ElearningDataLayer dataLayer, OnProgressEnd progressEndListener) {
        for (StudyProgress studyProgress : studyProgressInfoList) {
            this.studyProgressList.add(studyProgress);
        }
        this.resource = resource;
        this.mDataLayer = dataLayer;
        this.progressEndListener = progressEndListener;

    }

    @Override
    public void run() {
        try {
            //第一个数据提取targetId和courseId
            StudyProgress unitData = studyProgressList.get(0);
            String targetId = unitData.getTargetId();
            String courseId = unitData.getCourseId();
            // unit_id must be a String holding an int, because buildVideoStatCode parses it.
            String unitId = (String) resource.getExData().get("unit_id");
            String projectId = ElearningDataModule.PLATFORM.getProjectId();

            //拼装URL
            StringBuilder mergedUrls = new StringBuilder();
            String formatUrl = "/course/videostat?videoId=%1$s&vs=%2$s&targetId=%3$s&courseId=%4$s&projectId=%5$s";
            String formatUrlWithTask = "/course/videostat?videoId=%1$s&vs=%2$s&targetId=%3$s&courseId=%4$s&projectId=%5$s&taskId=%6$s";
            int i = 0;
            // size is the last index, so "&" goes only between entries. Three records give
            // "urls=A&urls=B&urls=C".
            int size = studyProgressList.size() - 1;
            for (StudyProgress studyProgress : studyProgressList) {
                // Each record is saved before the upload and deleted only after a confirmed
                // success, so a failed upload leaves it stored.
                studyProgress.save();
                mergedUrls.append("urls=");

                String resId  = "" + studyProgress.getBaseResourceId();
                String taskId = null;
                //视频开始播放点
                String startPosition = studyProgress.getStartPlayPosition() + "";
                //视频暂停点
                String pausePosition = studyProgress.getCurPlayPosition() + "";

                //vs
                String vs = buildVideoStatCode(resId, unitId, startPosition, pausePosition);
                try {

                    if (!StringUtils.isEmpty(taskId)) {
                        // The whole path is encoded so that its own ?, & and = stay inside one
                        // "urls" value and do not split the outer form body.
                        mergedUrls.append(URLEncoder.encode(String.format(formatUrlWithTask, resId, vs, targetId, courseId, projectId, taskId), "UTF-8"));
                    } else {
                        mergedUrls.append(URLEncoder.encode(String.format(formatUrl, resId, vs, targetId, courseId, projectId), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.e(e, TAG, "run()", "UnsupportedEncodingException occurs.",  new Object[0]);
                }

                if (i < size) {
                    mergedUrls.append("&");
                }

                i++;
            }

            //上报视频进度
            String rawString = mergedUrls.toString();
            TypedInput in = new TypedByteArray("application/x-www-form-urlencoded", rawString.getBytes("UTF-8"));
            mDataLayer.getCourseService()
            .postMultiVideoProgress(ElearningDataModule.PLATFORM.getProjectId(), in)
            .subscribe(new Action1<List<ProgressResult>>() {
                @Override
                public void call(List<ProgressResult> progressResults) {
                    handleProgressResults(progressResults);
                }

                public void handleProgressResults(List<ProgressResult> progressResults) {
                    int j = 0;
                    // j follows the shrinking list. On success the record at j is removed, and j--
                    // cancels the j++, so j then points at the next record. For records A, B, C
                    // with results ok, fail, ok: A is removed, B stays at index 0, j becomes 1 and
                    // C is removed, leaving [B].
                    for (int i = 0; i < progressResults.size(); i++) {
                        ProgressResult progressResult = progressResults.get(i);
                        if (progressResult.isSuccess()) {
                            LogUtil.outputLog("上报视频进度成功:"  + studyProgressList.get(j).getLogStr());
                            //删除已成功上传的本地记录
                            studyProgressList.get(j).delete();
                            //移除已成功上传的本地记录
                            studyProgressList.remove(j);
                            j--;
                        }
                        j++;
                    }

                    // The listener is called only when some records were not confirmed. A fully
                    // successful batch does not call it.
                    if (progressEndListener != null && !studyProgressList.isEmpty()) {
                        for (StudyProgress studyProgress : studyProgressList) {
                            LogUtil.outputLog("上报视频进度服务端返回失败:" + studyProgress.getLogStr());
                        }
                        progressEndListener.OnProgressEnd(studyProgressList);
                    }

                    // Posted after every response that reaches this handler, but not on the error
                    // path.
                    EventBus.postEventSticky("eOnRefreshResource");
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleUploadError(throwable);
                }

                public void handleUploadError(Throwable throwable) {
                    // On error nothing has been deleted, so the listener gets every record.
                    // Logging happens only when a listener is set.
                    if (progressEndListener != null && !studyProgressList.isEmpty()) {
                        progressEndListener.OnProgressEnd(studyProgressList);

                        LogUtil.outputLog("上报视频进度失败异常信息:" + throwable.getMessage());
                        for (StudyProgress studyProgress : studyProgressList) {
                            LogUtil.outputLog("上报视频进度失败:" + studyProgress.getLogStr());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures from setup, URL building and parsing in buildVideoStatCode, such as
            // a non-numeric unit_id.
            Logger.e(e, TAG, "run()", "Exception occurs.", new Object[0]);
        }
    }


    /**
     * @return vs参数
     */
    private String buildVideoStatCode(String resourceId, String unitId, String startPosition, String endPosition) {
        // Layout is v<resource>u<unit>i<start>c<end>, followed by the last character of the sum of
        // all four. For resource 12, unit 3, start 0 and end 45, the sum is 60, giving
        // "v12u3i0c450". Any value that is not int text throws NumberFormatException.
        StringBuilder sb = new StringBuilder();
        sb.append("v").append(resourceId).append("u").append(unitId).append("i").append(startPosition).append("c").append(endPosition);
        String code = String.valueOf(Integer.parseInt(resourceId) + Integer.parseInt(unitId) + Integer.parseInt(String.valueOf(startPosition)) + Integer.parseInt(String
                .valueOf(endPosition)));
        // A one-digit sum is kept whole. For a negative sum such as -5, the last character "5" is
        // taken.
        if (code.length() > 1) {
            code = code.substring(code.length() - 1, code.length());
        }

        sb.append(code);
        return sb.toString();
    }


    /**
     * 上报完成回调
     */
    public static interface OnProgressEnd {

        /**
         * Receives the records that were not confirmed as uploaded; they remain stored locally.
         */
        void OnProgressEnd(List<StudyProgress> progressUnProcessList);
    }
}
