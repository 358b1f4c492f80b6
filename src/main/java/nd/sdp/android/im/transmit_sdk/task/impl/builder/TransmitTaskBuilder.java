/*
 * The entry point of the builder chain. It keeps only a service name, and each forDownload or
 * forUpload call returns a new, independent builder seeded with that name.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.support.annotation.NonNull;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ITaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;

/**
 * 传输任务Builder,决定构造上传任务构造器还是下载任务构造器
 */
public class TransmitTaskBuilder implements ITaskBuilder {
    private String mServiceName;

    @SimpleSetter("mServiceName")
    public TransmitTaskBuilder(@NonNull String serviceName) {
        // The name is not checked here; an empty one fails only when a task is built and initTask
        // runs.
        mServiceName = serviceName;
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @Return(value = "new DownloadTaskBuilder(mServiceName)")
    public IDownloadTaskBuilder forDownload() {
        // Each call returns a fresh builder, so settings on one download builder never leak into
        // another.
        return new DownloadTaskBuilder(mServiceName);
    }

    @Override
    @Return(value = "new UploadTaskBuilder(mServiceName)")
    public IUploadTaskBuilder forUpload() {
        return new UploadTaskBuilder(mServiceName);
    }
}
