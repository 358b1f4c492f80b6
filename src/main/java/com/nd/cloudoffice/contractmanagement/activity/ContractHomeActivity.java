/*
 * Runs the contract home screen, a pager of four list tabs whose labels carry counts loaded in the
 * background. onCreate wires the views, the pager adapter and the tab indicator, then registers a
 * local broadcast receiver. It also clears the filter screen's static filter state and starts the
 * first count load. Each handled broadcast from other screens reloads the counts, and a creation
 * result also shows a success popup anchored to the back button. The receiver is unregistered in
 * onDestroy.
 */
package com.nd.cloudoffice.contractmanagement.activity;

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

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractTypeCount;
import com.nd.cloudoffice.contractmanagement.fragment.HomeItemFragment;
import com.nd.cloudoffice.contractmanagement.pop.SucceessTipPop;
import com.nd.cloudoffice.contractmanagement.utils.ServiceHelper;

import contractpagerindicator.TabPageIndicator;

/**
 * 合同模块home页     <br/>
 */
@SuppressWarnings("all")
public class ContractHomeActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private ImageView ivBack, ivAdd, ivSearch;
    private View vTop;
    private TabPageIndicatorAdapter adapter;
    /**
     * Each entry is "count,label", so every tab shows 0 until counts arrive. getContractTypeCount
     * overwrites the entries in place, and getPageTitle reads this same array, so labels change
     * without a new adapter.
     */
    private final String TAB_TITLE[] = {"0,全部", "0,我的", "0,我关注的", "0,待办提醒"};

    private ContractListChangeReceiver mContractListChangeReceiver;

    private void getContractTypeCount() {
        // The request runs on NDApp.threadPool, and only the title update is posted back to the UI
        // thread. For example, a total of 12 gives "12,全部".
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final ContractTypeCount busTypeCount = ContractBz.getContractTypeCount();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a null result the old titles stay but the indicator is still
                            // refreshed. An exception is only logged, so the titles keep their
                            // previous counts.
                            if (busTypeCount != null) {
                                TAB_TITLE[0] = busTypeCount.getTotal() + ",全部";
                                TAB_TITLE[1] = busTypeCount.getOwn() + ",我的";
                                TAB_TITLE[2] = busTypeCount.getFollow() + ",我关注的";
                                TAB_TITLE[3] = busTypeCount.getTip() + ",待办提醒";
                            }
                            mTabPageIndicator.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search) {
            startActivity(new Intent(this, ContractSearchActivity.class));
        } else if (id == R.id.iv_add) {
            startActivity(new Intent(this, ContractAddActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_home);
        initViews();
        initEvent();
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // setOffscreenPageLimit(4) keeps up to four pages alive on each side of the current one.
        // With four tabs, no tab fragment is ever destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mContractListChangeReceiver = new ContractListChangeReceiver();
        // The action string here must match the one checked in
        // ContractListChangeReceiver.onReceive, or no refresh happens.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mContractListChangeReceiver,
                        new IntentFilter("com.contract.contractListChangeAction"));
        ServiceHelper.startExtraService(this);
        //伪造一个设置的状态,默认全部
        ContractFilterActivity.contractFilterData = null;
        ContractFilterActivity.filterOptionsCache.clear();//清空筛选项缓存
        getContractTypeCount();

        // Only a warning; the count request was already submitted whatever the network state.
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "当前网络有问题");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver stops holding this activity
        // after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mContractListChangeReceiver);
        super.onDestroy();
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLE.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets its own fragment, which is handed the shared top view directly and
            // learns its tab index from the "currentTab" argument.
            HomeItemFragment fragment = new HomeItemFragment();
            fragment.setvTop(vTop);
            Bundle bundle = new Bundle();
            bundle.putInt("currentTab", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions 0 to 3 the modulo changes nothing; it only keeps an out-of-range
            // position inside the array.
            return TAB_TITLE[position % TAB_TITLE.length];
        }
    }

    class ContractListChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.contract.contractListChangeAction")) {
                // An intent without a "type" extra falls back to 10004, which also reloads the
                // counts.
                int resultType = intent.getIntExtra("type", 10004);
                switch (resultType) {
                    case 10001:
                        // A missing "contractId" gives 0, and that value is still passed to the
                        // popup.
                        final long contractId = intent.getLongExtra("contractId", 0);
                        new SucceessTipPop(ContractHomeActivity.this)
                                .show(ivBack, "新建合同成功", R.drawable.contract_tip_success,
                                        contractId);
                        getContractTypeCount();
                        break;
                    case 10002:
                        getContractTypeCount();
                        break;
                    case 10003:
                        getContractTypeCount();
                        break;

                    case 10004:
                        getContractTypeCount();
                        break;

                    case 10008:
                        getContractTypeCount();
                        break;

                    case 10011:
                        getContractTypeCount();
                        break;

                    case 10012:
                        getContractTypeCount();
                        break;

                    // Codes not listed are ignored, so neither the counts nor the popup change.
                    default:
                        break;
                }
            }
        }
    }
}
