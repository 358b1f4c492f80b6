/*
 * Serves a fixed list of ready-made Views as ViewPager pages, using each View itself as the page
 * key. instantiateItem attaches the view at a position and destroyItem detaches it. removeView
 * drops a page by detaching and reattaching the adapter, so the pager rebuilds from the shortened
 * list.
 */
package com.nd.cloudoffice.product.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /** 界面列表 */
    private List<View> mListViews;

    public ViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A view that is no longer in the list reports POSITION_NONE, so the pager discards its
        // page.
        int index = mListViews.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    public int removeView(ViewPager vp, View v) {
        // The view must be in the list, because indexOf returns -1 otherwise and remove(-1)
        // throws.
        return removeView(vp, mListViews.indexOf(v));
    }

    public int removeView(ViewPager vp, int position) {
        vp.setAdapter(null);
        mListViews.remove(position);
        vp.setAdapter(this);
        return position;
    }
}
