/*
 * Creates pool background threads and keeps a static registry of weak references to them, so that
 * live threads can be listed for inspection without the registry keeping any thread object alive.
 * createThread prunes holders whose thread has been collected or has terminated, then records the
 * new thread. getThreadInfoArray snapshots the live holders into ThreadInfo values that carry the
 * name, id, state and a remark listing the subscribers that CachedThreadScheduler reports for that
 * thread. Every read and write of the shared list happens while holding the list's own lock.
 */
package com.velsavan.android.executor.pool.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.rx.CachedThreadScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("WeakerAccess")
public class ThreadManager {
    private static final List<ThreadHolder> sThreadInfoArray = new ArrayList<>();

    public ThreadManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unused")
    public static Thread createThread(String name, Runnable target) {
        // The thread is returned unstarted; the caller must start it, and until then it still
        // counts as live because its state is NEW rather than TERMINATED.
        final PoolBackgroundThread thread = new PoolBackgroundThread(target, name);
        synchronized (sThreadInfoArray) {
            // Pruning happens only here, on creation, so stale holders stay in the list until the
            // next thread is created.
            for (Iterator<ThreadHolder> it = sThreadInfoArray.iterator(); it.hasNext(); ) {
                if (!it.next().hasTarget()) {
                    it.remove();
                }
            }
            ThreadHolder holder = new ThreadHolder(thread);
            sThreadInfoArray.add(holder);
        }
        return thread;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static List<ThreadInfo> getThreadInfoArray() {
        List<ThreadInfo> infoArray = new ArrayList<>();
        synchronized (sThreadInfoArray) {
            for (ThreadHolder holder : sThreadInfoArray) {
                // Holders whose thread was collected or has finished are left out of the snapshot.
                if (holder.hasTarget()) {
                    infoArray.add(holder.generateInfo());
                }
            }
        }
        return infoArray;
    }

    public static class ThreadHolder {
        @NonNull
        WeakReference<PoolBackgroundThread> mTarget;

        public ThreadHolder(PoolBackgroundThread thread) {
            mTarget = new WeakReference<>(thread);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private boolean hasTarget() {
            // True only while the referent is still reachable and has not reached TERMINATED; NEW,
            // RUNNABLE, BLOCKED and WAITING all count as live.
            return mTarget.get() != null && mTarget.get().getState() != Thread.State.TERMINATED;
        }

        @Nullable
        public ThreadInfo generateInfo() {
            Thread thread = mTarget.get();
            return null == thread ? null : new ThreadInfo(getName(), thread.getId(), thread.getState().toString(), generateRemark(thread));
        }

        /**
         * Builds one numbered line per subscriber that is still reachable, skipping cleared
         * references and AtomicReference wrappers that hold null; numbers advance only for lines
         * that are written, so refs A, cleared, C give "1 - A\n2 - C", and the result is empty
         * when nothing qualifies.
         */
        private String generateRemark(Thread thread) {
            String remark = "";
            Collection subscribersThread = CachedThreadScheduler.getSubscribersByThread(thread);
            if (null != subscribersThread && !subscribersThread.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                int orderIndex = 1;
                for (WeakReference objectWeakReference : (Collection<WeakReference>) subscribersThread) {
                    if (objectWeakReference.get() != null) {
                        final Object subscriber = objectWeakReference.get();
                        if (subscriber instanceof AtomicReference && ((AtomicReference) subscriber).get() == null) {
                            continue;
                        }
                        sb.append(orderIndex++).append(" - ").append(subscriber.toString()).append('\n');
                    }
                }
                // The builder can still be empty when every entry was skipped, and setLength(-1)
                // would throw.
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1); // drop trailing newline
                }
                remark = sb.toString();
            }
            return remark;
        }

        /**
         * Appends the held name in brackets only when it differs: name "worker" with held name
         * "IO-3" gives "worker(IO-3)", while equal names give just "worker"; returns null once the
         * thread is collected.
         */
        public String getName() {
            PoolBackgroundThread thread = mTarget.get();
            return null == thread ? null
                : thread.getName().equals(thread.getHoldName())
                    ? thread.getName()
                    : thread.getName() + "(" + thread.getHoldName() + ")";
        }
    }

    public static class ThreadInfo {
        private String mName;
        private long mId;
        private String mStatue;
        private String mRemark;

        public ThreadInfo(String name, long id, String statue, String remark) {
            mName = name;
            mId = id;
            mStatue = statue;
            mRemark = remark;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getRemark() {
            return mRemark;
        }

        public String getStatue() {
            return mStatue;
        }

        /**
         * False for both a null remark and an empty one.
         */
        public boolean hasRemark() {
            return !TextUtils.isEmpty(mRemark);
        }
    }
}
