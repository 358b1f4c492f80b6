/*
 * Looks up one transfer task by the id given at construction, returning either its info or a
 * runnable async task. The cached variants return synchronously from in-memory pools. The local
 * variants return Observables that run the lookup on subscription, emit one value and complete.
 * queryLocalTask tries TaskPool first and otherwise rebuilds a task from CSClient info fetched
 * through QueryHelper.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import android.support.annotation.Nullable;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.query.QueryHelper;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ISingleQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;

/**
 * {@link ISingleQueryBuilder}的实现类
 *
 */
public class SingleQueryBuilder implements ISingleQueryBuilder<ITransmitTaskInfo> {
    private String mTaskId;

    /**
     * Package-private, so instances are obtained through TransmitQueryBuilder.byTaskId.
     */
    @SimpleSetter("mTaskId")
    SingleQueryBuilder(String taskId) {
        mTaskId = taskId;
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据任务id查询内存中的任务，没查询到在尝试到csc查询
     * 查询不到将返回null
     */
    @Nullable
    @Return("TaskPool.INSTANCE.getTask(mTaskId)")
    private IAsyncTask<ITransmitTaskInfo> getTransmitTaskInfoIAsyncTask() {
        // A live task already in memory is reused. Only when none exists is a new task built from
        // stored info, and that rebuilt task is not added to TaskPool here.
        IAsyncTask<ITransmitTaskInfo> task = TaskPool.INSTANCE.getTask(mTaskId);
        if (task == null) {
            TaskInfo taskInfo = QueryHelper.getTaskInfo(mTaskId);
            return TransmitSdkTool.getTaskFromTaskInfo(taskInfo);
        }
        return task;
    }

    @Override
    @Return("TaskInfoPool.INSTANCE.getTransmitInfoFromCache(mTaskId)")
    public ITransmitTaskInfo queryCachedInfo() {
        return TaskInfoPool.INSTANCE.getTransmitInfoFromCache(mTaskId);

    }

    @Override
    @Return("TaskPool.INSTANCE.getTask(mTaskId)")
    public IAsyncTask<ITransmitTaskInfo> queryCachedTask() {
        // Runs synchronously, without the CSClient fallback that queryLocalTask uses.
        return TaskPool.INSTANCE.getTask(mTaskId);
    }

    @Override
    public Observable<ITransmitTaskInfo> queryLocalInfo() {
        return Observable.create(new Observable.OnSubscribe<ITransmitTaskInfo>() {
            {
                // 永不执行，仅保留对Hack的引用
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ITransmitTaskInfo> subscriber) {
                // Uses getTransmitInfo instead of the getTransmitInfoFromCache call in
                // queryCachedInfo, and runs only when subscribed.
                subscriber.onNext(TaskInfoPool.INSTANCE.getTransmitInfo(mTaskId));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<IAsyncTask<ITransmitTaskInfo>> queryLocalTask() {
        return Observable.create(new Observable.OnSubscribe<IAsyncTask<ITransmitTaskInfo>>() {
            {
                // 永不执行，仅保留对Hack的引用
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IAsyncTask<ITransmitTaskInfo>> subscriber) {
                // Each subscription repeats the memory-then-CSClient lookup.
                subscriber.onNext(getTransmitTaskInfoIAsyncTask());
                subscriber.onCompleted();
            }
        });
    }
}
