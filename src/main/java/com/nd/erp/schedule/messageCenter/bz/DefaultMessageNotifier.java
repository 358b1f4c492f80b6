/*
 * Base class for notifiers that turn one source's messages into a single status-bar notification,
 * with optional sound, vibration and popup activity. Subclasses supply the messages, icon, title
 * format and target intent; startNotify reads the messages inside a database transaction, drops
 * those already alarmed or shown five times, and posts one notification for the rest. The playing
 * sound is kept in a static field under the class lock, so all notifiers share it and a new sound
 * always stops the previous one first. Shake, voice, popup and the quiet range are read from the
 * user's settings on each call.
 */
package com.nd.erp.schedule.messageCenter.bz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * 消息通知类
 *
 */
public abstract class DefaultMessageNotifier implements IMessageNotifier  {
	
	private static final String TAG = "DefaultMessageNotifier";
    /**
     * Keys of the current user's settings read in startNotify; shake and voice default to on,
     * popup to off.
     */
    public static final String isAlertShakeKey = "isAlertShakeKey";
    public static final String isAlertVoiceKey = "isAlertVoiceKey";
    public static final String isAlertPopUpKey = "isAlertPopUpKey";
    /**
     * Setting key whose value is a range of the form "HH:mm-HH:mm", defaulting to 22:00-8:00.
     */
    public static final String defaultSilenceTime = "defaultScilenceTime";

    /**
     * Shared by every notifier instance; replaced and stopped only while holding the
     * DefaultMessageNotifier class lock.
     */
    private static MessageSound currentMessageSound = null;

	protected Context context = null;

	private NotificationManager notificationManager = null;

	/**
	 * Every instance posts under this one ID unless a subclass overrides getNotifyID, so a new
	 * notification replaces the previous one.
	 */
	private final int defaultNotifyID = 1;


    private boolean isShake;

    private boolean isVoice;

    private boolean isPopup;

	/**
	 * 通知构造函数
	 * 
	 * @param context
	 */
	public DefaultMessageNotifier(Context context) {
		this(context, true, true, false);

	}

    public DefaultMessageNotifier(Context context, boolean isShake,
                                  boolean isVoice, boolean isPopup) {

        this.context = context;
        this.isShake = isShake;
        this.isVoice = isVoice;
        this.isPopup = isPopup;

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification left under this ID as soon as a notifier is built.
        removeNotify();
    }

    public static MessageSound getCurrentAlarmSound() {
        return currentMessageSound;
    }

	/**
	 * 获取标题的字符串
	 * 
	 * @param messages
	 * @return
	 */
	public String getMessageTitle(List<IEnNotifyMessage> messages) {
		// Takes the last message's title, so the list must not be empty.
		return messages.get(messages.size() - 1).getTitle();
	}

	/**
	 * 通知ID
	 * 
	 * @return
	 */
	public int getNotifyID() {
		return defaultNotifyID;
	}

	/**
	 * 删除通知
	 */
	public void removeNotify() {
		notificationManager.cancel(getNotifyID());
	}
	
	/**
	 * 开始通知
	 */
	@Override
	public void startNotify() {
		// If reading fails, the transaction ends without being marked successful and this list
		// stays empty, so nothing is notified.
		List<IEnNotifyMessage> messages = new ArrayList<IEnNotifyMessage>();
		//开启事务
        try {
            BizDatabaseHelper.getInstance().beginTransaction();
            messages = getMessages();
            BizDatabaseHelper.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                BizDatabaseHelper.getInstance().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<IEnNotifyMessage> realMessageList = new ArrayList<IEnNotifyMessage>();
        for (IEnNotifyMessage msg : messages) {
            // Counters live in one preferences file per message class, keyed by title plus begin
            // time, so the same title at another time gets its own counter.
            String sharedName = msg.getClass().toString();
            SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_APPEND);
            String key = msg.getTitle() + msg.getBeginTime();
            int times = sharedPreferences.getInt(key, 0);

            // A message is shown at most five times: its counter goes from 0 up to 5 over
            // successive calls, and an alarmed message is neither shown nor counted.
            if (!msg.getIsAlarmed() && times < 5) {
                realMessageList.add(msg);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, times + 1);
                editor.commit();
            }
        }
        int size = realMessageList.size();
        // With nothing to show, the existing notification and any playing sound are left as they
        // are.
        if (size == 0) return;

        // 获取标题
        removeNotify();
        // The default title is used as a format string with the message count as its only
        // argument.
        String Title = String.format(getDefaultTitle(), size);

        //stop duplicated sound
        stopNotify();

        boolean shakeAlarm = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(isAlertShakeKey, true);
        boolean voiceAlarm = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(isAlertVoiceKey, true);
        boolean popupAlarm = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(isAlertPopUpKey, false);

        Date nightBegin = new Date();
        Date nightEnd = new Date();
        Date nightStartMinus1Day = new Date();
        Date nightEndPlus1Day = new Date();

        nightBegin.setHours(22);
        nightEnd.setHours(8);
        // The end starts on the next day because the default range 22:00-8:00 crosses midnight.
        nightEnd = DateHelper.Add(nightEnd, Calendar.DATE, 1);

        try {
            String scilenceTime = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(defaultSilenceTime, "22:00-8:00");
            String pattern = "\\-|\\:";
            // Splitting on '-' and ':' turns "22:00-8:00" into 22, 00, 8, 00, used as begin hour,
            // begin minute, end hour and end minute.
            String[] times = scilenceTime.split(pattern);
            int nightBeginTime = Integer.parseInt(times[0]);
            int nightEndTime = Integer.parseInt(times[2]);
            nightBegin.setHours(nightBeginTime);
            nightBegin.setMinutes(Integer.parseInt(times[1]));
            nightEnd.setHours(nightEndTime);
            nightEnd.setMinutes(Integer.parseInt(times[3]));
            // A range that does not cross midnight, e.g. 12:00-14:00, has its end moved back to
            // today.
            if (nightBeginTime < nightEndTime) {
                nightEnd = DateHelper.Add(nightEnd, Calendar.DATE, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取昨天夜晚时间
        nightStartMinus1Day = DateHelper.Add(nightEnd, Calendar.DATE, -1);
        //获取明天的夜晚时间
        nightEndPlus1Day = DateHelper.Add(nightBegin, Calendar.DATE, 1);
        boolean isSilence = false;
        //当前时间不在静默时段内时才进行声音和震动提醒
        Date currentTime = new Date();
        // The flag is true when now lies outside the configured range: with 22:00-8:00 it holds
        // from 08:00 to 22:00 today or tomorrow; with 12:00-14:00 from 14:00 yesterday to 12:00
        // today and from 14:00 today to 12:00 tomorrow.
        if (currentTime.after(nightStartMinus1Day) && currentTime.before(nightBegin)
            || currentTime.after(nightEnd) && currentTime.before(nightEndPlus1Day) ) {
            isSilence = true;
        }

        // 声音和震动
        if (voiceAlarm && isSilence) {
            // Stopping and replacing the sound under the class lock keeps two notifiers from
            // leaving an older sound playing.
            synchronized (DefaultMessageNotifier.class) {
                stopNotify();
                currentMessageSound = new MessageSound(context);
                currentMessageSound.play();
            }
        }

        if (shakeAlarm && isSilence){
            //震动
            NDLog.v(this.getClass().getName(), "Vibrator is starting");

            Vibrator vb = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates once for 2000 ms.
            vb.vibrate(2000);

            NDLog.v(this.getClass().getName(), "Vibrator is stopped");
        }

        // 创建一个Notification
        Intent intent = getDefaultIntent();
        Notification notification = new Notification.Builder(context)
                .setContentTitle(Title) // 设置下拉列表里的标题
                .setContentText(realMessageList.get(size - 1).getTitle())
                .setDefaults(Notification.DEFAULT_LIGHTS) // 设置默认的三色灯
                .setSmallIcon(getDefaultIconID()) // 设置显示在标题的图标
                .setAutoCancel(true) // 设置单击后Notification自动消除
                .setWhen(System.currentTimeMillis())
                .setContentIntent(
                        PendingIntent.getActivity(context, 0, intent, 0))
                .build();
        // 显示这个Notification
        notificationManager.notify(getNotifyID(), notification);

        // 弹窗
        if (popupAlarm) {
            // The intent used for the notification is also started directly, marked with the popup
            // extra; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
            intent.putExtra(isAlertPopUpKey, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
	}
	
	/**
	 * 取得默认图标
	 * @return
	 */
	public abstract int getDefaultIconID();
	/**
	 * 取得标题
	 * @return
	 */
	public abstract String getDefaultTitle();
	/**
	 * 取得Intent
	 * @return
	 */
	public abstract Intent getDefaultIntent();
	
	@Override
	public void stopNotify(){
	    //如果音频不为空，停止播放音频提示
	    synchronized (DefaultMessageNotifier.class) {
	    // After a stop, finalize drops the ringtone but the field keeps the object, so a later
	    // stop only logs.
	    if(currentMessageSound != null){
            //如果有铃声正在播放
            NDLog.d(TAG, "stop Alarm!");
            currentMessageSound.stop();
            currentMessageSound.finalize();
	    }
	    }
	}

}
