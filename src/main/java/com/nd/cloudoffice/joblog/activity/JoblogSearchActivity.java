/*
 * Searches work logs as the user types, shows matches in a list that opens the detail screen, and
 * shows earlier search words from a local database as tappable chips. Each text change increments
 * searchSeq and submits BzJobLog.wGetRepList on NDApp.threadPool with the keyword and the intent's
 * type. The UI-thread callback drops any result whose sequence is no longer current. Pressing back
 * stores the current text as a search word.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JoblogSearchAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.PageData;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.joblog.utils.Utils;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;
import com.nd.android.cloudoffice.widget.XEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoblogSearchActivity extends BaseSkinActivity implements
		View.OnClickListener {
	/**
	 * Passed from the intent both to the search request and to the detail screen.
	 */
	String type;
	private LinearLayout lsearchPrompt;
	private ListView searchPromptView;
	private XEditText xeSearch;
	private ImageView ivDelete;
	private TextView emptyView;
	private TextView historyContent;
	private AutoNextLineLinearlayout searchWords;
	private JoblogSearchAdapter searchAdapter;
	private ImageView searchIcon;
	/**
	 * Counter of text changes, touched only on the UI thread; each request keeps its own value so
	 * a reply can tell that newer input has arrived.
	 */
	private int searchSeq;

	private void initView() {
		xeSearch = (XEditText) findViewById(R.id.xe_search);
		ivDelete = (ImageView) findViewById(R.id.delete_text);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchPromptView = (ListView) findViewById(R.id.search_prompt_list);
		lsearchPrompt = (LinearLayout) findViewById(R.id.lly_search_prompt);
		emptyView = (TextView) findViewById(R.id.list_empty);
		searchWords = (AutoNextLineLinearlayout) findViewById(R.id.search_words);
	}

	private void setOperEvent() {
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		xeSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change submits its own background request. Only the response to the
				// latest change updates the UI.
				final String text = xeSearch.getText().toString();
				// Incremented before the empty check, so clearing the box also invalidates any
				// running request. For example, typing "a" gives seq 1 and "ab" gives seq 2; if
				// the reply for seq 1 arrives last, it is discarded.
				final int seq = ++searchSeq;
				if (text != null && !"".equals(text.trim())) {
					searchIcon.setVisibility(View.GONE);
					ivDelete.setVisibility(View.VISIBLE);
					NDApp.threadPool.submit(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("mKeyWord", text);
							params.put("mType", type);
							PageData pageData = BzJobLog.wGetRepList(params);
							// A null page is treated like no rows and shows the empty view.
							final List<RepWorklog> mData = pageData == null ? null
									: pageData.getRows();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (seq != searchSeq) {
										return;
									}
									lsearchPrompt.setVisibility(View.VISIBLE);
									if (Utils.notEmpty(mData)) {
										searchPromptView
												.setVisibility(View.VISIBLE);
										emptyView.setVisibility(View.GONE);
										// The adapter is created once with the first non-empty
										// result; later results replace its data and keyword in
										// place.
										if (searchAdapter == null) {
											searchAdapter = new JoblogSearchAdapter(
													JoblogSearchActivity.this,
													mData, text);
											searchPromptView
													.setAdapter(searchAdapter);
										} else {
											searchAdapter.mData = mData;
											searchAdapter
													.notifyDataSetChanged();
											searchAdapter.keyword = text;
										}
									} else {
										searchPromptView
												.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									}

								}
							});
						}
					});
				} else {
					// Empty or blank text hides the results panel without sending a request.
					ivDelete.setVisibility(View.GONE);
					searchIcon.setVisibility(View.VISIBLE);
					lsearchPrompt.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text goes through the watcher, which hides the results.
				xeSearch.setText("");
			}
		});
		searchPromptView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the adapter's current data, which lines up with the shown rows
				// because this list has no header.
				RepWorklog rwl = searchAdapter.mData.get(position);
				Intent intent = new Intent(getApplication(),
						JoblogDetailActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("jId", "" + (rwl == null ? 0L : rwl.getWrkId()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ationbar_back) {
			finish();
			// Non-empty text at exit is saved to the history database.
			String search = xeSearch.getText().toString();
			if (Utils.notEmpty(search)) {
				BizDatabaseHelper.getInstance(JoblogSearchActivity.this)
						.insertSearchWord(search);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_search);
		type = getIntent().getStringExtra("type");
		// 初始化控件
		initView();
		// 设置事件
		setOperEvent();
		// Screen width in pixels, used to keep each history chip no wider than the screen minus
		// 16dp.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// 初始化历史搜索
		List<String> words = BizDatabaseHelper.getInstance(
				JoblogSearchActivity.this).querySearchWords();
		if (Utils.notEmpty(words)) {
			for (final String word : words) {
				View view = getLayoutInflater().inflate(
						R.layout.cloudjoblog_search_item, null);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				tvName.setText(word);
				tvName.setMaxWidth(width - Utils.dip2px(this, 16));
				tvName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Setting the text fires the watcher, so tapping a history word runs a
						// search for it; the cursor then moves to the end.
						xeSearch.setText(word);
						xeSearch.setSelection(word.length());
					}
				});
				searchWords.addView(view);
			}
		}
	}
}
