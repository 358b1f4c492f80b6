/*
 * Builds synchronous download tasks. Like the asynchronous builder, it picks a path-based task
 * when no dentry id is set, but it neither calls prepareTransmitInfo nor consults TaskPool, so
 * each build returns a new, unpooled task.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.impl.task.download.SyncDownloadByPathTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.SyncDownloadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncDownloadTask;

/**
 * 同步下载任务构造类
 */
public class SyncDownloadTaskBuilder extends CommonDownloadTaskBuilder<ISyncDownloadTask, ISyncDownloadTaskBuilder>
        implements ISyncDownloadTaskBuilder {

    /**
     * 构造器
     *  @param serviceName 服务名称
     */
    @SimpleSetter("mServiceName")
    public SyncDownloadTaskBuilder(String serviceName) {
        super(serviceName);
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @Return(
            IF = @If(
                    condition = "TextUtils.isEmpty(mDentryId)",
                    value = "new SyncDownloadByPathTask()"),
            ELSE = @Else(value = "new SyncDownloadTask()"))
    public ISyncDownloadTask build() {
        SyncDownloadTask task;

        // For example, an empty or null dentry id yields SyncDownloadByPathTask; otherwise the
        // result is SyncDownloadTask.
        if (TextUtils.isEmpty(mDentryId)) {
            task = new SyncDownloadByPathTask();
        } else {
            task = new SyncDownloadTask();
        }

        // The size is applied only if sizeOfPic received a non-null value, which sync() passes
        // through from the async builder.
        if (mSize != null) {
            task.setSize(mSize.getSize());
        }
        // An IllegalArgumentException for an empty service name is thrown here, after the size was
        // already set on the discarded task.
        initTask(task);

        return task;
    }
}
