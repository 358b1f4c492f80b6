/*
 * Serves a fixed list of fragments to a view pager by position. The pager keeps each fragment it
 * made in the FragmentManager and asks getItem only for pages it lacks. Changing the list later
 * therefore does not replace pages already made.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments in order.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as given, not copied, so its size must match the pages the pager
        // expects.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
