/*
 * Builds a pinned-header list of friends, fills it through a background command, and opens a chat
 * when a friend is tapped. onCreateView sets up the views and takes its adapter from
 * getFriendListAdapter, and onActivityCreated runs the first load. onResume reloads only when the
 * list already has rows and isLisenterFriendChanged allows it. The destroyed flag is set in
 * onDestroyView and cleared in onCreateView, so load results and errors that arrive late never
 * touch a torn-down view.
 */
package com.nd.module_im.friend.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendList;

/**
 * The user's friends in alphabetical sections (page friend_list). A tap opens the chat with the
 * friend; a subclass may use another adapter (e.g. for picking friends).
 */
public class FriendsNewFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** What a host of the friend and public-account lists offers. */
    public interface Callback {
        /** Whether pulling the list down may open the search. */
        boolean isSwipeSearchAvailable();

        void onSearch();
    }

    /**
     * Made by getFriendListAdapter in onCreateView, and also set as the list's scroll listener.
     */
    protected FriendNewAdapter mAdapter;
    protected PinnedHeaderListView mListView;
    protected TextView mEmptyView;
    /**
     * True between onDestroyView and the next onCreateView; both load callbacks check it because
     * they may arrive after the view is gone.
     */
    private boolean destroyed;

    /** Whether the list reloads when the friends change (true for the plain list). */
    protected boolean isLisenterFriendChanged() {
        return true;
    }

    /** The adapter of the list. */
    protected FriendNewAdapter getFriendListAdapter() {
        return new FriendNewAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here so that a fragment whose view is rebuilt after onDestroyView takes load
        // results again.
        destroyed = false;
        View view = inflater.inflate(R.layout.im_chat_fragment_friends_new, container, false);
        mListView = (PinnedHeaderListView) view.findViewById(R.id.friendlist_friend_list);
        mEmptyView = (TextView) view.findViewById(R.id.friends_list_tx_add);
        // Taken from the overridable factory, so a subclass's adapter is the one bound to the list
        // below.
        mAdapter = getFriendListAdapter();
        mListView.setPinnedHeaderView(inflater.inflate(R.layout.im_chat_pinned_header_listview_side_header, mListView, false));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mListView.setOnItemClickListener(this);
        // error() also writes its message into this view, so a failed load shows its text in place
        // of the empty list.
        mListView.setEmptyView(mEmptyView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no rows (the first resume, or a user with no friends) no reload starts here, and a
        // subclass that returns false from isLisenterFriendChanged never reloads on resume.
        if (isLisenterFriendChanged() && mAdapter != null && mAdapter.getCount() > 0) {
            loadFriends();
        }
    }

    /** Fetches all friends and shows them. */
    public void loadFriends() {
        new RequestCommand<List<Friend>>() {
            @Override
            public List<Friend> execute() throws Exception {
                FriendList list = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1);
                // A null FriendList or a null inner list becomes an empty list, so onSuccess
                // always hands the adapter a non-null value.
                return list == null || list.getList() == null ? new ArrayList<Friend>() : list.getList();
            }
        }.post(new CommandCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> result) {
                // Dropped after onDestroyView; otherwise the adapter gets the whole list in one
                // refresh.
                if (!destroyed && mAdapter != null) {
                    mAdapter.refresh(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (!destroyed) {
                    error(e);
                }
            }
        });
    }

    /** Shows a failure. */
    public void error(Throwable throwable) {
        // Needs both the view and an attached activity, since the message is made with the
        // activity as its context.
        if (mEmptyView != null && getActivity() != null) {
            mEmptyView.setText(ExceptionUtils.getDisplayMessage(getActivity(), throwable));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only Friend rows open a chat; any other item at that position is ignored.
        if (item instanceof Friend) {
            Friend friend = (Friend) item;
            ActivityUtil.goChatActivity(getActivity(), friend.getUri(), friend.getConversationId(),
                    friend.getName(), false);
        }
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }
}
