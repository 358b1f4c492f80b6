/*
 * All callers share one RxJava Scheduler, built once when the class loads from a single static
 * BackgroundThreadExecutor, so work from every caller competes for the same threads.
 */
package com.nd.hy.android.search.tag.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 返回各种通用的线程
 */

public class SchedulerFactory {

    private static ExecutorService executor = new BackgroundThreadExecutor(3, "Work Thread - ");

    private static Scheduler ioScheduler = Schedulers.from(executor);

    public static Scheduler getIoScheduler(){
        return ioScheduler;
    }
}
