/*
 * Lets the user pick a person for BzInvite.mReplaceAdminAndJoin, called with the company id
 * received as the COM_ID extra. The completion button opens the people picker for a result with
 * request code 1. onActivityResult stores the first chosen OrgPeople's id and submits
 * mReplaceAdmin to the thread pool. On success the app navigates to logout and this screen closes;
 * a rejection shows the server's message, and a null response closes the screen with an error
 * toast.
 */
package com.nd.cloudoffice.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;

public class ManagerActivity extends UmengBaseSkinActivity implements View.OnClickListener  {
	public final static String COM_ID = "COM_ID";
	private long personId;
	private String sComIdPw;
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.back) {

			Intent intent = new Intent();
			// -1 is Activity.RESULT_OK, returned with an empty intent when leaving through back.
			setResult(-1, intent);
			finish();
		} else if (id == R.id.completion) {
			PageUri pu = new PageUri("cmp://com.nd.cloudoffice.org/choicePeople?state=1");
			AppFactory.instance().goPageForResult(pu, new ICallBackListener() {
				@Override
				public Activity getActivityContext() {
					return ManagerActivity.this;
				}
				@Override
				public int getRequestCode() {
					// Must match the case 1 checked in onActivityResult, or the selection is
					// ignored.
					return 1;
				}
			});

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent() != null && getIntent().getExtras() != null){
			sComIdPw = getIntent().getStringExtra(COM_ID);
		}

		setContentView(R.layout.cloudinvite_manager);
		Button bt_finish = (Button)findViewById(R.id.completion);
		findViewById(R.id.back).setOnClickListener(this);
		bt_finish.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("#######", requestCode+"");
		// Only RESULT_OK with request code 1 acts; the inner switch has no break after it, so
		// control falls into the RESULT_CANCELED case, which just breaks.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				ArrayList<?> result = (ArrayList<?>) data.getSerializableExtra("result");
				if(result != null){

					if (result.size() > 0) {

						// Only the first selected person is used, and any further selections are
						// ignored.
						personId =((OrgPeople) result.get(0)).getPersonId();
						// personId is a field that mReplaceAdmin reads, so it must be set before
						// the submit.
						NDApp.threadPool.submit(mReplaceAdmin);

					}
				}
				break;
			}				
		case Activity.RESULT_CANCELED:
			break;
		}
	}

	/**
	 * Runs on a pool thread, so every toast and finish call is posted through runOnUiThread.
	 */
	Runnable mReplaceAdmin = new Runnable() {
		@Override
		public void run() {
			ResponseEn result = BzInvite.mReplaceAdminAndJoin(sComIdPw, personId);
			if (result != null) {
				String finalMsg = "";
				if (1 == result.getCode()) {
					// The logout page is opened from the pool thread before the success toast, and
					// the return skips the failure message path.
					AppFactory.instance().goPage(ManagerActivity.this.getApplicationContext(), "cmp://com.nd.sdp.uc_component/logout");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastHelper.displayToastShort(ManagerActivity.this,getResources().getString(R.string.invite_remove_success));
							finish();
						}
					});
					return;
				} else {
					// Prefers the server's message and falls back to errorMessage when it is null.
					if (result.getMessage() != null) {
						finalMsg = result.getMessage();
					} else {	
						finalMsg = result.getErrorMessage();
					}
				}
				final String mFinalMsg = finalMsg;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.displayToastShort(ManagerActivity.this, mFinalMsg);
					}
				});
			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
						ToastHelper.displayToastShort(ManagerActivity.this,getResources().getString(R.string.invite_remove_error));
					}
				});
			}
		}
	};
}
