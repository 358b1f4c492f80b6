/*
 * Shows the user's type 1 to-dos as a grouped expandable list, loaded page by page from BzToDoList
 * on the shared thread pool. A reload fetches page 1 and replaces the list and adapter. Scrolling
 * to the last row fetches the next page, passing along the max codes from the first response, and
 * regroups all loaded rows. isLoading blocks overlapping page loads, and loadGeneration drops page
 * results that started before a later reload. Reloads happen on start, on becoming visible after
 * the view exists, on item removal and on refresh while resumed.
 */
package com.nd.erp.todo.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nd.erp.todo.R;
import com.nd.erp.todo.adapter.ToDoExpandListAdapter;
import com.nd.erp.todo.common.GroupView;
import com.nd.erp.todo.common.NdExpandableListView;
import com.nd.erp.todo.entity.EnToDoListItem;
import com.nd.erp.todo.entity.EnTodoAndTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzToDoList;

public class MainTodoFragment extends MainAbsFragment implements ToDoExpandListAdapter.OnItemRemoveListener {

	private NdExpandableListView todolistView;
	private ToDoExpandListAdapter todolist_adapter;
	private List<EnToDoListItem> todolist = new ArrayList<>();
	/**
	 * Page number of the latest request; 1 is the first page, and each scroll-triggered load
	 * advances it by one.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set while a request runs. It is left set after no-network, a detached fragment or an empty
	 * page, so onScroll starts no page load until a reload succeeds or fails.
	 */
	private boolean isLoading;
	/**
	 * Hides the base class field of the same name; convertEntitiesToMapList fills the base field,
	 * and its result is copied here.
	 */
	private TreeMap<String, ArrayList<Map<String, Object>>> mTodoMapList;
	private float mDownX;
	private boolean isCreate = false;
	/**
	 * Taken from the first-page response and sent with every later page request.
	 */
	private int maxTodoCode;
	private int maxTaskCode;
	private View mRootView;
	/**
	 * Increased by each reload. Page results carry the value seen when they were requested and are
	 * dropped if it has changed since. It is volatile because worker threads read it.
	 */
	private volatile int loadGeneration;


	void findView() {
		expand_group = (GroupView) mRootView.findViewById(R.id.expand_group);
		todolistView = (NdExpandableListView) mRootView.findViewById(R.id.im_listview);
	}

	public void getTodoListFromServer() {
		if (todolistView != null) {
			todolistView.setVisibility(View.VISIBLE);
		}
		pageIndex = 1;
		// Paging waits for the first page, and page loads started before this reload are dropped.
		isLoading = true;
		loadGeneration++;
		if (!BaseHelper.hasInternet(getActivity())) {
			displayNetworkError(true);
			todolistView.setVisibility(View.GONE);
			return;
		}
		displayNetworkError(false);
		displayLoading(true);
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				EnTodoAndTask info = null;
				pageIndex = 1;
				info = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 1,
					pageSize, pageIndex, null, 0, 0);
				// The fragment may have been detached while the request ran; the result is then
				// dropped and isLoading stays set.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (info != null) {
					maxTodoCode = info.getMaxToDoCode();
					maxTaskCode = info.getMaxTaskCode();
					todolist = info.getToDoListItems();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isLoading = false;
							if (todolist == null || todolist.size() == 0) {
								displayListEmpty(true);
							} else {
								displayListEmpty(false);
							}
							// Keeps type 1 rows only; updateListData then hides the loading hint.
							mTodoMapList = convertEntitiesToMapList(todolist);
							updateListData();
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							displayLoading(false);
							ToastHelper.displayToastWithQuickClose(activity,
								activity.getString(R.string.erp_todo_immain_hint_getdata_from_network_fail));
							isLoading = false;
						}
					});
				}
			}

		});

	}

	private TreeMap<String, ArrayList<Map<String, Object>>> convertEntitiesToMapList(
		List<EnToDoListItem> enToDoListItem) {
		return convertEntitiesToMapList(1, enToDoListItem);
	}

	void init() {
		todolistView.setOnScrollListener(expand_group);
		// A leftward move of more than half the touch slop stops the parent from intercepting, so
		// horizontal row gestures reach the list. Any rightward move hands interception back.
		// Returning false lets the list still handle every event.
		todolistView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDownX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (mDownX - event.getX() > (ViewConfiguration.get(getActivity()).getScaledTouchSlop() / 2)) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					} else if (mDownX < event.getX()) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}

				}
				return false;
			}
		});
	}


	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (todolist_adapter != null) {
				todolist_adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onScroll(AbsListView view, int i, int i1, final int i2) {
			// i2 is the total item count, so paging starts once the last row is visible. Example:
			// with 10 rows and last visible position 9, 9 >= 9 holds and page 2 is requested.
			if (view.getLastVisiblePosition() != -1 && view.getLastVisiblePosition() >= i2 - 1 && !isLoading) {
				isLoading = true;
				final int generation = loadGeneration;
				// The page number is advanced on the UI thread, before the request is submitted.
				final int page = ++pageIndex;
				NDApp.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						EnTodoAndTask result = BzToDoList.getToDoListV2(ErpUserConfig.getInstance().getUserCode(), 1, pageSize, page, null,
							maxTodoCode, maxTaskCode);
						final List<EnToDoListItem> resultList = result == null ? null : result.getToDoListItems();
						if (resultList != null && !resultList.isEmpty()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A reload started after this request, so these rows would mix
									// with the new first page; they are dropped.
									if (generation != loadGeneration) {
										return;
									}
									// Rows are regrouped from the whole accumulated list, not just
									// the new page.
									todolist.addAll(resultList);
									mTodoMapList = convertEntitiesToMapList(todolist);
									if (getActivity() != null) {
										if (todolist_adapter == null) {
											todolist_adapter = new ToDoExpandListAdapter(todolistView,getActivity(), mTodoMapList);
											todolistView.setAdapter(todolist_adapter);
										}
										todolist_adapter.refreshList(mTodoMapList);
										todolist_adapter.notifyDataSetChanged();
										isLoading = false;
									}
								}
							});
						} else {
							// No more pages: keep further paging blocked
							if (generation == loadGeneration) {
								isLoading = true;
							}

						}
					}
				});
			}
		}

	};

	/**
	 * Builds a new adapter over mTodoMapList and wires it in as the row action listener, the
	 * removal listener and the group header source. It then hands mScrollListener to expand_group,
	 * which init set as the list's scroll listener.
	 */
	public void updateListData() {
		if (getActivity() != null) {
			todolistView.setVisibility(View.VISIBLE);
			todolist_adapter = new ToDoExpandListAdapter(todolistView, getActivity(), mTodoMapList);
			todolistView.setListItemActionListener(todolist_adapter);
			todolist_adapter.setOnItemRemoveListener(this);
			expand_group.setGroupResGenerater(todolist_adapter);
			todolistView.setAdapter(todolist_adapter);
			todolist_adapter.notifyDataSetChanged();
			expand_group.setOnScrollListener(mScrollListener);
			displayLoading(false);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating into a new FrameLayout attaches the layout to it, so the returned root is that
		// FrameLayout.
		mRootView = inflater.inflate(R.layout.erp_todo_activity_main2_todo_sop_fragment, new FrameLayout(inflater.getContext()));
		findView();
		init();
		// setUserVisibleHint can run before the view exists; this flag keeps it from reloading
		// into null views.
		isCreate = true;
		return mRootView;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Every start reloads page 1 and discards the pages loaded earlier.
		getTodoListFromServer();
	}

	private GroupView expand_group;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isCreate) {
			getTodoListFromServer();
		}
	}

	/**
	 * Any removal reloads page 1 instead of editing the rows in place.
	 */
	@Override
	public void onItemRemove(Map<String, Object> removedListContent) {
		getTodoListFromServer();
	}

	@Override
	protected void refresh(boolean refresh) {
		// Ignored unless resumed, because the hint views only change while resumed.
		if (isResumed()) {
			getTodoListFromServer();
		}
	}
}
