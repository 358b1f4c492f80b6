/*
 * Supplies one shared RxJava Scheduler backed by a single BackgroundThreadExecutor, both created
 * when the class loads, so every caller's background work goes through the same executor.
 */
package com.nd.hy.android.ele.exam.problem.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {

    private static ExecutorService executor = new BackgroundThreadExecutor(3, "Work Thread - ");
    private static Scheduler ioScheduler = Schedulers.from(executor);

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }
}
