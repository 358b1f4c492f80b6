/*
 * Downloads a file synchronously and returns it directly instead of through callbacks. The quick
 * path asks CSClient for a file already matching mMd5. The normal path checks the local path, then
 * downloads by dentry id, parsed as a UUID, into that path.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractSyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncDownloadTask;

public class SyncDownloadTask extends AbstractSyncTask<File> implements ISyncDownloadTask {

	public SyncDownloadTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	@Return(simpleVerifies="checkLocalPath()",
		value="CSClient.downloadByIdSync(mServiceName, UUID.fromString(mDentryId),mLocalPath,mTag,mSize,mGetToken,mGetSession)")
	protected File tryNormalTransmit() throws Exception{
		checkLocalPath();
		// No listener is passed; the returned File is the whole result.
		return CSClient.downloadByIdSync(mServiceName, UUID.fromString(mDentryId),mLocalPath,mTag,mSize,mGetToken,mGetSession);
	}
	@Override
	@Return("CSClient.tryQuickDownload(mMd5)")
	protected File tryQuickTransmit() throws Exception{
		return CSClient.tryQuickDownload(mMd5);
		
	}

	


	
}
