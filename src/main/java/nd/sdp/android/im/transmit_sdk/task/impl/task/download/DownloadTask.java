/*
 * Runs an asynchronous download of a stored file, identified by dentry id, into a local path. It
 * reports through the progress, success and failure hooks of the shared async task base. The
 * constructor fixes the task info to a DownloadTaskInfo and the type to DOWNLOAD, and the cast in
 * getFile relies on that. A quick path looks up an earlier transfer by MD5 and returns its local
 * file. Otherwise the normal path starts CSClient.downloadById with the listener below, whose
 * callbacks feed the outcome back into the base.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.Var;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.android.unclemock.annotations.Verify;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.impl.data.DownloadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IDownloadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

/**
 * 下载任务实体类
 *
 */
public class DownloadTask extends AbstractAsyncTask<IDownloadTaskInfo, File> implements IDownloadTask {

	@Setter(from = "new DownloadTaskInfo(),DOWNLOAD,new BehaviorBean()", to = "mTransmitInfo,mType,mBean")
	public DownloadTask() {
		super();
		mTransmitInfo = new DownloadTaskInfo();
		mType = TransmitType.DOWNLOAD;
		mBean= new BehaviorBean<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 下载进行回调接口
 	 */
	protected IDownLoadProcessListener mListener =  new IDownLoadProcessListener (){
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		// Forwards each CSClient callback to the base class's onProgress, onSuccess or onFail; the
		// task name argument is ignored in all three.
		@Override
		public void onNotifyProgress(String taskName, long current, long total,float progress) {
			onProgress(current,total,progress);

		}

		@Override
		public void onNotifySuccess(String taskName, File file) {
			onSuccess(file);
		}

		@Override
		public void onNotifyFail(String taskName, Exception e) {
			onFail(e);
		}


	};

	@Override
	@Return("this.getFile(middleValue)")
	@Var("middleValue = TransmitSdkTool.queryByMd5(mMd5)")
	protected File tryQuickTransmit() {
		// Returns null when no record matches the MD5; a match also refreshes this task's info
		// from that record before its local file is returned.
		TaskInfo info = TransmitSdkTool.queryByMd5(mMd5);
		return getFile(info);
	}
	@Override
	@Verifies(verifies = {@Verify("CSClient.downloadById(mServiceName, UUID.fromString(mDentryId),mLocalPath,mTag,mSize,mListener,mGetToken,mGetSession)"),
			@Verify("this.checkLocalPath()")})
	protected void tryNormalTransmit() throws Exception {
		checkLocalPath();
		// UUID.fromString throws if mDentryId is not in UUID form, so a malformed id fails here,
		// after the local path check has passed.
		CSClient.downloadById(mServiceName, UUID.fromString(mDentryId), mLocalPath, mTag,mSize,mListener,mGetToken,mGetSession);
	}

	@Override
	public IDownloadTaskInfo getTaskInfo() {
		return mTransmitInfo;
	}

	@Override
	@Return("mBean")
	public BehaviorBean<IDownloadTaskInfo> getBean() {
		return mBean;
	}


	@Override
	@Return(simpleVerifies="checkLocalPath()",
			value="mGenerator.generate(mDentryId,mLocalPath,true)")
	public String getTaskId() {
		checkLocalPath();
		return mGenerator.generate(mDentryId,mLocalPath,true);
	}

	@Return("new File(middleValue)")
	@Var("middleValue = info.getLocalFilePath()")
	private File getFile(TaskInfo info){
		if (info == null) {
			return null;
		}
		((DownloadTaskInfo) mTransmitInfo).initFromTaskInfo(info);
		return new File(info.getLocalFilePath());
	}
}
