/*
 * Shows the contract management home screen, but only when CoService.hasListPermit() allows it;
 * otherwise a dialog that cannot be dismissed offers a single confirm button, which closes the
 * activity. With permission, it inflates the layout, registers on the EventBus, and builds a
 * header with back and search buttons. It then builds a ViewPager of four ContractListFragment
 * pages ("signed", "not_signed", "next_sign", "stopped") with a SlidingTabLayout on top.
 * "showFilterFragment" events toggle a filter or rank panel laid over R.id.fl_container. While a
 * panel is open, tab scrolling is locked, and "changeRankTitle" / "changeFilterTitle" events
 * report the open state for each list type.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.FilterInfo;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.view.search.ContractSearchActivity;
import nd.sdp.cloudoffice.hr.contract.widget.SlidingTabLayout;
import nd.sdp.cloudoffice.hr.contract.widget.PermissionDialog;
import nd.sdp.cloudoffice.hr.contract.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

/**
 *  合同管理首页
 */
public class ContractActivity extends BaseRxActivity implements ViewPager.OnPageChangeListener {

    SimpleHeader mHeader;
    SlidingTabLayout mStlPagerTab;
    ViewPager mVpContent;

    /**
     * Holds the overlay fragments shown so far, keyed by fragment tag alone, so each tag keeps one
     * entry and a panel for another list type replaces it; every entry is hidden before a toggle.
     */
    Map<String,Fragment> mFgMap;

    MyFragmentPagerAdapter mVpAdapter;
    String[] mTitles;

    /**
     * Track which overlay is open; showFilterFragment clears the other flag whenever it opens one,
     * so at most one of the two is true.
     */
    boolean mShowFilter;
    boolean mShowRank;

    public ContractActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,ContractActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without list permission no layout is set and the EventBus is not registered; the dialog
        // is the only thing shown.
        if(!CoService.hasListPermit()) {
            PermissionDialog permissionDialog = new PermissionDialog(this, getString(R.string.contract_no_permission), new PermissionDialog.ButtonClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onConfirm() {
                    ContractActivity.this.finish();
                }
            });
            // Turning off both outside-touch and back cancellation leaves onConfirm, which
            // finishes the activity, as the only way out.
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }else {
            setContentView(R.layout.contract_activity_main);
            // Registration is what makes the @ReceiveEvents method below receive events; it is
            // undone in onDestroy.
            EventBus.register(this);
            initView();
        }
    }

    void initView() {
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mHeader.setCenterText(R.string.contract_main_activity_title);
        mHeader.bindLeftView(R.drawable.contract_icon_back, null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeader.bindRightView(R.drawable.contract_icon_search, null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ContractSearchActivity.start(ContractActivity.this);
            }
        });

        mStlPagerTab = (SlidingTabLayout) findViewById(R.id.stl_pager_tab);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        // Created before any event can reach showFilterFragment, which iterates it.
        mFgMap = new HashMap<>();
        initViewPager();
        initIndicator();
    }

    void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ContractListFragment.getInstance("signed"));
        fragmentList.add(ContractListFragment.getInstance("not_signed"));
        fragmentList.add(ContractListFragment.getInstance("next_sign"));
        fragmentList.add(ContractListFragment.getInstance("stopped"));
        // Titles are matched to pages by position (titles[position] in the adapter), so the array
        // must hold at least four entries, in the same order as the fragments above.
        mTitles = getResources().getStringArray(R.array.contract_main_activity_tab);
        mVpAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        mVpContent.setAdapter(mVpAdapter);
        // A limit equal to the page count keeps all four list fragments alive while swiping, so
        // their loaded state is not rebuilt.
        mVpContent.setOffscreenPageLimit(fragmentList.size());
        mVpContent.setCurrentItem(0);
    }

    private void initIndicator() {
        mStlPagerTab.setCustomTabView(R.layout.contract_tab_main_activity, R.id.tv_tab);
        mStlPagerTab.setSelectedIndicatorColors(getResources().getColor(R.color.contract_font_3));
        mStlPagerTab.setIndicatorOffset(0);
        mStlPagerTab.setDistributeEvenly(true);
        // The page listener is attached to the tab layout rather than to the pager directly.
        mStlPagerTab.setOnPageChangeListener(this);
        mStlPagerTab.setViewPager(mVpContent);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Serves the fragment instances created once in initViewPager instead of creating pages on
     * demand; a null list yields zero pages.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> list;
        String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
            super(fm);
            this.list = list;
            this.titles = titles;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? null : titles[position];
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Toggles the filter or rank overlay for the list type carried by filterInfo; a null event
     * does nothing.
     */
    @ReceiveEvents("showFilterFragment")
    void showFilterFragment(FilterInfo filterInfo) {
        if(filterInfo != null) {
            String fragmentTag = filterInfo.getFragmentTag();
            String listType = filterInfo.getListType();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The lookup key is tag plus list type, the same tag used when adding below, so a
            // fragment the manager already holds (for example after recreation) is reused.
            Fragment fragment = fm.findFragmentByTag(fragmentTag + listType);
            // 恢复旧页面时用，可恢复过滤页面和排序页面的刷新状态
            if(fragment == null) {
                // A tag matching neither class leaves fragment null: the transaction then only
                // hides the tracked overlays and resets both titles.
                if(ContractFilterFragment.TAG.equals(fragmentTag))
                    fragment = ContractFilterFragment.getInstance(listType);
                else if (ContractRankFragment.TAG.equals(fragmentTag))
                    fragment = ContractRankFragment.getInstance(listType);
            }
            // 隐藏其它页面
            for(Map.Entry<String,Fragment> entry : mFgMap.entrySet()){
                transaction.hide(entry.getValue());
            }
            // Both titles are reset to closed for this list type; the branch below then posts the
            // real state of the panel it toggled.
            EventBus.post("changeRankTitle",false,listType);
            EventBus.post("changeFilterTitle",false,listType);

            if (fragment != null) {
                mFgMap.put(fragmentTag,fragment);
            }
            // Example: the first rank event adds or shows the panel, sets mShowRank true and
            // mShowFilter false, and locks tab scrolling; a second rank event hides it and unlocks
            // scrolling.
            if(fragment instanceof ContractRankFragment) {
                if(!mShowRank) {
                    // isAdded chooses show versus add, so the same fragment is never added to the
                    // container twice.
                    if(fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        transaction.add(R.id.fl_container, fragment, ContractRankFragment.TAG + listType);
                    }
                    mShowRank = true;
                    mShowFilter = false;
                    mStlPagerTab.setmScrollEnable(false);
                } else {
                    transaction.hide(fragment);
                    mShowRank = false;
                    mStlPagerTab.setmScrollEnable(true);
                }
                EventBus.post("changeRankTitle", mShowRank, listType);

            } else if(fragment instanceof ContractFilterFragment) {
                if(!mShowFilter) {
                    if(fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        transaction.add(R.id.fl_container,fragment, ContractFilterFragment.TAG + listType);
                    }
                    mShowFilter = true;
                    mShowRank = false;
                    mStlPagerTab.setmScrollEnable(false);
                } else {
                    transaction.hide(fragment);
                    mShowFilter = false;
                    mStlPagerTab.setmScrollEnable(true);
                }
                EventBus.post("changeFilterTitle",mShowFilter,listType);
            }
            // Allows the toggle to be committed even after the activity state was saved; such a
            // change may not survive a restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
