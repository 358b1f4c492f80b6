/*
 * Loads job-log templates on a pool thread and shows them grouped by type name as industry
 * entries. The fetch runnable stores the result in templates, and updateView posts initData to the
 * UI thread, where lst is built with the system group first and handed to refreshView for binding.
 * The back button can broadcast a home-template refresh before leaving, and the action button
 * opens template editing.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JbIndustryAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.JbIndstry;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行业模板
 */
public class JbIndustryActivity extends BaseSkinActivity implements View.OnClickListener {

	private List<JbIndstry> lst = new ArrayList<JbIndstry>();
	private List<TemplateEntity> templates = new ArrayList<TemplateEntity>();
	private RelativeLayout rl_empty;
	private ListView listView;
	private JbIndustryAdapter mAdapter;
	/**
	 * When true, pressing back sends REFRESH_HOME_TEMP_LIST over the local broadcast manager
	 * before leaving.
	 */
	public boolean isRefreshHome = false;

	Runnable wGetTemplate = new Runnable() {
		public void run() {
			try {
				// Runs on a pool thread; a null result and a thrown exception both end in the same
				// failure toast on the UI thread.
				templates = BzJobLog.wGetTemplate("", "", "", false);
				if (templates != null) {
					updateView();
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							displayToast(getString(R.string.cloudLog_common_alert_getFail));
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						displayToast(getString(R.string.cloudLog_common_alert_getFail));
					}
				});
			}

		}
	};

	/**
	 * Moves list building onto the UI thread, because initData ends by touching views through
	 * refreshView.
	 */
	void updateView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					initData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		// Groups templates by type name; a HashMap gives no fixed order, so only the system
		// group's position is set. Example: types A, system, A give {A:[t1,t3], system:[t2]}, and
		// the list becomes [system, A].
		Map<String, List<TemplateEntity>> map = new HashMap<String, List<TemplateEntity>>();
		for (TemplateEntity template : templates) {
			String type = template.getsTypName();
			if (map.get(type) == null) {
				List<TemplateEntity> lt = new ArrayList<TemplateEntity>();
				lt.add(template);
				map.put(type, lt);
			} else {
				map.get(type).add(template);
			}
		}
		// Filled only when a group's key equals the system label string; otherwise its text stays
		// as the constructor leaves it.
		JbIndstry jbIndustry_system = new JbIndstry();
		for (Map.Entry<String, List<TemplateEntity>> entry : map.entrySet()) {
			JbIndstry jbIndustry = new JbIndstry();
			if (getString(R.string.cloudLog_mmamager_system).equals(entry.getKey())) {
				jbIndustry_system.setText(entry.getKey());
				jbIndustry_system.setTemplates(entry.getValue());
				continue;
			}
			jbIndustry.setText(entry.getKey());
			jbIndustry.setTemplates(entry.getValue());
			lst.add(jbIndustry);
		}
		if (jbIndustry_system.getText() != null) {
			// Both branches put the system group at index 0.
			if (lst != null && lst.size() == 0) {
				lst.add(jbIndustry_system);
			} else {
				lst.add(0, jbIndustry_system);
			}
		}
		refreshView(lst);
	}

	private void initUI() {
		listView = (ListView) findView(R.id.joblog_list);
		rl_empty = (RelativeLayout) findView(R.id.rl_empty);
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		findView(R.id.btn_ationbar_action).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			if (isRefreshHome) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SysContext.REFRESH_HOME_TEMP_LIST));
			}
			onBackPressed();
		} else if (id == R.id.btn_ationbar_action) {
			Intent intent = new Intent(this, JbEditTemplateActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_industry);
		// Starting the fetch before initUI is fine: its result reaches the views only through
		// runOnUiThread, which, called from a pool thread, posts to the main thread and so runs
		// after onCreate returns.
		NDApp.threadPool.submit(wGetTemplate);
		initUI();
	}

	public void refreshView(List<JbIndstry> list) {
		// With no groups, the empty view is shown and no adapter is set.
		if (lst == null || lst.size() == 0) {
			rl_empty.setVisibility(View.VISIBLE);
			return;
		}
		mAdapter = new JbIndustryAdapter(JbIndustryActivity.this, lst);
		listView.setAdapter(mAdapter);
	}

}
