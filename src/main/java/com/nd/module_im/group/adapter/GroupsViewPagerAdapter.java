/*
 * Pages a fixed array of prebuilt views, each view serving as its own page key, with optional
 * titles.
 */
package com.nd.module_im.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 群组界面选项卡adapter
 */
public class GroupsViewPagerAdapter extends PagerAdapter {

    /** 选项卡数据 */
    private View[] pages;
    /** 选项卡标题 */
    private String[] titles;

    public GroupsViewPagerAdapter(View... views) {
        pages = views;
    }

    public void setTitles(String...titles) {
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added again whenever the pager recreates a page, so destroyItem
        // must have removed it first.
        View mView = pages[position];
        container.addView(mView);
        return mView;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or out-of-range titles give an empty string.
        return (position < 0 || titles == null || position >= titles.length) ? "" : titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages[position]);
    }
}
