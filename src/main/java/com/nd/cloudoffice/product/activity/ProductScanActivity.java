/*
 * Searches products by a keyword typed into the search box or delivered from a QR scan, and shows
 * the results in a paged list. Each text change strips spaces, resets currentPage to 1 and calls
 * getDataList. That method fetches the first page on the shared thread pool and replaces the
 * adapter data on the UI thread. Scrolling to the end calls onRecyclerLoadMore, which fetches page
 * currentPage and appends it. Scan results arrive as a local broadcast and are written into the
 * search box, so they follow the same search path as typing. currentPage is shared by these paths
 * and is advanced on the UI thread after a page is shown.
 */
package com.nd.cloudoffice.product.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ProductSearchAdapter;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.utils.ProjectHelper;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductScanActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		LoadMoreRecyclerView.OnLoadMoreListener
{
	/**
	 * Action of the local broadcast that carries a scanned code in its "content" extra. The
	 * receiver is registered for it in onCreate and unregistered in onDestroy.
	 */
	public static final String QRCODE_RESULT = "scan_qrcode";// 识别二维码
	private TextView mTvCancel;// 取消
	private EditText mEtSearch;// 搜索框
	private ImageView mIvDelete;// 清空搜索框
	private ImageView mIvSearch;
	private RelativeLayout rllData;
	private LoadMoreRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout; // 刷新控件
	private ProductSearchAdapter mProductSearchAdapter;
	private LinearLayout llytEmpty;

	/**
	 * Page index for the next request. A fresh search resets it to 1, and showing the first page
	 * moves it to 2, so the first load-more asks for page 2.
	 */
	public int currentPage = 1;
	private LocalBroadcastManager mLocalBroadcastManager; // 广播管理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_scan);
		initViews();
		initComponent();
		// Runs after initComponent because setting the text fires the watcher, which needs the
		// adapter and views created there. A launch with a "content" extra therefore starts a
		// search at once.
		initIntentData();
		// 初始化广播
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered after the views exist, since the receiver writes into mEtSearch.
		mLocalBroadcastManager.registerReceiver(mQrResultReceiver,
				new IntentFilter(QRCODE_RESULT));
	}

	private void initViews() {
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIvDelete = (ImageView) findViewById(R.id.iv_delete);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		rllData = (RelativeLayout) findViewById(R.id.rll_data);
		llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bus_list_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_light);
	}

	private void initComponent() {
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.iv_scan).setOnClickListener(this);
		mProductSearchAdapter = new ProductSearchAdapter(this, null);
		mRecyclerView.setAdapter(mProductSearchAdapter);
		mRecyclerView.setOnLoadMoreListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// 输入框变化监听
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {// 在删除时也会搜索
				String keyWord = s.toString();
				if (Utils.notEmpty(keyWord)) {
					keyWord = keyWord.replaceAll(" ", "");// 删除空格
					llytEmpty.setVisibility(View.GONE);
					rllData.setVisibility(View.VISIBLE);
					mProductSearchAdapter.setKeyWord(keyWord);
					resetParams();
					getDataList();// 查询数据列表
				} else {
					resetParams();
					rllData.setVisibility(View.GONE);
					mProductSearchAdapter.clear();
				}
				// In the non-empty branch this tests the stripped keyword; otherwise it tests the
				// raw text.
				mIvDelete
						.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE
								: View.VISIBLE);
			}
		});
		mIvDelete.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		// 弹出键盘
		PubFunction.showKeyboard(this, mEtSearch);
	}

	private void initIntentData() {
		// 获取intent中的数据
		String sn = getIntent().getStringExtra("content");
		// Text and cursor position are both derived by ProjectHelper from the same "content"
		// extra.
		mEtSearch.setText(ProjectHelper.getCommonText(sn));
		mEtSearch.setSelection(ProjectHelper.getCommonSeletion(sn));
	}

	/**
	 * 重置请求参数
	 */
	private void resetParams() {
		currentPage = 1;// 重置页码
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the add screen started from btn_add, so a successful add closes this
		// screen as well.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				finish();// 添加成功被销毁
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_delete) {
			mEtSearch.setText("");
		} else if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.btn_add) {
			// Adding is only started when the trimmed text is non-empty. The text is passed as
			// "content" with type 3.
			String searchKey = mEtSearch.getText().toString().trim();
			if (Helper.isNotEmpty(searchKey)) {
				Intent intent = new Intent(ProductScanActivity.this,
						ProductAddActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("content", mEtSearch.getText()
						.toString().trim());
				startActivityForResult(intent, 1);
			}
		} else if (id == R.id.iv_scan) {
			// Opens the scanner through the app framework under the "productSearch"
			// identification, with shouldHandleResult set to false. The scanned code reaches this
			// screen through mQrResultReceiver.
			MapScriptable map = new MapScriptable<String, Object>();
			map.put("shouldHandleResult", false);
			map.put("identification", "productSearch");
			AppFactory.instance().triggerEvent(ProductScanActivity.this,
					"qrcode_scan", map);

			// The scan event has already been triggered; without a connection this only shows a
			// warning.
			if (!BaseHelper.hasInternet(this)) {
				ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
			}
		}
	}

	private void getDataList() {
		final String keyWord;
		String searchKey = mEtSearch.getText().toString();
		if (Utils.notEmpty(searchKey)) {// 删除空格
			searchKey = searchKey.replaceAll(" ", "");
		}
		keyWord = searchKey;
		// When offline, no request is made and the refresh spinner is stopped so a pull-to-refresh
		// does not keep spinning.
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		// Parameters are built on the UI thread, so pageIndex is captured at call time, which is 1
		// right after a reset.
		final Map<String, Object> map = getParams_2();
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					map.put("barKeyWords", keyWord);
					final List os = ProductListBz.getProductList(map);// 调用接口
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Drops stale responses. If this request was sent for "AB" but the box
							// now holds "ABC", the result is ignored, so an older response cannot
							// overwrite the results of a newer search.
							String current = mEtSearch.getText().toString().replaceAll(" ", "");
							if (!keyWord.equals(current)) {
								return;// 已有更新的搜索
							}
							if (Helper.isNotEmpty(os)) {
								llytEmpty.setVisibility(View.GONE);
							} else {
								llytEmpty.setVisibility(View.VISIBLE);
							}

							// Replaces the list instead of appending, so the first page becomes
							// the whole list. currentPage moves from 1 to 2 here even when the
							// page is empty.
							mProductSearchAdapter.mData = os;
							mRecyclerView.notifyRefreshAllDataFinish();
							currentPage++;
							mSwipeRefreshLayout.setRefreshing(false);
							mRecyclerView.notifyRefreshAllDataFinish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Map<String, Object> getParams_2() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Page size is fixed at 10 for both first loads and load-more.
		map.put("pageIndex", currentPage);
		map.put("pageSize", 10);
		return map;
	}

	/**
	 * 接收扫码响应
	 */
	private BroadcastReceiver mQrResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// setText triggers the text watcher, so a scanned code starts a new search exactly as
			// typing would.
			String qrCode = intent.getStringExtra("content");
			mEtSearch.setText(ProjectHelper.getCommonText(qrCode));
			mEtSearch.setSelection(ProjectHelper.getCommonSeletion(qrCode));
		}
	};

	@Override
	public void onDestroy() {
		// Unregistered before super so no broadcast reaches this screen after it is destroyed.
		mLocalBroadcastManager.unregisterReceiver(mQrResultReceiver);
		super.onDestroy();
	}

	@Override
	public void onRecyclerLoadMore() {
		String keyWord = mEtSearch.getText().toString();
		if (Utils.notEmpty(keyWord)) {
			keyWord = keyWord.replaceAll(" ", "");
		}
		final String keyWord2 = keyWord;
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, Object> map = getParams_2();
					map.put("barKeyWords", keyWord2);
					final List os = ProductListBz.getProductList(map);// 调用接口
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A non-empty page is appended and advances currentPage. An empty page
							// marks the end of the list and shows a toast, leaving currentPage
							// unchanged, so a later load-more asks for the same page again.
							if (Helper.isNotEmpty(os)) {
								currentPage++;
								mProductSearchAdapter.mData.addAll(os);
								mRecyclerView.notifyRefreshAllDataFinish();

							} else {
								mRecyclerView.notifyNoMoreInfo();
								ToastHelper
										.displayToastShort(
												ProductScanActivity.this,
												getResources()
														.getString(
																R.string.product_no_more_data));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		resetParams();
		getDataList();
	}
}
