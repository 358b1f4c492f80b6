/*
 * Builds an upload task from the settings held in the inherited builder fields, reusing a task
 * already in the shared TaskPool when one has the same task id. build() picks a plain or covering
 * upload and initializes it, then either refreshes the pooled task or registers the new one.
 * sync() passes the same settings to a synchronous builder instead.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.UploadCoverTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.UploadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

/**
 * 上传任务工厂
 *
 */
class UploadTaskBuilder extends CommonUploadTaskBuilder<IUploadTask, IUploadTaskBuilder> implements IUploadTaskBuilder {

    @SimpleSetter({"mServiceName"})
    UploadTaskBuilder(String serverName) {
        super(serverName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构建任务
     *
     * @return 上传任务
     */
    @Override
    public IUploadTask build() {
        UploadTask task = null;

        // An empty or null dentry id makes a new upload; any other id makes an UploadCoverTask
        // aimed at that existing dentry.
        if (TextUtils.isEmpty(mDentryId)) {
            task = new UploadTask();
        } else {
            task = new UploadCoverTask();
        }

        initTask(task);

        task.prepareTransmitInfo();

        // The task id is read only after initTask and prepareTransmitInfo have run, so the pool
        // lookup sees the task's prepared state.
        UploadTask findTask = (UploadTask) TaskPool.INSTANCE.getTask(task.getTaskId());

        // A pooled match wins. Only its callback, session and token are replaced, its scope stays
        // as it was, and the freshly built task is dropped.
        if (findTask != null) {
            findTask.setDoAfterTransmit(mDoAfterTransmit);
            findTask.setSession(mSession);
            findTask.setToken(mToken);
            return findTask;

        } else {
            task.setScope(mScope.getValue());
            task.setDoAfterTransmit(mDoAfterTransmit);
            TaskPool.INSTANCE.addTask(task.getTaskId(), task);

            return task;
        }
    }

    @Override
    public ISyncUploadTaskBuilder sync() {
        // Only the service name, cover dentry id, callback and public scope carry over to the
        // synchronous builder.
        ISyncUploadTaskBuilder builder = new SyncUploadTaskBuilder(mServiceName)
                .coverBy(mDentryId)
                .doAfterUpload(mDoAfterTransmit);
        if (mScope == FileScope.PUBLIC) {
            return builder.setPublic();
        }
        return builder;
    }
}
