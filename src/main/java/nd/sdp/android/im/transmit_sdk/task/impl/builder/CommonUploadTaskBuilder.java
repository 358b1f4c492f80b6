/*
 * Adds the upload-only options to the shared builder: a dentry id for covering an existing file, a
 * callback to run after the upload, and the file scope. The constructor sets mIsUpload so the
 * inherited path setters treat fromPath as local and toPath as remote. Setters return this cast to
 * R for fluent chaining.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.defaultValue.DefaultValue;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * 通用的上传任务构造器，可供派生类继承
 *
 * @param <T> 上传任务类型
 * @param <R> 上传任务构造器类型
 */
public abstract class CommonUploadTaskBuilder<T extends ITransmitTask, R> extends CommonTaskBuilder<T>
        implements ICommonUploadTaskBuilder<T, R> {
    /**
     * Stays null unless doAfterUpload is called; SyncUploadTaskBuilder hands it to the task
     * unchanged.
     */
    protected IDoAfterTransmit<Dentry> mDoAfterTransmit;

    @DefaultValue(value = "PRIVATE")
    protected FileScope mScope = FileScope.PRIVATE;

    /**
     * 构造器
     *
     * @param serviceName 服务名称
     */
    CommonUploadTaskBuilder(String serviceName) {
        mServiceName = serviceName;
        // This flag has to be set here, before any chained fromPath or toPath call reads it.
        mIsUpload = true;
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @SimpleSetter("mDentryId")
    @Return(value = "this")
    @SuppressWarnings("unchecked")
    public R coverBy(String dentryId) {
        // This shares mDentryId with initTask. A non-empty value makes SyncUploadTaskBuilder build
        // a cover task instead of a plain upload task.
        mDentryId = dentryId;

        return (R) this;
    }

    @Override
    @Return(value = "this")
    @SimpleSetter("mDoAfterTransmit")
    @SuppressWarnings("unchecked")
    public R doAfterUpload(IDoAfterTransmit<Dentry> callback) {
        mDoAfterTransmit = callback;

        return (R) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @Return(value = "this")
    @Setter(from = "PUBLIC", to = "mScope")
    public R setPublic() {
        mScope = FileScope.PUBLIC;

        return (R) this;
    }
}
