package com.nd.sdp.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** The periodic job that brings CoreService back when the system stopped it. */
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        CoreService.startService(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
