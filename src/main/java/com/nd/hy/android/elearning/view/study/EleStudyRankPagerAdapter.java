/*
 * Supplies three leaderboard pages, one EleStudyRankListFragment per period, creating each on
 * first request and returning the same instance afterwards.
 */
package com.nd.hy.android.elearning.view.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 学习排行榜的适配器
 */
public class EleStudyRankPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Its length of 3 sets getCount, and the page position indexes into this cache.
     */
    private Fragment[] fragments = new Fragment[3];

    public EleStudyRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (fragments[position] == null)
            fragments[position] = createRankFragment(position);

        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    private Fragment createRankFragment(int position) {
        EleStudyRankListFragment fragment = new EleStudyRankListFragment();

        // Positions 0, 1 and 2 map to rank types "7ds", "30ds" and "all". The type is set right
        // after construction, before the fragment's afterCreate reads it.
        switch (position) {
            case 0:
                fragment.setRankType("7ds");
                break;
            case 1:
                fragment.setRankType("30ds");
                break;
            case 2:
                fragment.setRankType("all");
                break;
            default:
                break;

        }

        return fragment;
    }
}
