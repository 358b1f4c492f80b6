/*
 * Hosts the list of followed public accounts in one fragment container and sends the swipe-search
 * gesture to the public-account search screen. The container's view id is generated at runtime and
 * kept in the saved state, so after a recreation the restored fragment finds its container under
 * the same id.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;
import com.nd.module_im.psp.ui.fragment.PspListFragment;

/** The public accounts the user follows (the "public accounts" row of the chat list opens it). */
public class SubPspsActivity extends BaseIMCompatActivity implements FriendsNewFragment.Callback {

    private static final String KEY_CONTAINER_ID = "container_id";

    private int containerId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubPspsActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_psp_list_title);
        FrameLayout root = new FrameLayout(this);
        // The saved id must be reused: the fragment manager restores the fragment into the view
        // with the id it had before recreation.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId());
        root.setId(containerId);
        setContentView(root);
        // Only on a first start; after recreation the fragment manager has already restored the
        // list fragment, and adding another would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(root.getId(), PspListFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        return true;
    }

    @Override
    public void onSearch() {
        startActivity(new Intent(this, SearchPspActivity.class));
    }
}
