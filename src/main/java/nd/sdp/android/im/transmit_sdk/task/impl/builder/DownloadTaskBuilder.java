/*
 * Builds asynchronous download tasks and removes duplicates through TaskPool. build picks the task
 * class from whether a dentry id is set, fills the task through initData, then getReturnTask looks
 * its task id up in the pool. If a task is already pooled under that id, it is reused with the new
 * session and token; otherwise the new task is registered and returned. sync() starts a
 * synchronous builder that carries over only the service name, dentry id and size.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.NeverNull;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.DownloadByPathTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.DownloadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

/**
 * 异步下载任务构造类
 */
class DownloadTaskBuilder extends CommonDownloadTaskBuilder<IDownloadTask,IDownloadTaskBuilder>
        implements IDownloadTaskBuilder {

    @SimpleSetter("mServiceName")
    DownloadTaskBuilder(String serviceName) {
        super(serviceName);
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 如果任务池里面有保存了对应的任务实例，则直接返回
     *
     * @param pTask 下载任务
     * @return 下载任务
     */
    @NonNull
    @Var(cls = DownloadTask.class,value = {"task = TaskPool.INSTANCE.getTask(pTask.getTaskId())"})
    @Return(
            IF = @If(condition = "task != null",
                    simpleVerifies = {"task.setSession(mSession)", "task.setToken(mToken)"},
                    value = "task"),
            ELSE = @Else(simpleVerifies = "TaskPool.INSTANCE.addTask(pTask.getTaskId(),pTask)",
                    value = "pTask"
            )
    )
    private IDownloadTask getReturnTask(DownloadTask pTask) {
        // The id is read from the newly built task after initData has run. The cast fails with a
        // ClassCastException if another kind of IAsyncTask is pooled under the same id.
        DownloadTask task = (DownloadTask) TaskPool.INSTANCE.getTask(pTask.getTaskId());
        if (task != null) {
            // Only session and token are refreshed on the pooled task. The paths, size, md5 and
            // tag of the new build are dropped along with pTask.
            task.setSession(mSession);
            task.setToken(mToken);
        } else {
            // If the id is null, addTask stores nothing, so pTask is returned without being
            // pooled.
            TaskPool.INSTANCE.addTask(pTask.getTaskId(), pTask);
            task = pTask;
        }
        return task;
    }

    @NeverNull("task")
    @Verifies(simpleVerifies = {
            "task.prepareTransmitInfo()"
    },
            ELSE = @Else,
            IF = @If(condition = "mSize != null",
                    simpleVerifies = {"task.setSize(mSize.getSize())"}
            ))
    private void initData(DownloadTask task) {
        // The size is applied only when sizeOfPic was given a non-null value.
        if (mSize != null) {
            task.setSize(mSize.getSize());
        }
        // initTask throws on an empty service name, so prepareTransmitInfo never runs for an
        // invalid task. It runs only after every field has been copied.
        initTask(task);
        task.prepareTransmitInfo();
    }

    @Override
    @Return(
            IF = @If(
                    condition = "TextUtils.isEmpty(mDentryId)",
                    value =  "getReturnTask(new DownloadByPathTask())",
                    simpleVerifies = "initData(new DownloadByPathTask())"
            ),
            ELSE = @Else(value = "getReturnTask(new DownloadTask())",
                    simpleVerifies = "initData(new DownloadTask())"
            ))
    public IDownloadTask build() {
        DownloadTask task;

        // For example, with mDentryId null or "", the path-based DownloadByPathTask is chosen; any
        // non-empty id picks DownloadTask.
        if (TextUtils.isEmpty(mDentryId)) {
            task = new DownloadByPathTask();
        } else {
            task = new DownloadTask();
        }

        // initData runs on the new task even when getReturnTask then returns a pooled task
        // instead.
        initData(task);

        return getReturnTask(task);
    }

    @Override
    @Return(value = "builder.sizeOfPic(mSize)")
    @Var(cls = SyncDownloadTaskBuilder.class,
            value = {"builder = new SyncDownloadTaskBuilder(mServiceName).fromDentryId(mDentryId)"})
    public ISyncDownloadTaskBuilder sync() {
        // Paths, session, token, tag and md5 set on this builder are not copied to the sync
        // builder.
        ISyncDownloadTaskBuilder builder = new SyncDownloadTaskBuilder(mServiceName)
                                  .fromDentryId(mDentryId);

        return builder.sizeOfPic(mSize);
    }
}
