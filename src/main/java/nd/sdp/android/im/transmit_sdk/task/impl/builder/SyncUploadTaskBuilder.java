/*
 * Builds synchronous upload tasks. It picks a plain upload or a cover upload depending on whether
 * a dentry id was given, then copies the scope, the shared fields and the after-upload callback
 * onto the task. Each build returns a new task; TaskPool is not used.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.NeverNull;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.SyncUploadCoverTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.SyncUploadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncUploadTask;

/**
 * 同步上传任务构造器
 */
class SyncUploadTaskBuilder extends CommonUploadTaskBuilder<ISyncUploadTask, ISyncUploadTaskBuilder>
        implements ISyncUploadTaskBuilder {

    /**
     * 构造器
     *
     * @param serviceName 服务名称
     */
    @SimpleSetter("mServiceName")
    SyncUploadTaskBuilder(String serviceName) {
        super(serviceName);
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NeverNull("task")
    @Verifies(simpleVerifies = {
            "task.setScope(mScope.getValue())",
            "task.setDoAfterTransmit(mDoAfterTransmit)"
    })
    private void initData(SyncUploadTask task) {
        // mScope starts as PRIVATE, so this call has a value even when setPublic was never called.
        task.setScope(mScope.getValue());

        // If initTask throws because the service name is empty, the callback is never set and
        // build returns nothing.
        initTask(task);
        task.setDoAfterTransmit(mDoAfterTransmit);
    }

    @Override
    @Return(IF = @If(condition = "TextUtils.isEmpty(mDentryId)", value = "new SyncUploadTask()"), ELSE = @Else(value = "new SyncUploadCoverTask()"))
    public ISyncUploadTask build() {
        SyncUploadTask task;

        // For example, coverBy("") or no coverBy call gives SyncUploadTask, while any non-empty
        // dentry id gives SyncUploadCoverTask.
        if (TextUtils.isEmpty(mDentryId)) {
            task = new SyncUploadTask();
        } else {
            task = new SyncUploadCoverTask();
        }

        initData(task);

        return task;
    }
}
