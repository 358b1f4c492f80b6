/*
 * Hosts two pages in a NoScrollViewPager, business at index 0 and customer at index 1, under a row
 * of two equal-width tabs and a slider image half the screen wide. onCreate finds the views, reads
 * the ids, inflates the tabs, creates the fragments, sets up the pager, wires the clicks and sizes
 * the slider, in that order. initMenu must run before initViewPager and initEven because both use
 * the tab views it inflates. A tab click switches the page, recolours the tab text and moves the
 * slider by its left margin. getBussId and getCustomerId expose the ids read from the intent, and
 * the add button opens the add screen for the business id.
 */
package com.nd.cloudoffice.chatrecord.view.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.widget.NoScrollViewPager;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.BaseFragmentActivity;
import com.nd.cloudoffice.chatrecord.adapter.PageFragmentAdapter;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordSyncList;
import com.nd.cloudoffice.chatrecord.fragment.ChatrecordBusinessFragment;
import com.nd.cloudoffice.chatrecord.fragment.ChatrecordCustomerFragment;
import com.nd.cloudoffice.chatrecord.view.activity.IChatrecordRelaNewMainView;

import java.util.ArrayList;

public class ChatrecordRelaNewMainActivity extends BaseFragmentActivity
        implements View.OnClickListener, IChatrecordRelaNewMainView {

    public static final String TAG = "ChatrecordRelaNewMainActivity";

    private Context mContext;
    private ImageView ivBack;
    private ImageView mTabLineIv;// 分栏滑块
    private NoScrollViewPager mViewPager;// 页面容器
    private LinearLayout mMenuContainer;
    private View mViewBusiness;
    private TextView mTextBusiness;
    private View mViewCustomer;
    private TextView mTextCustomer;
    /**
     * Set by initTabLineWidth and used to size and offset the slider. It stays 0 until then, which
     * runs last in onCreate.
     */
    private int screenWidth;
    private TextView mTitleView;
    private PageFragmentAdapter adapter = null;
    private ChatrecordBusinessFragment businessFragment;
    private TextView mAdd;

    private ChatrecordCustomerFragment customerFragment;
    private ArrayList<Fragment> fragmentArrayList;

    private String bussName;
    /**
     * Both ids default to 0 when the intent lacks the extra.
     */
    private long bussId;
    private long customerId;
    private ChatRecordSyncList resultData;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatrecord_fragment_tab_host_main);

        mContext = this;
        initView();

        initIntent();

        initMenu();

        initFragment();

        initViewPager();

        initEven();

        initTabLineWidth();
    }

    private void initIntent() {
        bussName = getIntent().getStringExtra("bussName");
        bussId = getIntent().getLongExtra("bussId", 0);
        customerId = getIntent().getLongExtra("customerId", 0);
    }

    private void initEven() {
        mAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mViewBusiness.setOnClickListener(new MyOnClickListener(0));
        mViewCustomer.setOnClickListener(new MyOnClickListener(1));
    }

    private void initTabLineWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // The cast relies on the slider's parent being a LinearLayout. On a 1080 px wide screen
        // the slider becomes 540 px, matching one of the two tabs.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    private void initView() {
        ivBack = (ImageView) this.findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView) this.findViewById(R.id.title_bar_title);
        mAdd = (TextView) this.findViewById(R.id.title_publish_add);
        mAdd.setVisibility(View.VISIBLE);
        mTitleView.setText(getResources().getString(
                R.string.chatrecord_list_lable));
        mMenuContainer = (LinearLayout) findViewById(R.id.menu_contain);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vpNewsList);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
    }

    private void initFragment() {
        // List order fixes page indices: business is 0 and customer is 1, matching the indices
        // given to MyOnClickListener in initEven.
        fragmentArrayList = new ArrayList<Fragment>();

        businessFragment = new ChatrecordBusinessFragment();
        customerFragment = new ChatrecordCustomerFragment();

        fragmentArrayList.add(businessFragment);
        fragmentArrayList.add(customerFragment);
    }

    private void initViewPager() {
        adapter = new PageFragmentAdapter(super.getSupportFragmentManager(),
                fragmentArrayList);
        mViewPager.setAdapter(adapter);
        // A limit of 2 covers the single other page, so neither fragment is destroyed when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // Greys both tab labels, then highlights business to match page 0.
        resetViewColor();

        mViewPager.setCurrentItem(0);
        mTextBusiness.setTextColor(getResources().getColor(
                R.color.chatrecord_tag_normal_select));
    }

    private void initMenu() {

        // Empties the container so the two tabs are the only children.
        mMenuContainer.removeAllViews();

        mViewBusiness = LayoutInflater.from(mContext).inflate(
                R.layout.chatrecord_fragment_tab_business, null);
        // Both tabs use weight 1.0, so they share the row equally, in step with the half-width
        // slider.
        LinearLayout.LayoutParams tb = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        mViewBusiness.setLayoutParams(tb);
        mTextBusiness = (TextView) mViewBusiness
                .findViewById(R.id.text_business);
        mMenuContainer.addView(mViewBusiness);

        mViewCustomer = LayoutInflater.from(mContext).inflate(
                R.layout.chatrecord_fragment_tab_customer, null);
        LinearLayout.LayoutParams tc = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        mViewCustomer.setLayoutParams(tc);
        mTextCustomer = (TextView) mViewCustomer
                .findViewById(R.id.text_customer);
        mMenuContainer.addView(mViewCustomer);

    }

    /**
     * Each listener holds a fixed page index. Index 0 puts the slider's left margin at 0 and index
     * 1 at half the screen width (540 px on a 1080 px screen). Any other index only switches the
     * page and greys both labels.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {

            mViewPager.setCurrentItem(index);
            resetViewColor();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                    .getLayoutParams();
            if (index == 0) {
                mTextBusiness.setTextColor(getResources().getColor(
                        R.color.chatrecord_tag_normal_select));
                lp.leftMargin = 0;

                mTabLineIv.setLayoutParams(lp);
            } else if (index == 1) {
                mTextCustomer.setTextColor(getResources().getColor(
                        R.color.chatrecord_tag_normal_select));
                lp.leftMargin = (int) (screenWidth * 1.0 / 2);

                mTabLineIv.setLayoutParams(lp);
            } 

        }
    };

    private void resetViewColor() {

        // The null checks let this run safely before initMenu has created the labels.
        if (mTextBusiness != null) {
            mTextBusiness.setTextColor(getResources().getColor(
                    R.color.chatrecord_tag_normal_color));
        }

        if (mTextCustomer != null) {
            mTextCustomer.setTextColor(getResources().getColor(
                    R.color.chatrecord_tag_normal_color));
        }

    }

    @Override
    public void back() {

    }

    /**
     * Accessors for the ids read in initIntent; each is 0 if the intent did not carry it.
     */
    public long getBussId() {
        return bussId;
    }

    public long getCustomerId() {
        return customerId;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_bar_iv_back) {
            finish();
        } else if (viewId == R.id.title_publish_add) {
            // Opens the add screen with fixed type "3", the business id as a string and
            // lOwnerPesonId as the int 0. It is started without a request code, so nothing here
            // reacts to its result.
            Intent intent = new Intent(this, ChatRecordAddActivity.class);
            intent.putExtra("isRelay", "true");
            intent.putExtra("type", "3");
            intent.putExtra("customerId", String.valueOf(bussId));
            intent.putExtra("customerName", bussName);
            intent.putExtra("lOwnerPesonId", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

}
