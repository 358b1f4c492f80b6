/*
 * Shows a paged, searchable list of one kind of record, picked by the launching intent, and
 * returns the ticked records as JSON. onCreate builds the views, reads the intent extras, then
 * wires the listeners. A runnable posted to the list starts the first refresh after onCreate
 * returns. Refresh and every search edit reset to page 1 and call getSelectList, which replaces
 * the adapter data, while scrolling to the end calls onRecyclerLoadMore, which appends the page
 * held in currentPage. Both fetch on NDApp.threadPool, pre-mark ids from selectId through
 * convertList, and apply results on the UI thread.
 */
package com.nd.cloudoffice.selectlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.adapter.SelectListAdapter;
import com.nd.cloudoffice.selectlist.bz.SelectPostBz;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.SelectEntity;
import com.nd.cloudoffice.selectlist.entity.SelectResp;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
		, View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

	private LoadMoreRecyclerView mRecyclerView; //列表
	private SwipeRefreshLayout mSwipeRefreshLayout; //刷新
	private TextView tvTitle; //标题
	private TextView tvComfirm; //确定
	private EditText etSearch; //搜索
	/**
	 * Values for the type extra. Customer is used when the extra is absent, and the value is sent
	 * in each request and passed to SelectConfig.getSelectName.
	 */
	public static final int Customer = 1; //客户
	public static final int Contacts = 2; //联系人
	public static final int Business = 3; //商机
	public static final int Contract = 4; //合同

	private int type;
	private boolean isMulti; //是否多选
	/**
	 * Comma-separated ids that convertList marks as selected, e.g. "3,7" ticks the entities whose
	 * ids are 3 and 7.
	 */
	private String selectId; //已选的id
	/**
	 * 0 means no customer filter; any other value is added to each request as customerId.
	 */
	private long customerId; //客户id

	/**
	 * Next page to request: a finished first-page load sets it to 2, and each non-empty load-more
	 * page adds 1, so after pages 1 and 2 it holds 3.
	 */
	public int currentPage  = 1;

	private SelectListAdapter adapter;
	private TextView tvEmptyTip;
	private ImageView ivBack;
	private LinearLayout llytEmpty;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		SelectConfig.initUrls(); //初始化Url
		initViews();
		// initIntentData writes into views found by initViews, so it must come after it.
		initIntentData();
		initEvent();
	}

	private void initViews() {

		ivBack = (ImageView) findViewById(R.id.ivBack);
		llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
		tvEmptyTip = (TextView) findViewById(R.id.tvEmptyTip);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvComfirm = (TextView) findViewById(R.id.tvComfirm);
		etSearch = (EditText) findViewById(R.id.etSearch);
		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);

		mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_bus_list_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.select_light_blue);
		// Posting defers the first load until the list is attached so the spinner can show; it
		// runs after onCreate, when type and customerId are already read.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		});
	}

	private void initEvent() {

		ivBack.setOnClickListener(this);
		tvComfirm.setOnClickListener(this);
		mRecyclerView.setOnLoadMoreListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit restarts from page 1 with the new text; answers for older text are
				// dropped by the check in getSelectList.
				currentPage = 1;
				getSelectList();
			}
		});
	}

	private void initIntentData() {

		type = getIntent().getIntExtra("type", Customer);
		isMulti = getIntent().getBooleanExtra("isMulti", false); //是、否多选
		selectId = getIntent().getStringExtra("selectId"); //已选id
		customerId = getIntent().getLongExtra("customerId", 0);

		tvTitle.setText(SelectConfig.getSelectName(type));
		tvComfirm.setVisibility(isMulti ? View.VISIBLE : View.GONE);
		tvEmptyTip.setText("暂无" + SelectConfig.getSelectName(type));
		etSearch.setHint("请输入" + SelectConfig.getSelectName(type) + "名称");
	}

	@Override public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ivBack) {
			finish();
		} else if (id == R.id.tvComfirm) { //确定

			// Only ticked entities are returned; with no adapter yet the result is an empty list
			// serialized to JSON.
			int length = 0;
			List<SelectEntity> selectedList = new ArrayList<>();
			if (adapter != null && Helper.isNotEmpty(adapter.mData)) {
				length = adapter.mData.size();
				for (int i = 0; i < length; i++) {
					SelectEntity entity = adapter.mData.get(i);
					if (entity.isSelected()) {
						selectedList.add(entity);
					}
				}
			}

			Intent intent = new Intent();
			intent.putExtra("selectList", JSONHelper.Object2Json(selectedList));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override public void onRefresh() {
		currentPage = 1;
		getSelectList();
	}

	/**
	 * Loads page currentPage on the shared thread pool and replaces the adapter data on the UI
	 * thread. Page size is fixed at 10. On failure the refresh indicator is stopped.
	 */
	private void getSelectList() {

		// Page and text are captured on the UI thread so the request and the later staleness check
		// both use the values from call time.
		final int pageIndex = currentPage;
		final String keyWords = etSearch.getText().toString();
		NDApp.threadPool.submit(new Runnable() {
			@Override public void run() {
				try {
					Map<String, Object> keyMap = new HashMap<>();
					keyMap.put("pageIndex", pageIndex);
					keyMap.put("pageSize", 10);
					keyMap.put("type", type);
					keyMap.put("keyWords", keyWords);
					if (customerId != 0) {
						keyMap.put("customerId", customerId);
					}
					SelectResp response = SelectPostBz.getSelectList(keyMap);
					final List<SelectEntity> selectEntityList = convertList(response == null ? null : response.getData());
					runOnUiThread(new Runnable() {
						@Override public void run() {
							// A newer search may already be loading; a response for text that no
							// longer matches the field is dropped so it can't overwrite newer
							// rows.
							if (!keyWords.equals(etSearch.getText().toString())) {
								return;
							}

							llytEmpty.setVisibility(Helper.isNotEmpty(selectEntityList) ? View.GONE : View.VISIBLE);

							// The first response creates the adapter; later ones swap in the new
							// list.
							if (adapter == null) {
								adapter = new SelectListAdapter(SelectListActivity.this, selectEntityList, isMulti, type);
								mRecyclerView.setAdapter(adapter);
							} else {
								adapter.mData = selectEntityList;
								mRecyclerView.notifyRefreshAllDataFinish();
							}

							// Page 1 is now shown, so the next load-more asks for page 2.
							currentPage = 2;
							mSwipeRefreshLayout.setRefreshing(false);
							mRecyclerView.notifyRefreshAllDataFinish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override public void run() {
							if (!keyWords.equals(etSearch.getText().toString())) {
								return;
							}
							mSwipeRefreshLayout.setRefreshing(false);
							// On failure the shown rows stay, and the empty view appears only if
							// there are none.
							llytEmpty.setVisibility(adapter != null && Helper.isNotEmpty(adapter.mData) ? View.GONE : View.VISIBLE);
						}
					});
				}
			}
		});
	}

	/**
	 * Marks each entity whose id is listed in selectId, e.g. selectId "5,9" with ids 5 and 6
	 * leaves 5 selected and 6 unchanged. With an empty list or no selectId the input is returned
	 * as is, which may be null.
	 */
	private List<SelectEntity> convertList(List<SelectEntity> entityList) {

		List<SelectEntity> list = new ArrayList<>();
		if (Helper.isNotEmpty(entityList) && Helper.isNotEmpty(selectId)) {
			int length = entityList.size();
			for (int i = 0; i < length; i++) {
				SelectEntity entity = entityList.get(i);
				String[] split = selectId.split(",");
				for (int j = 0; j < split.length; j++) {
					// Ids are compared as text, so an entry matches only if it equals the id's
					// decimal form exactly, with no spaces.
					if (split[j].equals("" + entity.getId())) {
						entity.setSelected(true);
						break;
					}
				}
				list.add(entity);
			}
			entityList = list;
		}

		return entityList;
	}

	/**
	 * Fetches page currentPage with the current search text and appends it. currentPage only
	 * advances when the page has rows; an empty page tells the list there is no more data and
	 * shows a toast.
	 */
	@Override public void onRecyclerLoadMore() {

		NDApp.threadPool.submit(new Runnable() {
			@Override public void run() {
				try {
					Map<String, Object> keyMap = new HashMap<>();
					keyMap.put("pageIndex", currentPage);
					keyMap.put("pageSize", 10);
					keyMap.put("type", type);
					keyMap.put("keyWords", etSearch.getText().toString());
					if (customerId != 0) {
						keyMap.put("customerId", customerId);
					}
					SelectResp response = SelectPostBz.getSelectList(keyMap);
					final List<SelectEntity> selectEntityList = convertList(response == null ? null : response.getData());
					runOnUiThread(new Runnable() {
						@Override public void run() {
							if (Helper.isNotEmpty(selectEntityList)) {
								currentPage++;
								adapter.mData.addAll(selectEntityList);
								mRecyclerView.notifyRefreshAllDataFinish();
							} else {
								mRecyclerView.notifyNoMoreInfo();
								ToastHelper.displayToastShort(SelectListActivity.this, getResources().getString(R.string.select_no_more_data));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override public void run() {
							// On failure currentPage stays the same, so the next load-more asks
							// for the same page again.
							mRecyclerView.notifyRefreshAllDataFinish();
						}
					});
				}
			}
		});
	}
}
