/*
 * Shows a group's members from the device store at once, then replaces them with the list fetched
 * from the service if that list is not empty. The group id comes from the intent, and the list
 * view and adapter are built in code. onMemberClick is the hook that subclasses override to change
 * what a tap does.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.activity.GroupMemberDetailInfoActivity;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.GroupMemberAdapter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;

/** All members of a group in alphabetical sections; a tap opens the member's page. */
public class GroupMemberShowActivity extends BaseIMCompatActivity implements AdapterView.OnItemClickListener {

    protected static final String KEY_GID = "gid";

    /**
     * Read from the KEY_GID extra; 0 when the extra is missing.
     */
    protected long gid;
    protected GroupMemberAdapter adapter;
    protected PinnedHeaderListView listView;

    public static void startActivity(Context context, long gid) {
        Intent intent = new Intent(context, GroupMemberShowActivity.class).putExtra(KEY_GID, gid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gid = getIntent().getLongExtra(KEY_GID, 0);
        setTitle(R.string.im_chat_group_member);
        listView = new PinnedHeaderListView(this);
        adapter = new GroupMemberAdapter(this);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.im_chat_pinned_header_listview_side_header,
                listView, false));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // The local rows fill the screen before the network load starts; a null or empty local
        // result leaves the adapter untouched.
        List<GroupMember> local = _IMManager.instance.getMyGroups().dbGetMembers(gid, 0, -1);
        if (local != null && !local.isEmpty()) {
            adapter.refresh(local);
        }
        // Started after the local fill, so a fetched list that comes back later replaces the local
        // one.
        load();
    }

    private void load() {
        new RequestCommand<List<GroupMember>>() {
            @Override
            public List<GroupMember> execute() throws Exception {
                List<GroupMember> members = _IMManager.instance.getMyGroups().fetchMembers(gid, 0, -1);
                // A null reply becomes an empty list, which onSuccess treats as nothing to show,
                // so the local rows stay.
                return members == null ? new ArrayList<GroupMember>() : members;
            }
        }.post(new CommandCallback<List<GroupMember>>() {
            @Override
            public void onSuccess(List<GroupMember> result) {
                // Skipped while the activity is finishing and when the list is empty, so a service
                // reply with no members never wipes out the members read from the device.
                if (!isFinishing() && !result.isEmpty()) {
                    adapter.refresh(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                // the members from the device stay
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMember member = adapter.getItem(position);
        if (member != null) {
            // Goes through onMemberClick, so a subclass such as GroupMemberChooseActivity can
            // return the member as a result in place of opening the member's page.
            onMemberClick(member);
        }
    }

    protected void onMemberClick(GroupMember member) {
        // the member's page shows the role it is given as the member's
        startActivity(new Intent(this, GroupMemberDetailInfoActivity.class).putExtra("extra_group_member", member)
                .putExtra("extra_current_user_role", member.getRole().getValue()));
    }

    @Override
    protected void onDestroy() {
        adapter.clear();
        super.onDestroy();
    }
}
