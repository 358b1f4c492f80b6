/*
 * Shows a customer report as a set of tabbed pages. onCreate reads the request parameters and the
 * fromTeam, toMember and from extras from the intent, binds the views, then calls getReport.
 * getReport fetches the report on NDApp.threadPool and hands the result back to the UI thread.
 * There, the response's person type and the extras decide which fragments and tab titles are
 * appended, and initData binds them to the ViewPager and tab strip. getDataBean, setCurrentPage
 * and setLastPage give other code access to the fetched data and the pager.
 */
package com.nd.cloudoffice.crm.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.R;
import com.nd.cloudoffice.crm.adapter.MyPagerAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.fragment.ReportMemberFragment;
import com.nd.cloudoffice.crm.fragment.ReportOwnerPersonFragment;
import com.nd.cloudoffice.crm.fragment.ReportPersonFragment;
import com.nd.cloudoffice.crm.fragment.ReportTeamFragment;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.widget.PagerSlidingTabStrip;

import http.HTTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CusReportGroupActivity extends FragmentActivity {

    private LinearLayout lin_content;
    private LinearLayout llyt_loading;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter pagerAdapter;
    /**
     * Kept parallel with titleList: the title at index i labels the fragment at index i, so both
     * are always appended together and in the same order.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    /**
     * Stays null until a response with code 1 and non-null data arrives, so getDataBean returns
     * null before then.
     */
    private ReportResp.DataBean dataBean;

    /**
     * Request parameters for CustomerPostBz.getReport. If the intent carries none, the worker
     * thread replaces null with an empty HashMap before the call.
     */
    private Map<String, Object> params;

    /**
     * Chooses between the two tab layouts in getReport: team-origin layouts for person types 3 and
     * 2, or the default layouts for types 1, 2 and 3.
     */
    private boolean fromTeam = false;
    /**
     * When true, page index 1 is selected after a fromTeam layout is built; it is not consulted in
     * the default layouts.
     */
    private boolean toMember = false;
    /**
     * Only read for person type "2" with fromTeam. "1" and "2" pick different tab sets, and any
     * other value adds no tabs.
     */
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_report_group);

        params = (Map<String, Object>) getIntent().getSerializableExtra("params");
        fromTeam = getIntent().getBooleanExtra("fromTeam",false);
        toMember = getIntent().getBooleanExtra("toMember",false);
        fromWhere = getIntent().getStringExtra("from");

        // Must run before getReport, because the no-network branch touches llyt_loading at once
        // and would find it unset.
        initView();
        getReport();
    }

    private void getReport() {
        // Without connectivity no request is sent: the loading view is hidden and a toast is
        // shown, and the content view keeps its layout visibility.
        if (!BaseHelper.hasInternet(CusReportGroupActivity.this)) {
            ToastHelper.displayToastShort(CusReportGroupActivity.this, "无网络");
            llyt_loading.setVisibility(View.GONE);
        } else {

            // The network call runs off the main thread; all view changes go through runOnUiThread
            // below.
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ReportResp baseResponse = null;
                    try {
                        if (params == null) {
                            params = new HashMap<String, Object>();
                        }
                        // An HTTPException thrown here is only printed, leaving baseResponse null,
                        // which the UI callback reports as a load failure.
                        baseResponse = CustomerPostBz.getReport(params);

                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        // null when the request failed; the UI update then hides the loading view and shows a toast
                        final ReportResp finalBaseResponse = baseResponse;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalBaseResponse != null) {
                                    lin_content.setVisibility(View.VISIBLE);
                                    llyt_loading.setVisibility(View.GONE);
                                    // Code 1 means success; any other code shows the server's
                                    // error message. Concatenating with "" turns a null message
                                    // into the text "null".
                                    if (finalBaseResponse.getCode() == 1) {
                                        // With code 1 but null data, the content view is shown and
                                        // loading hidden, yet no fragments or adapter are set up.
                                        if (finalBaseResponse.getData() != null) {
                                            dataBean = finalBaseResponse.getData();
                                            // In this branch only person types "3" and "2" build
                                            // pages; any other type leaves the pager without an
                                            // adapter.
                                            if(fromTeam){
                                                // Type "3" from a team gives tabs 部门, an optional 组
                                                // and 成员. For example, with two department entries
                                                // there are three tabs and toMember selects index 1,
                                                // which is 组. With zero or one entry there are two
                                                // tabs and index 1 is 成员.
                                                if ("3".equals(dataBean.getPersonType()))
                                                {
                                                    tabs.setVisibility(View.VISIBLE);
                                                    fragmentsList.add(new ReportPersonFragment());
                                                    titleList.add("部门");
                                                    if (Utils.notEmpty(dataBean.getCustomerDeptsDto()) && dataBean.getCustomerDeptsDto().size() > 1) {
                                                        ReportTeamFragment fragment=new ReportTeamFragment();
                                                        // The team fragment gets from "1" here, while both
                                                        // type "2" branches pass "2"; the rest of the layout
                                                        // matches the fromWhere "1" case.
                                                        fragment.from="1";
                                                        fragmentsList.add(fragment);
                                                        titleList.add("组");
                                                    }
                                                    fragmentsList.add(new ReportMemberFragment());
                                                    titleList.add("成员");

                                                    initData();
                                                    if(toMember){
                                                        pager.setCurrentItem(1);
                                                    }
                                                } else if ("2".equals(dataBean.getPersonType()))
                                                {
                                                    tabs.setVisibility(View.VISIBLE);
                                                    // fromWhere "1" repeats the department, group and
                                                    // member layout. fromWhere "2" gives just 组 and 成员,
                                                    // both backed by fragments of the same classes used
                                                    // for department and member.
                                                    if("1".equals(fromWhere)){
                                                        fragmentsList.add(new ReportPersonFragment());
                                                        titleList.add("部门");
                                                        if (Utils.notEmpty(dataBean.getCustomerDeptsDto()) && dataBean.getCustomerDeptsDto().size() > 1) {
                                                            ReportTeamFragment fragment=new ReportTeamFragment();
                                                            fragment.from="2";
                                                            fragmentsList.add(fragment);
                                                            titleList.add("组");
                                                        }

                                                        fragmentsList.add(new ReportMemberFragment());
                                                        titleList.add("成员");
                                                    }else if("2".equals(fromWhere)){
                                                        fragmentsList.add(new ReportPersonFragment());
                                                        titleList.add("组");
                                                        fragmentsList.add(new ReportMemberFragment());
                                                        titleList.add("成员");
                                                    }

                                                    // Called even when fromWhere matched neither value,
                                                    // in which case the adapter is built over empty
                                                    // lists.
                                                    initData();
                                                    // With fromWhere "2" there are always two tabs, so
                                                    // index 1 is the 成员 page.
                                                    if(toMember){
                                                        pager.setCurrentItem(1);
                                                    }
                                                }

                                            }else{
                                                // Type "1" outside a team view gets a single
                                                // personal page and hides the tab strip, since there
                                                // is nothing to switch between.
                                                if ("1".equals(dataBean.getPersonType())) {
                                                    tabs.setVisibility(View.GONE);
                                                    fragmentsList.add(new ReportPersonFragment());
                                                    titleList.add("个人");
                                                    initData();
                                                } else if ("2".equals(dataBean.getPersonType())) {
                                                    tabs.setVisibility(View.VISIBLE);
                                                    fragmentsList.add(new ReportPersonFragment());
                                                    titleList.add("部门");
                                                    if (Utils.notEmpty(dataBean.getCustomerDeptsDto()) && dataBean.getCustomerDeptsDto().size() > 1) {
                                                        ReportTeamFragment fragment=new ReportTeamFragment();
                                                        fragment.from="2";
                                                        fragmentsList.add(fragment);
                                                        titleList.add("组");
                                                    }

                                                    fragmentsList.add(new ReportMemberFragment());
                                                    titleList.add("成员");

                                                    // The 我 tab is appended last, only when own report
                                                    // info exists, so setLastPage lands on it in that
                                                    // case.
                                                    if(dataBean.getOwnReportInfo()!=null){
                                                        ReportOwnerPersonFragment fragment=new ReportOwnerPersonFragment();
                                                        fragmentsList.add(fragment);
                                                        titleList.add("我");
                                                    }

                                                    initData();
                                                } else if ("3".equals(dataBean.getPersonType())) {
                                                    tabs.setVisibility(View.VISIBLE);
                                                    fragmentsList.add(new ReportPersonFragment());
                                                    titleList.add("公司");
                                                    ReportTeamFragment fragment=new ReportTeamFragment();
                                                    fragment.from="1";
                                                    fragment.isDept=true;
                                                    fragmentsList.add(fragment);
                                                    titleList.add("部门");

                                                    initData();
                                                }

                                            }
                                        }
                                    } else {
                                        // Reached for any response code other than 1; the content
                                        // view has already been made visible above.
                                        llyt_loading.setVisibility(View.GONE);
                                        ToastHelper.displayToastShort(CusReportGroupActivity.this, ""
                                                + finalBaseResponse.getErrorMessage());
                                    }
                                } else {
                                    // A null response means the request threw an HTTPException.
                                    llyt_loading.setVisibility(View.GONE);
                                    ToastHelper.displayToastShort(CusReportGroupActivity.this, "加载失败");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initData() {

        // Runs once per successful load, after the lists are filled, since the adapter is built
        // from their current contents.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentsList, titleList);
        pager.setAdapter(pagerAdapter);
        // The limit equals the page count so every page stays alive. For example, four tabs give a
        // limit of 4, and no fragment is recreated while swiping.
        pager.setOffscreenPageLimit(fragmentsList.size());
        //绑定
        tabs.setIndicatorHeight(5);
        // Binding to the pager after setAdapter lets the strip build one tab per adapter title.
        tabs.setViewPager(pager);
        //首页
        pager.setCurrentItem(0);
        //设置标签自动填充
        tabs.setShouldExpand(true);
        // A fully transparent divider colour hides the lines between tabs.
        tabs.setDividerColor(0x00000000);
        tabs.setUnderlineColor(getResources().getColor(R.color.common_white));
        tabs.setTextColor(getResources().getColor(R.color.crm_text_color));

        DisplayMetrics dm = new DisplayMetrics();
        CusReportGroupActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // Text size scales with screen width: a 1080-pixel-wide display passes 1080 / 24 = 45.
        tabs.setTextSize(screenWidth / 24);

        tabs.setIndicatorColor(getResources().getColor(R.color.crm_blue));
        tabs.setSelectedTextColor(getResources().getColor(R.color.crm_blue));
        tabs.setId(0);

    }

    private void initView() {

        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        llyt_loading = (LinearLayout) findViewById(R.id.llyt_loading);

        pager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);

        // The back button only closes the activity; no result is returned.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public ReportResp.DataBean getDataBean() {
        return dataBean;
    }

    public void setCurrentPage(int i){
        // An index at or beyond the page count is ignored. Before a load completes the list is
        // empty, so any non-negative index is ignored.
        if(pager!=null && fragmentsList.size()>i){
            pager.setCurrentItem(i);
        }
    }

    public void setLastPage(){
        // Does nothing before pages exist; otherwise it selects the highest index, the 我 tab when
        // that tab was added.
        if(pager!=null && Utils.notEmpty(fragmentsList)){
            pager.setCurrentItem(fragmentsList.size()-1);
        }
    }
}
