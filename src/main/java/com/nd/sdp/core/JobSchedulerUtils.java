/*
 * Wraps JobScheduler to register a periodic job that runs JobSchedulerService, and to cancel the
 * app's jobs. Both methods do nothing below API 21, the level where JobScheduler was introduced.
 */
package com.nd.sdp.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class JobSchedulerUtils {

    /**
     * cancelAll removes every job this app has scheduled, not just the one with the id used by
     * scheduleJob.
     */
    public static void cancelAllJobs(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll();
    }

    /**
     * 注册job
     *
     * @param context context
     * @param jobId   job id
     */
    public static void scheduleJob(Context context, int jobId) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (context == null) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo info = buildJobInfo(context, jobId);
        if (info != null) {
            // JobScheduler returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so any positive value
            // means the job was accepted.
            int retCode = scheduler.schedule(info);
            if (retCode > 0) {
                Log.i("JobSchedulerOperator", "schedule job success");
            } else {
                Log.i("JobSchedulerOperator", "schedule job failed");
            }
        }
    }

    private static JobInfo buildJobInfo(Context context, int id) {
        if (Build.VERSION.SDK_INT < 21)
            return null;
        JobInfo.Builder builder = new JobInfo.Builder(
                id,
                new ComponentName(
                        context,
                        JobSchedulerService.class));
        // The job needs some network connection, but neither charging nor an idle device.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPeriodic(1000);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        return builder.build();
    }
}
