/*
 * Uploads a local file as the cover of an existing dentry, reusing the parent upload task's
 * listener, success handling and task info. The quick path is disabled by always returning null.
 * The task id is built from the dentry id and the local path instead of the remote path.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.android.unclemock.annotations.Verify;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import java.util.UUID;

/**
 * 上传文档封面的AsyncTask
 */
public class UploadCoverTask extends UploadTask{

	public UploadCoverTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@Return(
			simpleVerifies="checkLocalPath()",
			value="mGenerator.generate(mDentryId,mLocalPath,false)")
	public String getTaskId() {
		checkLocalPath();
		return mGenerator.generate(mDentryId,mLocalPath,false);
	}

	@Override
	@Return("null")
	protected Dentry tryQuickTransmit() throws Exception{
		return null;
	}

	@Override
	@Verifies(
			verifies={
					@Verify("CSClient.uploadCover(mServiceName, mLocalPath, UUID.fromString(mDentryId), mTag, mScope, mListener, mGetToken, mGetSession)"),
					@Verify("checkLocalPath()")
			}
	)
	protected void tryNormalTransmit() throws Exception{
		checkLocalPath();
		// mDentryId must be in UUID form, or UUID.fromString throws before the upload starts.
		CSClient.uploadCover(mServiceName, mLocalPath, UUID.fromString(mDentryId), mTag, mScope, mListener, mGetToken, mGetSession);
	}
}
