/*
 * Searches announcements by keyword and shows the results live. On start it loads saved search
 * words from the local database into a grid, and tapping one puts it in the search box. Each
 * change to non-blank text queries page 1 of the announcement list on the app thread pool. The
 * result is shown on the UI thread and dropped if the box text has changed meanwhile. Tapping a
 * result opens its detail page, and leaving through the back button stores the current text as a
 * search word.
 */
package com.nd.cloudoffice.announcement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceSearchAdapter;
import com.nd.cloudoffice.announcement.adapter.SearchItemAdapter;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.android.cloudoffice.widget.XEditText;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**搜索页面实现*/
public class AnnounceSearchActivity extends ErpSkinActivity implements View.OnClickListener{
	private LinearLayout ivBack;
	private XEditText xeSearch;
	private ImageView ivDelete;
	private ImageView searchIcon;
	private ListView searchPromptView;
	private LinearLayout lsearchPrompt;
	private TextView historyTitle;
	private TextView emptyView;
	private GridView searchWords;
	private SearchItemAdapter searchItemadapter;
	private AnnounceSearchAdapter  searchAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_search);
		initView();
		setOperEvent();		
		
		List<String> queryData = BizDatabaseHelper.getInstance(this).querySearchWords();
		// With no history the heading is hidden and the grid gets no adapter.
		if(Utils.notEmpty(queryData)){
			searchItemadapter = new SearchItemAdapter(this, queryData);
			searchWords.setAdapter(searchItemadapter);
		}else{
			historyTitle.setVisibility(View.GONE);
		}
	}

	private void initView(){
		ivBack = (LinearLayout) findViewById(R.id.back);
		xeSearch = (XEditText) findViewById(R.id.xe_search);
		ivDelete = (ImageView) findViewById(R.id.delete_text);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchPromptView = (ListView) findViewById(R.id.search_prompt_list);
		lsearchPrompt = (LinearLayout) findViewById(R.id.lly_search_prompt);
		historyTitle = (TextView) findViewById(R.id.history_title);
		emptyView = (TextView) findViewById(R.id.list_empty);
		searchWords = (GridView) findViewById(R.id.search_words);
	}
	
	private void setOperEvent(){
		ivBack.setOnClickListener(this);
		searchWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only reachable when history was loaded, since otherwise the grid has no adapter
				// and shows no items.
				List<String> list = searchItemadapter.mData;
				if(Utils.notEmpty(list)){
					String str = list.get(position);
					// setText fires the text watcher, so picking a word also starts a search.
					xeSearch.setText(str);
					xeSearch.setSelection(str.length());
				}
			}
		});
		xeSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Kept as final so the background task and the UI callback both compare against
				// the exact text this search was made for.
				final String text = xeSearch.getText().toString();
				if (text!=null&&!"".equals(text.trim())) {
					searchIcon.setVisibility(View.GONE);
					ivDelete.setVisibility(View.VISIBLE);
					
					NDApp.threadPool.submit(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("currPage", 1);
							map.put("sKeyWord", text);
							// Users who are neither admin nor department staff get lState 1 added
							// to the query.
							if (!SysContext.isAdmin && !SysContext.isDeptor) {
								map.put("lState", 1);
							}
							final List mData = AnnounceBz.getAnnouncementList(map);
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Responses can come back after newer typing. Any response
									// whose keyword no longer matches the box is discarded so an
									// older query cannot overwrite a newer one.
									if (!text.equals(xeSearch.getText().toString())) {
										return;
									}
									lsearchPrompt.setVisibility(View.VISIBLE);
									if (Utils.notEmpty(mData)) {
										searchPromptView.setVisibility(View.VISIBLE);
										emptyView.setVisibility(View.GONE);
										
										// The adapter is created once with the first results;
										// later searches replace its data and keyword.
										if (searchAdapter == null) {
											searchAdapter = new AnnounceSearchAdapter(AnnounceSearchActivity.this, mData,text);
											searchPromptView.setAdapter(searchAdapter);
										}else{
											searchAdapter.mData = mData;
											searchAdapter.notifyDataSetChanged();
											searchAdapter.keyword = text;
										}
									} else {
										searchPromptView.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									}
								}
							});
						}
					});
				}else {
					// Blank text, including text of only spaces, hides the result panel and shows
					// the search icon instead of the clear button, without running a query.
					ivDelete.setVisibility(View.GONE);
					searchIcon.setVisibility(View.VISIBLE);
					lsearchPrompt.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xeSearch.setText("");
			}
		});
		
		searchPromptView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent iToDetail = new Intent(getApplication(),AnnounceDetailActivity.class);
				// position indexes the adapter's current data, which is the same list the ListView
				// shows.
				iToDetail.putExtra("noticeId",searchAdapter.mData.get(position).getId());
				startActivity(iToDetail);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
			// finish only schedules the close, so the code after it still runs and saves non-empty
			// text to the history.
			String text = xeSearch.getText().toString();
			if(Utils.notEmpty(text)){
				BizDatabaseHelper.getInstance(this).insertSearchWord(text);
			}
		}
	}
}
