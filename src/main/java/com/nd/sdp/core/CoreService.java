/*
 * An Android service that keeps the IM transport connection running and carries out operations
 * sent to it from other components. onCreate gets the transport manager, login provider,
 * notification helper and shared preferences, listens for connectivity and user-present
 * broadcasts, goes foreground on older platforms, and starts IM unless the preferences record a
 * normal shutdown. Operations come as Bundles, either through the AIDL binder or as start-intent
 * extras. OperationProcessorFactory maps each Bundle to a processor, which then runs on a single
 * background thread. On destroy, an abnormal shutdown makes the service start itself again, while
 * a normal shutdown cancels its scheduled jobs.
 */
package com.nd.sdp.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.sdp.core.aidl.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.MessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.SharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.crossprocess.operation.IOperationProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationProcessorFactory;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.provider.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.provider.OperateNotification;
import com.nd.sdp.im.transportlayer.provider.ProviderManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreService extends Service {
    public static final String TOKEN_TAG = "TOKEN";
    ITransportLayerManager mLayerManager = null;
    MessageTransportOperator mMessageOperator = null;
    LoginInfoProvider mLoginInfoProvider = null;
    private SharePrefUtils mSharePref = null;
    private OperateNotification mOperateNotification = null;

    /**
     * With only one thread, processors run one at a time in the order they were submitted.
     */
    private ExecutorService mProcessorThreadPool = Executors.newSingleThreadExecutor();
    public static final String TAG = "CoreService";
    /**
     * CoreService and InnerService both pass this id to startForeground.
     */
    private static final int CORE_NOTIFICATION_ID = 666;

    private static final int JOB_ID = 1002;

    public CoreService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * operate returns as soon as the work is queued, so a remote caller does not wait for the
     * processor to finish. A null Bundle, or one that no processor matches, is logged and dropped.
     */
    private ICoreLayerOperator.Stub binder = new ICoreLayerOperator.Stub() {
        @Override
        public void operate(Bundle data) throws RemoteException {
            if (data == null){
                TransportLogUtils.v(TAG, "operate get null data");
                return;
            }
            IOperationProcessor processor = OperationProcessorFactory.getInstance().getProcessor(data);
            if (processor == null){
                TransportLogUtils.e(TAG, "with " + data.getString("type") + " cannot find processor");
                return;
            }
            asyncProRequest(data, processor);
        }
    };
    /**
     * Fires on connectivity changes and when the user unlocks the device. It retries the IM
     * connection unless the preferences say the last shutdown was normal.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private static final String TAG = "CoreService.InnerBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            TransportLogUtils.v(TAG, "receiver action:" + intent.getAction());
            TransportLogUtils.v(TAG, "receiver normalShutdown:" + mSharePref.isNormalShutdown());
            if (mSharePref.isNormalShutdown()) {
                return;
            }
            startIMIfNecessary();

        }

    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * The preferences, login provider and layer manager are assigned before registerReceiver runs,
     * because the receiver and startIMIfNecessary read them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        TransportLogUtils.TestE(TAG, "onCreate");
        TransportLayerFactory.getInstance().setAppContext(getApplication());

        mSharePref = SharePrefUtils.getInstance(this);
        mLoginInfoProvider = ProviderManager.getInstance().getLoginInfoProvider();
        mLayerManager = TransportLayerFactory.getInstance().getTransportManager();
        mMessageOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
        mOperateNotification = TransportLayerFactory.getInstance().getOperateNotification();
        registerReceiver();
        CrashHandler.getInstance().init();
        setServiceForeground();
        TransportLogUtils.TestE(TAG, "onCreate normalShutdown:" + mSharePref.isNormalShutdown());
        if (!mSharePref.isNormalShutdown()) {
            // 启动Job Schedule检查线程
            TransportLogUtils.TestE(TAG, "onCreate start Jobschedule");
            JobSchedulerUtils.scheduleJob(this, JOB_ID);
            // 尝试重连IM
            startIMIfNecessary();
        } else {
            TransportLogUtils.TestE(TAG, "onCreate start not start Schedule ");
        }
    }

    /**
     * Reads the shutdown flag only after cleanup. If the flag is false, the service immediately
     * asks to be started again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        mProcessorThreadPool.shutdown();
        boolean normalShutdown = mSharePref.isNormalShutdown();
        TransportLogUtils.TestE(TAG, "onDestroy:" + normalShutdown);
        if (normalShutdown) {
            JobSchedulerUtils.cancelAllJobs(this);
        } else {
            restartService();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Tries the IM connection first on every start, with or without extras. An extras Bundle that
     * no processor matches is ignored, and both paths return the default start mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIMIfNecessary();
        //execute operation if intent has extra
        if (intent != null && intent.getExtras() != null) {
            Bundle data = intent.getExtras();
            IOperationProcessor processor = OperationProcessorFactory.getInstance().getProcessor(data);
            if (processor == null){
                return super.onStartCommand(intent, flags, startId);
            }
            asyncProRequest(data, processor);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void asyncProRequest(final Bundle data, final IOperationProcessor processor) {
        // async process
        mProcessorThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                processor.process(data);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, filter);
    }

    /**
     * mReceiver is set when the object is created, so this always unregisters the receiver that
     * registerReceiver added.
     */
    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * A null context is ignored. Otherwise the service is started with an intent that carries no
     * extras.
     */
    public static void startService(Context context) {
        if (context == null)
            return;

        Intent intent = new Intent(context, CoreService.class);
        context.startService(intent);
    }

    /**
     * Acts only when the connection is Disconnected and a network type is available. A user id
     * above 0 starts IM. With a user id of 0 or less, the login-missing notification is raised,
     * but only after an abnormal shutdown.
     */
    private void startIMIfNecessary() {
        if (mLayerManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected
                && TransportNetWorkUtils.getCurrentNetworkType(this) != null) {
            long userId = mLoginInfoProvider.getUserId();
            if (userId > 0) {
                mLayerManager.startIM(userId);
            } else {
                if (!mSharePref.isNormalShutdown()) {
                    mOperateNotification.notifyLoginInfoMissing();
                }
            }
        }
    }

    private void restartService() {
        Intent intent = new Intent(this, CoreService.class);
        startService(intent);

    }

    /**
     * At SDK 25 and above, the service is not put in the foreground. From SDK 18 to 24, it goes
     * foreground and then starts InnerService twice: once at once and once 2 seconds later. Below
     * 18, it only calls startForeground.
     */
    private void setServiceForeground() {
        if (Build.VERSION.SDK_INT >= 25) {
            Log.d(TAG, "Not Set Service Foreground in " + Build.VERSION.SDK_INT);
        } else if (Build.VERSION.SDK_INT >= 18) {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
            InnerService.actionStart(this);
            startDelayedInnerService();
        } else {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
        }
    }

    /**
     * Each start calls startForeground with the shared notification id and then stops itself.
     */
    public static class InnerService extends Service {
        public InnerService() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static void actionStart(Context context) {
            Intent i = new Intent(context, InnerService.class);
            context.startService(i);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(CORE_NOTIFICATION_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * The Handler binds to the looper of the calling thread, which is the main thread when this
     * runs from onCreate. Any exception while starting InnerService is logged and not rethrown.
     */
    private void startDelayedInnerService() {
        TransportLogUtils.UploadLogE(TAG, "startDelayedInnerService");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InnerService.actionStart(CoreService.this);
                } catch (Exception e) {
                    TransportLogUtils.UploadLogE(TAG, "startDelayedInnerService error:" + e.toString());
                }
            }
        }, 2000);
    }
}
