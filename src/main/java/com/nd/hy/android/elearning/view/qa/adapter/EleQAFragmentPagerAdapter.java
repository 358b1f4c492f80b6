/*
 * Supplies the Q&A pager's tabs. The page count and titles come from the given array, and each
 * position gets a new fragment: EleQAMineFragment at 0, EleQAAllFragment at 1 and EleQAFAQFragment
 * at every other index.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.elearning.view.qa.EleQAAllFragment;
import com.nd.hy.android.elearning.view.qa.EleQAFAQFragment;
import com.nd.hy.android.elearning.view.qa.EleQAMineFragment;

public class EleQAFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public EleQAFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new instance on each call; with more than three titles, every extra page is
        // another FAQ fragment.
        return position == 0
                ? EleQAMineFragment.newInstance()
                : position == 1 ? EleQAAllFragment.newInstance() : EleQAFAQFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
