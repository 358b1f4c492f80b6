/*
 * Process-wide singleton that posts, updates and clears status-bar notifications for chat
 * messages. showNotification debounces: each call cancels the pending task and schedules a new one
 * 300 ms later, so a quick burst of requests posts only the last one. The delayed task and
 * showMessage both lock on the instance and share builder, notificationManager,
 * currentConversationId and currentMessage. showMessage does nothing until a request without
 * concern data has set currentMessage. prepareBuilder lazily creates the manager and builder and
 * runs before they are used. Concern notifications use a conversation id's hashCode as their id;
 * all others share notificationId.
 */
package com.nd.module_im.common.singleton;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.nd.module_im.ModuleResources;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.messageDisplay.ContentSupplier;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.util.ConversationUtil;
import com.nd.module_im.im.util.MessageUtil;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class NotificationMsg {
	
	
	/**
	 * ALL clears every notification of the app; DEFAULT clears only the one posted under
	 * notificationId.
	 */
	public enum CANCEL_TYPE{
		ALL,
		DEFAULT,
	}
	
	public static class NotificationRequest{
		/**
		 * When true, the delayed task looks up the sender's concern record, which switches to
		 * per-conversation id, sound and vibration rules.
		 */
		public boolean concernOnly;
		public RecentConversation recentConversation;
		public ISDPMessage message;
	}
	
	
	private static NotificationMsg instance = new NotificationMsg();

	public static NotificationMsg getInstance() {
		return instance;
	}
		
	private NotificationCompat.Builder builder;
	private NotificationManager notificationManager;
	private Vibrator vibrator;
	/**
	 * Zero means not yet computed; showNotification derives it from the package name.
	 */
	private int notificationId; //默认通知的ID
	private String currentConversationId;
	private ISDPMessage currentMessage; //当前会话的消息类
	
	private Notification defaultNotification = new Notification();
	/**
	 * Read by Vibrator as alternating off/on durations in milliseconds; index -1 in vibrate plays
	 * it once without repeating.
	 */
	private long[] vibratePattern = { 50, 300, 0, 0 }; //等待50毫秒后震动300毫秒

	/**
	 * Single thread, so delayed notification tasks run one at a time and in order.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> scheduledTask;
	
	private NotificationMsg(){
	}
	
	/**
	 * @param type null 不操作
	 */
	public void cancelNotifications(CANCEL_TYPE type){

		if (type == null) {
			return;
		}
		
		// Dropping the pending task keeps a queued post from reappearing up to 300 ms after a
		// cancel.
		if (scheduledTask != null) {
			scheduledTask.cancel(true);
			scheduledTask = null;
		}
		
		// A null manager means prepareBuilder never ran, so this class has posted nothing to
		// clear.
		if (notificationManager == null) {
			return;
		}
			
		switch (type) {
		case ALL:
			try {
				notificationManager.cancelAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DEFAULT:
			notificationManager.cancel(notificationId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消指定会话的通知
	 * @param conversationId
	 */
	public void cancelConversation(String conversationId) {
		
		if (TextUtils.isEmpty(conversationId)) {
			return;
		}
		
		if (notificationManager == null) {
			return;
		}
	
		// Same id scheme as concern notifications, which are posted under the conversation id's
		// hashCode.
		notificationManager.cancel(conversationId.hashCode());
	}
	
	private void applyVibration(Notification notify, boolean vibration, Context context){

		if (vibration) {
			if (vibrator == null) {
				vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			}
			// Vibrates the device directly; notify is not read on this branch, which is why
			// vibrate passes null.
			vibrator.vibrate(vibratePattern, -1);
		}else {
			// Masking with 0xfffd clears one bit of defaults and every bit above the low 16,
			// leaving the rest.
			notify.defaults = notify.defaults & 0xfffd;
		}
	}

	/**
	 * 按默认震动效果震动一次
	 */
	public void vibrate(Context context){
		
	    applyVibration(null, true, context);
	}
	
	public void showNotification(final Context context, final NotificationRequest notification){

		if (notification == null || context == null) {
			return;
		}
		
		// Debounce step: an unsent earlier request is dropped in favour of this one.
		if (scheduledTask != null) {
			try {
				scheduledTask.cancel(true);
				scheduledTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on the caller's thread so builder and notificationManager exist before the delayed
		// task uses them.
		prepareBuilder(context);
		
		//默认通知的ID生成方法
		if(notificationId == 0)
		{
			// Example: a hashCode of -5 gives id 5; a hash of Integer.MIN_VALUE is kept as is
			// because its absolute value overflows. A hash of 0 leaves the id at 0 and it is
			// recomputed on the next call.
			int iTemp = context.getPackageName().hashCode();
			if(iTemp != Integer.MIN_VALUE)
			{
				notificationId = Math.abs(iTemp);
			}else
			{
				notificationId = Integer.MIN_VALUE;
			}
		}

		scheduledTask = executor.schedule(new Runnable() {

			@Override
			public void run() {
				// Same lock as the synchronized showMessage, so the two never change the shared
				// fields at once.
				synchronized (NotificationMsg.this) {

				if (notification.recentConversation == null || notification.message == null) {
					return;
				}
				final Notification notify = notification.recentConversation.createNotification(context, notification.message, builder);

				if (notify == null) {
					return;
				}

				// Local copy: the concern branch swaps it for the conversation id's hash so that
				// conversation gets its own notification.
				int notificationId = NotificationMsg.this.notificationId;
				try {
					
					currentConversationId = notification.recentConversation.conversationId;
					boolean vibrate = (NotificationSettings.getInstance().getVibrateSetting() == NotificationSettings.VIBRATE_ENABLED);
					
					Concern concernInfo = null;
					if(notification.concernOnly)
					{
						concernInfo = ConcernManager.INSTANCE.getConcernLocal(notification.message.getSender());
					}

					if (concernInfo != null) {
						
						// For a concern sender the global vibrate setting is replaced by whether
						// b() returns 1, and the concern sound is set only when that holds.
						vibrate = (concernInfo.b() == 1);
						if (vibrate) {
							//特别关注默认使用资源中的声音
							final String rawPath = "android.resource://"
									+ context.getPackageName() + "/"
									+ ModuleResources.DrawableIds.concern;
							notify.sound = Uri.parse(rawPath);
						}

						notificationId = currentConversationId.hashCode();
					} else {
						
						//message是当前的消息
						currentMessage = notification.message;
						
						if (NotificationSettings.getInstance().getSoundSetting() == NotificationSettings.SOUND_ENABLED) {
							final String rawPath = "android.resource://"
									+ context.getPackageName() + "/"
									+ ModuleResources.DrawableIds.breeding;
							notify.sound = Uri.parse(rawPath);
						}
					}
					
					if(!vibrate)
					{
						// needsVibration can turn vibration on even when settings or the concern
						// record turned it off.
						vibrate |= MessageUtil.needsVibration(notification.message);
					}
					
					applyVibration(notify, vibrate, context);
					
				    // The old notification with this id is removed first, so the new one is posted
				    // fresh instead of updating it in place.
				    notificationManager.cancel(notificationId);
				    notificationManager.notify(notificationId, notify);
				} 
				catch (Exception e) {
					e.printStackTrace();
				} 
				finally {
					// The large icon is recycled after posting, whether posting succeeded or
					// threw.
					if (notify.largeIcon != null
							&& !notify.largeIcon.isRecycled()) {
						notify.largeIcon.recycle();
					}
				}
				}
			}
		}, 300, TimeUnit.MILLISECONDS);
	}

	/**
	 * 更新当前会话的通知，消息被撤回时标记撤回
	 * @param context
	 * @param replaceTime
	 * @param message
	 */
	public synchronized void showMessage(final Context context, final long replaceTime, final ISDPMessage message) {

		// currentMessage is only set by showNotification's non-concern branch, so before that
		// nothing happens here.
		if (currentMessage == null || context == null) {
			return;
		}
		
		if (message == null || message.getConversationId() == null) {
			return;
		}
		
		String conversationId = message.getConversationId();
		IConversation conversation = _IMManager.instance.getConversation(conversationId);
		
		if (conversation == null) {
			return;
		}
	
		//更新会话通知
		if (updateConversationNotification(context, conversation, message)) {
			return;
		}

		prepareBuilder(context);

		// Only the conversation that last raised the default notification is refreshed.
		if (!conversationId.equals(currentConversationId)) {
			return;
		}

		//当前会话为空，就不显示通知栏
		final RecentConversation currentRecentConversation = RecentConversationFactory.instance.createRecentConversation(conversation);
		if (currentRecentConversation == null) {
			return;
		}
		
		// Zero unread messages clears every notification instead of updating this one.
		int remain = ConversationUtil.getUnreadCount();

		// 未读消息数量为0
		if (remain == 0) {
			cancelNotifications(CANCEL_TYPE.ALL);
			return;
		}

		//更新消息的提示内容
		String title = context.getString(ModuleResources.StringIds.im_chat_notify_remain, remain);

		// A recall whose time equals the shown message's time marks that message recalled before
		// its display text is built.
		if (replaceTime == currentMessage.getTime()) {
			currentMessage.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
		}

		CharSequence content = null;

		Bitmap icon = null;

		try {
			ContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(currentMessage);
			
			if (contentSupplier == null) {
				return;
			}

			icon = currentRecentConversation.getHeadIcon(context);
			content = contentSupplier.getDisplayContent(context, currentMessage);

			CharSequence sequence = Html.fromHtml(content.toString());

			builder.setContentText(sequence)
					.setLargeIcon(icon)
					.setContentTitle(title);

			Notification notification = builder.build();

			// Reuses notificationId, so the default notification is replaced in place.
			notificationManager.notify(notificationId, notification);
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
		}
	}

	//更新会话通知的显示
	private boolean updateConversationNotification(Context context, IConversation conversation, ISDPMessage message) {

		//如果不是特别关注的会话，不更新。
		if (ConversationUtil.isExcludedFromNotification(conversation) || !(ConcernManager.INSTANCE.isMyConcern(conversation.h()))) {
			return false;
		}

		final RecentConversation currentRecentConversation = RecentConversationFactory.instance.createRecentConversation(conversation);
		if (currentRecentConversation != null) {
			prepareBuilder(context);

			// When c() returns 0 the notification keyed by d()'s hashCode is removed and nothing
			// new is posted.
			if (conversation.c() == 0) {
				notificationManager.cancel(conversation.d().hashCode());
				return true;
			}

			ISDPMessage lastMessage = conversation.b();
			// Whichever of b() and the given message has the later time is shown.
			if (lastMessage != null && lastMessage.getTime() > message.getTime()) {
				message = lastMessage;
			}
			Notification notification = null;
			try {
				notification = currentRecentConversation.createNotification(context, message, builder);
				if (notification != null) {
					notificationManager.notify(conversation.d().hashCode(), notification);
				}
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			finally {
				if (notification != null && notification.largeIcon != null) {
					notification.largeIcon.recycle();
				}
			}

			// True even if createNotification returned null or ran out of memory, so showMessage
			// stops here.
			return true;
		}
		return false;
	}

	//通知栏的builder初始化
	private void prepareBuilder(Context context) {

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (builder == null) {
			// getIdentifier returns 0 when the app has no drawable named "android_notice", and the
			// app icon is used instead.
			int iIconId = context.getResources().getIdentifier("android_notice", "drawable", context.getPackageName());
			if (iIconId == 0) {
				iIconId = context.getApplicationInfo().icon;
			}
			
			// The singleton keeps the builder, so it is built from the application context, not
			// the caller's context.
			builder = new NotificationCompat.Builder(context.getApplicationContext())
					.setSmallIcon(iIconId)
					.setAutoCancel(true);
		}
	}

}
