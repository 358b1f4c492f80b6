/*
 * Builds and shows the long-press menu for a recent conversation. The singleton enum holds one
 * shared, ordered list of menu items, seeded with four defaults. show keeps only the items whose
 * isEnable accepts the conversation, asks each for its label, and shows the labels in a themed
 * list dialog. A tap runs the chosen item's onClick with the same activity, conversation and
 * listener. clearMenuItem and addMenuItem change the shared list, so they affect every later menu.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.sdp.android.common.res.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public enum RecentConversationMenuFactory {
    instance;

    //菜单集合
    private List<IRecentConversationMenuItem> mMenuItems = new ArrayList<>();

    /**
     * The order of the four defaults is the order their labels appear in the dialog, and
     * addMenuItem appends after them.
     */
    RecentConversationMenuFactory() {
        mMenuItems.add(new FirstDefaultMenuItem());
        mMenuItems.add(new SecondDefaultMenuItem());
        mMenuItems.add(new ThirdDefaultMenuItem());
        mMenuItems.add(new FourthDefaultMenuItem());
    }

    //展开菜单
    public void show(Activity context, RecentConversation conversation, RecentConversationMenuListener listener) {
        List<IRecentConversationMenuItem> itemList = buildMenuItems(context, conversation);
        show(context, itemList, conversation, listener);
    }

    //展开菜单
    private void show(final Activity context, final List<IRecentConversationMenuItem> itemList,
                      final RecentConversation recentConversation, final RecentConversationMenuListener listener) {

        // When no item is enabled, no dialog appears and the listener is never called.
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        String[] items = getMenuItemLabels(context, itemList, recentConversation);

        new MaterialDialog.Builder(ThemeUtils.getThemedContext(context, R.style.im_chat_IMModuleTheme))
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // The dialog index i matches itemList because the labels were built from
                        // this same list in the same order.
                        itemList.get(i).onClick(context, recentConversation, listener);
                    }
                })
                .negativeText(android.R.string.cancel)
                .show();

    }

    /**
     * 过滤出当前会话可用的菜单项
     */
    public List<IRecentConversationMenuItem> buildMenuItems(Context context, RecentConversation recentConversation) {
        List<IRecentConversationMenuItem> list = new ArrayList<>();
        for (IRecentConversationMenuItem menuItem : mMenuItems) {
            if (menuItem.isEnable(recentConversation)) {
                list.add(menuItem);
            }
        }
        return list;
    }

    //获取菜单文字表，以备弹出窗口显示
    private String[] getMenuItemLabels(Context context, List<? extends IRecentConversationMenuItem> itemList, RecentConversation recentConversation) {
        int size = itemList.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = itemList.get(i).getLabel(context, recentConversation);
        }
        return labels;
    }

    //清空菜单项
    public void clearMenuItem() {
        mMenuItems.clear();
    }

    //添加菜单项
    public void addMenuItem(IRecentConversationMenuItem item) {
        // contains compares with equals, so an item equal to one already present is ignored and
        // the existing order is kept.
        if (!mMenuItems.contains(item)) {
            mMenuItems.add(item);
        }
    }
}
