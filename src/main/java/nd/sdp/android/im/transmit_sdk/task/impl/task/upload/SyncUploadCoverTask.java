/*
 * Uploads the local file over an existing dentry's file through CSClient, on the caller's thread.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import java.util.UUID;

/** Uploads a file over the file of an existing dentry. */
public class SyncUploadCoverTask extends SyncUploadTask {
    @Override
    protected Dentry tryNormalTransmit() throws Exception {
        checkLocalPath();
        // mDentryId must be a UUID string; UUID.fromString throws before any upload starts
        // otherwise.
        return CSClient.uploadCoverSync(mServiceName, mLocalPath, UUID.fromString(mDentryId), mTag, mScope, mGetToken,
                mGetSession);
    }

    @Override
    protected Dentry tryQuickTransmit() {
        return null;
    }
}
