/*
 * Runs one file transfer on an RxJava io thread and reports its state through the shared task info
 * and mBean. submit() unlocks the info, marks it TRANSMITTING and publishes it, then tries the
 * quick path when an md5 is set and falls back to the normal path. Results return through
 * onProgress, onSuccess and onFail, which update mTransmitInfo and push it to mBean. stop() and
 * pause() ask CSClient first, and only when it agrees do they change the status, drop the
 * subscription and lock the info. prepareTransmitInfo() is meant to run before submit(), because
 * it decides which info object the task uses.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.ElseIf;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.NeverNull;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;

import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 异步传输任务基类
 * <p>
 * 所有异步传输任务应该继承这个类，子类必须重写 {@link #tryQuickTransmit()}
 * 和 {@link #tryNormalTransmit()}
 * <p/>
 * 模板方法设计模式<br>
 */
public abstract class AbstractAsyncTask<T extends ITransmitTaskInfo, R> extends TransmitTask<String> {

    /**
     * Minimum gap, in milliseconds, between two progress updates pushed to mBean.
     */
    private static final int NOTIFY_TIME = 500;
    @DefaultValue("new DefaultKeyGenerator()")
    protected final IKeyGenerator mGenerator = new DefaultKeyGenerator();
    protected T mTransmitInfo;
    protected TransmitType mType;
    protected BehaviorBean<T> mBean;
    private Subscription mSubscription;
    /**
     * Time the last progress update was published; starting at 0 means the first call with a
     * positive total is always published.
     */
    private long mLastTime = 0;

    public AbstractAsyncTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 返回抽象的异步任务 id，因此子类需要结合实际的逻辑实现这个抽象方法
     *
     * @return 任务的 id
     */
    protected abstract String getTaskId();

    /**
     * Runs after the result is stored in mTransmitInfo; returning true makes onSuccess return
     * before SUCCESS is set and mBean completes, so the subclass must finish the task itself.
     */
    protected boolean doAfterSuccess(R r) {
        return false;
    }

    /**
     * 传输失败时的回复
     *
     * @param e 失败异常
     */
    @Verifies(ELSE = @Else(simpleVerifies = "mTransmitInfo.setTransmitStatus(FAIL)"), ELSE_IF = @ElseIf(condition = "e instanceof TaskStopException", simpleVerifies = "mTransmitInfo.setTransmitStatus(STOP)"), IF = @If(condition = "e instanceof TaskPauseException", simpleVerifies = "mTransmitInfo.setTransmitStatus(PAUSE)"), simpleVerifies = "mTransmitInfo.setError(e)")
    protected void onFail(Exception e) {
        // Pause and stop are not treated as errors: they publish the info and complete mBean
        // normally, while any other exception records the error and ends mBean with onError.
        TransmitStatus status = TransmitStatus.FAIL;
        if (e instanceof TaskPauseException) {
            status = TransmitStatus.PAUSE;
        } else if (e instanceof TaskStopException) {
            status = TransmitStatus.STOP;
        }
        ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(status);
        ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());

        if (status == TransmitStatus.FAIL) {
            ((TransmitTaskInfo) mTransmitInfo).setError(e);
            mBean.onError(e);
        } else {
            mBean.set(mTransmitInfo);
            mBean.onComplete();
        }
    }

    /**
     * 返回在传输过程中的回调
     *
     * @param current 当前传输字节数目
     * @param total   总字节数目
     */
    protected void onProgress(long current, long total, float speed) {
        // Worked example: with mLastTime at 1000, a call at 1300 is dropped and a call at 1500 is
        // published; values from dropped calls are not kept, so mBean only sees sampled progress.
        long now = System.currentTimeMillis();
        //距上次通知达到间隔且总数大于0时才更新进度
        if (now - mLastTime >= NOTIFY_TIME && total > 0) {
            mLastTime = System.currentTimeMillis();
            ((TransmitTaskInfo) mTransmitInfo).setProgress(current);
            ((TransmitTaskInfo) mTransmitInfo).setTotal(total);
            ((TransmitTaskInfo) mTransmitInfo).setSpeed(speed);
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
            ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());

            mBean.set(mTransmitInfo);
        }
    }

    /**
     * 传输成功时的回复
     *
     * @param r 传输附件结果，附件实例或附件条目
     */
    @Var(cls = TransmitTaskInfo.class, value = "info = mTransmitInfo")
    @Verifies(ELSE = @Else(simpleVerifies = "info.setTransmitStatus(SUCCESS),mBean.set(info)"), ELSE_IF = @ElseIf(condition = "doAfterSuccess(file_or_dentry)", simpleVerifies = "info.setData(file_or_dentry)"), IF = @If(condition = "file_or_dentry == null", simpleVerifies = "onFail(new IllegalStateException(transmit success but return data is null))"))
    protected void onSuccess(R r) {
        // A null result is handled as a failure, so the task ends with FAIL status and
        // mBean.onError.
        if (r == null) {
            onFail(new IllegalStateException("transmit success but return data is null"));
        } else {
            // When no total was reported, 100 is used so that progress can be set equal to total;
            // a total of 0 ends as 100 of 100.
            if (mTransmitInfo.getTotal() == 0) {
                ((TransmitTaskInfo) mTransmitInfo).setTotal(100);
            }

            ((TransmitTaskInfo) mTransmitInfo).setProgress(mTransmitInfo.getTotal());
            ((TransmitTaskInfo) mTransmitInfo).setData(r);
            ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());

            if (doAfterSuccess(r)) {
                return;
            }
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.SUCCESS);
            mBean.set(mTransmitInfo);
            mBean.onComplete();
        }
    }

    /**
     * 任务停止提交
     */
    @Verifies(ELSE = @Else("UNCLE_MOCK_DEFAULT"), IF = @If(condition = "mSubscription != null", simpleVerifies = "mSubscription.unsubscribe(),mTransmitInfo.setLock()"))
    private void stopSubscription() {
        // Clearing the field lets a later submit() start a new run; the info is locked only when a
        // subscription actually existed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
            ((TransmitTaskInfo) mTransmitInfo).setLock();
        }
    }

    /**
     * 子类需要实现这个方法，来实现实际的文件传输 TODO 优化异常设计
     *
     * @return 这个任务对应的元数据条目实例
     * @throws Exception 传输失败时抛出异常
     */
    protected abstract R tryQuickTransmit() throws Exception;

    /**
     * 子类需要实现这个方法，来实现实际的文件传输 TODO 优化异常设计
     *
     * @throws Exception 传输失败时抛出异常
     */
    protected abstract void tryNormalTransmit() throws Exception;

    /**
     * Always returns the task id; a call made while the previous subscription is still live starts
     * no second run.
     */
    @Override
    public String submit() throws Exception {
        //任务已提交且订阅仍有效时，直接返回任务 id
        //否则启动任务
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            ((TransmitTaskInfo) mTransmitInfo).unlock();

            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
            // The TRANSMITTING status is published before any work starts, so observers see the
            // task as running even if it fails at once.
            mBean.set(mTransmitInfo);

            //利用 RxJava 进行异步封装
            mSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        // A null result from the quick path means it was not available, and the
                        // normal path is used instead.
                        R r = null;
                        //有提供 md5 的情况下，才有可能进行秒传
                        if (!TextUtils.isEmpty(mMd5)) {
                            r = tryQuickTransmit();
                        }

                        //秒传不可用，正常传输
                        if (r != null) {
                            ((TransmitTaskInfo) mTransmitInfo).setTotal(100);
                            // After a quick success the total is forced to 100, so onSuccess
                            // reports full progress. The normal path returns no value here, so its
                            // progress and outcome must be reported from inside it.
                            onSuccess(r);
                        } else {
                            tryNormalTransmit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Every exception from either path reaches onFail, including pause and
                        // stop exceptions, which become PAUSE or STOP. The finally block always
                        // completes the subscriber.
                        onFail(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Void>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        // These callbacks ignore every event; callers get results only through
                        // mBean.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Void aVoid) {
                        }
                    });
        }

        return mTransmitInfo.getTaskId();
    }

    @NeverNull("mTransmitInfo,mBean")
    @Return(ELSE = @Else("UNCLE_MOCK_DEFAULT"), IF = @If(condition = "stop", simpleVerifies = "stopSubscription(),mBean.set(mTransmitInfo)"), value = "stop")
    @Var("stop = CSClient.stop(mTransmitInfo.getTaskId())")
    public boolean stop() {
        // Local state changes only if CSClient accepted the stop. The STOP status is published
        // before the subscription is torn down and the info is locked.
        boolean success = CSClient.stop(mTransmitInfo.getTaskId());
        if (success) {
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.STOP);
            mBean.set(mTransmitInfo);
            stopSubscription();
        }

        return success;
    }

    @NeverNull("mTransmitInfo,mBean")
    @Return(ELSE = @Else("UNCLE_MOCK_DEFAULT"), IF = @If(condition = "pause", simpleVerifies = "stopSubscription(),mBean.set(mTransmitInfo)"), value = "pause")
    @Var("pause = CSClient.pause(mTransmitInfo.getTaskId())")
    public boolean pause() {
        // Follows the same order as stop(), but sets PAUSE; on failure nothing local changes and
        // false is returned.
        boolean success = CSClient.pause(mTransmitInfo.getTaskId());
        if (success) {
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.PAUSE);
            mBean.set(mTransmitInfo);
            stopSubscription();
        }

        return success;
    }

    public void prepareTransmitInfo() {
        // If the pool already holds an info for this id, that shared object is reused, so a
        // resubmitted task continues with its earlier state. Otherwise the current mTransmitInfo
        // is filled from this task's fields, which requires mTransmitInfo and mType to be set
        // beforehand.
        String taskId = getTaskId();
        ITransmitTaskInfo info = TaskInfoPool.INSTANCE.getTransmitInfo(taskId);
        if (info != null) {
            mTransmitInfo = (T) info;
        } else {
            ((TransmitTaskInfo) mTransmitInfo).setTaskId(taskId);
            ((TransmitTaskInfo) mTransmitInfo).setType(mType.getValue());
            ((TransmitTaskInfo) mTransmitInfo).setTag(mTag);
            ((TransmitTaskInfo) mTransmitInfo).setLocalPath(mLocalPath);
            ((TransmitTaskInfo) mTransmitInfo).setMd5(mMd5);
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
        }
    }

    /**
     * 设置任务的状态
     *
     * @param status 任务状态信息
     */
    public void setStatus(TransmitStatus status) {
        ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(status);
    }
}
