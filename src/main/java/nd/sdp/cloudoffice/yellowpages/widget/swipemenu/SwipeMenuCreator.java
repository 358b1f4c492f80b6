/*
 * Fills an empty SwipeMenu with buttons; SwipeMenuListView calls it once for each new row view it
 * builds.
 */
package nd.sdp.cloudoffice.yellowpages.widget.swipemenu;

/**
 * 为每一行建立侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
