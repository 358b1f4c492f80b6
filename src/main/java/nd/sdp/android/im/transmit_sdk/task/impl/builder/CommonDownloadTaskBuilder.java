/*
 * Adds the download-only settings to the shared builder fields: a dentry id, which subclasses use
 * to pick the task kind, and an optional picture size. Each setter returns this cast to R so
 * fluent chains keep the concrete builder interface. The cast holds only because each concrete
 * subclass also implements its R.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * 通用的下载任务构造器，可供派生类继承
 *
 * @param <T> 下载任务类型
 * @param <R> 下载任务构造器类型
 */
public abstract class CommonDownloadTaskBuilder<T extends ITransmitTask, R> extends CommonTaskBuilder<T>
        implements ICommonDownloadTaskBuilder<T, R> {
    /**
     * Null means no size was chosen. Subclasses pass mSize.getSize() to the task only when this is
     * set.
     */
    protected CsManager.CS_FILE_SIZE mSize;

    /**
     * 构造器
     *
     * @param serviceName 服务名称
     */
    CommonDownloadTaskBuilder(String serviceName) {
        // The name is not checked here; an empty name only fails later, when initTask runs during
        // build.
        mServiceName = serviceName;
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @SimpleSetter("mDentryId")
    @Return(value = "this")
    @SuppressWarnings("unchecked")
    public R fromDentryId(String dentryId) {
        mDentryId = dentryId;

        return (R) this;
    }

    @Override
    @Return(value = "this")
    @SimpleSetter("mSize")
    @SuppressWarnings("unchecked")
    public R sizeOfPic(CsManager.CS_FILE_SIZE size) {
        mSize = size;

        return (R) this;
    }
}
