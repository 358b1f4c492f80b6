/*
 * Feeds a ViewPager with one fragment per StudyTabItem, creating each fragment by reflection from
 * the item's class and arguments. Before the base adapter attaches a page, the adapter removes any
 * fragment already stored under that page's tag. This forces getItem to build a fresh instance
 * every time. Combined with POSITION_NONE, replacing the tab list and notifying the adapter
 * rebuilds all pages.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

import java.util.List;

public class StudyTabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<StudyTabItem> tabItems;
    FragmentManager fragmentManager;

    public StudyTabPagerAdapter(Context context, FragmentManager fm, List<StudyTabItem> items) {
        super(fm);
        this.context = context;
        this.tabItems = items;
        this.fragmentManager = fm;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // context.getString throws Resources.NotFoundException if the item's resource id does not
        // exist.
        int resId = tabItems.get(position).getTitleResId();
        return context.getString(resId);
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    /**
     * Uses the class's public no-arg constructor. If instantiation fails, the stack trace is
     * printed and null is returned to the pager.
     */
    private Fragment createFragment(int index) {
        StudyTabItem item = tabItems.get(index);
        try {
            Fragment fragment = item.getFragmentClazz().newInstance();
            if (item.getArguments() != null) {
                fragment.setArguments(item.getArguments());
            }
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // FragmentPagerAdapter reuses a fragment it finds under the page's tag. Removing that
        // fragment first makes super call getItem and create a new one.
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {
        String name = getFragmentTag(container.getId(),position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
            mCurTransaction.remove(fragment);
            mCurTransaction.commitAllowingStateLoss();
            // Runs the removal synchronously so the old fragment is gone before super looks up the
            // same tag. Otherwise super would still find it and reuse it.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Matches the tag FragmentPagerAdapter builds when getItemId is left at its default (the
     * position), e.g. "android:switcher:" + id + ":2" for the third page.
     */
    private String getFragmentTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged rebuilds all of them.
        return POSITION_NONE;
    }

    public List<StudyTabItem> getTabItems() {
        return tabItems;
    }

    /**
     * Does not notify the pager; the caller must call notifyDataSetChanged afterwards.
     */
    public void setTabItems(List<StudyTabItem> tabItems) {
        this.tabItems = tabItems;
    }
}
