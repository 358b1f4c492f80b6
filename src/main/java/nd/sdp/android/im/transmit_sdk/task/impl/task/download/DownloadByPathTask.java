/*
 * Downloads a file addressed by its remote path instead of by dentry id. It reuses the parent
 * download task's listener, MD5 quick lookup and task info. Both the task id and the normal
 * transfer are built from the remote path and the local path, and both check those paths first.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.android.unclemock.annotations.Verify;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;

/**
 * 根据RemotePath进行下载的AsyncTask
 */
public class DownloadByPathTask extends DownloadTask{

	public DownloadByPathTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@Return(
			simpleVerifies="this.checkRemotePath(false),checkLocalPath()",
			value="mGenerator.generate(mRemotePath,mLocalPath,true)"
	)
	public String getTaskId() {
		// The task id pairs the remote path with the local path and passes true, as the other
		// download tasks do.
		checkRemotePath(false);
		checkLocalPath();
		return mGenerator.generate(mRemotePath,mLocalPath,true);
	}

	@Override
	@Verifies(
			verifies={
					@Verify("this.checkRemotePath(false)"),
					@Verify("this.checkLocalPath()"),
					@Verify("CSClient.downloadByPath(mServiceName,mRemotePath,mLocalPath,mTag,mSize,mListener,mGetToken,mGetSession)"),
			}
	)
	protected void tryNormalTransmit() throws Exception{
		checkRemotePath(false);
		checkLocalPath();
		CSClient.downloadByPath(mServiceName,mRemotePath,mLocalPath,mTag,mSize,mListener,mGetToken,mGetSession);

	}
}
