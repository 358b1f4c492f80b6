/*
 * Keeps the current company's departments and people in sync from one shared instance. Creating it
 * schedules a sync five minutes ahead on a main-looper handler, whose message starts run on a
 * background thread. Each run that gets past the flag check reschedules the next one in its
 * finally block. execute runs a sync at once on the caller's thread, and an atomic flag lets only
 * one run proceed at a time.
 */
package com.nd.cloud.org.runnable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 同步组织和架构
 */
public class SyncOrg implements Runnable{

	/**
	 * getAndSet in run makes an overlapping call return at once, without syncing or rescheduling.
	 */
	private AtomicBoolean mRunning = new AtomicBoolean();

	private static SyncOrg sInstance = new SyncOrg();

	public static SyncOrg getInstance(){
		return sInstance;
	}

	private static class SyncHandler extends Handler {
		private SyncHandler() {
			super(Looper.getMainLooper());
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			ThreadUtil.runBackground(SyncOrg.getInstance());
		}
	}

	/**
	 * Instance initialisers run before the constructor body, so postDelay already finds this
	 * handler.
	 */
	private SyncHandler sSyncHandler = new SyncHandler();

	private SyncOrg(){
		postDelay();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void cancelNextSync(){
		sSyncHandler.removeMessages(0);
	}

	public void execute(){
		run();
	}

	void postDelay(){
		// Removing message 0 first keeps at most one sync pending, so each call restarts the
		// five-minute wait.
		sSyncHandler.removeMessages(0);
		// 延迟5分钟
        sSyncHandler.sendEmptyMessageDelayed(0, 300000L);
	}


	@Override
	public void run() {
		if(mRunning.getAndSet(true)){
			return ;
		}
		try {
			int loop = 0;
			do{
				try {
					long companyId = CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getCompanyId();
					// 休眠200ms
					BaseUtil.sleepSilently(200);
					// 获取一段时间
				    if (companyId != -1 || ++loop >= 100) {
		                // Reached with a real company id, or after 100 passes (about 20 seconds of
		                // 200 ms sleeps) that still saw -1; the short-circuit makes loop count
		                // only the -1 passes, and that case returns without syncing.
		                if (-1 == companyId) {
		                    return;
		                }
						OrgLogic.syncDepartment(companyId); // 同步部门
						OrgLogic.syncPeople(companyId); // 同步公司员工
						// 更新人员ID和ucId的关联关系
						if (CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).isAdmin()) {
							ThreadUtil.runBackground(new CachePidUcIdMap(CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getPersonId()));
						}
						if (CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).isDepLeader()){
							new CalcMgrDepartment().run();
						}
						return;
					}
				}catch (Exception e) {
					Logger.d("SyncOrg", "sync fail", e);
					// Any exception ends the attempt; finally still clears the flag and schedules
					// the next sync.
					break;
				}
			}while(true);
		}finally {
			mRunning.set(false);
			postDelay();
		}
	}

}
