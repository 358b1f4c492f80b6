/*
 * Feeds a fragment pager from a list the caller owns; position n is the list's nth fragment.
 */
package com.nd.erp.cloudoffice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tab pager, one fragment each, in list order.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> mFragments;

	public PageFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The list is kept, not copied, so later edits by the caller change what getItem and
		// getCount return.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
