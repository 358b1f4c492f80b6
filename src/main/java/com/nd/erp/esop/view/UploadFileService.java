/*
 * Runs file uploads through GxUpServiceTask and tracks the current file name, an uploading flag
 * and the resulting server URL. Callers bind, get the instance from UpFileBinder.getService, set
 * the current file name and call startUploadFile. When the task reports a server path for the
 * current file, the flag is cleared, the URL is stored and a success broadcast is built. That
 * broadcast is sent only if broadcasting was enabled and the service was started through
 * onStartCommand.
 */
package com.nd.erp.esop.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.erp.esop.common.EsopConfig;

/**
 * 文件上传
 * 
 */
public class UploadFileService extends Service implements
		GxUpServiceTask.MyIDataProcessListener {
	/**
	 * One binder is returned for every bind; its getService hands out this service object itself,
	 * so callers invoke its methods directly.
	 */
	private UpFileBinder upFileBinder = new UpFileBinder();// （上传文件的）服务关联器

	/**
	 * True only between onStartCommand and onDestroy; binding alone never sets it, so a service
	 * that is only bound never broadcasts.
	 */
	private boolean isStart = false;// 服务是否开始了
	private String fileName = "";// 当前文件名
	private boolean isUploading = false;//是否正在上传文件
	private String fileUrl = "";
	/**
	 * Starts false and is set only by setCanSendBroadCast; nothing resets it.
	 */
	private boolean canSendBroadCast = false;

	public String getCurFileName() {
		return fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public boolean isStarted() {
		return isStart;
	}

	public boolean isUploading() {
		return isUploading;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return upFileBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		isStart = false;
		super.onDestroy();
	}

	@Override
	public void onNotifyBeginExecute(String message, String tag, boolean isUp) {

	}

	@Override
	public void onNotifyPostExecute(String message, String tag, boolean isUp,
			Object result) {

	}

	@Override
	public void onNotifyPostFail(String message, String tag, boolean isUp,
			Exception exception) {

	}

	@Override
	public void onNotifyProgress(String message, String tag, boolean isUp,
			long progress, long total) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isStart = true;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onUpFilePathGetted(String fileServerPath, String localPath) {
		// Only the callback for the current file is handled; with fileName "a.jpg" the localPath
		// must equal EsopConfig.path + "a.jpg". Callbacks for other paths leave the flag and the
		// URL unchanged.
		if(localPath.equals(EsopConfig.path+fileName)){
			isUploading = false;
			fileUrl = fileServerPath;
			//上传完成后发送广播
			Intent intent = new Intent("com.nd.erp.cloudesop.UpFileSuccessAction");
			intent.putExtra("fileServerPath", fileUrl);
			intent.putExtra("localPath", localPath);
			// Both conditions must hold; otherwise the intent is built but dropped.
			if(canSendBroadCast && isStart){
				sendBroadcast(intent);
			}
		}
	}

	public void setCanSendBroadCast(){
		canSendBroadCast = true;
	}
	public void setCurFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	/**
	 * 上传文件
	 * 
	 * @param context
	 *            上下文
	 * @param localPath
	 *            本地路径
	 * @param tag
	 *            标签
	 * @param fileExt
	 *            文件扩展名
	 * @param isBreakPoint
	 *            是否断点续传
	 */
	public void startUploadFile(Context context, String localPath, String tag,
			String fileExt, boolean isBreakPoint) {
		// A new task is made per call with this service as its listener, so results come back
		// through onUpFilePathGetted. isUploading is cleared only there, and only for the matching
		// file.
		GxUpServiceTask gxUpServiceTask = new GxUpServiceTask(context,
				localPath, tag, fileExt, isBreakPoint, this);
		setUploading(true);
		// The task is started with the current environment type from EnvConfig.
		gxUpServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
	}
	
	/**
	 * 返回UploadFileService对象
	 */
	public class UpFileBinder extends Binder {
		public UploadFileService getService() {
			return UploadFileService.this;
		}
	}
}
