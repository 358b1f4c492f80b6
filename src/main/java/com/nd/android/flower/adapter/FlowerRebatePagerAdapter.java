/*
 * Pages a fixed list of fragments in a ViewPager, one page per fragment in list order.
 */
package com.nd.android.flower.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class FlowerRebatePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FlowerRebatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is copied, so later changes to the caller's list do not change the pages; null
        // gives zero pages.
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        } else {
            this.fragments = new ArrayList<>(fragments);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
