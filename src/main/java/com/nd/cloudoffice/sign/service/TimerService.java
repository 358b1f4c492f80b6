/*
 * A background service that reacts to two system broadcasts: the once-a-minute clock tick and
 * connectivity changes. On each tick it reads every reminder row (a time, seven weekday flags and
 * an on switch) from the local database and alerts the user when the current hour, minute and
 * weekday match an enabled row. The alert is a status-bar notification if the app is not in front,
 * or a vibrating system dialog if it is. When Wi‑Fi connects and the stored settings allow it, it
 * collects this person's unsent sign records, uploads any attached image files, then sends all the
 * records in one request and deletes the sent rows on success. Upload progress is tracked in the
 * network receiver's fields and mirrored in SysContext.upLoad.
 */
package com.nd.cloudoffice.sign.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.sign.SignMainActivity;
import com.nd.cloudoffice.sign.R;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.domain.SignDataEx;
import com.nd.cloudoffice.sign.domain.SingEx;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.sign.entity.SignData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Implements Runnable only so uploadPOIInfo can run a reminder pass on its own thread through
 * run().
 */
public class TimerService extends Service implements Runnable {


    private String TAG = TimerService.class.getSimpleName();
    /**
     * Set in onStartCommand and read through isStarted; onDestroy does not reset it.
     */
    private boolean isStart = false;
    /**
     * Set right after the network receiver is registered in onCreate.
     */
    private boolean isReceiverStarted = false;
    /**
     * Gives access to the reminder table; it is created in onCreate, so reminder passes rely on
     * the service having been created.
     */
    private SingEx singEx = null; // 数据访问层

    /**
     * Both receivers are built with the service and registered in onCreate; each is an inner class
     * and uses this service's fields.
     */
    private TimeClickReceiver timeReceiver = new TimeClickReceiver();
    private NetWorkChangeReceiver netWorkChangeReceiver = new NetWorkChangeReceiver();
    /**
     * Every reminder notification uses this one id, so a new reminder replaces the previous
     * notification instead of adding another.
     */
    int NOTIFICATION_REF = 1;
    /**
     * Reassigned by every getSessions call, so it refers only to the most recently started upload.
     */
    private GxUpServiceTask gxUpServiceTask;
    /**
     * Kept as a field so the dialog button and onDestroy can stop the vibration started in
     * setNotify.
     */
    private Vibrator vibrator;
    /**
     * Gives access to the sign record table used by the upload pass.
     */
    private SignDataEx signDataEx = null;
    /**
     * The last reminder dialog; setNotify checks it so a dialog that is still showing is not
     * stacked with another.
     */
    private AlertDialog ad;

    /**
     * Scans up to 100 running tasks and returns true as soon as one has both its top and its base
     * activity in this app's package. A task started by this app but now showing another app's
     * activity on top does not count.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        String currentPackageName = getPackageName();
        boolean flag = false;
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (taskInfo.topActivity.getPackageName().equals(currentPackageName)
                    && taskInfo.baseActivity.getPackageName().equals(currentPackageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Starts a new thread on this service, so run() performs a full reminder pass away from the
     * calling thread.
     */
    private void uploadPOIInfo() {
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * 从数据库取出提醒时间 然后比较时间
     */
    void getReminds() {
        // The list is a field shared with updateView, so it is emptied first; otherwise rows from
        // the previous pass would be matched again.
        list.clear();
        Cursor c = null;
        try {
            // No selection is passed, so every reminder row is read, enabled or not.
            c = singEx.Query(new String[]{"id", "time", "monday",
                    "tuesday", "wednesday", "thursday", "friday", "saturday",
                    "sunday", "ison"}, null, null, null, null,
                    null);
            // With an empty table the list stays empty and updateView finds nothing to match.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Each row becomes a map keyed by column name. Values stay strings, and
                    // updateView treats "1" as enabled.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", c.getString(c.getColumnIndex("id")));
                    map.put("time", c.getString(c.getColumnIndex("time")));
                    map.put("monday",
                            c.getString(c.getColumnIndex("monday")));
                    map.put("tuesday",
                            c.getString(c.getColumnIndex("tuesday")));
                    map.put("wednesday",
                            c.getString(c.getColumnIndex("wednesday")));
                    map.put("thursday",
                            c.getString(c.getColumnIndex("thursday")));
                    map.put("friday",
                            c.getString(c.getColumnIndex("friday")));
                    map.put("saturday",
                            c.getString(c.getColumnIndex("saturday")));
                    map.put("sunday",
                            c.getString(c.getColumnIndex("sunday")));
                    map.put("ison", c.getString(c.getColumnIndex("ison")));
                    list.add(map);
                }
            }
            // Matching runs inside the try, so a malformed time value throws here and is only
            // logged, which ends the pass for the rows after it.
            updateView();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database connection are closed in finally, so they are released even when
            // reading or matching fails.
            if (c != null) c.close();
            singEx.closeDBConnect();
        }
    }

    public boolean isStarted() {
        return isStart;
    }

    /**
     * Returning null means clients cannot bind; the TimerBinder class below is not handed out
     * here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The data access objects are created before the receivers are registered, because both
        // receivers use them as soon as a broadcast arrives.
        singEx = new SingEx(TimerService.this);
        signDataEx = new SignDataEx(TimerService.this);
        // 动态注册广播接收者
        registerReceiver(netWorkChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        isReceiverStarted = true;
        // The system sends TIME_TICK once a minute and only to receivers registered at run time,
        // which is why this receiver is registered in code.
        registerReceiver(timeReceiver, new IntentFilter(
                "android.intent.action.TIME_TICK"));
    }

    @Override
    public void onDestroy() {
        if (isReceiverStarted) {
        }
        // Stops any reminder vibration still running when the service ends.
        if (vibrator != null) {
            vibrator.cancel();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only marks the service as started; the restart behaviour is whatever the base class
        // returns.
        isStart = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        getReminds();
    }

    /**
     * Notification.Builder.build() exists only from Jelly Bean, hence the target API annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void setNotify(String time) {
        // The alert type depends on whether the app is in front: a notification when it is not, a
        // dialog with vibration when it is.
        if (!isRunningForeground(this)) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(TimerService.this, SignMainActivity.class);
                // Tapping the notification opens SignMainActivity; request code 0 and flags 0 are
                // passed.
                PendingIntent contentIntent = PendingIntent.getActivity(TimerService.this,
                        0, notificationIntent, 0);

                Notification n = new Notification.Builder(TimerService.this)
                        .setSmallIcon(R.drawable.sign_ico_logo)
                        .setTicker("99企业助手提醒您:该签到啦！")
                        .setContentTitle("99企业助手")
                        .setContentText("到" + time + "啦，该签到啦！")
                        .setContentIntent(contentIntent)
                        .setNumber(1)
                        .build();
                // Assigning rather than OR-ing replaces the flags set by the builder, leaving
                // auto-cancel so a tap dismisses the notification.
                n.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(NOTIFICATION_REF, n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Two reminder rows with the same time both call setNotify in one pass; this check
            // keeps the second from opening another dialog and restarting the vibration.
            if (ad == null || !ad.isShowing()) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Android reads the pattern as alternating off and on durations starting with off:
                // wait 100 ms, buzz 800, pause 900, buzz 800, pause 400, buzz 3000. A repeat index
                // of -1 plays it once, about 6 seconds in all.
                long[] pattern = {100, 800, 900, 800, 400, 3000}; // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1);
                View remindTime = LayoutInflater.from(TimerService.this).inflate(R.layout.item_remind_time, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(TimerService.this);
                builder.setView(remindTime)
                        .setNegativeButton(getString(R.string.Common_SignIn_know), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The button stops the vibration early; the negative button also
                                // closes the dialog.
                                vibrator.cancel();
                            }
                        });
                ad = builder.create();
                // A dialog built from a Service context has no activity window, so it is given the
                // system alert window type to appear above other apps.
                ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // Touches outside the dialog do not close it, so it must be closed with the
                // button.
                ad.setCanceledOnTouchOutside(false);
                ad.show();
            }
        }
    }

    /**
     * Filled by getReminds and read by updateView within the same pass.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Another Runnable that performs a reminder pass.
     */
    Runnable getRemind = new Runnable() {
        @Override
        public void run() {
            getReminds();
        }
    };

    /**
     * The stored time is split on ":" into hour and minute. For "08:30", hou is 8 and min is 30,
     * so the row matches at any moment from 8:30:00 to 8:30:59. Ticks come once a minute, so a
     * matching row alerts once.
     */
    void updateView() {
        for (Map<String, String> map : list) {
            // The current time is read again for each row, in the default time zone.
            DateTime date = new DateTime();
            int hour = date.getHourOfDay();
            int minute = date.getMinuteOfHour();
            String time = map.get("time");
            // The time must contain a ":"; otherwise times[1] throws and the pass is ended by the
            // catch in getReminds.
            String times[] = time.split(":");
            String ison = map.get("ison");
            int hou = Integer.parseInt(times[0]);
            int min = Integer.parseInt(times[1]);
            if (hour == hou && minute == min) {
                // Joda-Time numbers days the ISO way: 1 is Monday and 7 is Sunday, matching the
                // cases below.
                int d = date.getDayOfWeek();
                switch (d) {
                    case 1:
                        // Both the weekday column and ison must be exactly "1"; null or any other
                        // value skips the row.
                        if ("1".equals(map.get("monday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 2:
                        if ("1".equals(map.get("tuesday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 3:
                        if ("1".equals(map.get("wednesday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 4:
                        if ("1".equals(map.get("thursday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 5:
                        if ("1".equals(map.get("friday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 6:
                        if ("1".equals(map.get("saturday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                    case 7:
                        if ("1".equals(map.get("sunday")) && "1".equals(ison)) {
                            setNotify(time);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Hands the running service instance to whoever holds this binder.
     */
    public class TimerBinder extends Binder {
        public TimerService getService() {
            return TimerService.this;
        }
    }

    /**
     * Each minute tick runs a full reminder pass on the thread that delivers the broadcast.
     */
    private class TimeClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                getReminds();
            }
        }
    }

    /***
     * @ClassName: NetWorkChangeReceiver
     * @Description: 网络接收监听者
     *
     */
    private class NetWorkChangeReceiver extends BroadcastReceiver {
        /**
         * Replaced with a new reader on each isAuto or isLater call.
         */
        IniReader iniReader;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi‑Fi network is checked, so a mobile data connection never starts an
                // upload.
                NetworkInfo networkInfo = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Any change that leaves Wi‑Fi disconnected is ignored.
                if (networkInfo.isConnected()) {
                    // Upload runs only when AutoMode is on, LaterMode is off and no earlier pass
                    // is still in progress.
                    if (isAuto() && !isLater() && !uploading) {
                        // Fresh lists and file count for each pass, so records gathered by an
                        // earlier pass are not sent again and its failed files are not waited for.
                        locahostlst = new ArrayList<SignData>();
                        idList = new ArrayList<String>();
                        count = 0;
                        getLocahost();
                    }
                }
            }
        }

        /**
         * Returns false only when AutoMode is stored as exactly "0"; a missing value or a read
         * error counts as on.
         */
        private boolean isAuto() {
            try {
                iniReader = new IniReader();
                if ("0".equals(iniReader.getValue(TimerService.this, "AutoMode"))) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Returns true unless LaterMode is exactly "0", so a missing setting or a read error holds
         * the upload back.
         */
        private boolean isLater() {
            try {
                iniReader = new IniReader();
                if ("0".equals(iniReader.getValue(TimerService.this, "LaterMode"))) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Records gathered by the current pass; they are sent together by saveSign.
         */
        private List<SignData> locahostlst = new ArrayList<SignData>();
        private List<SignData> imglst = new ArrayList<SignData>();
        /**
         * Local row ids to delete once the server accepts the batch.
         */
        private List<String> idList = new ArrayList<String>();
        /**
         * Guards against starting a second pass while one is still uploading.
         */
        private boolean uploading = false;

        // 上传至服务器
        void getLocahost() {
            // The cursor is closed and the connection released in finally, even if building a
            // record throws.
            Cursor c = null;
            try {
                // Picks rows not yet uploaded (isUp=0) that belong to SysContext.personId.
                c = signDataEx.Query(new String[]{"id", "CustomerId",
                                "SCustName", "DSign", "STime", "SAddress", "Lat", "Lng", "SMemo",
                                "SFilePaths", "SMid", "AddressId", "isUp"}, "isUp=0 and PersonId="
                                + SysContext.personId, new String[]{}, null, null,
                        null);
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        SignData sign = new SignData();
                        String i = c.getString(c.getColumnIndex("id"));
                        // A null or "0" id is not queued for deletion, but the record is still
                        // uploaded.
                        if (i != null && !"0".equals(i)) {
                            idList.add(i);
                        }
                        String customerId = c.getString(c.getColumnIndex("CustomerId"));
                        if (customerId != null && !"0".equals(customerId)) {
                            sign.setCustomerId(customerId);
                        }
                        String addressId = c.getString(c.getColumnIndex("AddressId"));
                        if (addressId != null && !"0".equals(addressId)) {
                            // AddressId is parsed as a long; a non-numeric value throws and the
                            // catch below ends the pass.
                            sign.setAddressId(Long.parseLong(addressId));
                        }
                        String sCustName = c.getString(c.getColumnIndex("SCustName"));
                        if (sCustName != null && !"".equals(sCustName)) {
                            sign.setSCustName(sCustName);
                        }
                        String dSign = c.getString(c.getColumnIndex("DSign"));
                        if (dSign != null && !"".equals(dSign)) {
                            sign.setDSign(dSign);
                        }
                        String sTime = c.getString(c.getColumnIndex("STime"));
                        if (sTime != null && !"".equals(sTime)) {
                            sign.setSTime(sTime);
                        }
                        String sAddress = c.getString(c.getColumnIndex("SAddress"));
                        if (sTime != null && !"".equals(sAddress)) {
                            sign.setSAddress(sAddress);
                        }
                        String lat = c.getString(c.getColumnIndex("Lat"));
                        if (sTime != null && !"".equals(sTime)) {
                            sign.setLat(Double.parseDouble(lat));
                        }
                        String lng = c.getString(c.getColumnIndex("Lng"));
                        if (sTime != null && !"".equals(sTime)) {
                            sign.setLng(Double.parseDouble(lng));
                        }
                        String sMemo = c.getString(c.getColumnIndex("SMemo"));
                        if (sMemo != null && !"".equals(sMemo)) {
                            sign.setSMemo(sMemo);
                        }
                        // The file path is read here but applied after SMid, together with the
                        // count increment.
                        String sFilePaths = c.getString(c.getColumnIndex("SFilePaths"));
                        String sMid = c.getString(c.getColumnIndex("SMid"));
                        if (sMid != null && !"".equals(sMid)) {
                            sign.setSMid(sMid);
                        }
                        // Each record with a file path adds one to count, the number of image
                        // uploads that must report back before the records are sent.
                        if (sFilePaths != null && !"".equals(sFilePaths)) {
                            count++;
                            sign.setSFilePaths(sFilePaths);
                        }
                        // Every row becomes a record, even when all its optional fields were
                        // empty.
                        locahostlst.add(sign);
                    }
                }
                if (locahostlst != null && locahostlst.size() > 0) {
                    // Set before any work starts. These flags are cleared when an image upload
                    // fails or once the records have been sent, whatever the server answers.
                    uploading = true;
                    SysContext.upLoad = true;
                    // With no images to upload, the batch is sent straight away on the app thread
                    // pool.
                    if (count == 0) {
                        NDApp.threadPool.submit(saveSign);
                    } else if (count > 0) {
                        // One upload is started per record that has a file, and each upload is
                        // tied to its own record.
                        for (SignData data : locahostlst) {
                            if (data.getSFilePaths() != null
                                    && "" != data.getSFilePaths()) {
                                File file = new File(data.getSFilePaths());
                                getSessions(file, data);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
                signDataEx.closeDBConnect();
            }
        }

        /**
         * Pending image uploads for the current pass; set while gathering records and counted down
         * as uploads report back.
         */
        int count = 0;

        /**
         * Starts an upload of one file for the current user, in the current environment, and
         * attaches callbacks that update the given record and the pass state.
         */
        private void getSessions(File file, SignData signData) {
            gxUpServiceTask = new GxUpServiceTask(TimerService.this, BzSign.getUserId(),
                    file.getAbsolutePath(),
                    file.getName(), true,
                    new GxUpServiceTask.MyIDataProcessListener() {

                        @Override
                        public void onNotifyProgress(String fileTag,
                                                     String filePath, boolean isCanceled, long hasSize,
                                                     long totalSize) {
                        }

                        @Override
                        public void onNotifyPostFail(String fileTag,
                                                     String filePath, boolean isCanceled, Exception ex) {
                            // A failed image clears both flags so a later Wi‑Fi event can start
                            // over; the records of this pass are not sent.
                            Log.d("onNotifyPostFail", "自动上传图片失败");
                            uploading = false;
                            SysContext.upLoad = false;
                            ToastHelper.displayToastShort(TimerService.this, ex.getMessage());
                        }

                        @Override
                        public void onNotifyPostExecute(String fileTag,
                                                        String filePath, boolean isCanceled,
                                                        Object postResult) {
                        }

                        @Override
                        public void onNotifyBeginExecute(String fileTag,
                                                         String filePath, boolean isCanceled) {
                            Log.d("onNotifyBeginExecute", "自动上传图片开始");
                        }

                        @Override
                        public void onUpFilePathGetted(String oldFilePath,
                                                       String newFilePath) {
                            // The path handed back as oldFilePath is stored on the record before
                            // it is sent.
                            signData.setSFilePaths(oldFilePath);
                            // With two records holding files, count starts at 2; the first
                            // callback brings it to 1 and the second to 0, which submits saveSign
                            // once.
                            count--;
                            // 所有图片上传完成后再提交签到记录
                            if (count == 0) {
                                NDApp.threadPool.submit(saveSign);
                            }
                        }

                    });
            // The upload begins here; results come back through the listener above.
            gxUpServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
        }

        /**
         * Sends the whole batch in one request. A response code of 1 counts as success.
         */
        Runnable saveSign = new Runnable() {

            @Override
            public void run() {
                if (locahostlst != null) {
                    ResponseEn en = BzSign.mAddRecoedList(locahostlst);
                    if (en != null && 1 == en.getCode()) {
                        // Rows with a null or "0" id were never added to idList, so they stay in
                        // the table.
                        for (String id : idList) {
                            signDataEx.Delete("id=?",
                                    new String[]{id});
                        }
                        // 刷新界面
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(TimerService.this);
                        // The refresh is a local broadcast, so only receivers inside this app hear
                        // it.
                        Intent intent = new Intent(SysContext.REFRESH_SIGNRECORD_LIST);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
                // Cleared whatever the outcome. After a null response or another code, the rows
                // keep isUp=0 and are collected again on the next Wi‑Fi connect.
                uploading = false;
                SysContext.upLoad = false;
            }
        };
    }
}
