/*
 * Builds the chat screen in code: a tool bar above a container that fills the rest, with the chat
 * fragment placed in the container. On a fresh start, the fragment class named in the extras is
 * created by reflection and gets a copy of all extras. After recreation, the fragment manager
 * restores the fragment and the activity only looks it up again by the saved container id. User
 * interaction and activity results are forwarded to the fragment, and getters expose the tool bar
 * and the fragment.
 */
package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

/**
 * The chat screen: a tool bar with the chat's name and the chat itself, a {@link ChatFragment} of
 * the kind named by {@link #KEY_CHAT_CLASS}. Every extra goes on to the fragment as its
 * arguments.
 */
public class ChatActivity extends BaseIMCompatActivity {

    public static final String KEY_URI = "contact_uri";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_NAME = "contact_name";
    public static final String KEY_CHAT_CLASS = "chat_class";

    private static final String KEY_CONTAINER_ID = "chat_container_id";

    private Toolbar toolbar;
    private ChatFragment fragment;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String name = getIntent().getStringExtra(KEY_NAME);
        toolbar.setTitle(name == null ? "" : name);
        FrameLayout container = new FrameLayout(this);
        // The container id is generated once and saved, because the restored fragment is found by
        // that id; a new id after rotation would leave findFragmentById with nothing.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId());
        container.setId(containerId);
        root.addView(toolbar);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            fragment = newFragment(getIntent().getStringExtra(KEY_CHAT_CLASS));
            // Passes a copy of the extras, or an empty Bundle when there are none, so the fragment
            // always has arguments to read.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            // commitNow attaches the fragment before onCreate returns, so getChatFragment hands
            // out a fragment that is already added.
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(container.getId());
            fragment = (ChatFragment) f;
        }
    }

    private static ChatFragment newFragment(String className) {
        if (className != null) {
            try {
                // The name must be a ChatFragment subclass with a public no-argument constructor.
                // An unknown name, a failing constructor or a wrong type all throw, and each ends
                // in the default below.
                return (ChatFragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                // an unknown kind opens a person's chat
            }
        }
        return new ChatFragment_P2P();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ChatFragment getChatFragment() {
        return fragment;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (fragment != null) {
            fragment.onUserInteraction();
        }
    }

    /** The chat's extras start their screens from here: their results go to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows the chat's name. */
    public void setChatTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
