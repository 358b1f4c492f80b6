/*
 * Collects a new member's details on a form and saves them to the server in the background.
 * onCreate binds the views and click handlers. The department, birthday and SByDate pickers report
 * back through onActivityResult, keyed by request codes. Job and degree are chosen from list
 * dialogs, and every choice is written straight into the shared PersonInfo held in invitation.
 * Submitting calls bingData, which validates the fields and hands mSaveInvitation to the app
 * thread pool, and the background runnables post all UI changes back through runOnUiThread.
 */
package com.nd.cloudoffice.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.invite.entity.OrgZwcls;
import com.nd.cloudoffice.invite.entity.PersonInfo;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.invite.utils.ListDialogHelper;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ManuallyActivity extends UmengBaseSkinActivity implements View.OnClickListener {
	private TextView name;
	private TextView mobile;
	private TextView SEmail;
	private TextView SSchool;
	private TextView lbeInviter;
	private TextView selectdep;
	private TextView selectjob;
	private TextView selectSYgBirthday;
	private TextView selectSDegree;
	private TextView selectSByDate;
	private TextView txv_more;
	private LinearLayout lin_more;
	/**
	 * Job entries loaded by mWGetOrgZwList. This stays null until a load parses successfully;
	 * after that the job picker reuses it without sending another request.
	 */
	private List<OrgZwcls> list;
	/**
	 * The payload that every picker and bingData fill in. It is created in onCreate, so it is
	 * already set when any click or activity result arrives.
	 */
	private PersonInfo invitation;
	/**
	 * Tracks whether lin_more is shown; only the txv_more click flips it.
	 */
	private boolean isMore=false;

	/**
	 * Reused for the degree dialog. It is cleared and refilled each time the dialog opens, so
	 * entries never pile up.
	 */
	private ArrayList<String> dlgList = new ArrayList<>();

	/**
	 * Submitted to NDApp.threadPool so that the save request runs off the UI thread.
	 */
	Runnable mSaveInvitation = new Runnable() {

		@Override
		public void run() {

			ResponseEn response = BzInvite.wSaveMember(invitation);
			if (null != response) {
				String msg = getResources().getString(R.string.invite_msg_success);
				// Code 1 means the member was saved. The runnable fires updateOrganization so
				// listeners can refresh. Non-admins then get a one-button dialog whose button
				// closes the screen, while admins leave at once. The success toast below is still
				// posted in both cases.
				if (1 == response.getCode()) {
					AppFactory.instance().triggerEvent(getApplicationContext(), "updateOrganization",new MapScriptable<String, Object>());
					runOnUiThread(new Runnable() {
						public void run() {
							if (!CloudPersonInfoBz.isIsAdmin()) {
								showSingleBtnDialog("添加成功请等待管理员审核");
							} else {
								finish();
							}
						}
					});
				} else {
					// On failure, prefer the server message and fall back to the error message
					// when it is null.
					msg = (response.getMessage() != null) ? response.getMessage() : response.getErrorMessage();
				}

				// Copied into a final local so the anonymous runnable can capture it.
				final String finalMsg = msg;
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ManuallyActivity.this, finalMsg);
					}
				});
			} else {
				// A null response means no usable reply came back, so only the generic error toast
				// is shown.
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ManuallyActivity.this, getResources().getString(R.string.invite_msg_error));
					}
				});
			}
		}
	};

	/**
	 * Builds a dialog with the negative button disabled. Its only button both dismisses the dialog
	 * and finishes the activity, so the screen closes only after the user acknowledges.
	 */
	private void showSingleBtnDialog(final String message) {
		final BaseDialog.Builder builder = new BaseDialog.Builder(this);
		final BaseDialog singleBtnDialog = builder.create();
		builder.setMessage(message);
		builder.setNegativeBtnEnabled(false);
		builder.setPositiveButton("我知道了", 0);
		builder.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleBtnDialog.dismiss();
				finish();
			}
		});

		singleBtnDialog.show();
	}

	/**
	 * Loads the job list off the UI thread. An exception here is printed and leaves response null,
	 * so it ends in the request-error toast.
	 */
	Runnable mWGetOrgZwList = new Runnable() {

		@Override
		public void run() {
			ResponseEn response = null;
			try {
				response = BzInvite.mWGetOrgZwList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != response) {
				if (1 == response.getCode()) {
					// Stored in the field before the dialog opens, so later taps on the job picker
					// skip the network.
					list = JSONHelper.getEns(response.getData().toString(), OrgZwcls.class);
					// If parsing yields null, nothing is shown and the next tap on the picker
					// fetches again.
					if (null != list) {
						runOnUiThread(new Runnable() {
							public void run() {
								List<String> names = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									names.add(list.get(i).getSZwName());
								}
								ListDialogHelper.showListDialog(ManuallyActivity.this, names, new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(final AdapterView<?> arg0, final View arg1, final int index, final long arg3) {
										// index is the row position, which matches list because
										// names was built from list in the same order.
										OrgZwcls cls = list.get(index);
										invitation.setLZwCode(cls.getZwId());
										invitation.setSZwName(cls.getSZwName());
										selectjob.setText(cls.getSZwName());
										ListDialogHelper.dismissDialog();
									}
								});
							}
						});
					}
				} else {
					// A code other than 1 shows only the server's error message.
					final String finalMsg = response.getErrorMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ManuallyActivity.this, finalMsg);
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ManuallyActivity.this, getResources().getString(R.string.invite_request_error));
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudinvite_manually);
		invitation = new PersonInfo();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		mobile = (TextView) findViewById(R.id.mobile);
		SEmail = (TextView) findViewById(R.id.SEmail);
		SSchool = (TextView) findViewById(R.id.SSchool);
		lbeInviter = (TextView) findViewById(R.id.lbeInviter);
		selectdep = (TextView) findViewById(R.id.selectdep);
		selectdep.setOnClickListener(this);
		selectjob = (TextView) findViewById(R.id.selectjob);
		selectjob.setOnClickListener(this);
		selectSYgBirthday = (TextView) findViewById(R.id.selectSYgBirthday);
		selectSYgBirthday.setOnClickListener(this);
		selectSDegree = (TextView) findViewById(R.id.selectSDegree);
		selectSDegree.setOnClickListener(this);
		selectSByDate = (TextView) findViewById(R.id.selectSByDate);
		selectSByDate.setOnClickListener(this);
		txv_more = (TextView) findViewById(R.id.txv_more);
		txv_more.setOnClickListener(this);
		lin_more = (LinearLayout) findViewById(R.id.lin_more);
		// Gives the name field focus, since it is the first required field checked by bingData.
		name.setFocusable(true);
		name.setFocusableInTouchMode(true);
		name.requestFocus();
	}

	/**
	 * Validates name, then mobile, then the optional email, and stops at the first failure with a
	 * centred toast. Nothing is sent until every check passes. Department, job, dates and degree
	 * are not checked here; they are already in invitation if their pickers were used.
	 */
	void bingData() {

		final String phNumber = mobile.getText().toString();
		final String userName = name.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			
			displayToast(getResources().getString(R.string.invite_create_msg_name));
			return;
		}

		// Written before the mobile number is checked. If a later check fails, the value stays
		// set, and the next submit overwrites it.
		invitation.setSPersonName(userName);

		if (TextUtils.isEmpty(phNumber)) {
			displayToast(getResources().getString(R.string.invite_create_empty_phone));
			return;
		}

		// Example: "13812345678" is accepted, while "1381234567" (only 10 digits) shows the
		// phone-format toast.
		if (isMobileNO(phNumber)) {

			invitation.setSYgMobile(phNumber);
		}else {
			
			displayToast(getResources().getString(R.string.invite_create_msg_phone));
			return;
		}

		String erp = lbeInviter.getText().toString();
		// The inviter label's text is stored as is, without any check.
		invitation.setSPersonCode(erp);
		String SEmail1= SEmail.getText().toString();
		invitation.setSEmail(SEmail1);
		// The email is optional. An empty value skips the format check, but the empty string is
		// still stored on invitation.
		if (!TextUtils.isEmpty(SEmail1)) {
			if(!ProjectHelper.checkEmail(SEmail1)) {
				
				displayToast(getResources().getString(R.string.invite_create_error_email));
				return;
			}
		}
		String SSchool1 = SSchool.getText().toString();
		invitation.setSSchool(SSchool1);
		// Returns right away; the outcome reaches the user through the UI posts made by
		// mSaveInvitation.
		NDApp.threadPool.submit(mSaveInvitation);
	}

	/**
	 * Shows a short toast centred on screen, built from the application context.
	 */
	void displayToast(final String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Returns false for null or empty input before any matching happens.
	 */
	public boolean isMobileNO(final String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		final String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// matches() requires the whole string to fit the pattern. Example: "+8613812345678" and
		// "138 1234 5678" both fail.
		return mobiles.matches(telRegex);
	}

	public boolean isNumeric(final String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the form unchanged. The request codes match the ones used in
		// onClick: 1 for department, 0 for birthday and 2 for SByDate.
		if (resultCode == RESULT_OK) {
			if (1 == requestCode) { // 部门选择
				// The department picker returns an OrgDepartment under "result". Its name is
				// displayed, and both the name and the id are stored.
				final OrgDepartment one = (OrgDepartment) data.getSerializableExtra("result");
				invitation.setSDepName(one.getDepName());
				invitation.setLDepCode(one.getDepId());
				selectdep.setText(one.getDepName());
			}
			if (requestCode == 0) {
				// The date picker returns display text under "time_str", which is stored
				// unchanged.
				String time_str = data.getStringExtra("time_str");
				selectSYgBirthday.setText(time_str);
				invitation.setSYgBirthday(time_str);
			}

			if (2 == requestCode) {
				String time_str = data.getStringExtra("time_str");
				selectSByDate.setText(time_str);
				invitation.setSByDate(time_str);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.submit) {
			bingData();
		} else if (id == R.id.selectdep) { // 点击先选择部门
			Intent intent = new Intent(this, CoOrgDepartmentChoiceActivity.class);
			startActivityForResult(intent, 1);
		}else if (id == R.id.selectjob) {
			// Uses the cached list if it has loaded. Otherwise it starts a fetch, and
			// mWGetOrgZwList opens the same dialog once the data arrives.
			if (null != list) {
				List<String> names = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					names.add(list.get(i).getSZwName());
				}
				ListDialogHelper.showListDialog(ManuallyActivity.this, names, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> arg0, final View arg1, final int index, final long arg3) {
						OrgZwcls cls = list.get(index);
						invitation.setLZwCode(cls.getZwId());
						invitation.setSZwName(cls.getSZwName());
						selectjob.setText(cls.getSZwName());
						ListDialogHelper.dismissDialog();
					}
				});
			} else {
				NDApp.threadPool.submit(mWGetOrgZwList);
			}
		} else if (id == R.id.add) {
		} else if (id == R.id.selectSYgBirthday) {
			Intent intent = new Intent(this, CoChoiceDateActivity.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.selectSDegree) {
			// Rebuilds the five degree labels from resources, so the dialog follows the current
			// locale.
			if (null != dlgList) {
				dlgList.clear();
				dlgList.add(getResources().getString(R.string.invite_degree_college));
				dlgList.add(getResources().getString(R.string.invite_degree_university));
				dlgList.add(getResources().getString(R.string.invite_degree_master));
				dlgList.add(getResources().getString(R.string.invite_degree_doctor));
				dlgList.add(getResources().getString(R.string.invite_degree_other));
				ListDialogHelper.showListDialog(ManuallyActivity.this, dlgList, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Stores the displayed label itself as the degree, not a code.
						String selItem = dlgList.get(position);
			            selectSDegree.setText(selItem);
						invitation.setSDegree(selItem);
			            ListDialogHelper.dismissDialog();
					}
				});
			}
		} else if (id == R.id.selectSByDate) {
			Intent intent = new Intent(this, CoChoiceDateActivity.class);
			startActivityForResult(intent, 2);
		} else if (id == R.id.txv_more) {
			// Shows or hides the extra fields and swaps the toggle text to match the new state.
			if (!isMore) {
				lin_more.setVisibility(View.VISIBLE);
				isMore = true;			
				txv_more.setText(getResources().getString(R.string.invite_info_more_invisible));
			} else {
				lin_more.setVisibility(View.GONE);
				isMore = false;
				txv_more.setText(getResources().getString(R.string.invite_info_more_visible));
			}
		}
	}
}
