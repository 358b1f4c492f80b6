/*
 * Runs a product search screen: typing in the search field queries products page by page on
 * NDApp.threadPool, and each result is posted back to the UI thread into ProductSearchAdapter. An
 * empty field hides the results and shows search-history tags loaded through ProductListBz. The
 * current word is saved to history when the field is cleared, the screen is cancelled or the back
 * key is pressed. A QR scan result arrives as a local broadcast and is written into the field, and
 * the text watcher then starts the search. currentPage is shared by the first load,
 * pull-to-refresh and load-more.
 */
package com.nd.cloudoffice.product.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.nd.cloudoffice.product.widget.AutoChangeTagLayout;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, refresh and load-more listener; initComponent registers it with
 * each view.
 */
public class ProductSearchActivity extends AppCompatActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
	private TextView mTvCancel;
	private ImageView mIvSearch;
	private LinearLayout llytEmpty;
	private EditText mEtSearch;
	private ImageView mIvScan;
	private ImageView mIvDelete;
	private AutoChangeTagLayout mSearchHistoryContainer;
	private ImageView mIvClearHis;
	private LinearLayout mLlyHistoryContainer;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadMoreRecyclerView mRecyclerView;
	private ProductSearchAdapter mProductSearchAdapter;
	private List<String> mData;
	private RelativeLayout mRlBusContent;


	/**
	 * Registered in onCreate as the local broadcast action; such broadcasts carry the scanned text
	 * in the "content" extra.
	 */
	public static final String PRODUCT_SEARCH_ACTION = "PRODUCT_SEARCH_ACTION";
	/**
	 * Keeps the no-network toast from repeating on every keystroke while offline; it is reset on
	 * the first keystroke made with a connection.
	 */
	public boolean hasTip = false;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Saves the word with reGet true so history reloads, then clears the field; that runs
		// afterTextChanged's empty branch, which clears the adapter.
		if (id == R.id.iv_delete) {
			addSearchWord(true);
			mEtSearch.setText("");
		} else if (id == R.id.tv_cancel) {
			// Saves the word without reloading history, since the screen is closing.
			finish();
			addSearchWord(false);
		} else if (id == R.id.iv_clear_history) {
			// Clearing history needs the network; offline, the tags stay visible.
			if (!BaseHelper.hasInternet(this)) {
				ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
				return;
			}
			clearSearchWord();
			mLlyHistoryContainer.setVisibility(View.GONE);
		} else if (id == R.id.iv_scan) {
			// Opens the scanner with identification "search"; the result comes back through
			// mQrResultReceiver. The network check below runs after the scanner is launched, so it
			// only adds a toast.
			final MapScriptable scriptable = new MapScriptable();
			scriptable.put("shouldHandleResult", false);
			scriptable.put("identification", "search");
			AppFactory.instance().triggerEvent(this, "qrcode_scan", scriptable);
			if (!BaseHelper.hasInternet(this)) {
				ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
				return;
			}
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is checked, so one back press saves the word once, not once for down
		// and once for up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			addSearchWord(false);// 缓存返回前输入的历史搜索记录
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);

		initViews();
		initComponent();
		getSearchHistory();
		// Registered after the views are found because onReceive writes into mEtSearch; onDestroy
		// unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mQrResultReceiver,
                new IntentFilter(PRODUCT_SEARCH_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mQrResultReceiver);
	}
	/**
	 * @Title: initViews
	 * @Description: (初始化view)
	 */
	private void initViews() {
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIvScan = (ImageView) findViewById(R.id.iv_scan);
		mIvDelete = (ImageView) findViewById(R.id.iv_delete);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
		mIvClearHis = (ImageView) findViewById(R.id.iv_clear_history);
		mLlyHistoryContainer = (LinearLayout) findViewById(R.id.lly_history);

		mRlBusContent = (RelativeLayout) findViewById(R.id.rll_data);
		mSearchHistoryContainer = (AutoChangeTagLayout) findViewById(R.id.al_search_words);
		mSearchHistoryContainer.mShowLines = 10;

		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bus_list_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_light);
	}

	private void fillSearchHistoryContainer() {
		// A null or empty mData leaves the history area as it was; otherwise every tag is rebuilt
		// from scratch so repeated calls do not duplicate tags.
		if (Utils.notEmpty(mData)) {
			mLlyHistoryContainer.setVisibility(View.VISIBLE);
			Object[] objs = mData.toArray();
			mSearchHistoryContainer.mFlowLayout.removeAllViews();// 先清空Tags容器中的所有View
			if (objs != null) {
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < objs.length; i++) {
					final TextView tv =(TextView) inflater.inflate(R.layout.item_product_search_history, null, false);
					String val = "";
					if (objs[i] == null) {
						val = "";
					} else {
						val = objs[i].toString();
					}
					// Example: "abcdefg" is shown as "abcd...", while a tap still uses the full
					// "abcdefg".
					tv.setText(val.length() > 4 ? val.substring(0, 4) + "..." : val);// 如果输入的字符串长度超过4 则只显示前4个字符加...
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.rightMargin =(int) BaseHelper.dip2px(this, 6);// 项目之间的横向间隔
					lp.topMargin = (int) BaseHelper.dip2px(this, 6);// 项目之间的纵向间隔
					tv.setLayoutParams(lp);

					// Tapping a tag puts the full word in the field with the cursor at its end,
					// which starts a search through the text watcher.
					final String finalVal = val;
					tv.setOnClickListener(new View.OnClickListener() {
		                        @Override
		                        public void onClick(View v) {
					    mEtSearch.setText(finalVal);
					    mEtSearch.setSelection(finalVal.length());
		                        }
					});
					mSearchHistoryContainer.mFlowLayout.addView(tv);
				}
				//这个方法需要在调用addView()方法全部添加完子项后再调用
				mSearchHistoryContainer.refreshViewAfterSetData();
			}
		}
	}

	private void getSearchHistory() {
		// Offline, no fetch is made; whatever mData already holds is redrawn.
		if (!BaseHelper.hasInternet(this)) {
			fillSearchHistoryContainer();
			return;
		}
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// mData is assigned on the worker thread, and the tags are built on the UI thread
				// afterwards.
				mData = ProductListBz.getSearchHistory();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fillSearchHistoryContainer();
					}
				});

			}
		});
	}
	private void addSearchWord(final boolean reGet) {
		// Only space characters are removed, e.g. " ab c " becomes "abc". Offline, the word is not
		// saved and the cached history is just redrawn.
		final String searchWord = mEtSearch.getText().toString().replaceAll(" ", "");
		if (Utils.notEmpty(searchWord)) {
			if (!BaseHelper.hasInternet(this)) {
				getSearchHistory();
				return;
			}
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					ProductListBz.addSearchHistory(searchWord);
					// getSearchHistory is called on the UI thread; it checks the network again and
					// submits its own fetch.
					if (reGet) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getSearchHistory();
							}
						});
					}
				}
			});
		}
	}

	private void clearSearchWord() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				ProductListBz.clearSearchHistory();
			}
		});
		// Hidden at once, without waiting for the background clear to finish.
		mLlyHistoryContainer.setVisibility(View.GONE);
	}
	/**
	 * @Title: initComponent
	 * @Description: (初始化组件)
	 */
	private void initComponent() {
		// Starts with no data; getDataList sets the adapter's list when the first page arrives.
		mProductSearchAdapter = new ProductSearchAdapter(this, null);
		mRecyclerView.setAdapter(mProductSearchAdapter);
		mRecyclerView.setOnLoadMoreListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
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
			public void afterTextChanged(Editable s) {
				String keyWord = s.toString();
				if (Utils.notEmpty(keyWord)) {
					// When offline, the method returns before mIvDelete's visibility is updated.
					if (!BaseHelper.hasInternet(ProductSearchActivity.this)) {
						if (!hasTip) {
							hasTip = true;
							ToastHelper.displayToastShort(ProductSearchActivity.this, "无网络，请检查网络设置");
						}
						return;
					} else {
						hasTip = false;
					}
					keyWord = keyWord.replaceAll(" ", "");
					mLlyHistoryContainer.setVisibility(View.GONE);
					llytEmpty.setVisibility(View.GONE);
					mRlBusContent.setVisibility(View.VISIBLE);
					// The page is reset before getDataList so the new keyword is fetched from page
					// 1.
					mProductSearchAdapter.setKeyWord(keyWord);
					resetParams();
					getDataList();
				} else {
					// Empty text resets paging, clears the results and switches back to the
					// history view.
					resetParams();
					mProductSearchAdapter.clear();
					showSearchHistory();
				}
				// Uses keyword after spaces are removed, so visibility follows the cleaned text.
				mIvDelete.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);

			}
		});
		mIvDelete.setOnClickListener(this);
		mIvClearHis.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mIvScan.setOnClickListener(this);
		PubFunction.showKeyboard(this, mEtSearch);
	}

	/**
	 * @Title: showSearchHistory
	 * @Description: (展示搜索历史)
	 */
	private void showSearchHistory() {
		// History loads in the background, while the results area is hidden at once.
		getSearchHistory();
		mRlBusContent.setVisibility(View.GONE);
	}

	/**
	 * @Title: resetParams
	 * @Description:重置服务器请求参数
	 */
	private void resetParams() {
		// currentPage is 1-based; 1 means the next request fetches the first page.
		currentPage = 1;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from the first page and replaces the list.
		currentPage = 1;
		getDataList();
	}

	/**
	 * @Title: getParams_2
	 * @Description: (获取请求参数)
	 */
	private Map<String, Object> getParams_2() {
		// A new map on each call; e.g. with currentPage 3 it holds pageIndex 3 and pageSize 10.
		Map<String, Object> jsonParms = new HashMap<String, Object>();
		jsonParms.put("pageIndex", currentPage);
		jsonParms.put("pageSize", 10);
		return jsonParms;
	}

	private void getDataList() {
		String keyWord = mEtSearch.getText().toString();
		if (Utils.notEmpty(keyWord)) {
			keyWord = keyWord.replaceAll(" ", "");
		}
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
			// Stops the refresh spinner so it does not spin forever when no request is made.
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		final String finalKeyWord = keyWord;
		// The page number is read here on the UI thread, before the task is queued.
		final Map<String, Object> jsonParms = getParams_2();
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonParms.put("keyWords", finalKeyWord);
                    final List productList = ProductListBz.getProductList(jsonParms);
					runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a stale response: if "ab" was requested and the field now
                            // reads "abc", the list, the empty view and currentPage are left
                            // untouched.
                            if (!finalKeyWord.equals(mEtSearch.getText().toString().replaceAll(" ", ""))) {
                                return;
                            }
                            // Shows the empty placeholder when the first page has no products.
                            llytEmpty.setVisibility(Helper.isNotEmpty
                                    (productList) ? View.GONE : View
                                    .VISIBLE);
							// Replaces the whole list, because this path always loads a first page
							// or a refresh.
							mProductSearchAdapter.mData = productList;
                            mRecyclerView.notifyRefreshAllDataFinish();
                            // After page 1 arrives, currentPage becomes 2, so the next load-more
                            // asks for page 2.
                            currentPage++;// 当前页数增1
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

	@Override
	public void onRecyclerLoadMore() {
		// Unlike getDataList, this path checks neither the network nor whether the keyword changed
		// before using the result.
		String keyWord = mEtSearch.getText().toString();
		if (Utils.notEmpty(keyWord)) {
			keyWord = keyWord.replaceAll(" ", "");
		}
		final String  FinalKeyWord= keyWord;
		NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built on the worker thread, so pageIndex is whatever currentPage holds when
                    // the task runs.
                    Map<String, Object> jsonParams = getParams_2();
                    jsonParams.put("keyWords", FinalKeyWord);
                    final List productList = ProductListBz.getProductList(jsonParams);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty page is appended and advances currentPage; an empty page
                            // tells the list there is no more data and shows a toast.
                            if (Helper.isNotEmpty(productList)) {
                                currentPage++;// 当前页数增1
                                // Appends to the list that getDataList placed in the adapter.
                                mProductSearchAdapter.mData.addAll(productList);
                                mRecyclerView.notifyRefreshAllDataFinish();
                            } else {
                                mRecyclerView.notifyNoMoreInfo();
                                ToastHelper.displayToastShort
                                        (ProductSearchActivity.this, ProductSearchActivity.this.getResources().getString
                                                (R.string.product_no_more_data));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	private BroadcastReceiver mQrResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The scanned text is passed through ProjectHelper before it is placed in the field;
			// setText then starts a search through the text watcher.
			String result = intent.getStringExtra("content");
			mEtSearch.setText(ProjectHelper.getCommonText(result));
			mEtSearch.setSelection(ProjectHelper.getCommonSeletion(result));
		}
	};
	/**
	 * Shared paging state: getDataList and onRecyclerLoadMore advance it, and resetParams and
	 * onRefresh set it back to 1.
	 */
	public int currentPage = 1;
}
