/*
 * Builds a confirmation dialog for putting one contact on the blacklist, with the user name in the
 * message. Confirming runs the SDK add call on an io thread and delivers the result on the main
 * thread. There a progress dialog is dismissed and a toast is shown, and on success the caller's
 * handler, if given, receives message 1. The subscription field acts as a busy flag: it is set
 * when a request starts and cleared on completion or error, so a second request made while one is
 * running is ignored.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.module_im.IMGlobalVariable;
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

public class AddBlackListDialog2 extends AlertDialog.Builder {
	private ProgressDialog progressDialog;
	private Subscription subscription;
	private String userName;
	private String contactId;
	private Context context;
	private Handler handler;
	
	public AddBlackListDialog2(Context context, String contactId, String usrName, Handler handler) {
		super(context);
		this.userName = usrName;
		this.context = context;
		this.contactId = contactId;
		this.handler = handler;
		
		//显示获取到的信息
		setDisplay();
		//设置按钮响应
		setListener();
		setTitle(R.string.im_chat_add_blacklist);
	}

	public void setDisplay() {
		// The resource string is a format pattern into which the user name is substituted.
		setMessage(String.format(context.getResources().getString(R.string.im_chat_sure_add_to_blacklist), userName));
	}
	
	public void setListener() {
		setNegativeButton(context.getResources().getString(R.string.im_chat_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EventAspect.triggerEvent("IM_talk_set_blacklist", "添加到黑名单—取消");
				dialog.dismiss();
			}
		});

		setPositiveButton(context.getResources().getString(R.string.im_chat_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EventAspect.triggerEvent("IM_talk_set_blacklist", "添加到黑名单—确定");
				String curId = IMGlobalVariable.getCurrentUri();
				// Compares the contact with the current user's uri. Trying to add oneself only
				// shows a toast and leaves this dialog open, while the other branch starts the
				// request and closes the dialog.
				if(contactId != null && contactId.equals(curId)) {
					ToastUtils.display(context, R.string.im_chat_blacklist_canot_add_self);
				} else {
					addBlackList();
					dialog.dismiss();
				}
			}
		});
	}
	
	protected void addBlackList() {
		// A non-null subscription means a request is still in flight, so the call does nothing.
		if(subscription == null) 
		{
			progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.im_chat_adding_blacklist), true);
			subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(Subscriber<? super Boolean> sub) {
					requestAddBlackList(sub);
				}
				
				public void requestAddBlackList(Subscriber<? super Boolean> sub) {
					try {
						// Runs on an io thread because of subscribeOn below. The SDK's boolean is
						// passed on unchanged, and any exception becomes onError.
						boolean result = _IMManager.instance.getMyFriends().addBlackList(contactId);
						sub.onNext(result);
						sub.onCompleted();
					} catch (Exception e) {
						e.printStackTrace();
						sub.onError(e);
					}
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Boolean>() {
				@Override
				public void onCompleted() {
					// The progress dialog is already closed in onNext, so completion only clears
					// the busy flag.
					subscription = null;
				}

				@Override
				public void onError(Throwable e) {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}

					subscription = null;

					// An error shows a message derived from the exception, whereas a false result
					// shows the fixed failure string.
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
							// Message 1 with no payload tells the caller the contact was added;
							// nothing is sent on failure or error.
							handler.sendEmptyMessage(1);
						}

						ToastUtils.display(context, R.string.im_chat_add_blacklist_sucs);
					} else {
						ToastUtils.display(context, R.string.im_chat_add_blacklist_faild);
					}
				}
			});		
		} 
	}
}
