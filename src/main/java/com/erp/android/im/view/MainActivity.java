/*
 * Builds the ERP home screen from three parts: a drawer whose expandable menu runs on
 * ImMainActivityAllMenuAdapter, three tab labels that each swap a new fragment into the content
 * area, and a background check that decides whether the menu shows the cloud office entry. The
 * adapter is shared by the drawer and that check, and the check updates it on the main thread once
 * the answer comes back.
 */
package com.erp.android.im.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.android.R;
import com.erp.android.entity.EnAuthCloudOffice;
import com.erp.android.im.bz.BzErpGet;
import com.erp.android.im.fragment.MyHabitVFragment;
import com.nd.erp.skin.activity.ErpSkinFragmentActivity;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;

/**
 * The ERP home (page erpMain): tabs of SOP approvals, other to-dos (meetings and messages) and
 * the growth page, and a drawer with the menu of the ERP modules.
 */
public class MainActivity extends ErpSkinFragmentActivity {

	private DrawerLayout mDrawerLayout;
	private ImMainActivityAllMenuAdapter mMenuAdapter;
	private TextView[] mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erp_activity_main2);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.erp_main_drawer);
		ExpandableListView menu = (ExpandableListView) findViewById(R.id.erp_main_menu_list);
		// The adapter is given the drawer and also handles child clicks, so one object owns both
		// the menu rows and their taps.
		mMenuAdapter = new ImMainActivityAllMenuAdapter(this, mDrawerLayout);
		menu.setAdapter(mMenuAdapter);
		menu.setOnChildClickListener(mMenuAdapter);
		// Every group is expanded at start, so the menu opens with all its entries visible.
		for (int i = 0; i < mMenuAdapter.getGroupCount(); i++) {
			menu.expandGroup(i);
		}
		findViewById(R.id.erp_main_menu_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		mTabs = new TextView[] { (TextView) findViewById(R.id.erp_main_tab_sop),
				(TextView) findViewById(R.id.erp_main_tab_other), (TextView) findViewById(R.id.erp_main_tab_habit) };
		for (int i = 0; i < mTabs.length; i++) {
			// Each pass takes its own copy because the listener needs a final value; tab i shows
			// fragment i.
			final int index = i;
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// The SOP tab shows first. checkCloudOffice runs after the views exist because its answer
		// goes to mMenuAdapter.
		showTab(0);
		checkCloudOffice();
	}

	private void showTab(int index) {
		// A new fragment is made on every tap, so a tab's earlier state is not kept. Index 0 is
		// SOP, 1 is the other to-dos, and any other index is the growth page.
		Fragment fragment = index == 0 ? new MainSopFragment() : index == 1 ? new MainOtherFragment()
				: new MyHabitVFragment();
		// Only MainAbsFragment tabs get the shared empty, network error and loading views. They
		// are set before the commit, so they are in place before the fragment starts.
		if (fragment instanceof MainAbsFragment) {
			((MainAbsFragment) fragment).setHintView((TextView) findViewById(R.id.erp_main_empty),
					(TextView) findViewById(R.id.erp_main_network_error), (LinearLayout) findViewById(R.id.erp_main_loading));
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.erp_main_content, fragment).commit();
		// Marks only the label at index as selected.
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
	}

	/** The HR profile entry shows when the company has the cloud office service. */
	private void checkCloudOffice() {
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread; a null answer counts as not authorised.
				final EnAuthCloudOffice auth = BzErpGet.isAuthCloudOffice(ErpUserConfig.getInstance().getUserCode());
				// The adapter is changed back on the main thread, because the adapter feeds the
				// menu's views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMenuAdapter.setIsAuthCloudOffice(auth != null && auth.isShow());
					}
				});
			}
		});
	}
}
