/*
 * Holds the ordered buttons of one row's swipe menu. getMenuItems returns the live list, so the
 * caller also sees later additions.
 */
package nd.sdp.cloudoffice.yellowpages.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按钮按加入顺序从左到右排列
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
