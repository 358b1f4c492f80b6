/*
 * Shows two fragment pages, a work page and a "more" page, in a NoScrollViewPager, with two text
 * tabs above it that switch pages and highlight the chosen tab. onCreate has to call the init
 * steps in order: the views are looked up first, then the fragment list is built, then the pager
 * and adapter are set up, and finally the tab listeners are attached. Each tab change resets both
 * tabs to the normal colour and then highlights one. itemOnClick gives a second way back to the
 * work page.
 */
package com.nd.erp.cloudoffice.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nd.erp.cloudoffice.adapter.PageFragmentAdapter;
import com.nd.erp.cloudoffice.fragment.MoreAppFragment;
import com.nd.erp.cloudoffice.fragment.WorkAppFragment;
import com.nd.android.cloudoffice.widget.NoScrollViewPager;
import com.nd.erp.skin.activity.ErpSkinFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

import java.util.ArrayList;

public class CloudOfficeAppActivity extends ErpSkinFragmentActivity implements ItemOnClickListener{

	private Context mContext;
	private PageFragmentAdapter adapter = null;
	private ArrayList<Fragment> fragmentArrayList;
	private NoScrollViewPager mViewPager;
	private TextView mTitle;
	private TextView mTextWork, mTextMore;

	public CloudOfficeAppActivity() {
		// Boolean.FALSE unboxes to false, so this body never runs; it only references Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_home_app_activity);
		mContext = this;
		
		// initFragment must run before initViewPager, because the adapter is built from
		// fragmentArrayList.
		initView();
		initFragment();
		initViewPager();
		initEven();

	}
	
	private void initEven() {
		mTextWork.setOnClickListener(new MyOnClickListener(0));
		mTextMore.setOnClickListener(new MyOnClickListener(1));
	}

	private void initFragment() {
		// The list order sets the page indices: 0 is WorkAppFragment and 1 is MoreAppFragment,
		// which match the tab listeners' indices.
		fragmentArrayList = new ArrayList<Fragment>();
		fragmentArrayList.add(new WorkAppFragment());
		fragmentArrayList.add(new MoreAppFragment());
	}

	private void initView() { 
		mTitle = (TextView) findViewById(R.id.title_bar_title);
		mTitle.setText(this.getResources().getString(R.string.CloudWork_app));
		mTextWork = (TextView) findViewById(R.id.text_work);
		mTextMore = (TextView) findViewById(R.id.text_more);
		mViewPager = (NoScrollViewPager) findViewById(R.id.vpNewsList);
	}
	
	
	private void initViewPager() {
		adapter = new PageFragmentAdapter(super.getSupportFragmentManager(),
				fragmentArrayList);
		mViewPager.setAdapter(adapter);
		// There are only two pages, so a limit of 2 keeps both fragments alive while the user
		// switches between them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		// The work tab is highlighted to match the start page at index 0.
		resetViewColor();
		mTextWork.setTextColor(getResources().getColor(R.color.cloud_home_tag_app_select));
	}
	
	private void resetViewColor() {
		mTextWork.setTextColor(getResources().getColor(R.color.cloud_home_tag_normal_color));
		mTextMore.setTextColor(getResources().getColor(R.color.cloud_home_tag_normal_color));
	}
	
	public class MyOnClickListener implements View.OnClickListener{
		/**
		 * The page index this tab selects, with 0 for work and 1 for more.
		 */
		private int index = 0;

		public MyOnClickListener(int i){
			index = i;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			resetViewColor();
			// An index other than 0 or 1 would leave both tabs in the normal colour.
			if(index == 0){
				mTextWork.setTextColor(getResources().getColor(R.color.cloud_home_tag_app_select));
			}else if(index == 1){
				mTextMore.setTextColor(getResources().getColor(R.color.cloud_home_tag_app_select));
			}
		}
	};

	@Override
	public void itemOnClick(boolean showMoreNewsHeadLines) {
		
		// A false flag leaves the current page and the tab colours as they are.
		if(showMoreNewsHeadLines){
			resetViewColor();
			mTextWork.setTextColor(getResources().getColor(R.color.cloud_home_tag_app_select));
			mViewPager.setCurrentItem(0);
		}
	}
}
