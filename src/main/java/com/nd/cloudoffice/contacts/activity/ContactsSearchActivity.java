/*
 * Contact search screen. While the box is empty it shows the saved search words from
 * BizDatabaseHelper; each text change starts a server search on NDApp.threadPool. Results are
 * applied on the UI thread only if the box still holds the text that was searched. The typed text
 * is saved as a history word when the user clears it with the delete icon or leaves with back, and
 * the clear-history button deletes all saved words. A local REFRESH_HOME_LIST broadcast reruns the
 * search for the current text; its receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.nd.cloudoffice.contacts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.AppHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.BaseActivity;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.adapter.ContactsSearchAdapter;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;
import com.nd.android.cloudoffice.widget.XEditText;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人搜索界面
 */
public class ContactsSearchActivity extends BaseActivity implements
        View.OnClickListener {
	

	
	/** 返回按钮 */
	private LinearLayout backLayout;

	/** 输入框 */
	private XEditText searchEdit;
	
	/**
	 * Shown in place of the result list when a search returns no contacts.
	 */
	private TextView emptyView;

	/** 输入框清除icon */
	private ImageView deleteIcon;

	/** 搜索ICON */
	private ImageView searchIcon;

	/** 搜索提示列表 */
	private ListView promptList;

	/**
	 * Holds the result list and the empty view; it stays hidden while the box is empty.
	 */
	private LinearLayout promptLayout;
	
	private TextView historyTitle;

	/** 联系人列表 */
	private List<ContactsEntity> contactsList = new ArrayList<ContactsEntity>();

	/**
	 * Created on the first non-empty result and reused afterwards, so the header and footer
	 * spacers are added only once.
	 */
	private ContactsSearchAdapter adapter;

	private AutoNextLineLinearlayout searchWordsLayout;

	private TextView clearHistoryButton;

	private LinearLayout historyLayout;

	private LocalBroadcastManager broadcastManager;
	
	/**
	 * Sent to the server as "type". It comes from the launching intent and is 5 when the extra is
	 * absent.
	 */
	private int searchType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cloudcontacts_search);
		
		searchType = getIntent().getIntExtra("type", 5);

		initViews();

		setListeners();
		
		loadSearchHistory();
		
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(refreshReceiver, new IntentFilter(SysContext.REFRESH_HOME_LIST));
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			searchContacts();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		broadcastManager.unregisterReceiver(refreshReceiver);
	}
	
	private void initViews() {
		backLayout = findView(R.id.back);

		searchEdit = findView(R.id.xe_search);

		deleteIcon = findView(R.id.delete_text);

		searchIcon = findView(R.id.search_icon);

		promptList = findView(R.id.search_prompt_list);

		promptLayout = findView(R.id.lly_search_prompt);
		
		historyTitle = findView(R.id.history_title);
		
		emptyView = findView(R.id.list_empty);

		searchWordsLayout = findView(R.id.search_words);

		clearHistoryButton = findView(R.id.btn_clear_history);

		historyLayout = findView(R.id.lin_history);

	}

	/**
	 * The history chips are rebuilt from scratch on every call, so the old views are removed
	 * first. With no saved words, the whole history section is hidden.
	 */
	private void loadSearchHistory() {
		
		searchWordsLayout.removeAllViews();

		List<String> mData = BizDatabaseHelper.getInstance(this).querySearchWords();

		if (Utils.notEmpty(mData)) {
			
			historyLayout.setVisibility(View.VISIBLE);

			for (final String word : mData) {
				View view = getLayoutInflater().inflate(R.layout.cloudcontacts_item_search_histroy,null);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				// A word longer than 15 characters shows its first 14 characters plus "..." (a
				// 20-character word shows characters 0 to 13 followed by "...").
				if(Helper.isNotEmpty(word) && word.length() > 15){
					tvName.setText(word.substring(0, 14) + "...");
				}else{
					tvName.setText(word);
				}
				// The chip is capped at the screen width minus 16dp so a long word cannot push it
				// past the screen edge.
				tvName.setMaxWidth(AppHelper.getScreenWidth(this) - Utils.dip2px(this, 16));
				tvName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a saved word fills the box, which makes the text watcher start
						// the search; setSelection puts the cursor at the end of the word.
						searchEdit.setText(word);
						searchEdit.setSelection(word.length());
					}
				});
				searchWordsLayout.addView(view);
			}
		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		clearHistoryButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Text made only of whitespace counts as empty, so history is shown instead of
				// running a search.
				if(Helper.isEmpty(searchEdit.getText().toString().trim())){
					historyLayout.setVisibility(View.VISIBLE);
					promptLayout.setVisibility(View.GONE);
					deleteIcon.setVisibility(View.GONE);
					searchIcon.setVisibility(View.VISIBLE);
					
					loadSearchHistory();
				}else{
					searchContacts();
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
		
		deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The word is saved before the box is cleared, because clearing it loses the text;
				// the clear also fires the text watcher, which reloads the history.
				String searchWord = searchEdit.getText().toString();
				if(Utils.notEmpty(searchWord)){
					BizDatabaseHelper.getInstance(getApplicationContext()).insertSearchWord(searchWord);
				}
				searchEdit.setText("");
				historyLayout.setVisibility(View.VISIBLE);
				promptLayout.setVisibility(View.GONE);
				
				loadSearchHistory();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.back) {
			// finish() only schedules the close, so the box still holds the typed text when it is
			// read and saved as a history word.
			finish();
			
			String searchWord = searchEdit.getText().toString();
			if(Utils.notEmpty(searchWord)){
				BizDatabaseHelper.getInstance(this).insertSearchWord(searchWord);
			}
		} else if (viewId == R.id.btn_clear_history) {
			BizDatabaseHelper.getInstance(this).deleteAllSearchWord();
			loadSearchHistory();
		}
	}

	private void searchContacts() {

		// Kept final so that both the worker and the UI callback use the exact text that was
		// searched.
		final String text = searchEdit.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			deleteIcon.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			promptLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.GONE);

			searchIcon.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.VISIBLE);

			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					
					
					Map<String, Object> params = new HashMap<String, Object>();
					// This value is replaced by searchType below, because a map key holds only one
					// value.
					params.put("type", 1);
					
					params.put("pageIndex", 1);
					// Page 1 with a page size of Integer.MAX_VALUE asks for all matches in a
					// single page.
					params.put("pageSize", Integer.MAX_VALUE);
					
					params.put("queryStr", text);
					
					params.put("type", searchType);
					

					// Fetched on the worker thread; stored and read only on the UI thread below
					// and in item clicks.
					final List<ContactsEntity> result = BzContacts.getContactsList(params);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// A reply whose text no longer matches the box belongs to an older
							// keystroke, so it is dropped to keep a slow response from replacing
							// newer results. For example, if "a" and "ab" are searched and the "a"
							// reply arrives last, it is ignored.
							if (!text.equals(searchEdit.getText().toString())) {
								return;
							}
							// Item clicks read this field, so it has to be the same list that is
							// handed to the adapter.
							contactsList = result;

							promptLayout.setVisibility(View.VISIBLE);

							if (Utils.notEmpty(contactsList)) {
								promptList.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
								if (adapter == null) {
									
									//加footer，header 使Item间距更自然
									TextView view = new TextView(ContactsSearchActivity.this);
									// setHeight takes pixels, so each spacer is 20px tall whatever
									// the screen density.
									view.setHeight(20);
									view.setBackgroundColor(getResources().getColor(R.color.ct_base_background));
									promptList.addFooterView(view);
									TextView headerView = new TextView(ContactsSearchActivity.this);
									headerView.setHeight(20);
									headerView.setBackgroundColor(getResources().getColor(R.color.ct_base_background));
									promptList.addHeaderView(headerView);

									adapter = new ContactsSearchAdapter(
											ContactsSearchActivity.this,
											contactsList, text);
									promptList.setAdapter(adapter);

									adapter.setItemHandler(new ContactsSearchAdapter.ItemHandler() {

										@Override
										public void onItemClick(int pos) {
											
											// Opens the customer component's detail page for the
											// tapped contact, keyed by its linkId.
											ContactsEntity entity = contactsList.get(pos);
											AppFactory.instance().goPage(ContactsSearchActivity.this, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId=" 
											+ entity.getLinkId());
										}
									});
								} else {
									// Later results reuse the adapter with the new list and the
									// new highlight text instead of creating a new one.
									adapter.updateListView(contactsList, text);
								}
							} else {
								promptList.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
						}
					});

				}
			});
		}
	}
}
