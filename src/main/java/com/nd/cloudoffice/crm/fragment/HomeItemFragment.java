/*
 * Shows one tab of a paged customer list. The first page is fetched on a pool thread through
 * CustomerBz, and later pages are appended when a scroll stops on the last row. getParams builds
 * every request from the tab's staticType, the current filter, the sort code and the this-month
 * flag. The sort, filter and view-type popups call back into this fragment and reload from page 1.
 * Touch and scroll listeners slide the navigation bar, tab indicator and operation bar away or
 * back. A broadcast receiver reloads the list or drops one row when customers change.
 * setIndicator, setRlNavigationBar, setvTop and setIvAdd must be called before the view is created
 * or scrolled, because onCreateView and the listeners read those views.
 */
package com.nd.cloudoffice.crm.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusHomeListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.contractmanagement.common.FilterDateUtils;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.common.PushCacheUtils;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.pop.CustomerFilterPop;
import com.nd.cloudoffice.crm.pop.CustomerHomeAddPop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.CustomerSortPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.pop.CustomerViewTypePop;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusHomeActivity;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewpagerindicator.TabPageIndicator;

/**
 * Tab page that listens for its own clicks and for the results of the filter, operation, sort and
 * view-type popups, and turns each result into a new list request.
 */
public class HomeItemFragment extends Fragment implements View.OnClickListener, CustomerFilterPop.OnFilterSelListener,
		CustomerOperationPop.OnBtnClickListener, CustomerSortPop.OnSortSelListener,
		CustomerViewTypePop.OnViewTypeSelListener {

	/**
	 * Root view inflated in onCreateView; every child view is looked up inside it.
	 */
	private View contextView;
	public ListView listView;
	/**
	 * Raw "type" argument, mapped to staticType in onCreateView.
	 */
	int type;
	/**
	 * Null until the first list request returns on the UI thread; later loads reuse it and swap
	 * its mData.
	 */
	private CusHomeListAdapter adapter;
	public LinearLayout llytEmpty;
	public LinearLayout llytOperBar;
	public LinearLayout llytCusSort;
	public LinearLayout llytCusFilter;
	public LinearLayout llytLoading;
	public LinearLayout llytNextLoading;
	public LinearLayout llytFilterEmpty;

	private ImageView ivListView;
	private ImageView ivCardView;
	private ImageView ivMapView;
	private TextView mTvSort;
	private TextView mTvEmptyTip;
	private TextView mTvAddCus;
	private ImageView ivAdd;

	/**
	 * The three popups are built on first click and then reused, so constructor arguments such as
	 * the sort label or viewType are captured only once.
	 */
	private CustomerSortPop customerSortPop;
	private CustomerFilterPop customerFilterPop;
	private CustomerViewTypePop mCustomerViewTypePop;

	/**
	 * Next page to request; 2 because the first load asks for page 1. It advances only when a page
	 * returns rows, and initStatus resets it.
	 */
	public int currentPage = 2;
	/**
	 * Position of the last visible row, counting the header spacer at position 0. With 20 loaded
	 * customers that position is 20, which equals adapter.getCount(), and that match triggers the
	 * next-page load.
	 */
	public int visibleLastIndex = 0;
	/**
	 * Set when a next-page request returns null or no rows; further paging stops until initStatus
	 * clears it.
	 */
	public boolean isLastPage = false;
	/**
	 * True while no next-page request is in flight; it keeps a second request from starting before
	 * the first one returns.
	 */
	public boolean nextLoadingStatus = true;

	// 组件高度
	int headerHeight;
	/**
	 * Measured after layout by getListHeight.
	 */
	int listHeight;
	private TabPageIndicator indicator;
	private RelativeLayout rlNavigationBar;

	/**
	 * Each animation cancels the other one if it is running, so the bars never get two conflicting
	 * translations.
	 */
	AnimatorSet hideAnimatorSet;
	AnimatorSet backAnimatorSet;

	// fragment标识
	int staticType;
	// 筛选相关参数
	Map<String, Object> filterParams;
	// 排序相关参数
	Integer orderByVal;
	// 是否本月新增
	boolean isCurrentMonth;
	// 顶部栏是否执行过隐藏/恢复动画
	boolean isHide;
	/**
	 * Set to true each time the matching animation starts.
	 */
	boolean isBack;
	/**
	 * Shows the follow or unfollow result, anchored on ivAdd.
	 */
	private CustomerTipPop mCustomerTipPop;
	// 操作广播
	private CustomerListChangeReceiver mCustomerListChangeReceiver;

	// 移动阀值
	int touchSlop = 10;
	// 顶部视图（用于弹出筛选框的anchor）
	private View vTop;
	/**
	 * 视图分类 1为列表视图、2为卡片视图、3为地图视图、4为统计视图
	 */
	public int viewType = 1;

	// OnTouchListener方式实现滚动时隐藏顶部栏
	View.OnTouchListener onTouchListener = new View.OnTouchListener(){
		// Y of the last sample that passed the slop threshold; it is the baseline for the next
		// direction check.
		float lastY = 0;
		float currentY = 0;
		int lastDirection = 0;
		int currentDirection = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event){
			// Returns false in every case, so the ListView still receives the event and scrolls
			// normally.
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// A new gesture resets the baseline to the touch point.
					currentY = lastY = event.getY();
					currentDirection = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// Hides the bars only once the list is scrolled past its first row, so
					// dragging at the very top leaves them visible.
					if(listView.getFirstVisiblePosition() > 0){
						currentY = event.getY();
						// The finger must travel more than touchSlop. For example, with lastY 500,
						// currentY 480 and a slop of 10, the move is -20, so the direction is
						// negative (finger moving up) and animateHide runs.
						if(Math.abs(currentY - lastY) > touchSlop){
							currentDirection = (int)(currentY - lastY);
							if(lastDirection != currentDirection && currentDirection < 0) animateHide();
							lastY = currentY;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					currentDirection = 0;
					break;
			}
			return false;
		}
	};

	// ScrollListener实现顶部栏动画和滚动到底部时加载下一页
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){
		// First visible position from the previous callback, used to tell when the list moves
		// further down.
		int lastPosition = 0;
		// Last scroll state reported; 2 is SCROLL_STATE_FLING.
		int state = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
			// At the top of the list, the check waits for a post because the first child's top is
			// only reliable after layout.
			if(firstVisibleItem == 0){
				final View firstChild = listView.getChildAt(0);
				if(null != firstChild) listView.post(new Runnable(){

					@Override
					public void run(){
						// Restores the bars once the spacer is scrolled less than the indicator
						// plus navigation bar height. For example, with heights 40 and 56, the
						// bars come back when the child's top is -96 or higher.
						if(-firstChild.getTop() <= indicator.getHeight() + rlNavigationBar.getHeight()) animateBack();
					}

				});
			}

			// Hides the bars while a fling carries the list to a higher first-visible row.
			if(firstVisibleItem > 0 && firstVisibleItem > lastPosition && 2 == state) animateHide();

			lastPosition = firstVisibleItem;
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState){
			state = scrollState;
			// The adapter count excludes the header spacer, so this equals the last visible
			// position only when the final customer row is on screen.
			int itemsLastIndex = adapter.getCount();
			if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex){
				// Loads the next page only when no load is pending and the last page has not been
				// reached.
				if (nextLoadingStatus && !isLastPage){
					nextLoadingStatus = false;
					llytNextLoading.setVisibility(View.VISIBLE);
					NDApp.threadPool.submit(new Runnable(){
						@Override
						public void run(){
							// Uses the same filter and sort as the first page, with currPage set
							// to currentPage.
							CusListResp cusListResp = CustomerBz.getCusList(getParams(currentPage));
							final List<CusListEnt> cusList = null == cusListResp ? null : cusListResp.getTotalCusList(
									false, getActivity());
							// The result is applied on the UI thread because it touches views and
							// the adapter.
							getActivity().runOnUiThread(new Runnable(){
								@Override
								public void run(){
									llytNextLoading.setVisibility(View.GONE);
									if (null != cusList && cusList.size() > 0){
										// An empty or null page leaves currentPage unchanged and
										// marks the end of the list.
										currentPage++;
										if (null == adapter.mData){
											adapter.mData = cusList;
										}else{
											adapter.mData.addAll(cusList);
										}
										adapter.notifyDataSetChanged();
									}else{
										isLastPage = true;
									}
									// Re-enables paging whatever the result was.
									nextLoadingStatus = true;
								}
							});
						}
					});
				}
			}
		}
	};

	/**
	 * The navigation bar is animated together with the indicator, and its height sets the hide
	 * distance.
	 */
	public void setRlNavigationBar(RelativeLayout rlNavigationBar){
		this.rlNavigationBar = rlNavigationBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The move threshold is 90% of the platform's scaled touch slop. It replaces the default
		// of 10.
		touchSlop = (int)(ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 0.9);

		contextView = inflater.inflate(R.layout.fragment_home_item, container, false);
		Bundle bundle = getArguments();
		// Maps the tab argument to the server's staticType: 0→6, 1→0, 2→1, 3→4, 4→3, 5→2. Any
		// other value leaves staticType at its default of 0.
		type = bundle.getInt("type");
		isCurrentMonth = bundle.getBoolean("isCurrentMonth");
		if (0 == type){
			staticType = 6;
		}else if (1 == type){
			staticType = 0;
		}else if (2 == type){
			staticType = 1;
		}else if (3 == type){
			staticType = 4;
		}else if (4 == type){
			staticType = 3;
		}else if (5 == type){
			staticType = 2;
		}
		// initView must run before initEvent, which attaches listeners to the views found there.
		// getHeaderHeight posts to indicator, so indicator must already be set.
		initView();
		initEvent();
		getHeaderHeight();
		getListHeight();
		// The first load asks for page 1 with isFilter false, so an empty result does not show the
		// filter-empty view.
		getCustomerList(getParams(1), false);

		// If the view is recreated while this instance lives on, the earlier receiver is
		// unregistered first so one fragment never holds two registrations.
		if (mCustomerListChangeReceiver != null){
			getActivity().unregisterReceiver(mCustomerListChangeReceiver);
		}
		mCustomerListChangeReceiver = new CustomerListChangeReceiver();
		// Registered on the activity with each view creation, replacing the previous one;
		// unregistered in onDestroy.
		getActivity().registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));

		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy(){
		// Unregisters the receiver from the activity it was registered on.
		getActivity().unregisterReceiver(mCustomerListChangeReceiver);
		super.onDestroy();
	}

	private void initEvent(){
		// The touch listener sees raw drags and the scroll listener sees flings and position; both
		// drive the bar animations.
		listView.setOnTouchListener(onTouchListener);
		listView.setOnScrollListener(onScrollListener);

		llytCusSort.setOnClickListener(this);
		llytCusFilter.setOnClickListener(this);
		ivListView.setOnClickListener(this);
		mTvAddCus.setOnClickListener(this);
	}

	private void initView(){
		ivListView = (ImageView)contextView.findViewById(R.id.iv_list_view);

		mTvSort = (TextView)contextView.findViewById(R.id.tv_sort);
		mTvAddCus = (TextView)contextView.findViewById(R.id.tv_add_cus);
		mTvEmptyTip = (TextView)contextView.findViewById(R.id.tv_empty_tip);

		listView = (ListView)contextView.findViewById(R.id.list_view);

		llytEmpty = (LinearLayout)contextView.findViewById(R.id.llyt_empty);
		llytOperBar = (LinearLayout)contextView.findViewById(R.id.llyt_oper_bar);
		llytCusSort = (LinearLayout)contextView.findViewById(R.id.llyt_cus_sort);
		llytCusOper = (LinearLayout)contextView.findViewById(R.id.llyt_cus_oper);
		llytCusFilter = (LinearLayout)contextView.findViewById(R.id.llyt_cus_filter);
		llytLoading = (LinearLayout)contextView.findViewById(R.id.llyt_loading);
		llytNextLoading = (LinearLayout)contextView.findViewById(R.id.llyt_next_loading);
		llytFilterEmpty = (LinearLayout)contextView.findViewById(R.id.llyt_filter_empty);

		// Posted so the indicator is measured. The bar is 48dp tall, and its top margin is the
		// indicator height plus 48dp.
		llytOperBar.post(new Runnable(){
			@Override
			public void run(){
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils
						.dip2px(getActivity(), 48));
				layoutParams.topMargin = indicator.getHeight() + Utils.dip2px(getActivity(), 48);
				llytOperBar.setLayoutParams(layoutParams);
			}
		});

		// Built once here and reused for each follow result.
		mCustomerTipPop = new CustomerTipPop(getActivity());
	}

	@Override
	public void onClick(View v){
		int id = v.getId();
		if (id == R.id.llyt_cus_sort){
			// The popup gets the current sort label at creation and is anchored on llytCusOper.
			if (null == customerSortPop)
				customerSortPop = new CustomerSortPop(getActivity(), llytCusOper, mTvSort.getText().toString());
			customerSortPop.setOnSortSelListener(this);
			customerSortPop.show();
		}else if (id == R.id.llyt_cus_filter){
			// The filter popup is anchored on vTop, which must be set before the first filter
			// click.
			if (null == customerFilterPop) customerFilterPop = new CustomerFilterPop(getActivity(), vTop);
			customerFilterPop.setOnFilterSelListener(this);
			customerFilterPop.show();
		}else if (id == R.id.iv_list_view){
			if (null == mCustomerViewTypePop){
				mCustomerViewTypePop = new CustomerViewTypePop(getActivity(), ivListView, viewType);
			}
			mCustomerViewTypePop.setOnViewTypeSelListener(this);
			mCustomerViewTypePop.show();
		}else if (id == R.id.iv_card_view){
			adapter.isCardView = true;
			adapter.notifyDataSetChanged();
		}else if (id == R.id.tv_add_cus){
			// A new add popup is built on each click, anchored on ivAdd.
			new CustomerHomeAddPop(getActivity(), ivAdd).show();
		}
	}

	/**
	 * 筛选
	 * 
	 * @param filterParams
	 */
	@Override
	public void onFilterBtnClicked(Map<String, Object> filterParams){
		// Stored so getParams merges these entries into every later request, next pages included.
		this.filterParams = filterParams;
		Map<String, Object> requestParams = getParams(1);
		if (null != orderByVal) requestParams.put("orderBy", orderByVal);
		// isFilter is true so that an empty result shows llytFilterEmpty and brings the bars back.
		getCustomerList(requestParams, true);
	}

	/**
	 * 排序
	 * 
	 * @param sortContent
	 */
	@Override
	public void onSortBtnClicked(String sortContent){
		// The label changes even when the list is empty. In that case the method returns before
		// orderByVal is updated, so later requests keep the previous order.
		mTvSort.setText(sortContent);
		if (Utils.isEmpty(adapter.mData)) return;
		Map<String, Object> requestParams = getParams(1);
		// Maps each sort label to a server orderBy code (2, 1, 3, 4). An unknown label leaves
		// orderByVal as it was, which may still be null.
		if ("最近更新".equals(sortContent)){
			orderByVal = 2;
		}else if ("最近跟进".equals(sortContent)){
			orderByVal = 1;
		}else if ("商机额度".equals(sortContent)){
			orderByVal = 3;
		}else if ("重要度".equals(sortContent)){
			orderByVal = 4;
		}
		requestParams.put("orderBy", orderByVal);
		getCustomerList(requestParams, false);
	}

	/**
	 * 获取请求参数
	 */
	private Map<String, Object> getParams(int currPage){
		// Later puts overwrite earlier ones. Filter entries can replace currPage or staticType,
		// and orderBy and the month range are written after the filter.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currPage", currPage);
		params.put("staticType", staticType);
		// The staticType 6 tab sends cached push customers only when that cache is not empty.
		// Every other tab sends ifNeedPush 0 instead.
		if (staticType == 6){
			List<Map<String, Object>> cusArr = PushCacheUtils.getNoNeedPushCache(getActivity());
			if (Utils.notEmpty(cusArr)) params.put("outPushCustomer", cusArr);
		}else{
			params.put("ifNeedPush", 0);
		}
		if (null != filterParams) params.putAll(filterParams);
		if (null != orderByVal) params.put("orderBy", orderByVal);
		if (isCurrentMonth){
			// The first two elements of the array become the addst and addet range for the current
			// month.
			String[] timeArr = FilterDateUtils.getCurrentMonthParam();
			params.put("addst", timeArr[0]);
			params.put("addet", timeArr[1]);
		}
		return params;
	}

	/**
	 * Anchor for the sort popup, filled in initView.
	 */
	public LinearLayout llytCusOper;

	/**
	 * 获取客户列表
	 * 
	 * @param params
	 * @param isFilter
	 */
	private void getCustomerList(final Map<String, Object> params, final boolean isFilter){
		// Both the network call and the parsing run on the shared pool thread. Only the view
		// updates are posted to the UI thread.
		NDApp.threadPool.submit(new Runnable(){

			@Override
			public void run(){
				try{
					CusListResp cusListResp = CustomerBz.getCusList(params);
					final List<CusListEnt> cusList = null == cusListResp ? null : cusListResp.getTotalCusList(true,
							getActivity());
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run(){
							llytLoading.setVisibility(View.GONE);

							// The filter-empty view appears only for a filter request that returns
							// no rows; otherwise it is hidden.
							llytFilterEmpty.setVisibility(isFilter ? (Utils.isEmpty(cusList) ? View.VISIBLE : View.GONE)
									: View.GONE);
							// The first result creates the adapter and adds the transparent header
							// spacer, whose height is whatever headerHeight holds at that moment.
							if (null == adapter){
								adapter = new CusHomeListAdapter(getActivity(), cusList);
								listView.setAdapter(adapter);
								listView.addHeaderView(getListHeaderView());
								adapter.setOnOperationClickListener(HomeItemFragment.this);
							}else{
								// Later results replace the whole data list and reset paging, so
								// the next scroll to the end asks for page 2 again.
								adapter.isEmpty = false;
								adapter.mData = cusList;
								adapter.notifyDataSetChanged();
								initStatus();
							}
							if (Utils.notEmpty(cusList)){
								llytEmpty.setVisibility(View.GONE);
							}else{
								if (isFilter){
									// An empty filter result brings the bars back into view.
									animateBack();
								}
							}
						}
					});
				}catch(Exception e){
					// An exception before the UI post leaves the loading view as it was.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取导航栏和标签栏的高度
	 */
	private void getHeaderHeight(){
		indicator.post(new Runnable(){
			@Override
			public void run(){
				// The indicator height plus 102dp (48 + 54). It stays 0 until this posted runnable
				// runs.
				headerHeight = indicator.getHeight() + Utils.dip2px(getActivity(), 48 + 54);
			}
		});
	}

	/**
	 * 返回透明的列表头部视图
	 */
	private View getListHeaderView(){
		View alphaView = new View(getActivity());
		// A fully transparent spacer at position 0 that lets the first rows start below the
		// overlaid bars.
		alphaView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		alphaView.setBackgroundColor(Color.parseColor("#00000000"));
		return alphaView;
	}

	/**
	 * 获取列表视图的高度
	 */
	private void getListHeight(){
		listView.post(new Runnable(){
			@Override
			public void run(){
				// Read after layout, once the list has a height.
				listHeight = listView.getHeight();
			}
		});
	}

	/**
	 * 隐藏顶部导航栏、标签栏和操作栏
	 */
	private void animateHide(){
		// A running restore is cancelled, and a running hide is left to finish rather than
		// restarted.
		if (null != backAnimatorSet && backAnimatorSet.isRunning()) backAnimatorSet.cancel();
		if (null != hideAnimatorSet && hideAnimatorSet.isRunning()) return;
		hideAnimatorSet = new AnimatorSet();
		// Each bar starts from its current translation. The navigation bar moves up by its own
		// height; the indicator moves up by both heights. For example, with heights 56 and 40, the
		// indicator goes to -96.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlNavigationBar, "translationY", new float[]{rlNavigationBar.getTranslationY(), -rlNavigationBar.getHeight()});
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(indicator, "translationY", new float[]{indicator.getTranslationY(), -indicator.getHeight() - rlNavigationBar.getHeight()});
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(llytOperBar, "translationY", new float[]{indicator.getTranslationY(), -indicator.getHeight() - rlNavigationBar.getHeight()});

		List<Animator> animatorList = new ArrayList<Animator>();
		animatorList.add(animator1);
		animatorList.add(animator2);
		animatorList.add(animator3);
		hideAnimatorSet.setDuration(200);
		hideAnimatorSet.playTogether(animatorList);
		hideAnimatorSet.start();
		isHide = true;
	}

	/**
	 * 恢复顶部导航栏、标签栏和所有页面的操作栏
	 */
	private void animateBack(){
		// Mirrors animateHide: a running hide is cancelled, and a running restore is left alone.
		if (null != hideAnimatorSet && hideAnimatorSet.isRunning()) hideAnimatorSet.cancel();
		if (null != backAnimatorSet && backAnimatorSet.isRunning()) return;
		backAnimatorSet = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlNavigationBar, "translationY", new float[]{rlNavigationBar.getTranslationY(), -0f});
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(indicator, "translationY", new float[]{indicator.getTranslationY(), 0f});
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(llytOperBar, "translationY", new float[]{indicator.getTranslationY(), 0f});

		List<Animator> animatorList = new ArrayList<Animator>();
		animatorList.add(animator1);
		animatorList.add(animator2);
		animatorList.add(animator3);

		// Also animates the operation bar of every fragment in CusHomeActivity.homeItemCache, so
		// every cached tab shows its bar again.
		for (Map.Entry<Integer, HomeItemFragment> temp : CusHomeActivity.homeItemCache.entrySet()){
			HomeItemFragment alumnusHomeItemFragment = (HomeItemFragment)temp.getValue();
			animatorList.add(ObjectAnimator.ofFloat(alumnusHomeItemFragment.llytOperBar, "translationY",
					new float[]{indicator.getTranslationY(), 0f}));
		}
		backAnimatorSet.setDuration(300);
		backAnimatorSet.playTogether(animatorList);
		backAnimatorSet.start();
		isBack = true;
	}

	/**
	 * 重置分页加载状态
	 */
	private void initStatus(){
		// Called before each full reload so paging starts again from page 2.
		isLastPage = false;
		nextLoadingStatus = true;
		currentPage = 2;
	}

	/**
	 * 关注或取消关注
	 */
	private void attentionChange(final long customerId, final boolean isFollow, final int cusType){
		NDApp.threadPool.submit(new Runnable(){
			@Override
			public void run(){
				try{
					// Customer type 0 uses the company follow call and any other type uses the
					// personal one. The id is sent as a string.
					final boolean tmpSuccess = (cusType == 0 ? CustomerBz.followCusCompany(customerId + "", isFollow) : CustomerBz
							.followCusPersonal(customerId + "", isFollow));
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(tmpSuccess){
								// On success, a type 3 broadcast makes every registered receiver,
								// this fragment's included, reload page 1.
								mCustomerTipPop.show(ivAdd, isFollow ? "关注成功" : "取消关注成功", R.drawable.icon_yes);
								Intent intent = new Intent("com.crm.customerChangeAction");
								intent.putExtra("type", 3);
								intent.putExtra("customerId", customerId);
								intent.putExtra("isAttention", isFollow);
								getActivity().sendBroadcast(intent);
							}else{
								ToastHelper.displayToastShort(getActivity(), "请求异常");
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBtnClicked(String btnContent, Object cusObj){
		// cusObj must be a CusListEnt; the button label picks the action.
		CusListEnt cusListEnt = (CusListEnt)cusObj;
		int type = cusListEnt.getCustomerType();
		if (btnContent.equals("团队成员变更")){
			IntentHelp.toTeamActivity(getActivity(), cusListEnt.getCustomerId(), "" + cusListEnt.getLOwnerPesonId(), cusListEnt
					.getSOwnerPesonName(), cusListEnt.getPrivilege(), null, type);
		}else if (btnContent.equals("新建沟通记录")){
			// Passes "1" as the last argument for customer type 0 and "2" for any other type.
			IntentHelp.toCommunicationCreate(getActivity(), "" + cusListEnt.getCustomerId(), cusListEnt.getCustomerName(), ""
					+ cusListEnt.getLOwnerPesonId(), type == 0 ? "1" : "2");
		}else if (btnContent.equals("关注")){
			attentionChange(cusListEnt.getCustomerId(), true, type);
		}else if (btnContent.equals("取消关注")){
			attentionChange(cusListEnt.getCustomerId(), false, type);
		}else if (btnContent.equals("删除该客户")){

		}else if (btnContent.equals("确认")){

		}

	}

	/**
	 * 设置标签栏，用于隐藏动画
	 * 
	 * @param indicator
	 */
	public void setIndicator(TabPageIndicator indicator){
		// Must be set before onCreateView, which posts to the indicator for the header and
		// operation bar sizes.
		this.indicator = indicator;
	}

	/**
	 * 监控客户变动的广播
	 * 
	 */
	class CustomerListChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent){
			String action = intent.getAction();
			if (action.equals("com.crm.customerChangeAction")){
				int type = intent.getIntExtra("type", 1);
				switch(type){
					case 1:
						initStatus();
						getCustomerList(getParams(1), false);
						break;
					case 2:
						long customerId = intent.getLongExtra("customerId", 0);
						// Skipped when no load has finished yet, because the adapter does not
						// exist then.
						if (null != adapter) adapter.delCustomer(customerId);
						break;
					case 3:
						initStatus();
						getCustomerList(getParams(1), false);
						break;
					case 4:
						initStatus();
						getCustomerList(getParams(1), false);
						break;
					case 5:
						initStatus();
						getCustomerList(getParams(1), false);
						break;
					case 6:
						if (6 == staticType){
							// Marks the cached push entry for this customer unusable, so the
							// reload built by getParams no longer sends it.
							long cusId = intent.getLongExtra("customerId", 0);
							// 将待关注的缓存选项置不可用
							PushCacheUtils.setPushCacheInvalid(cusId, getActivity());
							initStatus();
							getCustomerList(getParams(1), false);
						}
						break;
				}
			}
		}
	}

	@Override
	public void onViewTypeBtnClicked(int viewType){
		// Switching the layout needs the adapter, which exists only after the first load.
		if (null == adapter && (1 == viewType || 2 == viewType)) return;
		this.viewType = viewType;
		if (1 == viewType){
			adapter.isCardView = false;
			adapter.notifyDataSetChanged();
			ivListView.setImageResource(R.drawable.customer_list_view_blue);
		} else if (2 == viewType){
			adapter.isCardView = true;
			adapter.notifyDataSetChanged();
			ivListView.setImageResource(R.drawable.customer_card_view_blue);
		} else if (3 == viewType){
			// The map view receives page-1 parameters carrying the current filter, sort and month
			// range.
			IntentHelp.toCusMapViewActivity(getActivity(), getParams(1));
		} else if (4 == viewType){
			IntentHelp.toCusReportGroupActivity(getActivity());
		}
	}

	/**
	 * Anchor for the add popup and the follow tip popup.
	 */
	public void setIvAdd(ImageView ivAdd){
		this.ivAdd = ivAdd;
	}

	/**
	 * Anchor for the filter popup; it must be set before the first filter click.
	 */
	public void setvTop(View vTop){
		this.vTop = vTop;
	}
}
