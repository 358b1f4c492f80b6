/*
 * Shows the customer home screen as six swipeable tabs, each a HomeItemFragment given its tab
 * index and the isCurrentMonth flag, with per-category customer counts in the tab titles.
 * getCusTypeCount fetches the counts on the shared thread pool, rewrites TITLE on the UI thread
 * and then refreshes the indicator. A receiver for the customer-change action reruns that count
 * after adds, edits, deletes and imports. For type 123 it turns a JSON contact list into a batch
 * import instead. A successful import broadcasts type 5, which this same receiver catches to
 * refresh the counts. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.nd.cloudoffice.crm.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusTypeCount;
import com.nd.cloudoffice.crm.entity.ImportContacts;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;
import com.nd.cloudoffice.crm.fragment.HomeItemFragment;
import com.nd.cloudoffice.crm.pop.CustomerFilterPop;
import com.nd.cloudoffice.crm.pop.CustomerHomeAddPop;
import com.nd.cloudoffice.crm.pop.CustomerSortPop;
import com.nd.cloudoffice.crm.pop.CustomerTipLookPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.util.ServiceHelper;
import com.nd.cloudoffice.crm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewpagerindicator.TabPageIndicator;

public class CusHomeActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout llytOperBar, llytCusSort, llytCusOper, llytCusFilter;
	private ImageView ivMapCard, ivSearch, ivAdd,ivBack;
	private boolean isCurrentMonth;
	private TextView mTvSort;
	private CustomerSortPop customerSortPop;
	private CustomerFilterPop customerFilterPop;

	private View vTop;
	private RelativeLayout rlNavigationBar;
	/**
	 * Static, so it is shared by every instance: getItem stores each created fragment under its
	 * tab index, replacing any older entry, and onDestroy empties it.
	 */
	public static Map<Integer, HomeItemFragment> homeItemCache = new HashMap<Integer, HomeItemFragment>();
	private CustomerListChangeReceiver mCustomerListChangeReceiver;
	private CustomerTipPop mCustomerTipPop;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private TabPageIndicatorAdapter adapter;

	/**
	 * Each title is a count, a comma and a label. Counts start at 0 until getCusTypeCount replaces
	 * the entries in place. The index matches the tab type passed to the fragment.
	 */
	private final String[] TITLE = { "0,全部", "0,单位", "0,个人", "0,我关注的", "0,有机会的", "0,已成交" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_home);

		// Defaults to false when the launching intent lacks the extra; the value goes to every tab
		// fragment and to the count query.
		isCurrentMonth = getIntent().getBooleanExtra("isCurrentMonth", false);

		initView();
		initEvent();
		getCusTypeCount();
		mCustomerListChangeReceiver = new CustomerListChangeReceiver();
		// API 33 check: from Android 13 on, the three-argument registerReceiver with an export
		// flag is used; earlier versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			// the broadcasts come from this program only
			registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
		}
		// The map service is started on each creation until the mapData preferences hold isInit as
		// true; this class never writes that flag.
		if (!getSharedPreferences("mapData", Context.MODE_PRIVATE).getBoolean("isInit", false)) {
			ServiceHelper.startMapService(this);
		}

	}

	class CustomerListChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.crm.customerChangeAction")) {
				// A missing type extra counts as 1, so a bare action with no extras is handled
				// like an added customer and refreshes the counts.
				switch (intent.getIntExtra("type", 1)) {
				case 1:// 添加客户成功
					int id = intent.getIntExtra("customerId", 0);
					int cusType = intent.getIntExtra("cusType", 0);
					// The success pop appears only when a non-zero customer id came with the
					// broadcast; the counts are refreshed either way.
					if (0 != id) {
						new CustomerTipLookPop(CusHomeActivity.this).show(ivBack, "新建客户成功！", R.drawable.icon_yes, id,
								cusType);
					}
					getCusTypeCount();
					break;
				case 2:// 编辑客户成功
					getCusTypeCount();
					break;
				case 3:// 删除客户成功
					getCusTypeCount();
					break;
				case 123:// 导入通讯录联系人
					String cMapStr = intent.getStringExtra("contacts");
					Log.i("通讯录导入联系人数据", cMapStr);
					// The contacts extra is a JSON array of ImportContacts; an empty or absent
					// string skips the import.
					if (Utils.notEmpty(cMapStr)) {
						List<ImportContacts> cList = JSON.parseObject(cMapStr,
								new TypeReference<List<ImportContacts>>() {
								});
						importContacts(cList);
					}
					break;
				case 5:// 导入联系人
					getCusTypeCount();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		vTop = findViewById(R.id.v_top);
		mTvSort = (TextView) findViewById(R.id.tv_sort);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivMapCard = (ImageView) findViewById(R.id.iv_map_card);
		viewPager = (ViewPager) findViewById(R.id.pager);

		llytOperBar = (LinearLayout) findViewById(R.id.llyt_oper_bar);
		llytCusSort = (LinearLayout) findViewById(R.id.llyt_cus_sort);
		llytCusOper = (LinearLayout) findViewById(R.id.llyt_cus_oper);
		llytCusFilter = (LinearLayout) findViewById(R.id.llyt_cus_filter);
		rlNavigationBar = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// With six tabs, a limit of 6 keeps every tab's fragment alive, so getItem normally runs
		// once per tab.
		viewPager.setOffscreenPageLimit(6);
		mCustomerTipPop = new CustomerTipPop(this);

	}

	/**
	 * 初始化事件监听
	 */
	private void initEvent() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		llytCusSort.setOnClickListener(this);
		llytCusFilter.setOnClickListener(this);
		ivMapCard.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	/**
	 * Fragment适配器
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Called by FragmentPagerAdapter only when no fragment exists yet for this position.
			// The fragment is handed this activity's header views, and its arguments carry the tab
			// index as type.
			HomeItemFragment fragment = new HomeItemFragment();
			fragment.setvTop(vTop);
			fragment.setIvAdd(ivAdd);
			fragment.setIndicator(indicator);
			fragment.setRlNavigationBar(rlNavigationBar);
			Bundle bundle = new Bundle();
			bundle.putInt("type", arg0);
			bundle.putBoolean("isCurrentMonth", isCurrentMonth);
			fragment.setArguments(bundle);
			homeItemCache.put(arg0, fragment);
			return fragment;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the six titles.
			return TITLE[position % TITLE.length];
		}

	}

	/**
	 * 加载客户类型统计
	 */
	private void getCusTypeCount() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final CusTypeCount cusTypeCount = CustomerBz.getCusTypeCount(isCurrentMonth);
					// Views may only be touched on the UI thread, so the result is posted back
					// before TITLE and the indicator are updated.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null result keeps the previous titles, but the indicator is still
							// redrawn.
							if (cusTypeCount != null) {
								TITLE[0] = cusTypeCount.getTotal() + ",全部";
								TITLE[1] = cusTypeCount.getCustomerTotal() + ",单位";
								TITLE[2] = cusTypeCount.getLinkManTotal() + ",个人";
								TITLE[3] = cusTypeCount.getAttentionCount() + ",我关注的";
								TITLE[4] = cusTypeCount.getHaveChanceCount() + ",有机会的";
								TITLE[5] = cusTypeCount.getDealedCount() + ",已成交";
							}
							indicator.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// A failed query is only printed; the titles stay as they were.
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_add) {
			new CustomerHomeAddPop(this, ivAdd).show();
		} else if (id == R.id.iv_search) {
			IntentHelp.toSearchActivity(this, false, 0, 1);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is removed before the shared fragment cache is
		// emptied.
		unregisterReceiver(mCustomerListChangeReceiver);
		homeItemCache.clear();
		super.onDestroy();
	}

	/**
	 * 导入通讯录联系人
	 */
	private void importContacts(List<ImportContacts> nameVal) {
		if (Utils.notEmpty(nameVal)) {
			final List<Map<String, String>> cList = new ArrayList<Map<String, String>>();
			Map<String, String> mMap;
			for (ImportContacts i : nameVal) {
				mMap = new HashMap<String, String>();
				// Each contact becomes one map holding its display name and the number of its
				// first phone. The number is an empty string when there are no phones or the first
				// is null.
				mMap.put("slinkName", i.getName().getDisplayName());
				mMap.put("smainMobPhone", Utils.notEmpty(i.getPhones()) && i.getPhones().get(0) != null
						? i.getPhones().get(0).getNumber() : "");
				cList.add(mMap);
			}
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					final CustomerResponse resp = CustomerBz.importCustomerBatch(cList);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (resp != null) {
								// Code 1 means success. The tip shows how many contacts were sent,
								// e.g. 3 for three parsed contacts. A type 5 broadcast then makes
								// the receiver above reload the tab counts.
								if (1 == resp.getCode()) {
									mCustomerTipPop.show(ivAdd, "成功导入" + cList.size() + "个联系人", R.drawable.icon_yes);
									Intent sendIntent = new Intent("com.crm.customerChangeAction");
									sendIntent.putExtra("type", 5);// 导入通讯录联系人成功
									sendBroadcast(sendIntent);
								} else {
									// Other codes show the server's error message; a null response
									// shows the generic failure tip.
									mCustomerTipPop.show(ivAdd, "导入失败，" + resp.getErrorMessage(), R.drawable.crm_warn);
								}
							} else {
								mCustomerTipPop.show(ivAdd, "导入失败", R.drawable.crm_warn);
							}
						}
					});
				}
			});
		}
	}
}
