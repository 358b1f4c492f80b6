/*
 * Keeps the local schedule database in step with the server in both directions. SyncToServer posts
 * pending local changes to PostSyncInfo and passes the server's reply to the three-argument
 * SyncFromServer in push mode. The public SyncFromServer overloads call that same method in pull
 * mode, where it fetches records from GetSyncInfoByAddTime itself. SyncToClient applies each
 * received record locally, the latest record time becomes the next query start, and a TM_UPDATE
 * local broadcast tells listeners to refresh. The static sync flag marks a run in progress, and a
 * per-user stored flag keeps two pushes from overlapping.
 */
package com.nd.erp.schedule.bz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.da.DaDbGuid;
import com.nd.erp.schedule.da.DaMobileSync;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.entity.EnMobileSyncClient;
import nd.erp.android.entity.EnMobileSyncServer;
import nd.erp.android.entity.EnPostSyncBackInfo;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.SharedPreferencesHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * 和服务器同步的方法
 *
 */
public class SyncBiz {
	/**
	 * Per-user config keys for the push lock: whether a push is running and when it began.
	 */
	private static final String IS_SYNCHRONIZING = "IS_SYNCHRONIZING";
	private static final String SYNCHRONIZING_TIME = "SYNCHRONIZING_TIME";
	/**
	 * 保存上次同步时间的文件
	 */
	private static final String SP_FILE = "TM";
	/**
	 * Key in the TM preferences file for the wall-clock millis when the last pull started;
	 * syncIfNeed reads it.
	 */
	private static final String KEY_SYNC_TIME = "Timestamp";
	public static final String TM_UPDATE = "com.nd.erp.tm.UPDATE";
	/**
	 * Shared busy flag. The Context overload of SyncFromServer skips its run while it is true, and
	 * SyncToServer holds it for its whole run and clears it in finally.
	 */
	public static AtomicBoolean sync = new AtomicBoolean(false);

	private static final String TAG = "SyncBiz";
	private static BzLoginUser bzLoginUser = new BzLoginUser();

	/**
	 * 异步执行
	 */
	public static void AsyncSyncToServer(){
		// Runs the push on the app's shared pool, so the network and database work stays off the
		// calling thread.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				SyncToServer();
			}
		});
	}

	public static void SyncFromServer(){
		SyncFromServer(NDApp.context);
	}

	/**
	 * 从服务器同步数据
	 */
	public static void SyncFromServer(Context context) {

		try {
			//如果不是同步中的话
			if ( !sync.getAndSet(true)){
				SyncFromServer(context, false, null);
				sync.set(false);
			}
		}catch (Exception e){
			sync.set(false);
		}

	}

	/**
	 * 从服务器同步数据
	 */
	protected synchronized static void SyncFromServer(Context context,
													  final boolean isfromSyncToServer,
													  List<EnMobileSyncServer> serverResult) {
		// Shared worker for both directions, synchronized on the class so that concurrent calls
		// run one after another. With isfromSyncToServer false it fetches records itself and
		// advances the pull time. With true it applies serverResult from a push and advances the
		// push time.
		boolean nottifyUpdate = false;
		if ( context != null ){
			long time = System.currentTimeMillis();
			// The start time is put before any network call, so it is recorded even if the fetch
			// later fails.
			SharedPreferencesHelper.getEditor(context, SP_FILE, Context.MODE_PRIVATE).putLong(KEY_SYNC_TIME, time);
		}
		//还没有时间记录时，先加载两周的事务
		String userCode = ErpUserConfig.getInstance().getUserCode();
		Date[] datetime = BzLoginUser.getTimes(userCode);
		// A null first time means this user has no stored sync times yet, so two weeks of affairs
		// from today are loaded first.
		if( datetime[0] == null) {
			BzAffair.addERPTwoWeekAffairs(ErpUserConfig.getInstance().getUserCode(), new Date(), true);
		}
		Date date = null;
		// Each direction keeps its own watermark, so a push never moves the pull start and a pull
		// never moves the push start.
		if( isfromSyncToServer ) date = bzLoginUser.getLastSyncToServerDataTime(userCode);
		else date = bzLoginUser.getLastSyncDataTime(userCode);

		String serviceName = "GetSyncInfoByAddTime";
		String URL = SysContext.getServerURL("AsyncTask",
				serviceName);
		HttpParams params = new HttpParams()
				.add("sPersonCode",
						ErpUserConfig.getInstance().getUserCode())
				.add("dbGuid", DaDbGuid.getDbGuid());
		String strTime = null;
		if (date != null)
			strTime = DateHelper.DateTimeFormat(date);
		// With no stored time the query starts seven days back: a run on the 15th at 09:30 sends
		// the 8th at 09:30.
		if (TextUtils.isEmpty(strTime)) {
			Calendar cld = Calendar.getInstance();
			cld.setTime(new Date());
			cld.add(Calendar.DATE, -7);
			strTime = DateHelper.DateTimeFormat(cld.getTime());
		}
		// newTime starts at the query start, so a run that brings no records saves that start time
		// back.
		Date newTime = DateHelper.buildDate(strTime);
		params.add("dAddTime", strTime);

		try {
			// In push mode the records come from the PostSyncInfo reply, and no request is made
			// here.
			if( !isfromSyncToServer ) serverResult = (List<EnMobileSyncServer>) BizJSONRequest.sendForEntityList(
					URL, params, EnMobileSyncServer.class);

			// A null list ends the run without touching either watermark; a push still broadcasts
			// so the UI reflects the changes just sent.
			if ( serverResult == null ){
				if( isfromSyncToServer )
					notifyUpdate(context);
				return;
			}
			// Keeps the newest dAddTime seen: with a start of the 8th and records dated the 9th
			// and the 12th, newTime ends at the 12th.
			for (EnMobileSyncServer r : serverResult) {
				if (newTime == null || newTime.before(r.getdAddTime()))
					newTime = r.getdAddTime();
				nottifyUpdate = true;
				SyncToClient(r);
			}
			// A push always broadcasts; a pull broadcasts only if at least one record arrived.
			if (isfromSyncToServer || nottifyUpdate)
				notifyUpdate(context);

			// Reached only without an exception, so a failed fetch leaves the watermarks unchanged
			// and the next run starts again from the same time.
			if( !isfromSyncToServer ) {
				bzLoginUser.setLastSyncTime(ErpUserConfig.getInstance().getUserCode());
				if (newTime != null)
					bzLoginUser.setLastSyncDataTime(userCode, newTime);
			} else {
				bzLoginUser.setLastSyncToServerDataTime(userCode, newTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器同步数据
	 */
	protected static void SyncFromServer(final boolean isfromSyncToServer, List<EnMobileSyncServer> serverResult){
		SyncFromServer(NDApp.context, isfromSyncToServer, serverResult);
	}

	/**
	 * 从服务器同步过来的单条数据
	 */
	private static void SyncToClient(EnMobileSyncServer r) {
		// 执行同步sql
		try {
			// Each record has its own try, so a failing statement is printed and skipped, and the
			// loop in SyncFromServer moves on to the next record.
			DaMobileSync dmsync = new DaMobileSync();
			dmsync.ExcueteSyncSql(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 同步到服务器 */
	public static void SyncToServer() {
		// True only after this call has taken the stored lock; finally checks it so that a call
		// turned away does not release another run's lock.
		boolean started = false;
		try {
			// Sets the flag without checking it, so a running pull never causes a push to be
			// skipped.
			sync.getAndSet(true);

			boolean isSynchronizing = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(IS_SYNCHRONIZING, false);
			Date synchronizingTime = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(SYNCHRONIZING_TIME,
					new Date());
			// A stored IS_SYNCHRONIZING older than one minute is ignored. A push started at
			// 10:00:00 blocks a call at 10:00:40, but not one at 10:01:05. This return still
			// passes through finally, which then clears only the busy flag.
			if (isSynchronizing && DateHelper.Add(synchronizingTime, Calendar.MINUTE, 1).after(new Date())) {
				return;
			} else {
				BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(IS_SYNCHRONIZING, true);
				BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(SYNCHRONIZING_TIME, new Date());
				started = true;
			}

			String userCode = ErpUserConfig.getInstance().getUserCode();
			Date lastSyncDataTime = bzLoginUser.getLastSyncToServerDataTime(userCode);

			String strTime = null;
			if( lastSyncDataTime == null ) strTime = null;
			else
				strTime = DateHelper.DateTimeFormat(lastSyncDataTime);
			if (TextUtils.isEmpty(strTime)) {
				Calendar cld = Calendar.getInstance();
				cld.setTime(new Date());
				cld.add(Calendar.DATE, -7);
				strTime = DateHelper.DateTimeFormat(cld.getTime());
			}
			Date newTime = DateHelper.buildDate(strTime);
			DaMobileSync dm = new DaMobileSync();
			// Pending local changes. When there are none, no request is sent and the run only
			// releases the lock.
			List<EnMobileSyncClient> result_client = dm.getSyncClientList();
			List<EnMobileSyncServer> result = null;
			if (result_client != null && result_client.size() > 0) {
				String serviceName = "PostSyncInfo";
				String URL = SysContext.getServerURL("AsyncTask",
						serviceName);
				HttpParams params = new HttpParams()
						.add("sPersonCode", ErpUserConfig.getInstance().getUserCode())
						.add("dbGuid", DaDbGuid.getDbGuid())
						.add("dAddTime", strTime);
				try {
					// POSTs the pending changes as the body; the reply carries the codes that
					// failed and the server records to apply locally.
					EnPostSyncBackInfo backInfo = (EnPostSyncBackInfo) BizJSONRequest.sendForEntity(
							URL, params,
							result_client,
							EnPostSyncBackInfo.class);
					List<Integer> failIdlList = backInfo.getFailList();
					result = backInfo.getEnMobileSyncServerList();
					List<Integer> idlist = null;
					idlist = new ArrayList<Integer>();
					// Collects codes that are not in the fail list: sending 1, 2 and 3 with fail
					// list [2] gives [1, 3].
					for (EnMobileSyncClient r : result_client) {
						if (!failIdlList.contains(r.getlSyncMainCode()))
							idlist.add(r.getlSyncMainCode());
					}

					// Server records are applied before local rows are marked synced; if anything
					// earlier in this block throws, setSyncStatus is skipped and every row stays
					// pending for the next push.
					SyncFromServer(true, result);
					//修改本地数据的同步状态
					dm.setSyncStatus(idlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
					 
			e.printStackTrace();
		} finally {
			if (started)
				BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(IS_SYNCHRONIZING, false);
			sync.set(false);
		}

	}

	private static void notifyUpdate(Context context) {
		LocalBroadcastManager mLBM = null;
		// Falls back to the application context when the caller passed none.
		if ( context == null ){
			mLBM = LocalBroadcastManager.getInstance(AppFactory.instance().getApplicationContext());
		} else {
			mLBM = LocalBroadcastManager.getInstance(context);
		}
		Intent intent = new Intent();
		intent.setAction( TM_UPDATE );
		mLBM.sendBroadcast( intent );
	}

	/**
	 * 首页时间修改的时候执行此方法
	 */
	public static void syncIfNeed(Context context) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences(context,  SP_FILE, Context.MODE_PRIVATE);
		// With no stored time the default of 0 makes the gap far more than a day, so no pull runs.
		long lastSyncTime = sp.getLong(KEY_SYNC_TIME, 0);
		long currentTime = System.currentTimeMillis();
		//如果距离上次同步不到24小时
		if( currentTime - lastSyncTime < DAY_MILLION){
			//同步一次数据
			SyncFromServer(context);
		}
	}

	/**
	 * 86,400,000 ms, one day; the product is computed in int and stays well below
	 * Integer.MAX_VALUE.
	 */
	private static final long DAY_MILLION = 24 * 60 * 60 * 1000;
}
