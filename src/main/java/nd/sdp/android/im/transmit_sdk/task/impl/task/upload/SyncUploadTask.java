/*
 * Uploads a file synchronously and returns the resulting Dentry, either through an MD5-based quick
 * upload or through a normal upload of the local file to the remote path. Each result passes
 * through doAfterTransmit, which runs the optional hook set by setDoAfterTransmit and then hands
 * the same Dentry back. The hook therefore runs on the calling thread, and its exceptions reach
 * the caller.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractSyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncUploadTask;

/**
 * 同步上传Task
 */
public class SyncUploadTask extends AbstractSyncTask<Dentry> implements ISyncUploadTask{
	private IDoAfterTransmit<Dentry> mDoAfterTransmit;

	public SyncUploadTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SimpleSetter("mDoAfterTransmit")
	public void setDoAfterTransmit(IDoAfterTransmit<Dentry> doAfterTransmit) {
		this.mDoAfterTransmit = doAfterTransmit;
	}
	@Return(
			IF = @If(
					condition ="dentry != null && mDoAfterTransmit != null",
					simpleVerifies = "mDoAfterTransmit.doAfterTransmit(dentry)"),
					value = "dentry")
	private Dentry doAfterTransmit(Dentry dentry) throws Exception{
		// The hook is skipped when the upload yielded no Dentry or when no hook was set; the input
		// is returned unchanged either way.
		if(dentry !=null && mDoAfterTransmit != null){
			mDoAfterTransmit.doAfterTransmit(dentry);
		}
		return dentry;
	}

	@Override
	@Return(
			simpleVerifies="checkRemotePath(true),checkLocalPath()",
			value="doAfterTransmit(CSClient.uploadSync(mServiceName, mLocalPath, mRemotePath, mTag, mScope, mGetToken, mGetSession))")
	protected Dentry tryNormalTransmit() throws Exception{
		checkRemotePath(true);
		checkLocalPath();
		return doAfterTransmit(CSClient.uploadSync(mServiceName, mLocalPath, mRemotePath, mTag, mScope, mGetToken, mGetSession));
	}

	@Override
	@Return(
			simpleVerifies="checkRemotePath(true)",
			value="doAfterTransmit(CSClient.tryQuickUploadByMd5(mServiceName,mMd5,mRemotePath,mScope,mGetToken,mGetSession))")
	protected Dentry tryQuickTransmit() throws Exception{
		// Only the remote path is checked here, since a quick upload by MD5 sends no local file.
		checkRemotePath(true);
		return doAfterTransmit(CSClient.tryQuickUploadByMd5(mServiceName, mMd5, mRemotePath,mScope,mGetToken,mGetSession));

	}

}
