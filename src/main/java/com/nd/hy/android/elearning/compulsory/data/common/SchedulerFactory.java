/*
 * Builds one static RxJava Scheduler over a shared BackgroundThreadExecutor when the class loads.
 * Every getIoScheduler call returns that same instance, so all work scheduled through it shares
 * one executor.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import java.util.concurrent.ExecutorService;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerFactory {
    private static ExecutorService workExecutor = new BackgroundThreadExecutor(3, "Work Thread - ");
    private static Scheduler       ioScheduler=Schedulers.from(workExecutor);


    public static Scheduler getIoScheduler(){
        return  ioScheduler;
    }
}
