/*
 * Holds the transfer parameters and credentials for a task, each set through a plain setter. It
 * also provides two checks that subclasses call before transmitting. One rejects an empty local
 * path. The other rejects an empty remote path and can rewrite it as an absolute path under the
 * service name.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;

import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * 传输任务的基类
 * <p>
 * 这里耦合了传输的相关&amp;鉴权信息
 */
public abstract class TransmitTask<T> implements ITransmitTask<T> {

    protected String mLocalPath;
    protected String mMd5;
    protected String mDentryId;
    protected String mRemotePath;
    protected int mScope;
    protected String mServiceName;
    protected IGetSession mGetSession;
    protected IGetToken mGetToken;
    protected int mSize;
    protected String mTag;

    public TransmitTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SimpleSetter("mLocalPath")
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    @Verifies(IF = @If(condition = "TextUtils.isEmpty(mLocalPath)", exception = IllegalArgumentException.class))
    protected void checkLocalPath() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one throws.
        if (TextUtils.isEmpty(mLocalPath)) {
            throw new IllegalArgumentException("local path can't be empty when upload");
        }
    }

    @SimpleSetter("mMd5")
    public void setMd5(String md5) {
        mMd5 = md5;
    }

    @SimpleSetter("mDentryId")
    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    @SimpleSetter("mRemotePath")
    public void setRemotePath(String remotePath) {
        mRemotePath = remotePath;
    }

    @Verifies(IF = @If(condition = "TextUtils.isEmpty(mRemotePath)", exception = IllegalArgumentException.class))
    protected void checkRemotePath(boolean prependServiceName) {
        // The empty check always runs, even when no service-name prefix is requested.
        if (TextUtils.isEmpty(mRemotePath)) {
            throw new IllegalArgumentException("remote path can't be empty");
        }

        // Examples with service name svc: "/a" becomes "/svc/a", "/svc/a" is kept, "svc/a" becomes
        // "/svc/a", and "a" becomes "/svc/a".
        if (prependServiceName) {
            //处理追加的 remotePath 的处理，统一为只绝对路径
            String remotePath = mRemotePath;
            String prefix = "/" + mServiceName;
            if (remotePath.startsWith("/")) {
                if (!remotePath.startsWith(prefix)) {
                    remotePath = prefix + mRemotePath;
                }
            } else {
                //不以 / 开头的情况下，以 mServiceName 开头的只补 /，其他都加上前缀
                if (!remotePath.startsWith(mServiceName)) {
                    remotePath = prefix + "/" + remotePath;
                } else {
                    remotePath = "/" + remotePath;
                }
            }
            // The normalised path replaces the field, and calling the check again leaves an
            // already prefixed path unchanged.
            mRemotePath = remotePath;
        }
    }

    @SimpleSetter("mScope")
    public void setScope(int scope) {
        mScope = scope;
    }

    @SimpleSetter("mServiceName")
    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    @SimpleSetter("mGetSession")
    public void setSession(IGetSession getSession) {
        mGetSession = getSession;
    }

    @SimpleSetter("mGetToken")
    public void setToken(IGetToken getToken) {
        mGetToken = getToken;
    }

    @SimpleSetter("mSize")
    public void setSize(int size) {
        mSize = size;
    }

    @SimpleSetter("mTag")
    public void setTag(String tag) {
        mTag = tag;
    }
}
