package com.nd.hy.android.elearning.compulsory;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiServiceManager;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnLoadingDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderFinishDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayLoadingCancelCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsFinishCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;

import rx.Observable;

/**
 * The reminders of the open study task: when the user leaves a course of it, or leaves the task
 * unfinished, a dialog tells how far the user is (at most once a day for each).
 */
public enum RemindPlugHelper {
    INSTANCE;

    /** Congratulates on a finished task. */
    public static final int MODE_FINISHED = 1;
    /** Shows the progress of an unfinished task. */
    public static final int MODE_UNFINISHED = 2;
    /** Loads the task's progress, then shows one of the two. */
    public static final int MODE_LOAD = 3;

    private volatile boolean returnDialogShowing;

    public boolean isReturnDialogShowIng() {
        return returnDialogShowing;
    }

    public void setReturnDialogShowIng(boolean showing) {
        returnDialogShowing = showing;
    }

    /** A course was opened from a task that is not finished yet. */
    public boolean judgeIsShowFinishReminder() {
        return CurrentTaskProvider.INSTANCE.getCurrentTaskId() != null
                && CurrentTaskProvider.INSTANCE.getChannelAndId() != null
                && CurrentTaskProvider.INSTANCE.isFromForceLearningAndNoFinish();
    }

    private static DataLayer.ApiService api() {
        return new ApiServiceManager();
    }

    /** The open task's progress, as the reminder shows it. */
    public Observable<UserStudyTaskToalert> getStudyTaskToalertObservable() {
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        if (taskId == null) {
            return Observable.error(new IllegalStateException("no study task is open"));
        }
        return api().getUserStudyTaskToalert(taskId);
    }

    private static String today() {
        return TimeFormat.formatToYmd(new Date().getTime());
    }

    /**
     * Shows the reminder of the mode, unless this one was already shown today, or (loading) a
     * reminder is showing: the loading one itself shows the finished or unfinished one; true when
     * it is shown.
     */
    public boolean judgeAndShow(int mode, FragmentManager fragmentManager, UserStudyTaskToalert alert) {
        String taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        if (fragmentManager == null || taskId == null || (mode == MODE_LOAD && returnDialogShowing)) {
            return false;
        }
        String userId = UCManagerUtil.INSTANCE.getUserId();
        switch (mode) {
            case MODE_FINISHED: {
                TodayTaskIsFinishCache cache = new TodayTaskIsFinishCache(AppContextUtil.getContext(), userId);
                String key = taskId + CurrentTaskProvider.INSTANCE.getChannelAndId();
                if (alert == null || cache.getIsRetrunCache(today(), key)) {
                    return false;
                }
                cache.updateIsRetrunCache(today(), key, true);
                ReturnReminderFinishDialog.newInstance(alert).show(fragmentManager, ReturnReminderFinishDialog.class.getSimpleName());
                return true;
            }
            case MODE_UNFINISHED:
                if (alert == null) {
                    return false;
                }
                ReturnReminderDialog.newInstance(alert).show(fragmentManager, ReturnReminderDialog.class.getSimpleName());
                return true;
            case MODE_LOAD: {
                TodayLoadingCancelCache cache = new TodayLoadingCancelCache(AppContextUtil.getContext(), userId);
                if (cache.getIsRetrunCache(today(), taskId)) {
                    return false;
                }
                cache.updateIsRetrunCache(today(), taskId, true);
                ReturnLoadingDialog.newInstance().show(fragmentManager, ReturnLoadingDialog.TAG);
                return true;
            }
            default:
                return false;
        }
    }
}
