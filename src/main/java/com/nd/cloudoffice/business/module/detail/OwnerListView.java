/*
 * Hosts two owner-list pages in a ViewPager with a tab strip and gives each page its own list.
 * onInit creates two OwnerListFragment instances, takes their titles from string resources and
 * binds the pager to the tabs. setData then hands the full person list to the first page and the
 * in-department list to the second.
 */
package com.nd.cloudoffice.business.module.detail;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.BaseFragmentPagerAdapter;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class OwnerListView extends BaseView {

    @InjectView("tabs")
    AdvancedPagerSlidingTabStrip tabs;
    @InjectView("viewPager")
    ViewPager viewPager;
    /**
     * The click on tv_cancel is routed by name to a handler called cancelClick.
     */
    @InjectView(clickEvent = "cancelClick", value = "tv_cancel")
    TextView tvCancel;

    /**
     * Page order matches the title order and the indexes setData uses: 0 holds the full list, 1
     * the department list.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.controller_owner_list;
    }

    @Override
    protected void onInit() {
        super.onInit();
        fragments.add(new OwnerListFragment());
        fragments.add(new OwnerListFragment());
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getActionController().getResources().getString(R.string.busopt_business_detail_move_owner_tab1));
        titles.add(getActionController().getResources().getString(R.string.busopt_business_detail_move_owner_tab2));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null holder is ignored. Each cast holds because onInit adds only OwnerListFragment pages.
     * OwnerListFragment.setData writes to its injected views, so those views must already exist.
     */
    public void setData(VBusinessOwnerData data, long bussId) {
        if (data != null) {
            OwnerListFragment ow1 = (OwnerListFragment) fragments.get(0);
            ow1.setData(data.getPersonListAll());
            OwnerListFragment ow2 = (OwnerListFragment) fragments.get(1);
            ow2.setData(data.getPersonListInDep());
        }
    }
}
