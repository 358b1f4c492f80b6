/*
 * Lists templates and keeps them current. onCreate binds an adapter to the empty rpComList,
 * submits wGetComTemplate to the pool, and registers a local receiver for REFRESH_MANAGE_TEMP_LIST
 * whose onReceive resubmits the same fetch. onDestroy unregisters it. Each fetch replaces
 * rpComList and pushes it to the adapter on the UI thread; a null result or exception leaves the
 * shown list unchanged.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.RepComAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class JbManagerJbActivity extends BaseSkinActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RepComAdapter mAdapter;
	private ListView lsv_jb_template;
	private List<TemplateEntity> rpComList = new ArrayList<TemplateEntity>();
	private LocalBroadcastManager mLocalBroadcastManager;
	private TextView txv_actionbar_title;

	private void initUI() {
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		txv_actionbar_title.setText(getString(R.string.cloudLog_mmamager_maModule));
		findView(R.id.lin_add_template).setOnClickListener(this);
		lsv_jb_template = (ListView) findView(R.id.lsv_jb_template);
		// The adapter starts with the empty list, so the screen renders before the first fetch
		// returns.
		mAdapter = new RepComAdapter(JbManagerJbActivity.this, rpComList);
		lsv_jb_template.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			onBackPressed();
		} else if (id == R.id.lin_add_template) {   // 引入新模板
			Intent intent = new Intent(getApplicationContext(), JbIndustryActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_manager_jb);
		initUI();
		NDApp.threadPool.submit(wGetComTemplate);	
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Must stay paired with the unregister in onDestroy, or the receiver would outlive the
		// activity.
		mLocalBroadcastManager.registerReceiver(mUpdateInfoReceiver, new IntentFilter(SysContext.REFRESH_MANAGE_TEMP_LIST));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalBroadcastManager.unregisterReceiver(mUpdateInfoReceiver);		
	}

	// 刷新模板管理列表
	private BroadcastReceiver mUpdateInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NDApp.threadPool.submit(wGetComTemplate);
		}
	};

	Runnable wGetComTemplate = new Runnable() {
		public void run() {
			try {
				// Assigned on the pool thread; the new list reaches the adapter only through
				// updateListView on the UI thread.
				rpComList = BzJobLog.wGetComTemplate("", "", true);
				if (rpComList != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							mAdapter.updateListView(rpComList);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
