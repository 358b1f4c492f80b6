/*
 * Confirms removing one contact from the blacklist and runs the SDK remove call on an io thread,
 * handling the result on the main thread. A progress dialog covers the request. A true result
 * notifies the caller's handler with message 1 and shows a success toast, false shows a failure
 * toast, and an exception shows text derived from it. The subscription field is the in-flight
 * guard, set when the request starts and cleared on completion or error.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DelBlackListDialog extends AlertDialog.Builder {
	private ProgressDialog progressDialog;
	private Subscription subscription;
	private String userName;
	private Context context;
	private String  contactId;
	private Handler handler;
	
	public DelBlackListDialog(Context context, String contactId, String usrName, Handler handler) {
		super(context);
		this.userName = usrName;
		this.context = context;
		this.contactId = contactId;
		this.handler = handler;
		//显示获取到的信息
		setDisplay();
		//设置按钮响应
		setListener();
		setTitle(R.string.im_chat_del_blacklist);
	}
	
	public void setDisplay() {
		// getString substitutes the user name into the message pattern.
		setMessage(context.getString(R.string.im_chat_sure_del_from_blacklist, userName));
	}
	
	public void setListener() {
		setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EventAspect.triggerEvent("IM_talk_set_blacklist", "移除黑名单—取消");
				dialog.dismiss();
			}
		});

		setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EventAspect.triggerEvent("IM_talk_set_blacklist", "移除黑名单—确定");
				// Unlike adding, removal has no check against the current user, and the dialog
				// always closes right after the request starts.
				deleteBlackList();
				dialog.dismiss();
			}
		});
	}

	protected void deleteBlackList() {
		// A request already in flight makes this call do nothing.
		if(subscription == null) {
			progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.im_chat_deling_blacklist), true);
			subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(Subscriber<? super Boolean> sub) {
					requestRemoveBlackList(sub);
				}
				
				public void requestRemoveBlackList(Subscriber<? super Boolean> sub) {
					try {
						// Runs on an io thread because of subscribeOn below; an exception becomes
						// onError.
						boolean result = _IMManager.instance.getMyFriends().removeBlackList(contactId);
						sub.onNext(result);
						sub.onCompleted();
					} catch (Exception e) {
						e.printStackTrace();
						sub.onError(e);
					}
				}
			}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Boolean>() {
				@Override
				public void onCompleted() {
					subscription = null;
				}

				@Override
				public void onError(Throwable e) {
					// Clears the busy flag so the user can confirm again, then closes the progress
					// dialog.
					subscription = null;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					String displayMessage = ExceptionUtils.getDisplayMessage(context, e);					
					ToastUtils.display(context, displayMessage);
				}

				@Override
				public void onNext(Boolean result) {
					handleResult(result);
				}
				
				public void handleResult(Boolean result) {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}

					if(result) {
						if(handler != null) {
							// Message 1 with no payload tells the caller the contact was removed;
							// nothing is sent on failure or error.
							handler.sendEmptyMessage(1);
						}
						
						ToastUtils.display(context, R.string.im_chat_del_blacklist_sucs);
					} else {
						ToastUtils.display(context, R.string.im_chat_del_blacklist_faild);
					}
				}
			});
		}
	}
}
