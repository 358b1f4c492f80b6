/*
 * Pager adapter that turns a list of tab items into fragments. Each fragment is created by
 * reflection from the item's fragment class, with the item's bundle plus its page index. Item ids
 * come from the tab ids, and titles come from each item's string resource.
 */
package com.nd.ele.android.exp.wq.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WqPagerAdapter extends FragmentPagerAdapter {

    private List<WqTabItem> mTabItems;
    private Context mContext;
    private Map<Integer, Fragment> fragmentMap;

    public WqPagerAdapter(Context context, FragmentManager fm, List<WqTabItem> items) {
        super(fm);
        this.mContext = context;
        mTabItems = items;
        fragmentMap = new HashMap<>();
    }

    /**
     * The fragment class needs a public no-argument constructor; if instantiation fails, the error
     * is printed and null is returned. The index is written into the tab item's own bundle, which
     * is changed in place before it is attached.
     */
    private Fragment buildItem(int position) {
        WqTabItem wqTabItem = mTabItems.get(position);
        Fragment fragment = null;
        try {
            fragment = (Fragment) wqTabItem.getFragmentClazz().newInstance();
            if (wqTabItem.getArguments() != null) {
                wqTabItem.getArguments().putInt("index", position);
                fragment.setArguments(wqTabItem.getArguments());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mTabItems == null ? 0 : mTabItems.size();
    }

    @Override
    public synchronized Fragment getItem(int position) {
        WqTabItem wqTabItem = mTabItems.get(position);
        Integer id = wqTabItem.getId();
        // Looks for a fragment stored under the tab id and builds a fresh one from the item when
        // none is found.
        Fragment fragment = fragmentMap.get(id);
        if (fragment == null) {
            fragment = buildItem(position);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id, rather than the position, to find an already added
        // fragment, so each page keeps its fragment by tab id.
        if (mTabItems != null) {
            return mTabItems.get(position).getId();
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTabItems != null) {
            return mContext.getString(mTabItems.get(position).getTitleResId());
        }
        return super.getPageTitle(position);
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged afterwards for the pager to see
     * the new count.
     */
    public void setTabItems(List<WqTabItem> tabItems) {
        this.mTabItems = tabItems;
    }
}
