/*
 * Shows the enterprises the user has been invited to join and lets the user join one. The list is
 * fetched on NDApp.threadPool and rendered on the UI thread through MyAdapter, with this activity
 * supplying each row's view. Tapping a row fills a full-screen popup with that enterprise's
 * details and attaches a join action to its add button. The join request runs on
 * TaskExecutor.pool, and its result is shown by toast. initPopup runs in onCreate before any row
 * can be tapped, because onItemClick reuses that popup.
 */
package com.nd.cloudoffice.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.ToastHelper;
import com.erp.service.view.UmengBaseActivity;
import com.nd.cloudoffice.invite.adapter.MyAdapter;
import com.nd.cloudoffice.invite.api.InviteApi;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.invite.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class JoinEnterpriseActivity extends UmengBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MyAdapter.MyAdapterViewGetter<String> {
	private View dialogView;
	private ListView listView;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinenterprise);
		listView = (ListView) findViewById(R.id.listView);
		initPopup();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		NDApp.threadPool.submit(this.loadEnterprisesTask);
	}

	/**
	 * Starts empty and is replaced by the loader's result. If the API call throws, the empty list
	 * stays and an empty list is still shown.
	 */
	private List<Enterprise> enterprises = new ArrayList<Enterprise>();

	Runnable loadEnterprisesTask = new Runnable() {

		@Override
		public void run() {
			try {
				enterprises = InviteApi.getInvitedEnterprises();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null result leaves the ListView without an adapter; the posted runnable does
			// nothing.
			if (enterprises != null) {
				showEnterprises();
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		}
	};

	void showEnterprises() {
		// The adapter must be attached on the UI thread, so the loader thread hands the work over
		// here.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				populateList();
			}
		});
	}
	
	void populateList() {
		// Passing this as the view getter routes row rendering to getView below.
		listView.setAdapter(new MyAdapter(enterprises, this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.add) {
			Intent intent = new Intent(getApplication(),
					CreateEnterpriseActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public View getView(MyAdapter<String> adapter, int position, View convertView,
			ViewGroup parent) {

		// Recycled rows are reused, so the layout is inflated only when no convertView is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_enterprise, null);
		}
		Enterprise en = enterprises.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView peoplename = (TextView) convertView
				.findViewById(R.id.peoplename);
		TextView peoples = (TextView) (convertView)
				.findViewById(R.id.peoples);
		name.setText(en.getSComName());
		peoplename.setText(en.getSInviter());
		// An invite count of 3 is shown as "等3人".
		peoples.setText("等" + en.getLInviterNum() + "人");
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The same popup view serves every tap; the labels are overwritten and the add listener is
		// replaced with one bound to this row's enterprise.
		final View vw = popupWindow.getContentView();
		Enterprise en = enterprises.get(position);
		TextView name = (TextView) vw.findViewById(R.id.name);
		TextView count = (TextView) vw.findViewById(R.id.count);
		TextView inviting = (TextView) vw.findViewById(R.id.inviting);
		TextView add = (TextView) vw.findViewById(R.id.add);
		name.setText(en.getSComName());
		inviting.setText(en.getSInviter());
		count.setText(en.getLInviterNum() + "人");
		// The company id is captured as final so the background saveTask can use it.
		final String comId = en.getSComIdPw();
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaskExecutor.pool.submit(saveTask);
				popupWindow.dismiss();
			}

			Runnable saveTask = new Runnable() {

				@Override
				public void run() {
					// Runs on a TaskExecutor.pool thread. A response code of 1 opens
					// JoinCompletionActivity with the title and content extras and toasts "保存成功".
					// Any other code toasts the server's error message, and a null response toasts
					// "保存失败！". All toasts are posted to the UI thread.
					ResponseEn en = InviteApi.joinEnterprise(comId, "");
					if (en != null) {
						String msg;
						msg = "保存成功";
						if (1 == en.getCode()) {
							Intent intent = new Intent(getApplication(),
									JoinCompletionActivity.class);
							intent.putExtra("title", "加入企业");
							intent.putExtra("content", "企业加入完成");
							startActivity(intent);
						} else {
							msg = en.getErrorMessage();
						}
						final String finalMsg = msg;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastHelper.displayToastShort(
										JoinEnterpriseActivity.this, finalMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastHelper.displayToastShort(
										JoinEnterpriseActivity.this, "保存失败！");
							}
						});
					}
				}
			};
		});

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup is placed at the tapped row's screen x and at y 0.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], 0);
	}
	
	private void initPopup() {
		dialogView = getLayoutInflater().inflate(R.layout.item_joindialog,
				null);
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window in both
		// directions.
		popupWindow = new PopupWindow(dialogView,
				-1, -1);
		popupWindow.setOutsideTouchable(true);
		TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
		TextView view = (TextView) dialogView.findViewById(R.id.add);
		// Cancel only dismisses the popup; the add button's listener is set on each tap in
		// onItemClick.
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
	}
}
