/*
 * Runs CRM attachment downloads in a bound service, with one GxDownServiceTask per pair of server
 * URL and local path under a per-user folder on external storage. Callers get the instance through
 * FileDownLoadBinder and call startDownLoad, pauseDownLoad or continueDownLoad with the same four
 * arguments, which always map to the same key. A new download first fetches a session on the
 * shared thread pool, then creates and stores its task on the main thread. Task callbacks become
 * "com.crm.downloadStateChangeAction" broadcasts whose taskId is that key, and receivers match
 * them by recomputing it with getTaskKey.
 */
package com.nd.cloudoffice.crm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.erp.service.app.NDApp;
import com.erp.service.bz.BzPost;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxDownServiceTask;
import com.erp.service.entity.SessionEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 文件下载服务
 */
public class FileDownLoadService extends Service implements GxDownServiceTask.OnDownLoadListener{

	/**
	 * downService的Binder
	 */
	private FileDownLoadBinder fileDownLoadBinder = new FileDownLoadBinder();
	
	/**
	 * 下载文件的本地根目录
	 */
	public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + "CloudOffice" + File.separator + "Crm" + File.separator;
	
	/**
	 * 保存GxDownServiceTask的map
	 */
	private HashMap<String, GxDownServiceTask> downServiceMap = new HashMap<String, GxDownServiceTask>();
	
	/**
	 * 服务是否启动
	 */
	private boolean isStarted = false;

	public FileDownLoadService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return fileDownLoadBinder;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs only for startService, not for binding, and onDestroy clears the
		// flag, so isStarted reports whether the service was started explicitly.
		isStarted = true;
		return super.onStartCommand(intent, flags, startId);
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		isStarted = false;
		super.onDestroy();
	}

	/**
	 * 开始下载文件，如果是新的下载任务，则建立一个；如果是已经存在的下载任务，则直接开始下载
	 * @param serverPath 下载文件的服务器地址
	 * @param bizType 业务类型
	 * @param bizId 业务id
	 * @param fileName 文件名称（含扩展名）
	 */
	public void startDownLoad(final String serverPath, String bizType, int bizId, String fileName){
		
		// The file goes to filePath/<oid>_<uid>/<bizType>_<bizId>/<fileName>, so the same file
		// name under another business record or user is a separate task.
		final String localPath = getLocalPath(bizType, bizId, fileName);
		// This key is also the taskId in every broadcast, so getTaskKey must keep building the
		// same local path or receivers will not match.
		final String key = getKey(serverPath, localPath);
		// Nothing removes entries from downServiceMap, so a finished download is also handed back
		// to its old task here.
		if(downServiceMap.get(key) != null){
			downServiceMap.get(key).startDownFile(true);
		}else{
			// Tells receivers at once that the task exists with 0 progress, before the session
			// lookup on the worker thread has finished.
			Intent intent = new Intent("com.crm.downloadStateChangeAction");
			intent.putExtra("type", 3);
			intent.putExtra("taskId", key);
			intent.putExtra("process", 0L);
			sendBroadcast(intent);
			// The session lookup runs on the thread pool and the task is stored only after it
			// returns. Until then continueDownLoad and pauseDownLoad return false for this key,
			// and a repeated startDownLoad submits another lookup, which stores no second task.
			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					// The session belongs to the current user and environment; a null result ends
					// the attempt with the same type 1 broadcast that downLoadFailed sends, and
					// stores no task.
					final SessionEntity sessionEntity = BzPost.getSession(CloudPersonInfoBz.getUcUid(), EnvConfig.getCurEnvType());
					if(sessionEntity != null){
						// The task is built and stored on the main looper, so every write to
						// downServiceMap happens on the main thread.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}
							
							@Override
							public void run() {
								// A second lookup for the same key may finish after the first has
								// stored its task; this check keeps one task per key.
								if(downServiceMap.get(key) != null){
									return;
								}
								String session = sessionEntity.getSession();
								// The session is appended with "&", so serverPath is expected to
								// already carry a query string.
								GxDownServiceTask myDownServiceTask = new GxDownServiceTask(FileDownLoadService.this, serverPath + "&session=" + session,
								localPath);
								myDownServiceTask.setBroadcaseTime(500L);
								myDownServiceTask.setmOnDownLoadListener(FileDownLoadService.this);
								// The key set here is the myDownKey passed back to each listener
								// method below, which forwards it as taskId.
								myDownServiceTask.setMyKey(key);
								myDownServiceTask.startDownFile(true);
								downServiceMap.put(key, myDownServiceTask);
							}
						});
					}else{
						Intent intent = new Intent("com.crm.downloadStateChangeAction");
						intent.putExtra("type", 1);
						intent.putExtra("taskId", key);
						sendBroadcast(intent);
					}
				}
			});
		}
	}
	
	/**
	 * 继续下载文件，使用已保存的下载Task
	 * @param serverPath 下载文件的服务器地址
	 * @param bizType 业务类型
	 * @param bizId 业务id
	 * @param fileName 文件名称（含扩展名）
	 * @return true-继续下载成功，false-继续下载失败
	 */
	public boolean continueDownLoad(String serverPath, String bizType, int bizId, String fileName){
		final String localPath = getLocalPath(bizType, bizId, fileName);
		final String key = getKey(serverPath, localPath);
		GxDownServiceTask myDownServiceTask = downServiceMap.get(key);
		boolean flag = false;
		// Returns false for a file whose task was never stored, including one whose session lookup
		// failed; this method never creates a task.
		if(myDownServiceTask != null){
			myDownServiceTask.startDownFile(true);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 暂停下载文件
	 * @param serverPath 下载文件的服务器地址
	 * @param bizType 业务类型
	 * @param bizId 业务id
	 * @param fileName 文件名称（含扩展名）
	 * @return true-暂停下载成功，false-暂停下载失败
	 */
	public boolean pauseDownLoad(String serverPath, String bizType, int bizId, String fileName){
		final String localPath = getLocalPath(bizType, bizId, fileName);
		final String key = getKey(serverPath, localPath);
		GxDownServiceTask myDownServiceTask = downServiceMap.get(key);
		boolean flag = false;
		// True means a task was found and told to pause, not that a pause has been confirmed.
		if(myDownServiceTask != null){
			myDownServiceTask.pauseDownFile();
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 获取下载文件的本地路径
	 * @param bizType 业务类型
	 * @param bizId 业务id
	 * @param fileName 文件名称（含扩展名）
	 * @return 下载文件的本地路径
	 */
	private String getLocalPath(String bizType, int bizId, String fileName){
		// Example: bizType "contract", bizId 12, fileName "a.pdf" gives filePath +
		// "<oid>_<uid>/contract_12/a.pdf", with the ids of the current user.
		return filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() 
				+ File.separator + bizType + "_" + bizId + File.separator + fileName;
	}
	
	public static String getTaskKey(String serverPath, String bizType, int bizId, String fileName){
		// Static twin of getLocalPath plus getKey for callers without a service instance; both
		// path builders must stay identical or broadcast taskIds will not match.
		return CommonDownServiceUtils.generateTaskId(serverPath, filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() 
				+ File.separator + bizType + "_" + bizId + File.separator + fileName);
	}
	
	/**
	 * 获取临时保存GxDownServiceTask的Key
	 * @param serverPath 下载文件的服务器地址
	 * @param localPath 下载文件的本地路径
	 * @return 临时保存GxDownServiceTask的Key
	 */
	private String getKey(String serverPath, String localPath){
		return CommonDownServiceUtils.generateTaskId(serverPath, localPath);
	}
	


	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#startDownLoadFailued(java.lang.String)
	 */
	@Override
	public void startDownLoadFailued(String myDownKey) {
		
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#startDownLoad(java.lang.String)
	 */
	@Override
	public void startDownLoad(String myDownKey) {
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#downLoadFinished(java.lang.String)
	 */
	@Override
	public void downLoadFinished(String myDownKey) {
		Intent intent = new Intent("com.crm.downloadStateChangeAction");
		// Type 2 is sent only here, when the task reports completion.
		intent.putExtra("type", 2);
		intent.putExtra("taskId", myDownKey);
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#downLoadFailed(java.lang.String)
	 */
	@Override
	public void downLoadFailed(String myDownKey) {
		Intent intent = new Intent("com.crm.downloadStateChangeAction");
		intent.putExtra("type", 1);
		intent.putExtra("taskId", myDownKey);
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#downLoadProcess(java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void downLoadProcess(String myDownKey, Long posLoad, Long amount) {
		Intent intent = new Intent("com.crm.downloadStateChangeAction");
		intent.putExtra("type", 3);
		intent.putExtra("taskId", myDownKey);
		// Integer percent, truncated after unboxing: posLoad 250 of amount 1000 gives 25, and 999
		// of 1000 gives 99.
		intent.putExtra("process", posLoad * 100L / amount);
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#autoPauseDownLoad(java.lang.String)
	 */
	@Override
	public void autoPauseDownLoad(String myDownKey) {
		Intent intent = new Intent("com.crm.downloadStateChangeAction");
		// Automatic and manual pauses both send type 5, so receivers cannot tell them apart.
		intent.putExtra("type", 5);
		intent.putExtra("taskId", myDownKey);
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#manualPauseDownLoad(java.lang.String)
	 */
	@Override
	public void manualPauseDownLoad(String myDownKey) {
		Intent intent = new Intent("com.crm.downloadStateChangeAction");
		intent.putExtra("type", 5);
		intent.putExtra("taskId", myDownKey);
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see com.erp.service.common.GxDownServiceTask.OnDownLoadListener#manualStopDownLoad(java.lang.String)
	 */
	@Override
	public void manualStopDownLoad(String myDownKey) {
		
	}
	
	/*
	 * 下载服务Binder类
	 */
	public class FileDownLoadBinder extends Binder{
		public FileDownLoadBinder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public FileDownLoadService getService(){
			// Returns the outer service itself, so callers in the same process call its methods
			// directly.
			return FileDownLoadService.this;
		}
	}
	
	/**
	 * 返回服务是否已启动
	 * @return true-服务已启动，false-服务未启动
	 */
	public boolean isStarted(){
		 return isStarted;
	}

}
