/*
 * Pager adapter over a replaceable list of fragments; setFragments swaps the list, and because
 * getItemPosition returns POSITION_NONE the pager rebuilds every page.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 员工列表页签的页面适配器：页面可整体替换
 */
public class PageFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // Relies on POSITION_NONE below; with the default unchanged position the pager would keep
        // showing the old fragments.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // getCount reports 0 for a null list, so the pager asks for no items then.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面已整体替换，旧页面都不再保留
        return POSITION_NONE;
    }
}
