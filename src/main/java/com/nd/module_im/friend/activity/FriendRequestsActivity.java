/*
 * Shows friend requests through FriendRequestsPresenter: it paints the locally stored list first
 * and then asks the presenter for a fresh one. The adapter reports accept, refuse and long press,
 * and a long press asks for confirmation before deleting. Each successful action and each observer
 * event (init, removal, arrival, state change) rebuilds the rows from the local list through
 * reload. The fetched list in getFriendRequestsSuccess replaces the rows directly, and failures
 * show a short toast. The observer added in onCreate is removed in onDestroy before the presenter
 * is released.
 */
package com.nd.module_im.friend.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.friend.adapter.FriendRequestsAdapter;
import com.nd.module_im.friend.presenter.IFriendRequestsPresenter;
import com.nd.module_im.friend.presenter.impl.FriendRequestsPresenter;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** The friend requests to the user: accept, refuse, or (long press) delete one. */
public class FriendRequestsActivity extends BaseIMCompatActivity implements IFriendRequestsPresenter.View,
        FriendRequestsAdapter.OnActionListener {

    private FriendRequestsPresenter presenter;
    private FriendRequestsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_friend_requests);
        ListView list = new ListView(this);
        adapter = new FriendRequestsAdapter(this, this);
        list.setAdapter(adapter);
        setContentView(list);
        presenter = new FriendRequestsPresenter(this);
        presenter.addFriendRequestObsever();
        List<FriendRequest> local = presenter.getFriendRequestListLocal();
        // A null local list shows as empty, so the screen has rows from local storage before
        // getFriendRequestList answers.
        adapter.refresh(local == null ? new ArrayList<FriendRequest>() : local);
        presenter.getFriendRequestList();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the presenter is released, the reverse of the order used
        // in onCreate.
        presenter.removeFriendRequestObserver();
        presenter.release();
        super.onDestroy();
    }

    /**
     * reload rereads the presenter's local list rather than editing the rows in place, so after
     * any action or event the screen shows whatever the presenter has stored.
     */
    private void reload() {
        List<FriendRequest> local = presenter.getFriendRequestListLocal();
        adapter.refresh(local == null ? new ArrayList<FriendRequest>() : local);
    }

    @Override
    public void onAccept(FriendRequest friend) {
        presenter.acceptFriendRequest(friend);
    }

    @Override
    public void onRefuse(FriendRequest friend) {
        presenter.refuseFriendRequest(friend);
    }

    @Override
    public void onLongClick(final FriendRequest friend) {
        new AlertDialog.Builder(this).setMessage(R.string.im_chat_delete_friend_request)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is deleted only on OK. Cancel closes the dialog and does
                        // nothing.
                        presenter.deleteFriendRequest(friend);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void getFriendRequestsSuccess(List<FriendRequest> requests) {
        // The fetched list is shown as given, without reading local storage again.
        adapter.refresh(requests);
    }

    @Override
    public void getFriendRequestsFail(Exception e) {
        toast(e);
    }

    @Override
    public void acceptFriendRequestSuccess(FriendRequest request) {
        reload();
    }

    @Override
    public void refuseFriendRequestSuccess(FriendRequest request) {
        reload();
    }

    @Override
    public void friendRequestFail(Exception e) {
        toast(e);
    }

    @Override
    public void deleteFriendRequestSuccess(FriendRequest request) {
        reload();
    }

    @Override
    public void deleteFriendRequestFail(Exception e) {
        toast(e);
    }

    @Override
    public void onFriendRequestInit() {
        reload();
    }

    @Override
    public void onRemoveFriendRequest(String uri) {
        reload();
    }

    @Override
    public void onReceiveFriendRequest(FriendRequest request) {
        reload();
    }

    @Override
    public void onFriendRequestStateChanged(FriendRequest request) {
        reload();
    }

    private void toast(Exception e) {
        Toast.makeText(this, ExceptionUtils.getDisplayMessage(this, e), Toast.LENGTH_SHORT).show();
    }
}
