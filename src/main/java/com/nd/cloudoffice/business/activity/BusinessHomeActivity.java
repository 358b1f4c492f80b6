/*
 * Shows a home screen of business records split into six tabs, each a HomeItemFragment in a
 * ViewPager under a TabPageIndicator. The count at the front of each tab title comes from
 * BzBusiness.getBusTypeCount, which runs on NDApp.threadPool; the results are written into
 * TAB_TITLE on the UI thread, and then the indicator is redrawn. A local broadcast receiver
 * fetches the counts again when a list-change action arrives. It is registered in onCreate and
 * unregistered in onDestroy. On creation the screen also resets the static filter state held by
 * BusinessFilterActivity and starts an extra service.
 */
package com.nd.cloudoffice.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import contractpagerindicator.TabPageIndicator;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.PushCacheUtils;
import com.nd.cloudoffice.business.entity.BusTypeCount;
import com.nd.cloudoffice.business.fragment.HomeItemFragment;
import com.nd.cloudoffice.business.pop.AddSucceessPop;
import com.nd.cloudoffice.business.utils.ServiceHelper;
import com.nd.sdp.imapp.fix.Hack;

public class BusinessHomeActivity extends FragmentActivity implements
		View.OnClickListener {

	private View vTop;
	private ImageView ivBack;
	private ImageView ivAdd;
	private ImageView ivSearch;

	private TabPageIndicator mTabPageIndicator; // 标签指示器
	private ViewPager mViewPager;
	private TabPageIndicatorAdapter adapter;

	private BusinessListChangeReceiver mBusinessListChangeReceiver; // 商机列表变更广播接收器

	/**
	 * Each title is "count,label", and every count is 0 until the first fetch returns; the array
	 * length also sets the page count, so adding a tab here adds a page.
	 */
	private final String[] TAB_TITLE = new String[] { "0,全部", "0,我的", "0,下属的",
			"0,我关注的", "0,7天未跟进", "0,赢单" };

	public BusinessHomeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_home);
		initViews();
		initEvent();

		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mTabPageIndicator.setViewPager(mViewPager);
		// With six tabs, at most five pages are offscreen, so a limit of 6 keeps every tab's
		// fragment alive while the user swipes.
		mViewPager.setOffscreenPageLimit(6);
		mBusinessListChangeReceiver = new BusinessListChangeReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mBusinessListChangeReceiver,
				new IntentFilter("com.business.busListChangeAction"));
		// First count fetch; until it finishes the tabs show the initial 0 counts.
		getBusTypeCount();

		// 启动扩展服务
		ServiceHelper.startExtraService(this);

		// 初始化过滤数据集合
		BusinessFilterActivity.busFilterData = null;
		// These are static fields on another activity, so they outlive it; resetting them here
		// starts each visit to this screen with no leftover filter data or cached options.
		BusinessFilterActivity.filterOptionsCache.clear();

		// Only warns; the pager and the count fetch still go ahead offline.
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "当前网络有问题");
		}
		PushCacheUtils.checkDepAndPerson(this);

	}

	class BusinessListChangeReceiver extends BroadcastReceiver {

		BusinessListChangeReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.business.busListChangeAction")) {
				// A broadcast with no "type" extra defaults to 10004, which still refreshes the
				// counts.
				int type = intent.getIntExtra("type", 10004);
				// Each listed type refreshes the counts; 10001 also shows a success popup anchored
				// on ivBack for the new busId (0 if absent); any other type is ignored.
				switch (type) {
				case 10001: // 新建商机
					long busId = intent.getLongExtra("busId", 0);
					AddSucceessPop pop = new AddSucceessPop(
							BusinessHomeActivity.this);
					pop.show(ivBack, "新建商机成功！",
							R.drawable.icon_bus_tick_success, busId);
					// 更新记录数
					getBusTypeCount();
					break;
				case 10004:
					getBusTypeCount();
					break;
				case 10011:
					getBusTypeCount();// 更新记录数
					break;
				case 10002:
					getBusTypeCount();
					break;
				case 10003:
					getBusTypeCount();
					break;
				case 10012:
					getBusTypeCount();
					break;
				case 10008:
					getBusTypeCount();
					break;
				}
			}
		}
	}

	/**
	 * Network work runs off the UI thread and only the title update is posted back. For example, a
	 * total of 12 makes TAB_TITLE[0] "12,全部". A null result keeps the old titles, and an exception
	 * is only printed.
	 */
	private void getBusTypeCount() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					final BusTypeCount busTypeCount = BzBusiness
							.getBusTypeCount();
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							if (busTypeCount != null) {
								TAB_TITLE[0] = busTypeCount.getTotal() + ",全部";
								TAB_TITLE[1] = busTypeCount.getOwn() + ",我的";
								TAB_TITLE[2] = busTypeCount.getChild() + ",下属的";
								TAB_TITLE[3] = busTypeCount.getFollow() + ",我关注的";
								TAB_TITLE[4] = busTypeCount.getTrack()
										+ ",7天未跟进";
								TAB_TITLE[5] = busTypeCount.getWinCount() + ",赢单";
							}
							// Runs even when the result is null, so it simply redraws the
							// unchanged titles.
							mTabPageIndicator.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Must run after initViews, because the buttons are null until findViewById assigns them.
	 */
	private void initEvent() {
		ivAdd.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	private void initViews() {
		vTop = findViewById(R.id.v_top);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public int getCount() {
			return TAB_TITLE.length;
		}

		/** 显示一个Tab对应的Fragment */
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position.
			// The fragment gets its tab index as "currentTab" and shares this activity's vTop
			// view.
			HomeItemFragment fragment = new HomeItemFragment();
			fragment.setvTop(vTop);
			Bundle b = new Bundle();
			b.putInt("currentTab", position);
			b.putBoolean("isUpdatePush", true);
			fragment.setArguments(b);
			return fragment;
		}

		/** Tab的标题 */
		@Override
		public CharSequence getPageTitle(int position) {
			// For the positions 0 to 5 the modulo returns the same index, so it only keeps larger
			// positions inside the array.
			return TAB_TITLE[position % TAB_TITLE.length];
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_add) {// 新建商机
			Intent super_add_intent = new Intent(BusinessHomeActivity.this,
					BusinessAddActivity.class);
			startActivity(super_add_intent);
		} else if (id == R.id.iv_back) { // 返回
			this.finish();
		} else if (id == R.id.iv_search) {// 搜索
			Intent it = new Intent(BusinessHomeActivity.this,
					BusinessSearchActivity.class);
			startActivity(it);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so the receiver stops getting broadcasts once the
		// activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mBusinessListChangeReceiver);
		super.onDestroy();
	}
}
