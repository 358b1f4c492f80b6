/*
 * Shows the management entry screen, which sets its action-bar title, returns on back, and opens
 * the template management screen when that row is tapped.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;

public class JbManagerActivity extends BaseSkinActivity implements View.OnClickListener {

	private TextView txv_actionbar_title;

	private void initUI() {
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		// The title comes from a string resource because the action bar layout is shared.
		txv_actionbar_title.setText(getString(R.string.cloudLog_mmamager_title));
		findView(R.id.lin_manager_jb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			onBackPressed();
		} else if (id == R.id.lin_manager_jb) {
			intent = new Intent(getApplication(), JbManagerJbActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_manager);
		initUI();
	}

}
