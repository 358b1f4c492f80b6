/*
 * Holds search helpers for three jobs: escaping LIKE wildcards in a keyword, a menu listener for
 * search mode, and user matching. The listener hides the other menu items while a SearchView item
 * is expanded and restores them on collapse. Items that were already hidden before the expand stay
 * hidden. Its own listeners run after the menu has been changed. matchUser checks one keyword
 * against several user name fields through a chained MatchPattern and returns the best MatchTypes
 * found.
 */
package com.nd.module_im.search_v2.utils;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchUtils {

    /**
     * 转义sql中对模糊查询有影响的字符
     * @param keyword 输入的关键字
     * @return 处理后的关键字
     */
    public static String escapeSql(String keyword) {
        // 转义%和_
        return keyword
                .replaceAll("\\%", "\\\\%")
                .replaceAll("\\_", "\\\\_");
    }

    /**
     * The returned listener is meant to be set on the item that holds the SearchView. It reads the
     * menu size at each callback, so items added after this call are still covered.
     */
    public static OnActionExpandListenerCompat getDismissAllMenuItemListener(final Menu menu) {
        return new OnActionExpandListenerCompat() {
            // Extra listeners are notified in the order they were added. Null entries are skipped.
            private List<MenuItemCompat.OnActionExpandListener> listeners = new ArrayList<>();
            // Items found hidden at expand. The list is cleared on collapse, so each expand
            // records them afresh.
            private List<MenuItem> hiddenItems = new ArrayList<>();

            @Override
            public void addActionExpandListener(OnActionExpandListener listener) {
                listeners.add(listener);
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                int itemCount = menu.size();
                // Items whose action view is a SearchView are never hidden, so the search box
                // stays on screen. Visible items are hidden, and items that were already invisible
                // are recorded.
                for (int i = 0; i < itemCount; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if (!(menuItem.getActionView() instanceof SearchView)) {
                        if (!menuItem.isVisible()) {
                            // The contains check stops duplicates when expand fires twice without
                            // a collapse in between.
                            if (!hiddenItems.contains(menuItem)) {
                                hiddenItems.add(menuItem);
                            }
                        } else {
                            menuItem.setVisible(false);
                        }
                    }
                }
                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null) {
                        listener.onMenuItemActionExpand(item);
                    }
                }
                // Returning true lets the item expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                int itemCount = menu.size();
                for (int i = 0; i < itemCount; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    // An item is shown again only if it was visible when the search expanded.
                    // Items recorded as hidden keep their earlier state.
                    if (!(menuItem.getActionView() instanceof SearchView) && !hiddenItems.contains(menuItem)){
                        menuItem.setVisible(true);
                    }
                }
                // The hidden list must be cleared after the restore loop, because that loop reads
                // it.
                hiddenItems.clear();
                for (MenuItemCompat.OnActionExpandListener listener : listeners) {
                    if (listener != null) {
                        listener.onMenuItemActionCollapse(item);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Marker type for listeners accepted by addActionExpandListener. It adds no methods to
     * MenuItemCompat.OnActionExpandListener.
     */
    public interface OnActionExpandListener extends MenuItemCompat.OnActionExpandListener {

    }

    /**
     * Adds registration of follow-up listeners on top of the plain expand listener.
     */
    public interface OnActionExpandListenerCompat extends MenuItemCompat.OnActionExpandListener {
        void addActionExpandListener(OnActionExpandListener listener);
    }

    /**
     * Returns NO_MATCH for a null user. The real-name fields are filled only when IMComConfig
     * reports the org tree as visible and the user has org info. Otherwise they stay null, or ""
     * for the org code, and are still compared.
     */
    public static MatchTypes matchUser(String key, User user) {
        if (user == null) {
            return MatchTypes.NO_MATCH;
        }
        String nickName = UserHelper.getUserDisplayName(user);
        String userPYFull = UserHelper.getNickNameFull(user);
        String userPYShort = UserHelper.getNickNameShort(user);

        String userOrgCode = "";
        String realName = null;
        String realNameFull = null;
        String realNameShort = null;
        boolean isOrgTreeVisable = IMComConfig.getOrgTreeVisable();
        if (isOrgTreeVisable) {
            Map<String, Object> orgInfo = user.getOrgExInfo();
            if (orgInfo != null) {
                // real_name is cast directly, so a missing key gives null and a non-String value
                // throws ClassCastException. The other fields default to "".
                realName = (String) orgInfo.get("real_name");
                realNameFull = MapHelper.getStringValueByKey(orgInfo, "real_name_full", "");
                realNameShort = MapHelper.getStringValueByKey(orgInfo, "real_name_short", "");
                userOrgCode = MapHelper.getStringValueByKey(orgInfo, "org_user_code","");
            }
        }

        // Order matters on ties: with equal weights the first value wins. For example, an org-code
        // match outranks an equally weighted nickname match.
        return new MatchPattern(key)
                .compare(userOrgCode)
                .compare(nickName)
                .compare(userPYShort)
                .compare(userPYFull)
                .compare(realNameShort)
                .compare(realNameFull)
                .compare(realName)
                .match();
    }
}
