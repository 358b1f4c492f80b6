/*
 * Lists the organisation's users in a pinned-header list fed by CloudContactPresenter. After
 * onCreate builds the list, init and getAllUser start the load, and onGetAllUser passes the users
 * to the adapter. The presenter drives a progress dialog through showPending and dismissPending
 * and reports problems with toast. A tap on any user except the current one opens a chat with that
 * user, and onDestroy quits the presenter and closes the dialog.
 */
package com.nd.module_im.friend.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.CloudUserAdapter;
import com.nd.module_im.friend.presenter.ICloudContactPresenter;
import com.nd.module_im.friend.presenter.impl.CloudContactPresenter;
import com.nd.module_im.ImCurrentUser;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * The people of the user's organisation in alphabetical sections (page org_tree); a tap opens
 * the chat with the person.
 */
public class CloudContactActivity extends BaseIMCompatActivity implements ICloudContactPresenter.IView {

    private CloudContactPresenter presenter;
    private CloudUserAdapter adapter;
    private ProgressDialog pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_contact_org);
        PinnedHeaderListView list = new PinnedHeaderListView(this);
        adapter = new CloudUserAdapter(this);
        // The header is inflated with the list as its parent but not attached, so it gets the
        // list's layout params and the list can place it itself.
        list.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.im_chat_pinned_header_listview_side_header, list, false));
        list.setAdapter(adapter);
        list.setOnScrollListener(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = adapter.getItem(position);
                // Nothing opens for a null item or for the signed-in user's own uid, so the user
                // never opens a chat with themself.
                if (user != null && user.getUid() != ImCurrentUser.getUid()) {
                    ActivityUtil.goChatActivity(CloudContactActivity.this, String.valueOf(user.getUid()), null,
                            UserHelper.getUserDisplayName(user), false);
                }
            }
        });
        setContentView(list);
        presenter = new CloudContactPresenter(this, this);
        presenter.init();
        presenter.getAllUser();
    }

    @Override
    protected void onDestroy() {
        presenter.quit();
        // Closing any open dialog here keeps it from outliving the activity.
        dismissPending();
        super.onDestroy();
    }

    @Override
    public void showPending() {
        // At most one dialog is open at a time, so a second showPending while one is showing does
        // nothing. The dialog is indeterminate and can be cancelled.
        if (pending == null) {
            pending = ProgressDialog.show(this, null, getString(R.string.im_chat_loading), true, true);
        }
    }

    @Override
    public void dismissPending() {
        if (pending != null) {
            pending.dismiss();
            // Clearing the field lets a later showPending open a new dialog and makes a repeated
            // dismissPending do nothing.
            pending = null;
        }
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAllUser(List<User> users) {
        adapter.refresh(users);
    }
}
