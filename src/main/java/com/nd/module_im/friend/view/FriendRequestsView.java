package com.nd.module_im.friend.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.ModuleResources;
import com.nd.module_im.NameCache;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.friend.adapter.FriendRequestAdapter;
import com.nd.module_im.friend.presenter.FriendRequestsPresenter;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

import rx.subjects.PublishSubject;

/**
 * 好友请求View
 *
 */
public class FriendRequestsView extends FrameLayout implements NameCache.NameChangeListener, FriendRequestAdapter.FriendRequestAdapterCallback {

    private PublishSubject<NameCache.NameEntry> nameChangeSubject = PublishSubject.create();
    private LoadingDialog loadingDialog;
    protected FriendRequestAdapter requestAdapter;
    protected ListView listView;
    protected TextView emptyView;
    protected FriendRequestsPresenter presenter;
    private Context context;

    public FriendRequestsView(Context context) {
        super(context);
        bindContext(context);
    }

    public FriendRequestsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public FriendRequestsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }

    private void bindContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after inflation, so both fields stay null until this runs.
        listView = (ListView) findViewById(ModuleResources.ViewIds.friendlist_friend_list);
        emptyView = (TextView) findViewById(ModuleResources.ViewIds.friends_list_tx_add);
    }

    @Override
    public void onNameChanged(String id, String name) {
        // Name changes are published only after the adapter has been set.
        if (requestAdapter != null) {
            nameChangeSubject.onNext(new NameCache.NameEntry(id, name));
        }
    }

    @Override
    public void acceptRequest(FriendRequest friendRequest) {
        // The network is checked first, so an offline tap only shows a toast and opens no loading
        // dialog.
        if (!Tools.isNetworkAvailable(context)) {
            NetworkToast.show(context, ModuleResources.StringIds.im_chat_network_unavailable);
        } else {
            // Replaces any earlier dialog reference, and the presenter reports the result.
            loadingDialog = new LoadingDialog(context, context.getString(ModuleResources.StringIds.im_chat_accept_friend_request_text));
            loadingDialog.setDialogCancelable(true);
            presenter.acceptFriendRequest(friendRequest);
        }
    }

    @Override
    public void refuseRequest(FriendRequest friendRequest) {
        if (!Tools.isNetworkAvailable(context)) {
            NetworkToast.show(context, ModuleResources.StringIds.im_chat_network_unavailable);
        } else {
            loadingDialog = new LoadingDialog(context, context.getString(ModuleResources.StringIds.im_chat_refuse_friend_request_text));
            loadingDialog.setDialogCancelable(true);
            presenter.refuseFriendRequest(friendRequest);
        }
    }

    @Override
    public void deleteRequest(final FriendRequest friendRequest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String deleteText = context.getString(ModuleResources.StringIds.im_chat_delete);
        // A single-item list, so which is always 0.
        builder.setItems(new String[]{deleteText}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same offline check as accept and refuse, made when the delete item is chosen
                // rather than when the dialog is opened.
                if (!Tools.isNetworkAvailable(context)) {
                    NetworkToast.show(context, ModuleResources.StringIds.im_chat_network_unavailable);
                } else {
                    loadingDialog = new LoadingDialog(context, context.getString(ModuleResources.StringIds.im_chat_delete_friend_request_text));
                    loadingDialog.setDialogCancelable(true);
                    presenter.deleteFriendRequest(friendRequest);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
