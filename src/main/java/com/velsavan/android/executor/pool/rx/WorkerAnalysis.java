/*
 * Tracks which subscriber objects are running on which worker threads of RxJava 1 schedulers by
 * reading private fields through reflection. Subclasses register workers with putWorker and supply
 * each worker's CompositeSubscription. updateAllWorkerStatus prunes dead or unsubscribed workers
 * and, for each live one, calls updateWorkInfo. updateWorkInfo walks the worker's scheduled
 * actions, finds the thread each one runs on and resolves the underlying subscriber through
 * SubscribeFinder. Results go into subscribers, a map from thread hash to subscriber hash to weak
 * reference, which is guarded by its own monitor and read back with getSubscribersByThread.
 */
package com.velsavan.android.executor.pool.rx;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.util.ObjectUtil;
import com.velsavan.android.executor.pool.util.SchedulerExecutor;
import com.velsavan.android.executor.pool.util.SubscribeFinder;
import com.velsavan.android.executor.pool.util.SupportUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Scheduler;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;

public abstract class WorkerAnalysis<Worker extends Scheduler.Worker> {

    /**
     * The outer key is Thread.hashCode and the inner key is the tracked object's hashCode. Values
     * are weak references, so tracked objects can still be collected; cleanData removes cleared
     * entries lazily.
     */
    final Map<Integer, Map<Integer, WeakReference<?>>> subscribers = new HashMap<>();
    /**
     * Keyed by worker hashCode and guarded by its own monitor. Entries whose worker was collected
     * or unsubscribed are dropped in updateAllWorkerStatus.
     */
    final HashMap<Integer, WeakReference<Worker>> workerPool = new HashMap<>();

    public WorkerAnalysis() {
        // Boolean.FALSE unboxes to false, so this block never runs; the statement only names the
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Records object under thread and creates the thread's inner map on first use. An entry that
     * already exists for the same object hash is kept, not replaced, so repeated calls for one
     * subscriber store a single weak reference.
     */
    private void addToSubscribeData(Thread thread, Object object) {
        int threadHash = thread.hashCode();
        int subscriberHash = object.hashCode();
        WeakReference<?> weakReference = null;

        synchronized (subscribers) {
            // get or add subscribe data
            Map<Integer, WeakReference<?>> subscribeData = subscribers.get(threadHash);
            if (subscribeData == null) {
                subscribeData = new HashMap<>();
                subscribers.put(threadHash, subscribeData);
            } else {
                // Cleared references are purged before the lookup, so the existing entry is found
                // in an already pruned map.
                cleanData(subscribeData);
                weakReference = subscribeData.get(subscriberHash);
            }

            if (weakReference == null) {
                weakReference = new WeakReference<>(object);
                subscribeData.put(subscriberHash, weakReference);
            }
        }
    }

    /**
     * 添加到subscribers
     */
    private void addToSubscriber(Thread thread, Object subscriber) {
        if (subscriber == null) {
            return;
        }

        // Tries reflective field paths in a fixed order and keeps the first non-null hit. For
        // example, a subscriber without doOnEachObserver but with a mapper field stops at the
        // second lookup. The chosen value, or the subscriber itself when no path matches, is
        // unwrapped by SubscribeFinder.find before it is recorded.
        Object subscribeFiled = SupportUtils.getFiledDeep(subscriber, "doOnEachObserver", "onNext");
        if (subscribeFiled == null) {
            subscribeFiled = SupportUtils.getFiled(subscriber, "mapper");
        }
        if (subscribeFiled == null) {
            subscribeFiled = SupportUtils.getFiledDeep(subscriber, "child", "mapper");
        }
        if (subscribeFiled == null) {
            subscribeFiled = SupportUtils.getFiledDeep(subscriber, "child", "onNext");
        }
        if (subscribeFiled == null) {
            subscribeFiled = SupportUtils.getFiledDeep(subscriber, "child", "producer", "child", "val$subscriber", "mapper");
        }
        if (subscribeFiled == null) {
            subscribeFiled = SupportUtils.getFiledDeep(subscriber, "this$0", "source", "onSubscribe");
        }

        if (subscribeFiled != null) {
            addToSubscribeData(thread, SubscribeFinder.find(subscribeFiled));
        } else {
            Log.w("EPool", "subscriber = " + ObjectUtil.print(subscriber));
            addToSubscribeData(thread, SubscribeFinder.find(subscriber));
        }
    }

    /**
     * Runs only when the map holds two or more entries. Keys of cleared references are gathered
     * first and removed afterwards, because removing while iterating entrySet would throw
     * ConcurrentModificationException. Callers that already hold the subscribers lock simply
     * re-enter it, since Java monitors are reentrant.
     */
    private void cleanData(Map<Integer, WeakReference<?>> subscribeData) {
        if (subscribeData.size() >= 2) {
            synchronized (subscribers) {
                Set<Integer> set = new HashSet<>();
                for (Map.Entry<Integer, WeakReference<?>> entry : subscribeData.entrySet()) {
                    WeakReference value = entry.getValue();
                    if (value.get() == null) {
                        set.add(entry.getKey());
                    }
                }
                for (Integer key : set) {
                    subscribeData.remove(key);
                }
            }
        }
    }

    /**
     * Subclasses return the worker's CompositeSubscription or null; updateWorkInfo skips the
     * worker when this is null or holds no subscriptions.
     */
    abstract CompositeSubscription getCompositeSubscription(Worker worker);

    /**
     * Returns the values view of the thread's inner map, so later changes to that map show through
     * it. Returns null when nothing was ever recorded for the thread.
     */
    Collection<WeakReference<?>> getSubscribersByThread(@NonNull Thread thread) {
        int hash = thread.hashCode();
        synchronized (subscribers) {
            if (subscribers.containsKey(hash)) {
                return subscribers.get(hash).values();
            }
            return null;
        }
    }

    /**
     * A null worker is stored under key 0, and a later worker with the same hash replaces the
     * earlier entry.
     */
    void putWorker(Worker worker) {
        synchronized (workerPool) {
            // one entry per worker
            workerPool.put(worker != null ? worker.hashCode() : 0, new WeakReference<>(worker));
        }
    }

    /**
     * 更新所有Worker信息
     */
    void updateAllWorkerStatus(final Thread thread) {
        // 只执行非UI线程worker hook
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Per the check above, this only runs off the main thread. The pool is scanned under
            // its lock, but the per-worker updates run after the lock is released, so putWorker is
            // not held up by the reflection work.
            Set<Integer> removeSet = new HashSet<>();
            Set<Worker> updateWorkerSet = new HashSet<>();

            // 计算Worker Set
            synchronized (workerPool) {
                for (Map.Entry<Integer, WeakReference<Worker>> entry : workerPool.entrySet()) {
                    WeakReference<Worker> value = entry.getValue();
                    if (value != null && value.get() != null) {
                        Worker worker = value.get();
                        if (worker.isUnsubscribed()) { // Worker已经取消订阅
                            removeSet.add(entry.getKey());
                        } else { // 活动中的Worker
                            updateWorkerSet.add(worker);
                        }
                    } else { // value = null
                        removeSet.add(entry.getKey());
                    }
                }

                // 移除不行使功能的Worker
                for (Integer key : removeSet) {
                    // Keys are removed after the scan rather than during the iteration, which
                    // avoids ConcurrentModificationException.
                    workerPool.remove(key);
                }
            }

            // 更新Worker
            for (Worker worker : updateWorkerSet) {
                updateWorkInfo(worker);
                if (thread != null) {
                    // The worker object itself is also recorded against the given thread, in
                    // addition to whatever updateWorkInfo resolves.
                    addToSubscribeData(thread, worker);
                }
            }
        }
    }

    /**
     * Synchronized on this, so concurrent updates do not interleave. The private subscriptions set
     * is read by reflection and copied while the subscription's monitor is held, so the loop below
     * works on a snapshot.
     */
    synchronized void updateWorkInfo(Worker worker) {
        CompositeSubscription subscription = getCompositeSubscription(worker);

        // 只关心有订阅的Executor
        if (subscription != null && subscription.hasSubscriptions()) {
            Set<ScheduledAction> set;
            synchronized (subscription) {
                set = (Set<ScheduledAction>) SupportUtils.getFiled(subscription, "subscriptions");
                if (set != null) {
                    set = new HashSet<>(set);
                }
            }
            if (set != null) {
                for (ScheduledAction action : set) {
                    // ScheduledAction extends AtomicReference<Thread>, and get returns the thread
                    // running the action, so only actions that are currently executing are mapped
                    // to a thread.
                    if (action.get() != null) {
                        Object actionFiled = SupportUtils.getFiledDeep(action, "action", "mBaseAction");
                        // bind executor action
                        if (actionFiled instanceof SchedulerExecutor.SchedulerExecutorAction) {
                            // For actions posted through SchedulerExecutor, the subscriber is
                            // sought inside the wrapped Runnable through three field paths tried
                            // in order. When none matches, the executor action itself is passed to
                            // SubscribeFinder.
                            SchedulerExecutor.SchedulerExecutorAction subscribeAction = (SchedulerExecutor.SchedulerExecutorAction) actionFiled;
                            Runnable command = subscribeAction.getCommand();

                            Object object = SupportUtils.getFiledDeep(command, "callable", "task", "val$subscriber");
                            if (object == null) {
                                object = SupportUtils.getFiled(command, "callback");
                            }
                            if (object == null) {
                                object = SupportUtils.getFiled(command, "val$args");
                            }

                            if (object != null) {
                                addToSubscriber(action.get(), object);
                            } else {
                                // 找寻订阅者
                                Log.w("EPool", "command = " + ObjectUtil.print(command));
                                addToSubscribeData(action.get(), SubscribeFinder.find(actionFiled));
                            }
                        } else if (actionFiled != null) { // other action
                            // Any other wrapped action goes through the same field search that is
                            // used for subscribers.
                            addToSubscriber(action.get(), actionFiled);
                        }
                    }
                }
            }
        }
    }
}
