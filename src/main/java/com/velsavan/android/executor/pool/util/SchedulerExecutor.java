/*
 * Adapts the Executor interface to the io scheduler from SchedulerCompat. Each execute call
 * creates a fresh worker and schedules the command wrapped in SchedulerExecutorAction, which runs
 * it and then unsubscribes that worker. WorkerAnalysis recognises this action type and reads the
 * command back through getCommand.
 */
package com.velsavan.android.executor.pool.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.rx.SchedulerCompat;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.functions.Action0;

public class SchedulerExecutor implements Executor {

    private static final String TAG = "ExecutorPool";

    public SchedulerExecutor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute(Runnable command) {
        Scheduler scheduler = SchedulerCompat.io();
        Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(new SchedulerExecutorAction(command, worker));
    }

    public static class SchedulerExecutorAction implements Action0 {
        Runnable command;
        Scheduler.Worker worker;

        public SchedulerExecutorAction(Runnable command, Scheduler.Worker worker) {
            this.command = command;
            this.worker = worker;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call() {
            try {
                // An Exception from the command is logged, not rethrown. The finally block
                // unsubscribes the worker whether the command succeeds or throws, so each one-shot
                // worker is released after its single task.
                command.run();
            } catch (Exception e) {
                Log.e(TAG, "Throws a exception in the background thread", e);
            } finally {
                worker.unsubscribe();
            }
        }

        public Runnable getCommand() {
            return command;
        }
    }
}
