/*
 * Shows the sales funnel as six swipeable stage tabs, each a HopperItemFragment that receives its
 * tab index and the hopperParams map from the launching intent. The tab shown first comes from the
 * "index" extra. While the activity lives, a local broadcast receiver listens for business-list
 * changes and reacts by type; it is registered in onCreate and removed in onDestroy. Opening the
 * list also discards filter state held in BusinessFilterActivity's static fields.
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

import buspagerindicator.FunnelTabPageIndicator;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.fragment.HopperItemFragment;
import com.nd.cloudoffice.business.pop.AddSucceessPop;
import com.nd.cloudoffice.business.utils.ServiceHelper;

import java.io.Serializable;
import java.util.Map;

public class BusinessSaleHopperListActivity extends FragmentActivity implements View.OnClickListener {
	private View vTop;
	private ImageView ivBack;
	private FunnelTabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	private TabPageIndicatorAdapter adapter;

	private BusinessListChangeReceiver mBusinessListChangeReceiver;

	private int index;
	private Map<String, Object> hopperParams;

	/**
	 * These titles also fix the tab count returned by getCount.
	 */
	private final String[] TAB_TITLE = {"01 初步接洽", "02 需求确定", "03 方案报价", "04 商务谈判","05 赢单", "06 输单"};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_hopper_list);
		index = getIntent().getIntExtra("index", 0);
		// Null when the extra is missing; it is then passed on as is to each fragment.
		hopperParams = (Map<String, Object>)getIntent().getSerializableExtra("hopperParams");
		initViews();
		initEvent();

		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setCurrentItem(index);
		// A limit of 6 keeps all six pages in memory once created, so switching tabs does not
		// rebuild fragments.
		mViewPager.setOffscreenPageLimit(6);

		mBusinessListChangeReceiver = new BusinessListChangeReceiver();
		// LocalBroadcastManager delivers only broadcasts sent within this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mBusinessListChangeReceiver, new IntentFilter("com.business.busListChangeAction"));

		getBusTypeCount();
		ServiceHelper.startExtraService(this);
		// 销毁
		BusinessFilterActivity.busFilterData = null;
		// Clears the static data and cached options that BusinessFilterActivity keeps between
		// openings.
		BusinessFilterActivity.filterOptionsCache.clear();

		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "当前网络有问题");
		}
	}

	private void initViews() {
		vTop = findViewById(R.id.v_top);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		mTabPageIndicator = (FunnelTabPageIndicator)findViewById(R.id.indicator);
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
	}

	private void getBusTypeCount() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBusinessListChangeReceiver);
		super.onDestroy();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet,
			// so these arguments are fixed when the fragment is created.
			HopperItemFragment frag = new HopperItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("currentTab", index);
			bundle.putSerializable("hopperParams", (Serializable) hopperParams);
			frag.setArguments(bundle);
			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the title array.
			return TAB_TITLE[position % TAB_TITLE.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLE.length;
		}
	}

	// 广播
	class BusinessListChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionUpdate = "com.business.busListChangeAction";
			if (intent.getAction().equals(actionUpdate)) {
				// A missing type extra defaults to 10004 and is handled as a refresh; unlisted
				// types are ignored. 10001 also shows a success popup anchored to the back button
				// with the new busId, or 0 if absent.
				switch (intent.getIntExtra("type", 10004)) {
					case 10001:
						long busId = intent.getLongExtra("busId", 0);
						new AddSucceessPop(BusinessSaleHopperListActivity.this).show(ivBack, "新建商机成功！", R.drawable.icon_bus_tick_success, busId);
						getBusTypeCount();
						break;
					case 10002:
					case 10003:
					case 10004: // 刷新
					case 10008:
					case 10011:
					case 10012:
						getBusTypeCount();
						break;
					default:
						break;
				}
			}
		}
	}

}
