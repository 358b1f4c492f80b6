/*
 * Shows the recent lottery records for the turn id passed in the Intent. onCreate sets up the
 * toolbar and list, then starts LoadRecordsTask. The task shows a cancellable progress dialog and
 * fetches the records from the lottery DAO in doInBackground. It packs the outcome, records and
 * error text into a LoadResult, which showResult uses on the UI thread to dismiss the dialog and
 * then show an empty message, fill the adapter or toast the error.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.RecentRecordAdapter;
import com.nd.android.u.tast.lottery.common.LotteryFacade;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 最近抽奖记录列表Activity
 */
public class RecentLotteryRecordListActivity extends LotteryBaseActivity {

	private TextView emptyView;
	private View	dataContainer;
	private ListView recordListView;
	private RecentRecordAdapter recordAdapter;
	private long turnId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_recent_lottery_record_activity);
		initViews();
		loadRecords();   
	}
		
	private void loadRecords() {
		// Defaults to -1 when the extra is missing; it is read before the task starts because
		// doInBackground reads this field.
		turnId = getIntent().getLongExtra("turnId", -1L);
		new LoadRecordsTask().execute();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstGradePage);
		getSupportActionBar().setTitle(R.string.lot_list_title);

		emptyView = (TextView) findViewById(R.id.lot_tv_empty_msg);
		dataContainer = findViewById(R.id.lot_fl_data_container);
		
		recordListView = (ListView) findViewById(R.id.lot_listview);
		recordAdapter = new RecentRecordAdapter(this);
		recordListView.setAdapter(recordAdapter);
		
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
	
	/**
	 * Carries the outcome from the background thread to the UI; records is set only on OK and
	 * errorMessage only on FAILED.
	 */
	private static class LoadResult {
		TaskResult result;
		String errorMessage;
		List<RecentLotteryRecord> records;
	}
	
	private class LoadRecordsTask extends AsyncTask<Object, Void, LoadResult> {

		private ProgressDialog loadingDialog;
		
		@Override
		protected LoadResult doInBackground(Object... params) {
			LoadResult loadResult = new LoadResult();
			try {
				List<RecentLotteryRecord> records = LotteryFacade.getInstance().getLotteryDao()
						.getRecentRecords(turnId);
				loadResult.result = TaskResult.OK;
				loadResult.records = records;
			} catch (DaoException e) {
				loadResult.result = TaskResult.FAILED;
				loadResult.errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(RecentLotteryRecordListActivity.this);
				e.printStackTrace();
			} catch (Exception e) {
				loadResult.result = TaskResult.FAILED;
				loadResult.errorMessage = getString(R.string.lot_connection_fail);
				e.printStackTrace();
			}
			return loadResult;
		}
		
		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog cancellable by back without stopping the task.
			loadingDialog = ProgressDialog.show(RecentLotteryRecordListActivity.this, 
					"", 
					getString(R.string.lot_get_data_waiting), 
					true, 
					true);
		}
		
		@Override
		protected void onPostExecute(LoadResult loadResult) {
			showResult(loadResult);
		}
		
		private void showResult(LoadResult loadResult) {
			// A failure to dismiss is logged and does not stop the result from being shown.
			try {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (loadResult.result == TaskResult.OK) {
				// Null or empty records show the empty message; a non-empty list shows the
				// container again only if it was hidden, then replaces the adapter data.
				if (loadResult.records == null || loadResult.records.isEmpty()) {
					dataContainer.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					if (dataContainer.getVisibility() != View.VISIBLE) {
						dataContainer.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					recordAdapter.setRecords(loadResult.records);
				}
			} else {
				ToastUtil2.showShortToast(RecentLotteryRecordListActivity.this, loadResult.errorMessage);
			}
		}
	}
}
