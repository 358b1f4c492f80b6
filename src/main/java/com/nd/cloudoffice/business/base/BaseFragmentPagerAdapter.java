/*
 * Serves a fixed list of fragments as pages, paired by index with an optional list of titles.
 */
package com.nd.cloudoffice.business.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of given fragments, each with the title of the same index. */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final List<CharSequence> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments alone, so the titles may be fewer.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or an index past its end, gives null, so the tab shows no label.
        return mTitles == null || position >= mTitles.size() ? null : mTitles.get(position);
    }
}
