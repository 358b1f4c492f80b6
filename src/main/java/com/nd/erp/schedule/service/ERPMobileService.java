/*
 * Hosts the background service that starts the periodic sync and message-centre tasks when it is
 * created, and exposes a binder through which bound clients can stop notifications or force a
 * database refresh. onCreate initialises the application and publishes the application context and
 * this service to static holders. It then registers four task classes with the task manager and
 * starts it. Finally it registers the message notifiers, starting them only when a user code is
 * set. An Exception thrown inside either binder call is logged on the service side rather than
 * sent back to the caller.
 */
package com.nd.erp.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.erp.schedule.common.MessageCenterRegirsterConfig;
import com.nd.erp.schedule.messageCenter.bz.IMessageNotifier;
import com.nd.erp.schedule.messageCenter.bz.MessageCenterScheduleTask;
import com.nd.erp.schedule.messageCenter.bz.MessageProviderManager;
import com.nd.erp.schedule.sync.SyncFromServerScheduleTask;
import com.nd.erp.schedule.sync.SyncOftenDataScheduleTask;
import com.nd.erp.schedule.sync.SyncToServerScheduleTask;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.RegisterManagerBase;
import nd.erp.android.common.ScheduleTaskManager;
import nd.erp.sdk.ErpUserConfig;

/**
 * 移动ERP服务，中心位置
 */
public class ERPMobileService extends Service {
    private static final String TAG = "ERPMobileService";
    // 配置key对应于UserKeyPairConfig中，参数名称
    // 定时任务配置（SyncFromServerScheduleTask），在其getNextInterval()中获取
	public static final String TMSyncConfigKey="TMSyncFromServerKey";
	
    public ERPMobileService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return the interface
        return binder;
    }
    /**
     * One stub instance is created with the service and returned from every onBind call, so all
     * bound clients talk to the same object.
     */
    IErpMobileService.Stub binder = new IErpMobileService.Stub(){      
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
		public void stopAlarm() throws RemoteException {
			try{
				// The exception is logged and swallowed, so a failure to stop notifications does
				// not travel back to the bound client.
				MessageProviderManager.getInstance().stopNotify();
			}catch(Exception e){
				NDLog.e(TAG, e.getMessage());
				e.printStackTrace();
			}
			
		}

		@Override
        public void refreshDb() throws RemoteException {
            try{
                BizDatabaseHelper.forceRefreshDb();
            }catch(Exception e){
            	NDLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        try{
        	NDApp.init();
    		NDApp.context = this.getApplicationContext();
            // Both static contexts are set before the task manager is first used below.
            ScheduleTaskManager.scheduleContext = this;
            //定时任务配置
            ScheduleTaskManager.getInstance().register(SyncToServerScheduleTask.class)
                    .register(SyncFromServerScheduleTask.class)
                    .register(SyncOftenDataScheduleTask.class)
                    .register(MessageCenterScheduleTask.class)
                    .start();
            RegisterManagerBase<IMessageNotifier> alarmRegister = MessageCenterRegirsterConfig.registerAll(this);
            // Notifiers are always registered but only started when a user code exists;
            // TextUtils.isEmpty treats a null code like an empty one, so either leaves them idle.
            if(!TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode()))
                alarmRegister.start();
            
        }catch(Throwable ex){
        	// Throwable, not only Exception, is caught, so a startup failure is logged instead of
        	// escaping onCreate; anything started before the failing step keeps running.
        	ex.printStackTrace();
        	NDLog.e(TAG, "start SyncService fail");
        }
    }
}
