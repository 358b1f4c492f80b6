/*
 * Pager adapter over a fixed list of prebuilt views: instantiateItem adds the view at position to
 * the container and returns the view itself as the page key, so isViewFromObject is an identity
 * check and destroyItem removes that same view.
 */
package com.nd.cloudoffice.product.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class IconPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public IconPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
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
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
