/*
 * Drives a keyword search screen. It registers itself with the view bridge as the listener for
 * typing, the search key, pull-to-refresh, list scrolling and item taps, and it runs paged
 * searches through the data bridge. Each search goes through requsetSearch, which passes offset,
 * pageSize and the encoded keyword together with an observer chosen by searchType. Those observers
 * feed showResults, which keeps offset, totalCount and results in step. Keyword history is loaded,
 * saved, cleared and removed through the project service. Bus events are received only between
 * onStart and onStop.
 */
package com.nd.hy.android.elearning.view.search.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.EncodeUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BasePresenter;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchDataBridge;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchViewDataBridge;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One instance serves one search screen: searchType is fixed at construction and decides which
 * observer parses responses and how a list tap opens its item.
 */
public class KeywordSearchPresenter extends BasePresenter implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, EventReceiver, SimpleListView.OnItemClickListener {

	/**
	 * Index of the first item of the page being requested: 0 means the first page, whose results
	 * replace the list, while any larger value appends. It grows by pageSize for each further
	 * page.
	 */
	private int offset = 0;
	private int pageSize = 10;
	/**
	 * Raw list holding every item shown so far. On a first page it is set to the incoming page
	 * list itself, so later pages are added to that same list object.
	 */
	private List results = new ArrayList();
	/**
	 * Server-reported total for the current keyword, updated by every observer's onNext before
	 * showResults compares it with offset.
	 */
	private int totalCount;
	private KeywordSearchViewDataBridge viewBridge;
	private KeywordSearchDataBridge dataBridge;
	private String searchKeyword;
	/**
	 * Kept so that a new keyword can cancel a request that is still running before starting its
	 * own.
	 */
	private Subscription searchSubscription;
	/**
	 * Picks the observer: 0 global, 1 course, 2 train, 3 job, 4 cloud course; any other value
	 * yields no observer.
	 */
	private int searchType;
	private String projectId;
	private List<SearchKeywordHistory> keywordHistory = new ArrayList<>();
	/**
	 * Makes sure the input analytics event fires at most once for each presenter.
	 */
	private boolean firstInputPending = true;

	/**
	 * Listeners are wired, and the first search or history load started, before the constructor
	 * returns.
	 */
	public KeywordSearchPresenter(int searchType, String projectId, KeywordSearchViewDataBridge viewBridge, KeywordSearchDataBridge dataBridge) {
		this.searchType = searchType;
		this.viewBridge = viewBridge;
		this.dataBridge = dataBridge;
		this.projectId = projectId;
		initListeners();
	}

	private void initListeners() {
		viewBridge.setTextWatcher(this);
		viewBridge.setSearchActionListener(this);
		viewBridge.setOnRefreshListener(this);
		viewBridge.setOnScrollerListener(this);
		viewBridge.setOnItemClickListener(this);
		// The clear request runs without waiting for its result, and the local list and history
		// view are emptied at once whether or not the server call succeeds.
		viewBridge.setCleanKeywordHistoryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataBridge.getDataLayer().getProjectService().cleanSearchKeywordHistory(dataBridge.getUserId()).subscribe(new Action1<Boolean>() {

					@Override
					public void call(Boolean aBoolean) {

					}

				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
				keywordHistory = new ArrayList<>();
				viewBridge.hideKeywordHistoryList();
				UmengAnalyticsUtils.eventSearchClear(viewBridge.getActivity());
			}

		});

		// A non-zero search type from the data bridge means the screen opened with a preset name:
		// it is shown, searched at once and the keyboard hidden. Otherwise the history list is
		// shown instead.
		if (dataBridge.getSearchType() != 0) {
			viewBridge.showKeyword(dataBridge.getSearchName());
			viewBridge.hideSoftInput();
			searchByKeyword(dataBridge.getSearchName());
		} else {
			loadKeywordHistory();
		}
		// Pull-to-refresh starts off; only handleLoadError turns it back on, after a first page
		// fails.
		viewBridge.setRefreshEnable(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// Pull-to-refresh is turned off as soon as the list is scrolled away from its top.
		if (firstVisibleItem != 0) {
			viewBridge.setRefreshEnable(false);
		}
		// A position of -1 means no row is visible yet, so the paging check is skipped.
		if (viewBridge.getListLastVisiblePosition() == -1 || this.results == null) {
			return;
		}
		// Example with pageSize 10 and totalCount 25: when the last visible position is 24, 24 + 1
		// >= 25, so no more requests are made.
		if (viewBridge.getListLastVisiblePosition() + 1 >= totalCount) {
			viewBridge.getListViewLoadMoreUtil().setBottomState(2);
		} else if (viewBridge.getListLastVisiblePosition() >= viewBridge.getAdapterCount() - 1 && viewBridge.getListViewLoadMoreUtil().getLoadState() == 3) {
			viewBridge.getListViewLoadMoreUtil().setBottomState(0);
			offset = offset + pageSize;
			requsetSearch();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes showResults replace the list rather than append to it.
		offset = 0;
		requsetSearch();
	}

	/**
	 * For a searchType outside 0 to 4 this returns null, and that null is what requestData
	 * receives.
	 */
	private Observer createObserver() {
		Observer observer = null;
		switch (searchType) {
			case 0:
				observer = createGlobalObserver();
				break;
			case 1:
				observer = createCourseObserver();
				break;
			case 2:
				observer = createTrainObserver();
				break;
			case 3:
				observer = createJobObserver();
				break;
			case 4:
				observer = createCloudCourseObserver();
				break;
		}
		return observer;
	}

	/**
	 * Each typed observer stores the count before looking at the items. A null list, or null
	 * items, goes to the empty state, while a list of items goes to showResults.
	 */
	private Observer createTrainObserver() {
		return new Observer<TrainSearchList>() {

			@Override
			public void onCompleted() {
				dismissRefresh();
			}

			@Override
			public void onError(Throwable e) {
				handleLoadError(e);
			}

			@Override
			public void onNext(TrainSearchList trainSearchList) {
				if (trainSearchList != null) {
					totalCount = trainSearchList.getCount();
					if (trainSearchList.getItems() != null) {
						showResults(trainSearchList.getItems());
					} else {
						showEmptyState();
					}
				} else {
					showEmptyState();
				}
			}
		};
	}

	private Observer createJobObserver() {
		return new Observer<JobSearchList>() {

			@Override
			public void onCompleted() {
				dismissRefresh();
			}

			@Override
			public void onError(Throwable e) {
				handleLoadError(e);
			}

			@Override
			public void onNext(JobSearchList jobSearchList) {
				if (jobSearchList != null) {
					totalCount = jobSearchList.getCount();
					if (jobSearchList.getJobSearchItems() != null) {
						showResults(jobSearchList.getJobSearchItems());
					} else {
						showEmptyState();
					}
				} else {
					showEmptyState();
				}
			}
		};
	}

	/**
	 * Example: at offset 0 with totalCount 25, a page of 10 sets results to that page and bottom
	 * state 3 because 0 + 10 < 25. At offset 20 a page of 5 is appended and sets state 2 because
	 * 20 + 5 >= 25.
	 */
	private void showResults(List resultDatas) {
		// An empty page shows the empty view only on the first page; an empty later page leaves
		// the items already shown untouched.
		if (resultDatas.size() == 0) {
			if (offset == 0) {
				viewBridge.showEmpty();
			}
			viewBridge.setRefreshEnable(false);
		} else {
			if (offset == 0) {
				this.results = resultDatas;
			} else {
				results.addAll(resultDatas);
			}

			viewBridge.showContent(results);
			viewBridge.setRefreshEnable(false);
			if (offset + resultDatas.size() >= totalCount) {
				viewBridge.getListViewLoadMoreUtil().setBottomState(2);
			} else {
				viewBridge.getListViewLoadMoreUtil().setBottomState(3);
			}
		}
	}

	private void dismissRefresh() {
		viewBridge.dismissRefresh();
	}

	/**
	 * A first-page failure replaces the content with the fail view, shows the message and
	 * re-enables pull-to-refresh so the user can try again. A later-page failure sets bottom state
	 * 1 and keeps the loaded items.
	 */
	private void handleLoadError(Throwable e) {
		e.printStackTrace();
		if (offset == 0) {
			viewBridge.showLoadFail();
			viewBridge.showToast(e.getMessage());
			viewBridge.dismissRefresh();
			viewBridge.setRefreshEnable(true);
		} else {
			viewBridge.getListViewLoadMoreUtil().setBottomState(1);
		}
	}

	/**
	 * The global observer skips the null checks on the list itself; emptiness is decided by the
	 * result's own isEmpty.
	 */
	private Observer createGlobalObserver() {
		return new Observer<EleGlobalSearchVo>() {

			@Override
			public void onCompleted() {
				viewBridge.dismissRefresh();
			}

			@Override
			public void onError(Throwable e) {
				handleLoadError(e);
			}

			@Override
			public void onNext(EleGlobalSearchVo result) {
				// A null global result shows nothing. An empty one shows the empty state. The
				// list replaces or extends results according to the offset.
				if (result != null) {
					if (!result.isEmpty()) {
						totalCount = result.getCount();
						KeywordSearchPresenter.this.showResults(result.getList());
					} else {
						showEmptyState();
					}
				}
			}
		};
	}

	private Observer createCourseObserver() {
		return new Observer<CourseSearchList>() {

			@Override
			public void onCompleted() {
				viewBridge.dismissRefresh();
			}

			@Override
			public void onError(Throwable e) {
				handleLoadError(e);
			}

			@Override
			public void onNext(CourseSearchList courseSearchList) {
				if (courseSearchList != null) {
					totalCount = courseSearchList.getCount();
					if (courseSearchList.getItems() != null) {
						showResults(courseSearchList.getItems());
					} else {
						showEmptyState();
					}
				} else {
					showEmptyState();
				}
			}
		};
	}

	private Observer createCloudCourseObserver() {
		return new Observer<CloudCourseSearchList>() {

			@Override
			public void onCompleted() {
				viewBridge.dismissRefresh();
			}

			@Override
			public void onError(Throwable e) {
				handleLoadError(e);
			}

			@Override
			public void onNext(CloudCourseSearchList courseSearchList) {
				if (courseSearchList != null) {
					totalCount = courseSearchList.getCount();
					if (courseSearchList.getItems() != null) {
						showResults(courseSearchList.getItems());
					} else {
						showEmptyState();
					}
				} else {
					showEmptyState();
				}
			}
		};
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Typing does not search: searches start only from the search key, a history tap or a preset
	 * name.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (firstInputPending) {
			firstInputPending = false;
			UmengAnalyticsUtils.eventSearcheInput(viewBridge.getActivity());
		}
	}

	public int getLimit() {
		return pageSize;
	}

	/**
	 * Repeats the last request with the current offset and keyword, so a failed later page is
	 * asked for again rather than page one.
	 */
	public void onRetryRequest() {
		requsetSearch();
	}

	/**
	 * The keyword is trimmed and stored back before it is encoded. A keyword of only spaces
	 * therefore sends nothing, and a null or empty one just stops the refresh spinner.
	 */
	public void requsetSearch() {
		if (!TextUtils.isEmpty(searchKeyword)) {
			searchKeyword = searchKeyword.trim();

			if (!TextUtils.isEmpty(searchKeyword)) {
				String keyWord = EncodeUtils.getSearchEncodeKey(searchKeyword);
				// The returned subscription is stored so that searchByKeyword can cancel it if a
				// new keyword arrives first.
				this.searchSubscription = dataBridge.requestData(offset, pageSize, keyWord, createObserver());
			}
		} else {
			viewBridge.dismissRefresh();
		}


	}

	/**
	 * The position indexes straight into results, and the instanceof checks make sure only items
	 * of this screen's type are opened. Global results (type 0) are not opened here;
	 * openSearchItem handles items sent with the event_open_search_item event.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (results == null || results.size() == 0) {
			return;
		}
		switch (searchType) {
			case 0:

				break;
			case 1:
				if (results.get(position) != null && results.get(position) instanceof CourseSearchItem)
				{
					CourseSearchItem courseSearchItem = (CourseSearchItem) results.get(position);
					Navigation.toCourseStudy(viewBridge.getActivity(), projectId, courseSearchItem.convertPlatformCourse());
				}
				else {
					break;
				}
				break;
			case 2:
				if (results.get(position) != null && results.get(position) instanceof TrainSearchItem) {
					TrainSearchItem trainSearchItem = (TrainSearchItem) results.get(position);
					Navigation.toTrainIntro(viewBridge.getActivity(), trainSearchItem.getItemId(), trainSearchItem.getTitle());
				} else {
					break;
				}
				break;
			case 3:
				if (results.get(position) != null && results.get(position) instanceof JobSearchItem) {
					JobSearchItem jobSearchItem = (JobSearchItem) results.get(position);
					Navigation.toJobIntro(viewBridge.getActivity(), jobSearchItem.getItemId(), jobSearchItem.getTitle());
				} else {
					break;
				}
				break;
			case 4:
				if (results.get(position) != null && results.get(position) instanceof CloudCourseSearchItem) {
					CloudCourseSearchItem courseSearchItem = (CloudCourseSearchItem) results.get(position);
					Navigation.toCloudCourseStudy(viewBridge.getActivity(), projectId, courseSearchItem.convertPlatformCourse());
				} else {
					break;
				}
				break;
		}


	}

	/**
	 * Results are observed on the main thread because both callbacks touch the view. A failure
	 * shows an empty history list, and both paths register this presenter for history taps, which
	 * arrive at onItemClick(View, int).
	 */
	private void loadKeywordHistory() {
		dataBridge.getDataLayer().getProjectService().getSearchKeywordHistory(dataBridge.getUserId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SearchKeywordHistory>>() {

			@Override
			public void call(List<SearchKeywordHistory> searchKeywordHistories) {
				handleKeywords(searchKeywordHistories);
			}

			private void handleKeywords(List<SearchKeywordHistory> historys) {
				keywordHistory = historys;
				viewBridge.showKeywordHistoryList(keywordHistory);
				viewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleKeywordError(throwable);
			}

			private void handleKeywordError(Throwable ex) {
				ex.printStackTrace();
				keywordHistory = new ArrayList<>();
				viewBridge.showKeywordHistoryList(keywordHistory);
				viewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
			}
		});
	}

	/**
	 * Sends the save request and ignores its result; a failure is only printed.
	 */
	private void saveSearchKeyword2(String keyword) {
		dataBridge.getDataLayer().getProjectService().saveSearchKeyword(dataBridge.getUserId(), keyword).subscribe(new Action1<Boolean>() {

			@Override
			public void call(Boolean aBoolean) {
				handleSaveResult(aBoolean);
			}

			private void handleSaveResult(Boolean aBoolean) {
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable throwable) {
				handleSaveError(throwable);
			}

			private void handleSaveError(Throwable throwable) {
				throwable.printStackTrace();
			}
		});

	}

	/**
	 * A tap on a history row fills the search box, searches, saves the keyword again and hides the
	 * keyboard. A bad position is caught and printed, and the record event is logged either way.
	 */
	@Override
	public void onItemClick(View view, int position) {
		try {
			searchKeyword = keywordHistory.get(position).getKeyword();
			viewBridge.showKeyword(searchKeyword);
			searchByKeyword(searchKeyword);
			saveSearchKeyword2(searchKeyword);
			viewBridge.hideSoftInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmengAnalyticsUtils.eventSearchRecord(viewBridge.getActivity());
	}

	/**
	 * Returns true for every action, so the editor treats all of them as handled, but only the
	 * search action starts a search.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			searchKeyword = textView.getText().toString();
			searchByKeyword(searchKeyword);
			saveSearchKeyword2(searchKeyword);
			viewBridge.hideSoftInput();
			UmengAnalyticsUtils.eventSearchSubmit(viewBridge.getActivity());
		}
		return true;
	}

	/**
	 * Cancelling first keeps a late response for the previous keyword from reaching the shared
	 * results and offset.
	 */
	private void searchByKeyword(String keyword) {
		if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
			this.searchSubscription.unsubscribe();
		}
		searchKeyword = keyword.toString().trim();

		if (!TextUtils.isEmpty(searchKeyword)) {
			this.offset = 0;
			performSearch();
		} else {
			// A blank keyword shows the history list again instead of searching.
			viewBridge.showKeywordHistoryList(keywordHistory);
		}


	}

	/**
	 * The request is started before the loading view appears and the history list is hidden.
	 */
	private void performSearch() {
		requsetSearch();
		viewBridge.showLoading();
		viewBridge.hideKeywordHistoryList();
	}

	private void showEmptyState() {
		viewBridge.showEmpty();
		viewBridge.setRefreshEnable(false);
	}

	/**
	 * The row is removed locally and the list redrawn before the server delete is sent, so the
	 * view does not wait for the network. A bad position stops everything in the try block.
	 */
	private void removeKeywordHistory(int position) {
		try {
			String delKeyword = keywordHistory.get(position).getKeyword();
			keywordHistory.remove(position);
			viewBridge.showKeywordHistoryList(keywordHistory);
			dataBridge.getDataLayer().getProjectService().cleanItemSearchKeywordHistory(dataBridge.getUserId(), delKeyword)
					.subscribe(new Action1<Boolean>() {

						@Override
						public void call(Boolean aBoolean) {

						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers for the two bus events used below; onStop must unregister so events stop reaching
	 * a stopped screen.
	 */
	@Override
	public void onStart() {
		EventBus.registerReceiver(this, "event_del_item_keyword", "event_open_search_item");
		if (dataBridge.getSearchType() != 0) {
			viewBridge.hideSoftInput();
		}
	}

	@Override
	public void onStop() {
		EventBus.unregisterReceiver(this);
	}

	/**
	 * Payloads are cast without checks, so a payload of the wrong type throws and is caught and
	 * printed.
	 */
	@Override
	public void onEvent(String s, Object o) {
		if ("event_del_item_keyword".equals(s)) {
			try {
				int position = (int) o;
				removeKeywordHistory(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("event_open_search_item".equals(s)) {
			try {
				OpenItem openItem = (OpenItem) o;
				openSearchItem(openItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The OpenItem's own searchType decides how object is cast and which navigation runs, and
	 * position indexes that response's items. Type 0 opens nothing, and a failed cast or an index
	 * out of range is caught and printed.
	 */
	private void openSearchItem(OpenItem openItem) {
		try {
			switch (openItem.searchType) {
				case 1:
					EleOtherSearchRes eleOtherSearchRes = (EleOtherSearchRes) openItem.object;
					EleSearchOtherItem eleSearchOtherItem = eleOtherSearchRes.getItems().get(openItem.position);
					Navigation.toCourseStudy(viewBridge.getActivity(), projectId, eleSearchOtherItem.convertPlatformCourse());
					break;
				case 2:
					EleTrainSearchRes eleTrainSearchRes = (EleTrainSearchRes) openItem.object;
					EleSearchTrainItem eleSearchTrainItem = eleTrainSearchRes.getItems().get(openItem.position);
					Navigation.toTrainIntro(viewBridge.getActivity(), eleSearchTrainItem.getItemId(), eleSearchTrainItem.getTitle());
					break;
				case 3:
					EleJobSearchRes eleJobSearchRes = (EleJobSearchRes) openItem.object;
					EleSearchJobItem eleSearchJobItem = eleJobSearchRes.getItems().get(openItem.position);
					Navigation.toJobIntro(viewBridge.getActivity(), eleSearchJobItem.getItemId(), eleSearchJobItem.getTitle());
					break;
				case 4:
					EleCloudCourseSearchRes eleCloudCourseSearchRes = (EleCloudCourseSearchRes) openItem.object;
					EleSearchCloudCourseItem eleSearchCloudCourseItem = eleCloudCourseSearchRes.getItems().get(openItem.position);
					Navigation.toCloudCourseStudy(viewBridge.getActivity(), projectId, eleSearchCloudCourseItem.convertPlatformCourse());
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
