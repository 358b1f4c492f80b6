/*
 * Feeds a ViewPager a fixed list of already built views. A page's view is added to the container
 * when the pager needs it and removed when the pager drops it.
 */
package com.nd.cloudoffice.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager中的数据装配器
 */

public class IconPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public IconPagerAdapter(List<View> views) {
        this.viewList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
