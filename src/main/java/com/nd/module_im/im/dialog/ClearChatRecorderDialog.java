/*
 * Shows a confirmation dialog that, when accepted, deletes every message of the given conversation
 * off the main thread and reports the outcome with a toast. The positive button starts the
 * deletion and closes the dialog at once. A progress dialog stays up until the result or an error
 * arrives on the main thread. A non-null subscription marks a deletion in progress and blocks a
 * second one until onCompleted or onError clears it.
 */
package com.nd.module_im.im.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClearChatRecorderDialog extends MaterialDialog.Builder{
	private ProgressDialog progressDialog;
	private Context context;
	private IConversation conversation;
	private Subscription subscription;

	public ClearChatRecorderDialog(Context context, String contactId, IConversation conversation) {
		super(context);
		this.context = context;
		this.conversation = conversation;

		title(R.string.im_chat_clear_history);
		content(R.string.im_chat_confirm_clear);

		setupButtons();
	}

	private void setupButtons(){
		positiveText(R.string.im_chat_ok);
		negativeText(R.string.im_chat_cancel);
		callback(new MaterialDialog.ButtonCallback(){
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				clearChatHistory();
				dialog.dismiss();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				// Cancelling records an analytics event and closes the dialog without touching the
				// conversation.
				EventAspect.triggerEvent("IM_fren_add", "取消");
				dialog.dismiss();
			}
		});
	}

	private void clearChatHistory() {
		// While a deletion is still running, a repeated confirm is ignored.
		if(subscription == null) {
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.im_chat_clearing_history),true);
			subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(Subscriber<? super Boolean> sub) {
					deleteMessages(sub);
				}
				
				public void deleteMessages(Subscriber<? super Boolean> sub) {
					try {
						// The boolean from deleteAllMessages is the result passed on; an exception
						// is routed to onError instead.
						sub.onNext(conversation.deleteAllMessages());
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
					subscription = null;
				}

				@Override
				public void onError(Throwable e) {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}

					subscription = null;

					// Unlike the blacklist dialogs, an error shows the fixed failure text rather
					// than a message built from the exception.
					ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_faild);
				}

				@Override
				public void onNext(Boolean result) {
					handleResult(result);
				}
				
				public void handleResult(Boolean result) {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}

					// A false result and an error end in the same failure toast; only true shows
					// success.
					if(result) {
						ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_sucs);
					} else {
						ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_faild);
					}
				}
			});
		} 
	}
}
