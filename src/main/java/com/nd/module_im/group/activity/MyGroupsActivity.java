/*
 * Lists the user's groups, taken from the IM SDK's group list, in a pinned-header list whose
 * adapter also gets its scroll events. Every group change callback and the end of a background
 * server refresh call refresh(), which re-reads the whole list and hands it to the adapter.
 * onCreate registers the change listener before the first refresh and onDestroy removes it. A
 * worker thread asks the SDK to reload the group list and then posts a refresh to the UI thread
 * whether or not that load succeeded. The menu leads to group search and group creation.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.MyGroupsViewAdapter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeListener;

/**
 * The user's groups in alphabetical sections; a tap opens the group chat, the avatar the group's
 * details. "Search" and "new group" are in the menu. The list follows group changes.
 */
public class MyGroupsActivity extends BaseIMCompatActivity {

    /**
     * Menu ids local to this screen, matched in onOptionsItemSelected.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_CREATE = 2;

    private MyGroupsViewAdapter adapter;

    /**
     * Each kind of change gets the same full reload; the gid, group and changed map passed in are
     * ignored.
     */
    private final GroupChangeListener listener = new GroupChangeListener() {
        @Override
        public void onGroupAdded(Group group) {
            refresh();
        }

        @Override
        public void onGroupDismissed(long gid) {
            refresh();
        }

        @Override
        public void onGroupInfoChanged(Group group, java.util.Map<String, Object> changed) {
            refresh();
        }

        @Override
        public void onGroupListChanged() {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_contact_group);
        PinnedHeaderListView list = new PinnedHeaderListView(this);
        adapter = new MyGroupsViewAdapter(true);
        list.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.im_chat_pinned_header_listview_side_header, list, false));
        list.setAdapter(adapter);
        // The adapter is both the data source and the scroll listener of the list.
        list.setOnScrollListener(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group group = adapter.getItem(position);
                // A position for which the adapter returns no group is ignored.
                if (group != null) {
                    ActivityUtil.goChatActivity(MyGroupsActivity.this, String.valueOf(group.getGid()), group.getConvid(),
                            group.getGroupName(), true);
                }
            }
        });
        setContentView(list);
        // Registered before the first refresh, so a change that comes in between still triggers a
        // reload.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(listener);
        refresh();
        // The server refresh runs on its own named thread so the network call stays off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the server refresh is swallowed and the refresh below still
                // runs, showing what is on the device.
                try {
                    _IMManager.instance.getMyGroups().refreshGroupList();
                } catch (Exception e) {
                    // the groups on the device stay
                }
                // refresh() touches the adapter, so it is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }, "my-groups").start();
    }

    private void refresh() {
        // The worker can finish after the user has left; isFinishing keeps a closing screen from
        // being updated.
        if (isFinishing()) {
            return;
        }
        List<Group> groups = _IMManager.instance.getMyGroups().getGroupList();
        adapter.setData(groups);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the SDK from calling into a destroyed activity.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(listener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.im_chat_search_group);
        menu.add(Menu.NONE, MENU_CREATE, Menu.NONE, R.string.im_chat_title_menu_group_chat);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEARCH) {
            startActivity(new android.content.Intent(this, SearchGroupsActivity.class));
            return true;
        }
        if (item.getItemId() == MENU_CREATE) {
            CreateGroupActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
