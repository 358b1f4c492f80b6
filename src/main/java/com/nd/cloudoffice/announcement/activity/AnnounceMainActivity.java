/*
 * Shows announcements of one status at a time (1, 2 or 0, chosen in the type popup) as the single
 * page of a ViewPager. On create it copies the current user's identity into SysContext, restarts
 * the announcement service and builds the page for status 1. Each page first fills from the local
 * database, then a background AnnounceBz fetch may replace those rows; scrolling to the bottom
 * loads further pages from the database. Each page's adapter and views are stored in public static
 * maps keyed by status, which onDestroy clears.
 */
package com.nd.cloudoffice.announcement.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceMainAdapter;
import com.nd.cloudoffice.product.adapter.ViewPagerAdapter;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.pop.AnnounceSearchPop;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.cloudoffice.announcement.utils.ViewUtils;
import com.erp.common.widget.RefreshableView;
import com.erp.common.widget.RefreshableView.PullToRefreshListener;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告主界面
 * 
 */
public class AnnounceMainActivity extends ErpSkinActivity implements
		OnClickListener {

	/**
	 * Keyed by status code (1, 2 or 0); each getAcListView call for a status overwrites that
	 * status's entries in all seven maps, and the maps hold views of this activity until onDestroy
	 * clears them.
	 */
	public static Map<Integer, AnnounceMainAdapter> adapterMap = new HashMap<Integer, AnnounceMainAdapter>();
	public static Map<Integer, RefreshableView> reefreshViewMap = new HashMap<Integer, RefreshableView>();
	public static Map<Integer, RelativeLayout> emptyViewMap = new HashMap<Integer, RelativeLayout>();
	public static Map<Integer, ListView> listViewMap = new HashMap<Integer, ListView>();
	public static Map<Integer, TextView> lemptyViewMap = new HashMap<Integer, TextView>();
	public static Map<Integer, TextView> filterConViewMap = new HashMap<Integer, TextView>();
	public static Map<Integer, ImageView> delConViewMap = new HashMap<Integer, ImageView>();
	/**
	 * Holds one page at a time, because updateMainView gives it a fresh one-view adapter on each
	 * status change.
	 */
	public ViewPager viewPager;
	private ImageView mIvAdd, mIvSearch, mIvType, mIvUnread;
	private LinearLayout llytBack, llytPublishedTab, llytDraftsTab,
			lltyWithdrawedTab, llytAcType, llytLoading;
	private TextView mTvPublished, mTvDrafts, mTvWithdrawed, mTvPublishedLine,
			mTvDraftsLine, mTvWithdrawedLine, mTvType;
	private PopupWindow acTypepop;
	/**
	 * Limits the restartService call from an empty local first page to once per activity instance.
	 */
	public boolean hasStart = false;

	/**
	 * Installs a scroll listener that loads the next page when the list comes to rest on its last
	 * row; setOnScrollListener replaces any earlier listener, so calling this again after a reload
	 * is harmless.
	 */
	private void changePageEvent(final ListView listView,
			final AnnounceMainAdapter adapter, final LinearLayout loadingView,
			final int type) {
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView paramAbsListView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Index of the last visible row, e.g. first visible 5 with 10 visible gives 14.
				adapter.visibleLastIndex = firstVisibleItem + visibleItemCount
						- 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
				// With 20 rows the last index is 19; a load starts only when scrolling stops with
				// row 19 visible, no load is in flight and the last page has not been reached.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& adapter.visibleLastIndex == itemsLastIndex
						&& adapter.nextLoadingStatus && !adapter.isLastPage) {// 滚动到最底部
					// Cleared before submitting so further idle events cannot start a second load
					// of the same page.
					adapter.nextLoadingStatus = false;
					loadingView.setVisibility(View.VISIBLE);
					NDApp.threadPool.submit(new Runnable() {

						@Override
						public void run() {
							// The page number and status go in first and the adapter's filters are
							// copied after them, so a filter entry with the same key overrides
							// them.
							Map filterConditions = new HashMap();
							filterConditions.put("currPage", adapter.currentPage);
							filterConditions.put("lState", type);
							for (Object item : adapter.filterCons.entrySet()) {
								Map.Entry entry = (Map.Entry) item;
								filterConditions.put(entry.getKey(),
										entry.getValue());
							}
							final List mData = BizDatabaseHelper
									.getInstance(AnnounceMainActivity.this)
									.queryAcData(filterConditions);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									// A non-empty page is appended and advances currentPage; a
									// null or empty result marks the last page, which stops all
									// further paging for this adapter.
									if (mData != null && mData.size() > 0) {
										adapter.currentPage++;
										adapter.mData.addAll(mData);
										adapter.notifyDataSetChanged();
									} else {
										adapter.isLastPage = true;
									}
									// Reset in both branches so the next bottom scroll can load
									// again.
									adapter.nextLoadingStatus = true;
								}
							});
						}
					});

				}
			}
		});
	}

	/**
	 * Returns the inflated page at once; the submitted task only posts back to the UI thread, so
	 * lookups, adapter setup and map registration happen later, after the view is already in the
	 * pager.
	 */
	private View getAcListView(final int acType) {
		final View view = getLayoutInflater()
				.inflate(R.layout.announce_list, null);
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						final ListView listView = (ListView) view
								.findViewById(R.id.announce_list);
						final LinearLayout loadingView = (LinearLayout) view
								.findViewById(R.id.lly_loading);
						final LinearLayout nextLoadingView = (LinearLayout) view
								.findViewById(R.id.next_loading);
						final RelativeLayout emptyView = (RelativeLayout) view
								.findViewById(R.id.rl_empty);
						final TextView lemptyView = (TextView) view
								.findViewById(R.id.list_empty);
						final TextView tvConditions = (TextView) view
								.findViewById(R.id.tv_conditions);
						final ImageView delConditions = (ImageView) view
								.findViewById(R.id.del_conditions);
						final RefreshableView refreshableView = (RefreshableView) view
								.findViewById(R.id.refreshable_view);
						// The adapter starts with null data and gets its rows from the local or
						// remote query below.
						final AnnounceMainAdapter adapter = new AnnounceMainAdapter(
								AnnounceMainActivity.this, acType, null);
						new AnnounceSearchPop(AnnounceMainActivity.this, view,
								adapter, acType);
						listView.setAdapter(adapter);
						refreshEvent(refreshableView, emptyView, adapter,
								acType, tvConditions, delConditions);
						// Registers this page under its status, replacing any page built earlier
						// for the same status.
						adapterMap.put(acType, adapter);
						listViewMap.put(acType, listView);
						emptyViewMap.put(acType, emptyView);
						reefreshViewMap.put(acType, refreshableView);
						filterConViewMap.put(acType, tvConditions);
						delConViewMap.put(acType, delConditions);
						lemptyViewMap.put(acType, lemptyView);
						// The local first page is shown immediately; localData is also kept so the
						// remote callback can tell whether anything is on screen.
						final List localData = BizDatabaseHelper
								.getInstance(AnnounceMainActivity.this)
								.queryAcData(getFirstPageParam(acType));
						if (Utils.notEmpty(localData)) {
							// The activity-level loading layout is hidden only by the status 1
							// page, the one built from initView.
							if (1 == acType) {
								llytLoading.setVisibility(View.GONE);
							}
							loadingView.setVisibility(View.GONE);
							refreshableView.setVisibility(View.VISIBLE);
							adapter.mData = localData;
							adapter.notifyDataSetChanged();
							changePageEvent(listView, adapter, nextLoadingView,
									acType);
						} else {
							// With nothing cached locally, the service is restarted, at most once
							// because of hasStart.
							if (!hasStart) {
								AnnounceUtils.restartService(AnnounceMainActivity.this);
								hasStart = true;
							}
						}

						// The remote first page is fetched off the UI thread and applied back on
						// it.
						NDApp.threadPool.submit(new Runnable() {

							@Override
							public void run() {
								final List mData = AnnounceBz
										.getAnnouncementList(getFirstPageParam(acType));
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										loadingView.setVisibility(View.GONE);
										if (1 == acType) {
											llytLoading.setVisibility(View.GONE);
										}
										
										// Non-empty remote data replaces the local rows; an empty
										// remote result shows the empty view only if the local
										// query was empty too, otherwise the local rows stay.
										if (Utils.notEmpty(mData)) {
											refreshableView
													.setVisibility(View.VISIBLE);
											adapter.mData = mData;
											adapter.notifyDataSetChanged();
											changePageEvent(listView, adapter,
													nextLoadingView, acType);
										} else if (Utils.isEmpty(localData)) {
											refreshableView
													.setVisibility(View.GONE);
											emptyView
													.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						});

						// A new page starts with the "all" label in the condition bar.
						tvConditions.setText(getResources().getString(
								R.string.announce_all_text));
						// Clearing the condition hides the delete icon, resets the label and
						// reloads page 1 from the database using only page number and status.
						delConditions
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										delConditions.setVisibility(View.GONE);
										tvConditions.setText(getResources()
												.getString(
														R.string.announce_all_text));
										NDApp.threadPool
												.submit(new Runnable() {

													@Override
													public void run() {
														final List mData = BizDatabaseHelper
																.getInstance(
																		AnnounceMainActivity.this)
																.queryAcData(
																		getFirstPageParam(acType));
														runOnUiThread(new Runnable() {
															public void run() {
																lemptyView.setVisibility(View.GONE);
																loadingView.setVisibility(View.GONE);
																listView.setVisibility(View.VISIBLE);
																if (mData != null
																		&& mData.size() > 0) {
																	refreshableView
																			.setVisibility(View.VISIBLE);
																	adapter.mData = mData;
																	adapter.notifyDataSetChanged();
																	// Jumps back to the top, since the list was replaced
																	// rather than appended.
																	listView.setSelection(0);
																	changePageEvent(
																			listView,
																			adapter,
																			nextLoadingView,
																			acType);
																} else {
																	refreshableView
																			.setVisibility(View.GONE);
																	emptyView
																			.setVisibility(View.VISIBLE);
																}
																ViewUtils
																		.initChangePageInfo(
																				adapter,
																				true);
															}
														});
													}
												});
									}
								});

					}
				});

			}
		});

		return view;
	}

	/**
	 * Returns a new map on each call with currPage 1 and lState set to the given status, so
	 * callers can add keys without affecting one another.
	 */
	private Map<String, Object> getFirstPageParam(int type) {
		Map<String, Object> filterConditions = new HashMap<String, Object>();
		filterConditions.put("currPage", 1);
		filterConditions.put("lState", type);
		return filterConditions;
	}

	/**
	 * Builds the status popup; published, withdrawn and drafts map to status 1, 2 and 0, and each
	 * choice restyles the options, then rebuilds the pager page for that status.
	 */
	private void initAcTypePop() {
		View view = getLayoutInflater().inflate(R.layout.announce_type, null);
		acTypepop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		acTypepop.setBackgroundDrawable(new BitmapDrawable());
		final TextView tvPublished = (TextView) view
				.findViewById(R.id.tv_published);
		final TextView tvWithdrawed = (TextView) view
				.findViewById(R.id.tv_withdrawed);
		final TextView tvDrafts = (TextView) view.findViewById(R.id.tv_drafts);

		tvPublished.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAcTypeStyle(tvPublished, tvWithdrawed, tvDrafts, 1);
				updateMainView(1);
			}
		});

		tvWithdrawed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAcTypeStyle(tvPublished, tvWithdrawed, tvDrafts, 2);
				updateMainView(2);
			}
		});

		tvDrafts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAcTypeStyle(tvPublished, tvWithdrawed, tvDrafts, 0);
				updateMainView(0);
			}
		});
	}

	/**
	 * llytAcType gets this listener only when SysContext.isAdmin or isDeptor is true, so
	 * initPersonInfo must have run first; otherwise the listener is null and the type popup cannot
	 * open.
	 */
	private void initEvent() {
		mIvAdd.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);
		llytBack.setOnClickListener(this);
		llytAcType
				.setOnClickListener(SysContext.isAdmin || SysContext.isDeptor ? this
						: null);
	}

	/**
	 * reInitUserInfo runs on the thread pool while the SysContext fields below are read straight
	 * away, so they take whatever CloudPersonInfoBz holds at that moment, not necessarily the
	 * re-initialised values.
	 */
	private void initPersonInfo() {
		// 初始化人员信息
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				try {
					CloudPersonInfoBz
							.reInitUserInfo(AnnounceMainActivity.this, null,
									true);
				} catch (Exception e) {
					// A failure here is only printed, and the SysContext values are assigned
					// regardless.
					e.printStackTrace();
				}
			}
		});

		// The numeric org id and uid are stored as strings via concatenation with an empty string.
		SysContext.NdCompanyOrgId = CloudPersonInfoBz.getUcOid() + "";
		SysContext.personId = CloudPersonInfoBz.getPersonId();
		SysContext.personName = CloudPersonInfoBz.getPersonName();
		SysContext.uid = CloudPersonInfoBz.getUcUid() + "";
		SysContext.comId = CloudPersonInfoBz.getComId();
		SysContext.isAdmin = CloudPersonInfoBz.isIsAdmin();
		// Any non-null dept rules object makes the user a deptor, even if it holds no rules.
		SysContext.isDeptor = CloudPersonInfoBz.getDeptRules() != null;
	}

	/**
	 * Every field must be assigned before updateMainView(1), because the page's deferred setup
	 * reads llytLoading; the popup is built last, and no code here calls setAcTypeStyle, the only
	 * method that uses it.
	 */
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Set before any adapter exists; the page actually shown is the single one updateMainView
		// adds.
		viewPager.setCurrentItem(0);// 设置初始页签
		mIvAdd = (ImageView) findViewById(R.id.add_announce);
		mIvSearch = (ImageView) findViewById(R.id.search);
		mIvType = (ImageView) findViewById(R.id.iv_type);
		mIvUnread = (ImageView) findViewById(R.id.iv_unread);
		llytBack = (LinearLayout) findViewById(R.id.back);
		llytLoading = (LinearLayout) findViewById(R.id.lly_loading);
		llytPublishedTab = (LinearLayout) findViewById(R.id.tab_published);
		llytDraftsTab = (LinearLayout) findViewById(R.id.tab_drafts);
		lltyWithdrawedTab = (LinearLayout) findViewById(R.id.tab_withdrawed);
		llytAcType = (LinearLayout) findViewById(R.id.ll_type);
		mTvPublished = (TextView) findViewById(R.id.tv_published);
		mTvDrafts = (TextView) findViewById(R.id.tv_drafts);
		mTvWithdrawed = (TextView) findViewById(R.id.tv_withdrawed);
		mTvPublishedLine = (TextView) findViewById(R.id.published_line);
		mTvDraftsLine = (TextView) findViewById(R.id.drafts_line);
		mTvWithdrawedLine = (TextView) findViewById(R.id.withdrawed_line);
		mTvType = (TextView) findViewById(R.id.tv_type);
		updateMainView(1);
		// The add button, type arrow and title all follow the same isAdmin or isDeptor rule used
		// in initEvent.
		mIvAdd.setVisibility(SysContext.isAdmin || SysContext.isDeptor ? View.VISIBLE
				: View.GONE);
		mIvType.setVisibility(SysContext.isAdmin || SysContext.isDeptor ? View.VISIBLE
				: View.GONE);
		mTvType.setText(SysContext.isAdmin || SysContext.isDeptor ? "已发布" : "公告");
		AnnounceUtils.updateTabReadStatus(this);
		initAcTypePop();
	}

	/**
	 * Pull-to-refresh restarts the service and refetches page 1 from AnnounceBz for this status,
	 * then applies it on the UI thread.
	 */
	private void refreshEvent(final RefreshableView refreshableView,
			final RelativeLayout emptyView, final AnnounceMainAdapter adapter,
			final int acType, final TextView tvConditions,
			final ImageView delConditions) {
		refreshableView
				.setOnRefreshListener(new PullToRefreshListener() {

					@Override
					public void onRefresh() {
						// An exception is only printed; the UI block, including finishRefreshing,
						// runs only when the fetch returns.
						try {
							AnnounceUtils.restartService(AnnounceMainActivity.this);
							final List mData = AnnounceBz
									.getAnnouncementList(getFirstPageParam(acType));
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// As in the initial load, empty remote data shows the empty
									// view only when the adapter already holds no rows.
									if (Utils.notEmpty(mData)) {
										refreshableView
												.setVisibility(View.VISIBLE);
										adapter.mData = mData;
										adapter.notifyDataSetChanged();
									} else if (Utils.isEmpty(adapter.mData)) {
										refreshableView.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									}
									// A refresh always resets the condition bar to "all" and hides
									// the delete icon.
									delConditions
											.setVisibility(View.GONE);
									tvConditions.setText(getResources()
											.getString(
													R.string.announce_all_text));
									refreshableView.finishRefreshing();
									ViewUtils.initChangePageInfo(adapter, true);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 0);
	}

	private void setAcTypeStyle(TextView published, TextView withdrawed,
			TextView drafts, int type) {
		// Exactly one flag is true for status 1, 2 or 0; any other value leaves all three
		// unselected and the title falls through to the drafts text.
		boolean publishedChecked = 1 == type ? true : false;
		boolean withdrawedChecked = 2 == type ? true : false;
		boolean draftsChecked = 0 == type ? true : false;
		published
				.setBackgroundColor(getResources().getColor(
						publishedChecked ? R.color.tab_selected
								: R.color.tab_unselect));
		withdrawed
				.setBackgroundColor(getResources().getColor(
						withdrawedChecked ? R.color.tab_selected
								: R.color.tab_unselect));
		drafts.setBackgroundColor(getResources()
				.getColor(draftsChecked ? R.color.tab_selected
						: R.color.tab_unselect));
		published.setTextColor(getResources().getColor(
				publishedChecked ? R.color.tv_type_selected
						: R.color.tv_type_unselect));
		withdrawed.setTextColor(getResources().getColor(
				withdrawedChecked ? R.color.tv_type_selected
						: R.color.tv_type_unselect));
		drafts.setTextColor(getResources().getColor(
				draftsChecked ? R.color.tv_type_selected
						: R.color.tv_type_unselect));
		// Example: type 2 makes withdrawedChecked true, so the title becomes the withdrawn tab
		// string.
		mTvType.setText(publishedChecked ? getResources().getString(
				R.string.announce_tab_published)
				: withdrawedChecked ? getResources().getString(
						R.string.announce_tab_withdrawed) : getResources()
						.getString(R.string.announce_tab_drafts));
		// Dismisses the popup after styling, so each option click closes it before the page is
		// rebuilt.
		acTypepop.dismiss();

	}

	/**
	 * Replaces the pager's adapter with one new page, so the old page is no longer shown, though
	 * its entries stay in the static maps under the old status.
	 */
	private void updateMainView(int acType) {
		List<View> views = new ArrayList<View>();
		views.add(getAcListView(acType));
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Dispatches on the clicked view's id: back finishes the activity, add and search start their
	 * activities, and the type bar opens the status popup.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.back) {
			finish();
		} else if (id == R.id.add_announce) {
			Intent addAcIntent = new Intent(getApplication(), AnnounceAddActivity.class);
			// The static flag is set before starting AnnounceAddActivity so the new activity sees
			// it when it starts.
			AnnounceAddActivity.isNew = true;
			startActivity(addAcIntent);
		} else if (id == R.id.search) {
			Intent searchIntent = new Intent(getApplication(),
					AnnounceSearchActivity.class);
			startActivity(searchIntent);
		} else if (id == R.id.ll_type) {
			// Focusable and outside-touchable are set on each open, just before showing the popup
			// below the type bar.
			acTypepop.setFocusable(true);
			acTypepop.setOutsideTouchable(true);
			acTypepop.showAsDropDown(llytAcType);
		}

	}

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the branch only references the Hack
     * class.
     */
    public AnnounceMainActivity()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
	
	/**
	 * initPersonInfo must run before initView and initEvent, since both read the SysContext role
	 * flags it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_main);
		initPersonInfo();
		AnnounceUtils.restartService(this);
		initView();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static maps drops their references to this activity's adapters and views.
		adapterMap.clear();
		reefreshViewMap.clear();
		emptyViewMap.clear();
		listViewMap.clear();
		lemptyViewMap.clear();
		filterConViewMap.clear();
		delConViewMap.clear();
		super.onDestroy();
	}

	

}
