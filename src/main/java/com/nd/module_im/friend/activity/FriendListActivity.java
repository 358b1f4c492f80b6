/*
 * Hosts FriendsNewFragment in a FrameLayout built in code. Three menu items open the user search,
 * the friend group manager and the friend request screens. As the fragment's Callback, this
 * activity turns swipe search off and ignores search requests.
 */
package com.nd.module_im.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.friend.fragment.FriendsNewFragment;

/**
 * The user's friends (page friend_list): the list, "add friend" (find people) and "friend groups"
 * in the menu.
 */
public class FriendListActivity extends BaseIMCompatActivity implements FriendsNewFragment.Callback {

    private static final int MENU_ADD = 1;
    private static final int MENU_GROUPS = 2;
    private static final int MENU_REQUESTS = 3;
    private static final String KEY_CONTAINER_ID = "container_id";

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_contact_friend);
        FrameLayout root = new FrameLayout(this);
        // The container id is kept across recreation, so the fragment the system restores finds a
        // view with the same id. A fresh start takes a newly generated id.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId());
        root.setId(containerId);
        setContentView(root);
        // Only a first start adds the fragment. After recreation the fragment manager has already
        // restored it, and adding it again would give two fragments.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns, not at some later point.
            getSupportFragmentManager().beginTransaction().replace(root.getId(), new FriendsNewFragment()).commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can reuse the same id when the activity is recreated.
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.im_chat_title_menu_add_friend);
        menu.add(Menu.NONE, MENU_GROUPS, Menu.NONE, R.string.im_chat_friend_group_manager);
        menu.add(Menu.NONE, MENU_REQUESTS, Menu.NONE, R.string.im_chat_friend_requests);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD:
                startActivity(new Intent(this, SearchUserActivity.class));
                return true;
            case MENU_GROUPS:
                startActivity(new Intent(this, FriendGroupManagerActivity.class));
                return true;
            case MENU_REQUESTS:
                startActivity(new Intent(this, FriendRequestsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        // Returning false tells the fragment that this screen offers no swipe search, which is why
        // onSearch has nothing to do.
        return false;
    }

    @Override
    public void onSearch() {
    }
}
