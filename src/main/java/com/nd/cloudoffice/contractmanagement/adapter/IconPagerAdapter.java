/*
 * Pages through a fixed list of prebuilt views, where each view is its own page key.
 * instantiateItem adds the view at index 0 of the container and returns it. destroyItem removes
 * the view at that position, and isViewFromObject compares by identity.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 文件名: IconPagerAdapter
 */
public class IconPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public IconPagerAdapter(List<View> viewList) {

        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view is the same object that isViewFromObject later matches against.
        container.addView(viewList.get(position),0);
        return viewList.get(position);
    }
}
