/*
 * Feeds a ViewPager with fragments taken from a list, by position. As a FragmentStatePagerAdapter,
 * it lets the fragment manager destroy off-screen pages and restore them from saved state. Each
 * tab title is a string resource id supplied by the fragment, resolved through the stored Context.
 */
package com.nd.hy.android.elearning.view.job.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.util.ArrayList;
import java.util.List;

public class EleJobintroViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseStudyTabFragment> fragments;
    private Context context;

    /**
     * This swaps in the list reference without notifying the pager, so the count and pages it sees
     * change only after notifyDataSetChanged is called.
     */
    public void setData(List<BaseStudyTabFragment> data) {
        fragments = data;
    }

    public EleJobintroViewPagerAdapter(Context ctx, FragmentManager fm,
                                       ArrayList<BaseStudyTabFragment> framgments) {
        super(fm);
        this.context = ctx;
        fragments = framgments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getSubPageTitle returns a resource id, not text, so it is resolved here.
        return context.getString(fragments.get(position).getSubPageTitle());
    }

}
