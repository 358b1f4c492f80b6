/*
 * Collects the fields shared by all upload and download builders and copies them onto a task in
 * initTask. fromPath and toPath name the source and destination, and mIsUpload decides which side
 * is local: for an upload the source is local and the destination remote, and for a download the
 * reverse. mIsUpload must therefore be set before either path setter runs, which the upload base
 * class does in its constructor.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

import nd.sdp.android.im.transmit_sdk.task.impl.task.TransmitTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonTaskBuilder;

/**
 * 通用的传输任务构造器，可供派生类继承
 * 通用的setter都在此处实现
 * @param <R> 任务构造器类型（其派生类）
 */
public abstract class CommonTaskBuilder<R> implements ICommonTaskBuilder<R> {
    /**
     * Only CommonUploadTaskBuilder sets this to true, in its constructor. fromPath and toPath read
     * it at the moment they are called, not at build time.
     */
    protected boolean mIsUpload = false;//此任务是否为上传任务

    private String mLocalPath;//本地路径
    private String mRemotePath;//远程路径
    protected String mServiceName;//所属服务

    protected IGetSession mSession;//session
    protected IGetToken mToken;//token

    private String mTag;//分组标识
    private String mMd5;//文件的md5值
    protected String mDentryId;//文件的dentryId

    public CommonTaskBuilder() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @Return(value = "this")
    public ICommonTaskBuilder<R> fromPath(String localPath) {
        // For example, on a download builder fromPath("dir/a.jpg") stores mRemotePath =
        // "dir/a.jpg", while on an upload builder the same call stores mLocalPath.
        if (mIsUpload) {
            mLocalPath = localPath;
        } else {
            mRemotePath = localPath;
        }

        return this;
    }

    @Override
    @SimpleSetter("mSession")
    @Return(value = "this")
    @SuppressWarnings("unchecked")
    public ICommonTaskBuilder<R> getSessionBy(IGetSession session) {
        mSession = session;

        return this;
    }

    @Override
    @Return(value = "this")
    @SimpleSetter("mToken")
    @SuppressWarnings("unchecked")
    public ICommonTaskBuilder<R> getTokenBy(IGetToken token) {
        mToken = token;

        return this;
    }

    @Override
    @SimpleSetter("mTag")
    @Return(value = "this")
    @SuppressWarnings("unchecked")
    public ICommonTaskBuilder<R> groupBy(String tag) {
        mTag = tag;

        return this;
    }

    @Verifies(
            ELSE = @Else(simpleVerifies = {
                    "task.setLocalPath(mLocalPath)",
                    "task.setRemotePath(mRemotePath)",
                    "task.setSession(mSession)",
                    "task.setToken(mToken)",
                    "task.setServiceName(mServiceName)",
                    "task.setDentryId(mDentryId)",
                    "task.setMd5(mMd5)",
                    "task.setTag(mTag)"

            }), IF =@If(condition = "TextUtils.isEmpty(mServiceName)", exception = IllegalArgumentException.class))
    void initTask(TransmitTask task) {
        // TextUtils.isEmpty is true for both null and "". The throw happens before any setter
        // touches the task, so a failed call leaves the task unchanged.
        if (TextUtils.isEmpty(mServiceName)) {
            throw new IllegalArgumentException("service name can't be empty");
        }

        // All other fields are copied exactly as they are, nulls included; the service name is the
        // only one validated.
        task.setLocalPath(mLocalPath);
        task.setRemotePath(mRemotePath);
        task.setSession(mSession);
        task.setToken(mToken);
        task.setServiceName(mServiceName);
        task.setDentryId(mDentryId);
        task.setMd5(mMd5);
        task.setTag(mTag);
    }

    @Override
    @Return(value = "this")
    @SimpleSetter("mMd5")
    @SuppressWarnings("unchecked")
    public ICommonTaskBuilder<R> quickTransmitBy(String md5) {
        mMd5 = md5;

        return this;
    }

    @Override
    @Return(value = "this")
    @SuppressWarnings("unchecked")
    public ICommonTaskBuilder<R> toPath(String remotePath) {
        // This mirrors fromPath. On a download builder, toPath("/sdcard/a.jpg") sets mLocalPath,
        // while on an upload builder it sets mRemotePath.
        if (mIsUpload) {
            mRemotePath = remotePath;
        } else {
            mLocalPath = remotePath;
        }

        return this;
    }
}
