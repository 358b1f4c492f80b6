/*
 * Runs a people search screen. Each edit of the keyword field starts a first-page search on
 * `NDApp.threadPool`, and the result is shown in a list: the adapter is created on the first
 * non-empty result and refilled after that. Reaching the list footer fetches the next page and
 * appends it. Past keywords are saved per person in SharedPreferences as a JSON array and shown as
 * tappable chips while the field is empty. Tapping a result opens a detail screen, and any data it
 * returns closes this screen with a result. The worker threads share `mPageIndex` and lock on the
 * activity to change it.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;
import com.nd.android.cloudoffice.widget.XEditText;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.adapter.HrProfileSearchAdapter;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.SearchData;
import com.nd.cloudoffice.hrprofile.entity.SearchItem;
import com.nd.cloudoffice.hrprofile.widget.RefreshListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:“人员搜索”界面
 */

public class HrProfileSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

	private LinearLayout ivBack;
	private XEditText xeSearch;
	private ImageView ivDelete, searchIcon;
	/**
	 * Cast to RefreshListView in several places, so the layout must supply that widget type for
	 * `search_prompt_list`.
	 */
	private ListView searchPromptView;
	/**
	 * Container made visible whenever a search result, empty result or failure is handled.
	 */
	private LinearLayout lsearchPrompt;
	private TextView historyTitle;
	private TextView emptyView;

	private HrProfileSearchAdapter mSearchAdapter;
	/**
	 * Fixed at 20 rows per request by dataInit.
	 */
	private int mPageSize;
	/**
	 * Zero-based page last requested: each new search resets it to 0, each load-more raises it,
	 * and a failed load-more lowers it again.
	 */
	private int mPageIndex;

	/*控制历史选择*/
	private AutoNextLineLinearlayout searchWords;//“历史选择”布局
	private TextView btn_clear_history;//“清空历史”按钮
	private LinearLayout lin_history;//“历史选择”容器
	/**
	 * Name of the preferences file. History lives in it under the key personId + "_history", so
	 * each person keeps a separate list.
	 */
	public static String SEARCH_HISTORY_DATA = "search_history_data";

	private Context mContext;

	public HrProfileSearchActivity() {
		// Boolean.FALSE unboxes to false, so the print never runs and only the class reference
		// remains; the same pattern recurs in the anonymous classes below.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @param savedInstanceState
	 * @Description 入口函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		setContentView(R.layout.hrprofile_search_activity);

		mContext = this;

		// dataInit must run before any search so the page size is set, and viewInit must precede
		// fillHistoryData and evenInit because both dereference the view fields.
		dataInit();

		viewInit();

		fillHistoryData();

		evenInit();
	}

	public static final int REQUEST_ADD_PERSON = 0x0001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null returned data closes the search, whatever the resultCode, and passes
		// result=1 with RESULT_OK back to the caller.
		if (REQUEST_ADD_PERSON == requestCode && data != null) {
			Intent intent = new Intent();
			intent.putExtra("result", 1);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void dataInit() {
		mPageIndex = 0;
		mPageSize = 20;
	}

	private void evenInit() {

		ivBack.setOnClickListener(this);
		btn_clear_history.setOnClickListener(this);
		searchPromptView.setOnItemClickListener(this);
		((RefreshListView) searchPromptView).setOnRefreshListener(this);

		xeSearch.addTextChangedListener(new TextWatcher() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//隐藏搜索提示视图
				String keyword = xeSearch.getText().toString().trim();
				// With an empty keyword the history chips come back and doSearch only swaps the
				// icons and hides the result area; no request is sent.
				if (TextUtils.isEmpty(keyword)) {
					lin_history.setVisibility(View.VISIBLE);
					lsearchPrompt.setVisibility(View.GONE);
					fillHistoryData();
					doSearch();
				} else {
					// The adapter receives the trimmed keyword before the new search runs.
					if (null != mSearchAdapter) {
						String tempInput = xeSearch.getText().toString().trim();
						mSearchAdapter.setCurrentInputSrc(tempInput);
					}
					doSearch();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Before clearing, the delete button stores the untrimmed text in history; setText("")
		// then fires the watcher, which shows the history again.
		ivDelete.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				String strVal = xeSearch.getText().toString();
				if (!TextUtils.isEmpty(strVal)) {
					List<String> historyDatas = getLocalHistory();
					// New terms are appended, so the oldest entries come first, and a term already
					// present is not stored twice.
					if (!historyDatas.contains(strVal)) {
						historyDatas.add(strVal);
					}
					String strJson = JSONHelper.serialize(historyDatas);
					SharedPreferences sPreferences = mContext.getSharedPreferences(SEARCH_HISTORY_DATA, MODE_PRIVATE);
					SharedPreferences.Editor editor = sPreferences.edit();
					editor.putString(CloudPersonInfoBz.getPersonId() + "_" + "history", strJson);
					editor.commit();
				}

				xeSearch.setText("");
				lin_history.setVisibility(View.VISIBLE);
				lsearchPrompt.setVisibility(View.GONE);
				fillHistoryData();
			}
		});
	}

	/**
	 * 填充搜索历史
	 */
	private void fillHistoryData() {
		// Old chips are removed first, otherwise every rebuild would add a second copy of the
		// list.
		searchWords.removeAllViews();

		List<String> historyDatas = getLocalHistory();

		if (historyDatas != null && historyDatas.size() > 0) {
			lin_history.setVisibility(View.VISIBLE);

			for (final String temp : historyDatas) {
				View view = getLayoutInflater().inflate(R.layout.hrprofile_item_search_histroy, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

				//限制长度
				if (!TextUtils.isEmpty(temp) && temp.length() > 15) {
					// A 20-character term is shown as its first 14 characters plus "...", which is
					// 17 characters; a term of exactly 15 characters is shown in full.
					tv_name.setText(temp.substring(0, 14) + "...");
				} else {
					tv_name.setText(temp);
				}

				// Caps a chip at the screen width minus 16dp.
				tv_name.setMaxWidth(DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16));
				tv_name.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						// Putting the term in the field fires the text watcher, which runs the
						// search; the cursor is then moved to the end of the text.
						xeSearch.setText(temp);
						xeSearch.setSelection(temp.length());
					}
				});
				searchWords.addView(view);
			}
		} else {
			lin_history.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取本地的搜索历史
	 *
	 * @return 历史列表
	 */
	private List<String> getLocalHistory() {
		// When nothing is stored, or the stored value is the empty string written by "clear
		// history", a new empty mutable list is returned, so callers can add to it.
		List<String> historyDatas = new ArrayList<String>();

		SharedPreferences sPreferences = getSharedPreferences(SEARCH_HISTORY_DATA, MODE_PRIVATE);
		String result = sPreferences.getString(CloudPersonInfoBz.getPersonId() + "_" + "history", "");

		if (!TextUtils.isEmpty(result)) {
			historyDatas = JSONHelper.deserializeArray(String.class, result);
		}

		return historyDatas;
	}

	private void viewInit() {
		ivBack = (LinearLayout) findViewById(R.id.back);
		xeSearch = (XEditText) findViewById(R.id.xe_search);
		ivDelete = (ImageView) findViewById(R.id.delete_text);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchPromptView = (ListView) findViewById(R.id.search_prompt_list);
		lsearchPrompt = (LinearLayout) findViewById(R.id.lly_search_prompt);
		historyTitle = (TextView) findViewById(R.id.history_title);
		emptyView = (TextView) findViewById(R.id.list_empty);
		searchWords = (AutoNextLineLinearlayout) findViewById(R.id.search_words);
		btn_clear_history = (TextView) findViewById(R.id.btn_clear_history);
		lin_history = (LinearLayout) findViewById(R.id.lin_history);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// finish() does not return from this method, so the current text is still saved to
			// history after it.
			finish();

			String strVal = xeSearch.getText().toString();
			if (!TextUtils.isEmpty(strVal)) {
				List<String> historyDatas = getLocalHistory();
				if (!historyDatas.contains(strVal)) {
					historyDatas.add(strVal);
				}
				String strJson = JSONHelper.serialize(historyDatas);
				SharedPreferences sPreferences = mContext.getSharedPreferences(SEARCH_HISTORY_DATA, MODE_PRIVATE);
				SharedPreferences.Editor editor = sPreferences.edit();
				editor.putString(CloudPersonInfoBz.getPersonId() + "_" + "history", strJson);
				editor.commit();
			}
		} else if (id == R.id.btn_clear_history) {//清空历史
			SharedPreferences sPreferences = mContext.getSharedPreferences(SEARCH_HISTORY_DATA, MODE_PRIVATE);
			SharedPreferences.Editor editor = sPreferences.edit();
			// Clearing writes "" rather than removing the key; getLocalHistory reads that as no
			// history.
			editor.putString(CloudPersonInfoBz.getPersonId() + "_" + "history", "");
			editor.commit();

			fillHistoryData();
		}
	}

	/**
	 * 搜索
	 */
	private void doSearch() {

		final String strInput = xeSearch.getText().toString().trim();

		if (TextUtils.isEmpty(strInput)) {
			// The delete icon is shown only while there is text, and the search icon only while
			// there is none.
			ivDelete.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			lsearchPrompt.setVisibility(View.GONE);
		} else {

			lin_history.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			ivDelete.setVisibility(View.VISIBLE);
			// While the request is in flight, the list is hidden and the empty view is shown.
			searchPromptView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

			//允许加载更多
			((RefreshListView) searchPromptView).setFooterEnable(true);

			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					SearchData searchPromptObj = null;
					try {
						// The page index is reset under the same lock that load-more uses, and the
						// request itself always asks for page 0.
						synchronized (HrProfileSearchActivity.this) {
							mPageIndex = 0;
						}
						searchPromptObj = BzGet.searchn(strInput, 0, mPageSize);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Both code 1 and code 101 count as success. Any other code, a null
						// response or an exception passes null, so the UI is refreshed and the
						// error toast shown unless the field no longer holds this keyword.
						final SearchData resultObj = searchPromptObj;
						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							public void run() {
								// A reply is dropped if the field has changed since it was sent.
								// For example, after typing "a" and then "ab", the reply for "a"
								// is ignored.
								if (!strInput.equals(xeSearch.getText().toString().trim())) {
									return;
								}
								if (null != resultObj && (1 == resultObj.getCode() || 101 == resultObj.getCode())) {
									refreshViewAfterGetData(resultObj.getData());
								} else {
									refreshViewAfterGetData(null);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * @param dataList 加载到的数据集
	 * @description:获取人员成功，刷新列表
	 */
	private void refreshViewAfterGetData(final List<SearchItem> dataList) {
		// View changes must run on the UI thread.
		runOnUiThread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void run() {
				lsearchPrompt.setVisibility(View.VISIBLE);
				// An empty list means no matches and shows only the empty view. A null list means
				// the request failed, and it also shows the error toast.
				if (null == dataList || dataList.size() <= 0) {
					//搜索不到任何结果
					searchPromptView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);

					if (null != mSearchAdapter) {
						// The adapter is emptied so rows from the previous keyword do not stay
						// behind it.
						ArrayList<SearchItem> lst = new ArrayList<SearchItem>();
						mSearchAdapter.updateListView(lst);
					}

					if (null == dataList) {
						// 网络请求错误
						ToastHelper.displayToastShort(mContext, mContext.getResources().getString(R.string.hrprofile_get_error));
					}
				} else {
					searchPromptView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);

					// The first non-empty result builds the adapter with the current keyword;
					// later results replace its data and the list scrolls back to the top.
					if (null == mSearchAdapter) {
						//第一次搜索
						String tempInput = xeSearch.getText().toString().trim();
						mSearchAdapter = new HrProfileSearchAdapter(mContext, dataList, tempInput);
						searchPromptView.setAdapter(mSearchAdapter);
					} else {
						//更新数据集中的数据
  						mSearchAdapter.updateListView(dataList);
						scrollToTop();//滚回顶部去
					}
				}
			}
		});
	}

	/**
	 * @param v
	 * @description:点击搜索结果，跳转到人员详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View v, final int position, final long id) {
        // The clicked position is used directly as an index into the adapter's data list.
        List<SearchItem> dataList = mSearchAdapter.getDataList();
        // 开始跳转到个人信息页面
        Intent intent = new Intent(HrProfileSearchActivity.this, HrProFileCreateMoreActivity.class);
        String strPersonId = dataList.get(position).getPersonId();
        if (!TextUtils.isEmpty(strPersonId)) {
            // The id is sent as a long. When it is empty the extra is left out of the intent.
            intent.putExtra("personId", Long.parseLong(strPersonId));
        }
        startActivityForResult(intent, REQUEST_ADD_PERSON);
	}

	/**
	 * 滚动到列表顶部
	 */
	private void scrollToTop() {
		// Posting defers the selection until the list has processed the new data.
		searchPromptView.post(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void run() {
				// Select the first row so the list scrolls to the top
				searchPromptView.setSelection(0);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.nd.cloudoffice.hrprofile.widget.RefreshListView.OnRefreshListener#onLoadingMore()
	 */
	@Override
	public void onLoadingMore() {
		doLoadMoreSearch();
	}

	/**
	 * 加载更多数据
	 */
	private void doLoadMoreSearch() {

		// The keyword is read once here, so text typed while the request runs does not change the
		// page that is fetched.
		final String strInput = xeSearch.getText().toString().trim();
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				SearchData searchPromptObj = null;
				int pageIndex = 0;
				try {
					synchronized (HrProfileSearchActivity.this) {
						// The index is raised before the request: after page 0, the first
						// load-more asks for page 1 and the next for page 2.
						pageIndex = ++mPageIndex;
					}
					searchPromptObj = BzGet.searchn(strInput, pageIndex, mPageSize);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != searchPromptObj && (1 == searchPromptObj.getCode() || 101 == searchPromptObj.getCode())) {
						refreshViewAfterLoadMore(searchPromptObj.getData());
					} else {
						synchronized (HrProfileSearchActivity.this) {
							// A failed page is rolled back only if no other request has changed
							// the index since. If page 2 failed and the index is still 2, it
							// returns to 1, so the next attempt asks for page 2 again.
							if (mPageIndex == pageIndex) {
								mPageIndex--;
							}
						}

						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							public void run() {
								((RefreshListView) searchPromptView).hideFooterView(true);
								// 网络请求错误
								ToastHelper.displayToastShort(mContext, mContext.getResources().getString(R.string.hrprofile_get_error));
							}
						});
					}
				}
			}
		});
	}

	/**
	 * @param dataList 加载到的更多的数据集
	 * @description:加载更多成功，刷新列表
	 */
	private void refreshViewAfterLoadMore(final List<SearchItem> dataList) {
		runOnUiThread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void run() {
				// An empty page hides the footer with false and shows the "no more data" toast.
				int dataSize = dataList.size();
				if (0 == dataSize) {
					//没有更多数据
					((RefreshListView) searchPromptView).hideFooterView(false);
					ToastHelper.displayToastShort(mContext, mContext.getResources().getString(R.string.loading_no_more_data));
				} else {
					// New rows are appended to the adapter's own list, which is then handed back
					// to updateListView.
					List<SearchItem> beforelist = mSearchAdapter.getDataList();
					for (int i = 0; i < dataSize; i++) {
						beforelist.add(dataList.get(i));
					}

					mSearchAdapter.updateListView(beforelist);

					((RefreshListView) searchPromptView).hideFooterView(true);

				}
			}
		});
	}

}
