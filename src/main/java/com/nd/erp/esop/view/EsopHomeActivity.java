/*
 * Builds the form module's home screen: a grid of form types, badges for undone approvals and
 * unread sent forms, and entry tiles whose visibility and labels come from CloudEsopComponent
 * properties. Form types are read from the local database; if none are stored, they are fetched on
 * NDApp.threadPool, stored, and shown on the UI thread. Counts load from the database at start and
 * are replaced by count-change broadcasts for the current user. Each onStart syncs updated forms.
 * A handler re-checks every 10 seconds until form versions and HTML for "2.0" exist locally.
 */
package com.nd.erp.esop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.erp.esop.CloudEsopComponent;
import com.nd.erp.esop.adapter.FormTypesAdapter;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.common.DBSynDataUtil;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.PageCode;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.util.ArrayList;

/**
 * 表单首页模块
 */
public class EsopHomeActivity extends UmengBaseSkinActivity implements
		View.OnClickListener {

	private FormTypesAdapter mFormTypesAdapter;
	private TextView mTvApproval, mTvSend, mTvMyApplyText, mTvApprovalText,
			mTvSendText, mTvTitle;
	private ImageView mIvDelete;
	private GridView mGvFormTypes;
	private LinearLayout mLlytBack, mLlytMyApply, mLlytMyApproval, mLlytMySend;
	/**
	 * Shared by resetCount, onClick and CountChangeReceiver; it may be null when no count is
	 * stored yet.
	 */
	private FormCount formCount;
	private CountChangeReceiver countChangeReceiver;

	public EsopHomeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Must run before initComponent, which uses every view found here.
	 */
	private void findViews() {
		mTvApproval = (TextView) findViewById(R.id.tv_myApproval);
		mTvSend = (TextView) findViewById(R.id.tv_mySend);
		mGvFormTypes = (GridView) findViewById(R.id.gv_formTypes);
		mIvDelete = (ImageView) findViewById(R.id.iv_delete);
		mLlytBack = (LinearLayout) findViewById(R.id.llyt_delete);
		mTvTitle = (TextView) findViewById(R.id.tv_Title);

		mTvApprovalText = (TextView) findViewById(R.id.tv_myApprovalTitle);
		mTvMyApplyText = (TextView) findViewById(R.id.tv_myApplyTitle);
		mTvSendText = (TextView) findViewById(R.id.tv_mySendTitle);

		mLlytMyApply = (LinearLayout) findViewById(R.id.llyt_myApply);
		mLlytMyApproval = (LinearLayout) findViewById(R.id.llyt_myApproval);
		mLlytMySend = (LinearLayout) findViewById(R.id.llyt_mySend);

	}

	private void initComponent() {
		// With the property unset the back button is shown and clickable; only an explicit false
		// hides it and disables the click area.
		if (CloudEsopComponent.getInstance().getPropertyBool(
				"dis_homeBack_button", true)) {
			mIvDelete.setVisibility(View.VISIBLE);
			mLlytBack.setEnabled(true);
		} else {
			mIvDelete.setVisibility(View.INVISIBLE);
			mLlytBack.setEnabled(false);
		}

		boolean disSign = CloudEsopComponent.getInstance().getPropertyBool(
				"disSign", false);
		// The sign option is never passed as true when the sign component is not installed,
		// whatever the property says.
		if (AppFactory.instance().getComponent("com.nd.cloudoffice.sign") == null) {
			disSign = false;
		}

		// Each tile is visible by default and hidden only when its property is explicitly false.
		if (!CloudEsopComponent.getInstance().getPropertyBool("disMyApply", true)) {
			mLlytMyApply.setVisibility(View.GONE);
		} else {
			mLlytMyApply.setVisibility(View.VISIBLE);
		}

		if (!CloudEsopComponent.getInstance().getPropertyBool("disMyApproval", true)) {
			mLlytMyApproval.setVisibility(View.GONE);
		} else {
			mLlytMyApproval.setVisibility(View.VISIBLE);
		}

		if (!CloudEsopComponent.getInstance().getPropertyBool("disMySend", true)) {
			mLlytMySend.setVisibility(View.GONE);
		} else {
			mLlytMySend.setVisibility(View.VISIBLE);
		}

		// The adapter starts with a null list; initFormTypes fills it later, possibly after a
		// network round trip.
		mFormTypesAdapter = new FormTypesAdapter(EsopHomeActivity.this, null,
				disSign);
		mGvFormTypes.setAdapter(mFormTypesAdapter);

		String uid = CloudPersonInfoBz.getUcUid();
		String oid = CloudPersonInfoBz.getUcOid();
		// When either id is missing, form types are loaded only after initUserInfo obtains the
		// ids.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(oid)) {
			initUserInfo(false);
		} else {
			initFormTypes();
		}

		formCount = CloudFormDBManager.getFormCount(EsopHomeActivity.this,
				CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid());
		if (formCount != null) {
			resetCount();
		}

		mLlytBack.setOnClickListener(this);
		findViewById(R.id.llyt_MyApplyClick).setOnClickListener(this);
		findViewById(R.id.llyt_ApprovalClick).setOnClickListener(this);
		findViewById(R.id.llyt_SendClick).setOnClickListener(this);

		// Registered once per onCreate and unregistered in onDestroy, so this method must not run
		// twice for one instance.
		countChangeReceiver = new CountChangeReceiver();
		registerReceiver(countChangeReceiver, new IntentFilter(
				"com.nd.erp.cloudesop.countChangeAction"));

		// Each label property overrides its string resource default.
		String titleMyApply = CloudEsopComponent
				.getInstance()
				.getProperty(
						"myApply",
						getResources().getString(
								R.string.CloudEsop_My_Apply));
		String titleMyApproval = CloudEsopComponent
				.getInstance()
				.getProperty(
						"myApproval",
						getResources().getString(
								R.string.CloudEsop_My_Approval));
		String titleMySend = CloudEsopComponent
				.getInstance()
				.getProperty(
						"mySend",
						getResources().getString(
								R.string.CloudEsop_My_Send));
		String title = CloudEsopComponent
				.getInstance()
				.getProperty(
						"title",
						getResources().getString(
								R.string.CloudEsop_Approval));
		mTvMyApplyText.setText(titleMyApply);
		mTvApprovalText.setText(titleMyApproval);
		mTvSendText.setText(titleMySend);
		mTvTitle.setText(title);
	}

	/**
	 * 初始化用户的表单类型
	 */
	private void initFormTypes() {
		// The cached list is used when it has at least one entry. Otherwise the server is queried
		// on a worker thread.
		ArrayList<PageCode> formTypes = CloudFormDBManager.selectFormTypes(
				EsopHomeActivity.this, CloudPersonInfoBz.getUcOid(),
				CloudPersonInfoBz.getUcUid());
		if (formTypes == null || formTypes.size() == 0) {
			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					ArrayList<PageCode> pageCodes = null;
					try {
						pageCodes = EsopBz.GetFormTypeList();
					} catch (HTTPException e) {
						e.printStackTrace();
					} finally {
						final ArrayList<PageCode> finalPageCodes = pageCodes;
						// The database insert and adapter update are posted to the main thread
						// because views may only be touched there.
						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void run() {
								if (finalPageCodes != null) {
									CloudFormDBManager.insertFormTypes(
											EsopHomeActivity.this,
											CloudPersonInfoBz.getUcOid(),
											CloudPersonInfoBz.getUcUid(),
											finalPageCodes);
									mFormTypesAdapter
											.setmFormTypes(finalPageCodes);
								}
							}
						});
					}
				}
			});
		} else {
			mFormTypesAdapter.setmFormTypes(formTypes);
		}
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo(final boolean isNetGet) {
		CloudPersonInfoBz.reInitUserInfo(EsopHomeActivity.this,
				new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onUidAndOidGetted(boolean isSucess) {
						if (isSucess) {
							initFormTypes();
						} else {
							if (!isNetGet) {
								initUserInfo(true);
							}
						}
					}

					// The external-info callback is not used here.
					public void onUserExternalInfoGetted(boolean isSucess) {

					}

				},isNetGet);
	}

	/**
	 * 计数重置
	 */
	private void resetCount() {
		// A zero count hides its badge and resets the text to "0". For example, 3 undone approvals
		// and 0 unread sends show "3" on the approval badge and hide the send badge.
		if (this.formCount != null) {
			int count1 = formCount.getFormApprovalUnDoneCount();
			int count3 = formCount.getFormSendUnReadCount();

			if (count1 != 0) {
				mTvApproval.setVisibility(View.VISIBLE);
				mTvApproval.setText(formCount.getFormApprovalUnDoneCount() + "");
			} else {
				mTvApproval.setText("0");
				mTvApproval.setVisibility(View.INVISIBLE);
			}
			if (count3 != 0) {
				mTvSend.setVisibility(View.VISIBLE);
				mTvSend.setText(formCount.getFormSendUnReadCount() + "");
			} else {
				mTvSend.setText("0");
				mTvSend.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llyt_delete) {
			finish();
		} else if (id == R.id.llyt_MyApplyClick) {
			IntentHelp.toMyApply(EsopHomeActivity.this, formCount);
		} else if (id == R.id.llyt_ApprovalClick) {
			// The approval screen receives only an int, 0 when no counts are loaded, while the
			// other two screens receive the possibly null FormCount.
			int c = formCount == null ? 0
					: formCount.getFormApprovalUnDoneCount();
			IntentHelp.toMyApproval(EsopHomeActivity.this, c);
		} else if (id == R.id.llyt_SendClick) {
			IntentHelp.toMySend(EsopHomeActivity.this, formCount);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_home);
		findViews();
		initComponent();

		// Starts the polling loop handled by formVersionsGetHandler.
		formVersionsGetHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(countChangeReceiver);
		// Drops any pending re-check so the handler does not query the database after the activity
		// is gone.
		formVersionsGetHandler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Runs on every onStart, including each return from a child screen, not only on first
		// launch.
		DBSynDataUtil.synUpdateForms(EsopHomeActivity.this,
				CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
				null);
		super.onStart();
	}

	private class CountChangeReceiver extends BroadcastReceiver {
		private CountChangeReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.nd.erp.cloudesop.countChangeAction")) {
				FormCount newCount = (FormCount) intent.getSerializableExtra("formCount");
				String ucUid = intent.getStringExtra("ucUid");
				String ucOid = intent.getStringExtra("ucOid");
				// Counts sent for another ucUid or ucOid are ignored. A matching broadcast without
				// a formCount extra sets formCount to null, and the badges then stay as they were.
				if (ucUid != null
						&& ucOid != null
						&& ucUid.equals(CloudPersonInfoBz.getUcUid())
						&& ucOid.equals(CloudPersonInfoBz.getUcOid())) {
					formCount = newCount;
					resetCount();
				}
			}
		}
	}

	private Handler formVersionsGetHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If either list for "2.0" is empty, HTML sync is started and the check repeats
				// after 10000 ms. For example, an empty cache triggers a sync and a re-check 10
				// seconds later, and this continues until both lists have entries.
				if (CloudFormDBManager.getFormVersions(EsopHomeActivity.this,
						CloudPersonInfoBz.getUcOid(), "2.0").size() == 0
						|| CloudFormDBManager.getFormHtmls(EsopHomeActivity.this,
								CloudPersonInfoBz.getUcOid(), "2.0").size() == 0) {
					DBSynDataUtil.synFormHtmls(EsopHomeActivity.this,
							CloudPersonInfoBz.getUcOid(), "2.0");
					sendEmptyMessageDelayed(1, 10000);
				} else {
					// Clears any duplicate queued check so polling stops once both lists are
					// present.
					this.removeMessages(1);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
