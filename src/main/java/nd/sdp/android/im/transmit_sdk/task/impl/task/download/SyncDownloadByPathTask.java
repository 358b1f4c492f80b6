package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.smartcan.content.obj.CSClient;

import java.io.File;

/** Downloads the file at a path of the content service. */
public class SyncDownloadByPathTask extends SyncDownloadTask {
    @Override
    protected File tryNormalTransmit() throws Exception {
        checkLocalPath();
        checkRemotePath(false);
        return CSClient.downloadByPathSync(mServiceName, mRemotePath, mLocalPath, mTag, mSize, mGetToken, mGetSession);
    }
}
