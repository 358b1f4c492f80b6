/*
 * Chooses the RxJava schedulers for io, computation and ui work. io and computation read
 * SupportUtils.isHoopEnabled() on every call and return either the schedulers from
 * SchedulerCompatBase or the pool-backed ones held here. ui always uses the pool's UI executor.
 * All three pool-backed schedulers are built when the class loads, whether or not the flag is on.
 */
package com.velsavan.android.executor.pool.rx;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.provider.PoolThreadFactory;
import com.velsavan.android.executor.pool.util.ExecutorPools;
import com.velsavan.android.executor.pool.util.SupportUtils;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerCompat {
    private static Scheduler SCHEDULER_IO = new RxCachedThreadScheduler(new PoolThreadFactory("IO"));
    private static Scheduler SCHEDULER_COMPUTATION = Schedulers.from(ExecutorPools.computation());
    private static Scheduler SCHEDULER_MAIN = Schedulers.from(ExecutorPools.ui());

    public SchedulerCompat() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Because the flag is read on each call, a change takes effect on the next call, while
     * schedulers already handed out keep running where they are.
     */
    public static Scheduler computation() {
        return !SupportUtils.isHoopEnabled()
                ? SchedulerCompatBase._SCHEDULER_COMPUTATION
                : SCHEDULER_COMPUTATION;
    }

    @SuppressWarnings("WeakerAccess")
    public static Scheduler io() {
        return !SupportUtils.isHoopEnabled()
                ? SchedulerCompatBase._SCHEDULER_IO
                : SCHEDULER_IO;
    }

    public static Scheduler ui() {
        return SCHEDULER_MAIN;
    }
}
