/*
 * Runs an asynchronous upload of a local file to a remote path, reporting through the progress,
 * success and failure hooks of the shared async task base. The constructor fixes the task info to
 * an UploadTaskInfo and the type to UPLOAD, and the casts in doAfterSuccess and
 * prepareTransmitInfo rely on that. An MD5-based quick upload is tried only when the local file
 * cannot be used. Otherwise the normal path hands CSClient the listener, whose callbacks feed back
 * into the base. When a post-transmit hook is set, doAfterSuccess runs it in the background and
 * only then marks the task successful and removes it from the task pool.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.unclemock.annotations.Else;
import com.nd.sdp.android.unclemock.annotations.If;
import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.android.unclemock.annotations.Setter;
import com.nd.sdp.android.unclemock.annotations.SimpleSetter;
import com.nd.sdp.android.unclemock.annotations.Verifies;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.UploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直接上传AsyncTask
 */
public class UploadTask extends AbstractAsyncTask<IUploadTaskInfo, Dentry> implements IUploadTask {
	/**
	 * Optional hook run after a successful upload; it is set through setDoAfterTransmit and
	 * checked for null in doAfterSuccess.
	 */
	private IDoAfterTransmit<Dentry> mDoAfterTransmit;
	private static final String TAG = "UploadTask";
	private ArrayList mList;

	/**
	 * 初始化TaskInfo，并定义transmit类型
 	 */
	@Setter(from = "new UploadTaskInfo(),UPLOAD,new BehaviorBean()", to = "mTransmitInfo,mType,mBean")
	public UploadTask() {
		super();
		mTransmitInfo = new UploadTaskInfo();
		mType = TransmitType.UPLOAD;
		mBean = new BehaviorBean<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 上传进行回调接口
 	 */
	protected IUploadProcessListener mListener =
			new IUploadProcessListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		// Forwards each CSClient callback to the base class's onProgress, onSuccess or onFail,
		// ignoring the task name.
		@Override
		public void onNotifyProgress(String taskName, long one, long two, float speed) {
			onProgress(one, two, speed);
		}

		@Override
		public void onNotifySuccess(String taskName, Dentry dentry) {
			onSuccess(dentry);
		}

		@Override
		public void onNotifyFail(String taskName, Exception e) {
			onFail(e);
		}
	};

	@Override
	@Verifies(simpleVerifies = "checkLocalPath(),CSClient.upload(mServiceName,mLocalPath,mRemotePath,mTag,mScope,mListener,mGetToken,mGetSession)")
	protected void tryNormalTransmit() throws Exception {
		checkLocalPath();
		CSClient.upload(mServiceName, mLocalPath, mRemotePath, mTag, mScope, mListener, mGetToken, mGetSession);
	}

	@Override
	@Return(ELSE=@Else("CSClient.tryQuickUploadByMd5(mServiceName,mMd5,mRemotePath,mScope,mGetToken,mGetSession)"),
		IF=@If(condition="isShouldUpLoad()",value="null"))
	protected Dentry tryQuickTransmit() throws Exception {
		// A usable local file returns null and skips the MD5 attempt. A missing path or an
		// unusable file tries the MD5 lookup instead, and that result may itself be null.
		return isShouldUpLoad() ? null : CSClient.tryQuickUploadByMd5(mServiceName, mMd5, mRemotePath,mScope,mGetToken,mGetSession);


	}
	@Return(
			ELSE=@Else("isValidFile(new File(mLocalPath))"),
			IF=@If(condition="mLocalPath = null",value="false"))
	private boolean isShouldUpLoad(){
		// TextUtils.isEmpty covers both a null path and an empty one, so neither reaches the file
		// system.
		if(TextUtils.isEmpty(mLocalPath)){
			Log.e(TAG, "path is null");
			return false;
		}
		return isValidFile(new File(mLocalPath));
	}
	@Return(
			ELSE=@Else("true"),
			IF=@If(condition="sourceFile == null || sourceFile.length() <= 0 || !sourceFile.isFile() || !sourceFile.canRead()",
					isMatchAllCase=false,
					value="false"))
	private boolean isValidFile(File sourceFile){
		// The checks run in order, and a zero length also covers a missing file, because
		// File.length returns 0 for it; the later checks then catch directories and unreadable
		// files.
		if (sourceFile == null){
			return false;
		} else if(sourceFile.length() <= 0) {
			Log.e(TAG, "file size is 0");
			return false;
		} else if(!sourceFile.isFile()) {
			Log.e(TAG, "not a file");
			return false;
		} else if(!sourceFile.canRead()) {
			Log.e(TAG, "file can't be read");
			return false;
		} else {
			return true;
		}
	}

	@Override
	@Return(ELSE=@Else("false"),IF=@If(condition="mDoAfterTransmit != null",value="true"))
	protected boolean doAfterSuccess(final Dentry dentry) {
		// Returns true only when a hook is set. In that case the success status, the publish to
		// mBean and the removal from TaskPool all happen in onNext after the hook finishes. A hook
		// exception is wrapped and reported through onFail instead.
		if (mDoAfterTransmit != null) {
			Observable.create(new Observable.OnSubscribe<Object>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void call(Subscriber<? super Object> subscriber) {
					try {
						mDoAfterTransmit.doAfterTransmit(dentry);
						subscriber.onNext(null);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					onFail(new Exception(e));
				}

				@Override
				public void onNext(Object o) {
					((UploadTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.SUCCESS);
					// Publishes the updated info to subscribers of mBean before the task is
					// dropped from the pool by its id.
					mBean.set(mTransmitInfo);
					TaskPool.INSTANCE.removeTask(mTransmitInfo.getTaskId());
				}
			});
			return true;
		}

		return false;
	}

	@Override
	public IUploadTaskInfo getTaskInfo() {
		return mTransmitInfo;
	}

	@Override
	@Return("mBean")
	public BehaviorBean<IUploadTaskInfo> getBean() {
		return mBean;
	}

	@Override
	public void prepareTransmitInfo(){
		super.prepareTransmitInfo();
		// File.length is 0 for a missing file, so the total is set only for an existing, non-empty
		// file; for example, a 2048-byte file sets total to 2048. Otherwise the total keeps
		// whatever the base preparation left.
		if(!TextUtils.isEmpty(mLocalPath)){
			long fileSize= new File(mLocalPath).length();
			if(fileSize > 0){
				UploadTaskInfo info = (UploadTaskInfo)mTransmitInfo;
				info.setTotal(fileSize);
			}
		}
	}

	@Override
	@Return(
			simpleVerifies="checkRemotePath(true)",
			value="mGenerator.generate(mRemotePath,mLocalPath,false)")
	public String getTaskId() {
		// The id pairs the remote path with the local path and passes false, as UploadCoverTask
		// does, while the download tasks pass true.
		checkRemotePath(true);
		return mGenerator.generate(mRemotePath,mLocalPath,false);
	}

	@Override
	@SimpleSetter("mDoAfterTransmit")
	public void setDoAfterTransmit(IDoAfterTransmit<Dentry> mDoAfterTransmit) {
		this.mDoAfterTransmit = mDoAfterTransmit;
	}

	public void temp( ArrayList list){
		mList=list;
	}
	public ArrayList getList(){
		return mList;
	}
}
