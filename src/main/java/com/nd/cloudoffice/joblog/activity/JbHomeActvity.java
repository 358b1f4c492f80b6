package com.nd.cloudoffice.joblog.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.ResultData;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;
import com.nd.cloudoffice.joblog.view.draggridview.DragAdapter;
import com.nd.cloudoffice.joblog.view.draggridview.DragGrid;

import java.util.ArrayList;
import java.util.List;

public class JbHomeActvity extends BaseSkinActivity implements View.OnClickListener {
	private TextView txv_actionbar_manager;
	private DragAdapter mAdapter;
	private DragGrid mDragGridView;
	private List<TemplateEntity> dataList;
	public static boolean isDelete = false;
	public static boolean isMove = false;
	public static boolean isItemShake = false;
	private LocalBroadcastManager mLocalBroadcastManager;
	private List<Integer> unreads = new ArrayList<Integer>();
	private ImageView imv_jb_new;
	public int postion = 0;
	// 刷新首页模板列表
	private BroadcastReceiver mUpdateInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NDApp.threadPool.submit(mTempList);
		}
	};

	private Runnable wGetUnreadWork = new Runnable() {
		@Override
		public void run() {
			try {
				unreads = BzJobLog.WGetUnreadWork();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (unreads == null || unreads.size() <= 1)
				return;

			runOnUiThread(new Runnable() {
				public void run() {
					if (unreads.get(1) > 0)
						imv_jb_new.setVisibility(View.VISIBLE);
					else
						imv_jb_new.setVisibility(View.GONE);
				}
			});
		}
	};

	private Runnable mTempList = new Runnable() {

		@Override
		public void run() {
			try {
				dataList = BzJobLog.MGetTemplateCfg(false);
				String str = JSONHelper.Object2Json(dataList);
				JbHomeActvity.this.getSharedPreferences("joblog", 0).edit().putString("jbTempList", str).commit();
				JbHomeActvity.this.getSharedPreferences("joblog", 0).edit().putString("personId", CloudPersonInfoBz.getPersonId()).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dataList != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 刷新GridView数据
						TemplateEntity t = new TemplateEntity();
						t.setSName(getString(R.string.cloudLog_homePage_button_title_addModule));
						dataList.add(t);
						mAdapter.setListDate(dataList);

					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dataList = new ArrayList<TemplateEntity>();
						TemplateEntity t = new TemplateEntity();
						t.setSName(getString(R.string.cloudLog_homePage_button_title_addModule));
						dataList.add(t);
						mAdapter.setListDate(dataList);
						displayToast(getString(R.string.cloudLog_common_alert_getFail));
					}
				});

			}
		}
	};

	private Runnable MSaveTmpCfg = new Runnable() {
		@Override
		public void run() {
			List<TemplateEntity> inTmpList = mAdapter.getCfgList();
			List<TemplateEntity> cfgList = new ArrayList<TemplateEntity>();
			for (int i = 0; i < inTmpList.size() - 1; i++) {
				TemplateEntity mTp = inTmpList.get(i);
				mTp.setLOrder(i + "");
				cfgList.add(mTp);
			}
			ResultData result = BzJobLog.MSaveTmpCfg(cfgList, true);
			if (result != null && 1 == result.getCode()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NDApp.threadPool.submit(mTempList);
					}
				});
			}
		}
	};

	// 修改完成之后刷新数据
	private void changeData() {
		if (isDelete) {
			isDelete = false;
		}
		isMove = false;
		NDApp.threadPool.submit(MSaveTmpCfg);
	}

	private void initUI() {
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		findView(R.id.btn_ationbar_action).setOnClickListener(this);
		findView(R.id.btn_jb_initiate).setOnClickListener(this);
		findView(R.id.btn_jb_receive).setOnClickListener(this);
		findView(R.id.btn_jb_statistic).setOnClickListener(this);
		txv_actionbar_manager = (TextView) findView(R.id.txv_actionbar_manager);
		imv_jb_new = (ImageView) findView(R.id.imv_jb_new);
		txv_actionbar_manager.setOnClickListener(this);

		if (!CloudPersonInfoBz.isIsAdmin()) {
			txv_actionbar_manager.setVisibility(View.GONE);
		} else {
			txv_actionbar_manager.setVisibility(View.VISIBLE);
		}

		// 初始化控件
		mDragGridView = ((DragGrid) findView(R.id.dragGridView));

		dataList = new ArrayList<TemplateEntity>();

		mAdapter = new DragAdapter(this, dataList);
		mDragGridView.setAdapter(mAdapter);

		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final TemplateEntity entity = dataList.get(position);
				Intent intent;
				if (!isMove) {
					if (dataList.get(position).getSName().equals(getString(R.string.cloudLog_homePage_button_title_addModule))) {
						intent = new Intent(JbHomeActvity.this, JbAddTemplateActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(JbHomeActvity.this, JbAddActivity.class);
						intent.putExtra("JB_ENTIY", entity);
						startActivityForResult(intent, 2);
					}
				} else {
					// 编辑模式下点击最后一项时保存并结束编辑
					if (position == dataList.size() - 1) {
						changeData();
						mDragGridView.stopEditMode();
						mDragGridView.setWobbleInEditMode(false);
					}

				}
			}
		});
	}

	protected void initUserInfo() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					CloudPersonInfoBz.reInitUserInfo(JbHomeActvity.this, null, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				NDApp.threadPool.submit(wGetUnreadWork);
			} else if (requestCode == 2) {
				NDApp.threadPool.submit(wGetUnreadWork);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isItemShake) {
			isItemShake = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			onBackPressed();
		} else if (id == R.id.btn_jb_initiate) {
			intent = new Intent(this, JobLogListActivity.class);
			intent.putExtra("state", "1");
			startActivityForResult(intent, 1);
		} else if (id == R.id.btn_jb_receive) {
			intent = new Intent(this, JobLogListActivity.class);
			intent.putExtra("state", "2");
			startActivityForResult(intent, 1);
		} else if (id == R.id.txv_actionbar_manager) {
			intent = new Intent(getApplication(), JbManagerActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_home);
		initUserInfo();
		initUI();
		NDApp.threadPool.submit(wGetUnreadWork);

		// 获取本地存储数据
		String str = JbHomeActvity.this.getSharedPreferences("joblog", 0).getString("jbTempList", "");
		String personId = JbHomeActvity.this.getSharedPreferences("joblog", 0).getString("personId", "");
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(personId) && personId.equals(CloudPersonInfoBz.getPersonId())) {
			dataList = JSONHelper.getEns(str, TemplateEntity.class);
			TemplateEntity t = new TemplateEntity();
			t.setSName(getString(R.string.cloudLog_homePage_button_title_addModule));
			if (dataList == null) {
				dataList = new ArrayList<TemplateEntity>();
			}
			dataList.add(t);
			mAdapter.setListDate(dataList);
			if (BzJobLog.hasInternet(this)) {
				NDApp.threadPool.submit(mTempList);
			}
		} else {
			NDApp.threadPool.submit(mTempList);
		}

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mUpdateInfoReceiver, new IntentFilter(SysContext.REFRESH_HOME_TEMP_LIST));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDragGridView.stopEditMode();
		mDragGridView.setWobbleInEditMode(false);
		isItemShake = false;

		mLocalBroadcastManager.unregisterReceiver(mUpdateInfoReceiver);
	}

}
