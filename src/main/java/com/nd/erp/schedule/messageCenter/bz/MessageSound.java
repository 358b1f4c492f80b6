/*
 * Plays one notification sound through a Ringtone, using the URI saved in the user's settings, or
 * the system default notification sound when none is saved.
 */
package com.nd.erp.schedule.messageCenter.bz;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;

/**
 * 事务声音类
 *
 * 
 */
public class MessageSound {

	public final static String TAG = "ERPMobile_MessageSound";
	public final static String AlertVoice = "alertVoice";
	private Context context = null;

	/**
	 * 铃声服务类
	 */
	Ringtone rt = null;

	public MessageSound(Context context) {
		this.context = context;
	}

	@Override
	public void finalize() {
	    // Only drops the ringtone reference without stopping it, so callers stop first.
	    rt = null;
	}

	/**
	 * 播放铃声
	 */
	public void play() {
		// 播放音频
		String alertVoiceUri = BzUserKeyPairConfig
				.getUserKeyPairConfigForCurrentUser(AlertVoice, "");
		if (alertVoiceUri.equals("")) {
			rt = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		} else {
			rt = RingtoneManager.getRingtone(context,
					Uri.parse(alertVoiceUri));
		}
		// getRingtone returns null when no ringtone can be made for the URI; then nothing plays.
		if (rt != null) {
			rt.play();
		}
	}

	/**
	 * 停止声音
	 */
	public void stop(){
	    if(rt != null) {
            rt.stop();
        }
        NDLog.v(TAG, "stop media!");
	}
}
