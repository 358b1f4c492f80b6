/*
 * Asks the user to confirm an unsubscribe-style operation on the account pspId and runs it only if
 * they confirm. The constructor picks the confirmation text from type and builds a progress
 * dialog. show() opens a PspConfirmDialog that routes both button clicks back to onClick. The left
 * button starts unfollow(), which subscribes to the observable from PspUtils and reports the
 * outcome by toast.
 */
package com.nd.module_im.psp.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PspOpDailog implements View.OnClickListener{
	private Context context;
	private long pspId;
	private PspConfirmDialog confirmDialog;
	/**
	 * The default "SUB" is overwritten by the constructor's type argument.
	 */
	private String opType = "SUB";
	private String confirmMessage = "";
	public ProgressDialog mGroupOpdialog;
	/**
	 * Holds the running request so that a later unfollow() can cancel it first.
	 */
	private Subscription subscription;

	public PspOpDailog(Context context,long pspId, String pspName, String type) {
		this.context = context;
		this.pspId = pspId;
		this.opType = type;
		
		
		String mGroupOpingmessage ;
		// "SUB".equals(type) does not throw on a null type. Any value other than "SUB", including
		// null, gets the im_psp_cancle_collection message. Both branches use the same waiting
		// text.
		if ("SUB".equals(type)) {
			
			mGroupOpingmessage=this.context.getResources().getString(R.string.im_psp_waiting);
			confirmMessage = this.context.getResources().getString(R.string.im_psp_confirm_unfollow,PspUtils.getProperName(pspName));
		}else {
			mGroupOpingmessage=this.context.getResources().getString(R.string.im_psp_waiting);
			
			confirmMessage= this.context.getResources().getString(R.string.im_psp_cancle_collection,PspUtils.getProperName(pspName));
		}
		
		mGroupOpdialog=new ProgressDialog(this.context);
		mGroupOpdialog.setMessage(mGroupOpingmessage);
		
		
		mGroupOpdialog.setIndeterminate(true);
		// It cannot be cancelled by the user, so only dismissDialog() closes it.
		mGroupOpdialog.setCancelable(false);
		
	}

	/**
	 * show confirm dialog
	 */
	public void show() {
		// Only one confirmation stays on screen: a visible one is closed before a new one is
		// built, and the constructor shows it at once.
		if (confirmDialog != null && confirmDialog.isShow()) {
			confirmDialog.dismiss();
		}
		confirmDialog = new PspConfirmDialog(context);
		confirmDialog.setTitle(R.string.im_psp_tip);
		confirmDialog.setValue(confirmMessage);
		// The left button carries the im_psp_yes_i_want_to_unfollow text and starts the operation.
		// The right button carries the "think" text and only closes.
		confirmDialog.setNegativeButton(context.getResources().getString(R.string.im_psp_yes_i_want_to_unfollow),this);
		confirmDialog.setPositiveButton(context.getResources().getString(R.string.im_psp_psp_no_let_me_think),this);
	}

	/**
	 * Closes only the progress dialog, not the confirmation dialog.
	 */
	public void dismissDialog() {
		if (mGroupOpdialog != null && mGroupOpdialog.isShowing()) {
			mGroupOpdialog.dismiss();
		}
	}


    private void unfollow() {
		// Cancels an earlier request, so repeated confirmations do not leave two subscribers
		// posting toasts.
		if (subscription!=null) {
			subscription.unsubscribe();
		}
		Observable<OfficialAccountDetail> unSubObservable = PspUtils.getUnSubObservable(pspId,opType);
		subscription = unSubObservable.subscribe(new Subscriber<OfficialAccountDetail>() {
			@Override
			public void onCompleted() {
				subscription.unsubscribe();
			}

			@Override
			public void onError(Throwable throwable) {

				// On error, the throwable's own message is shown as the toast.
				ToastUtils.display(context, throwable.getMessage());
			}

			@Override
			public void onNext(OfficialAccountDetail officialAccountDetail) {
				showUnfollowToast(officialAccountDetail);
			}

			public void showUnfollowToast(OfficialAccountDetail officialAccountDetail) {
				// The toast text depends only on opType; the returned account detail is not read.
				ToastUtils.display(context, PspUtils.getSubToast(false, opType, true));
			}
		});

	}

	@Override
	public void onClick(View paramView) {
		// The request is started before the dialog is dismissed. It keeps running because the
		// subscription is held by this object, not by the dialog.
		if (paramView.getId()==R.id.tv_clickable_left) {
			unfollow();
			if (confirmDialog!=null) {
				confirmDialog.dismiss();
			}
		}else if (paramView.getId()==R.id.tv_clickable_right) {
			if (confirmDialog!=null) {
				
				confirmDialog.dismiss();
			}
		}
		
	}
	
}
