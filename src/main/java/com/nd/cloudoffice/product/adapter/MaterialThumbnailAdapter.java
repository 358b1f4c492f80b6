/*
 * Fragment pager adapter over a list of fragments that can be swapped at runtime.
 */
package com.nd.cloudoffice.product.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 产品缩略图适配器
 */
public class MaterialThumbnailAdapter extends FragmentStatePagerAdapter {

    List<Fragment> mFragmentList;
    public MaterialThumbnailAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmentList=list;
    }

    @Override
    public Fragment getItem(int position) {

        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Does not notify; call notifyDataSetChanged afterwards to show the new list.
     */
    public void setFragmentList(List<Fragment> list){
        mFragmentList=list;
    }
    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so a
     * swapped list replaces the old fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }



}
