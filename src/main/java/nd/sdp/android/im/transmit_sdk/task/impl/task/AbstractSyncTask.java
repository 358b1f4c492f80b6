package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;

/** A transfer run on the caller's thread: the quick way by md5 first, then the normal one. */
public abstract class AbstractSyncTask<R> extends TransmitTask<R> {

    protected abstract R tryQuickTransmit() throws Exception;

    protected abstract R tryNormalTransmit() throws Exception;

    @Override
    public R submit() throws Exception {
        R result = null;
        if (!TextUtils.isEmpty(mMd5)) {
            result = tryQuickTransmit();
        }
        return result != null ? result : tryNormalTransmit();
    }
}
