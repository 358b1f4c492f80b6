/*
 * Runs the group picker in forced select mode and, once a group is confirmed, sends a friend
 * request for the user id given in the "friend_id" extra into that group instead of returning a
 * result. An empty extra finishes the activity. Outcomes arrive through the AddFriendView
 * callbacks, which close the progress dialog and show a toast.
 */
package com.nd.module_im.friend.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.nd.module_im.CurrentUser;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.friend.presenter.FriendPresenter;
import com.nd.module_im.friend.presenter.FriendPresenter.AddFriendView;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenter;
import com.nd.module_im.im.util.ErrorMessages;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 好友分组管理，供选择分组后添加好友使用
 */
public class FriendGroupManagerActivity_OtherModule extends FriendGroupManagerActivity implements AddFriendView {

    private String friendId; // 添加为好友的用户ID

    private FriendPresenter addFriendPresenter; // 添加好友控制器
    private ProgressDialog progressDialog; // 对话框

    @Override
    protected void initData() {
        // initData runs before initListeners, so setting selectMode here turns on item selection;
        // finish() does not stop the rest of onCreate from running.
        friendId = getIntent().getStringExtra("friend_id");
        if(TextUtils.isEmpty(friendId)) {
            finish();
        } else {
            selectMode = true;
            super.initData();
        }
    }
    
    @Override
    protected void returnSelectedGroup(FriendGroup group) {
        //检测选中的好友id 是否 当前登陆用户id
        if (friendId != null && friendId.equals(CurrentUser.getUserId())) {
            NetworkToast.show(this, R.string.im_chat_friend_canot_add_self);
        } else {
            // Created on first use and reused for later confirms.
            if(addFriendPresenter == null) {
                addFriendPresenter = new AddFriendPresenter(this);
            }
            // 显示加载提示
            progressDialog = ProgressDialog.show(this, "", getString(R.string.im_chat_adding_friend), true);
            progressDialog.setCancelable(true);
            // 执行添加请求操作
            FriendRequest request = new FriendRequest();
            // The request carries the chosen group id, the target user id as uri, and an empty
            // note.
            request.friendGroupId = group.friendGroupId;
            request.uri = friendId;
            request.note = "";
            addFriendPresenter.addFriend(request);
        }
    }

    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.FriendPresenter.AddFriendView#onAddFriendSuccess()
     */
    @Override
    public void onAddFriendSuccess() {
        //添加好友回调
        if(progressDialog != null) {
            // Dismissed before the finishing check so the dialog does not outlive the activity.
            progressDialog.dismiss();
        }
        if(isFinishing()) {
            return;
        }
        // The activity stays open after success; only a toast is shown.
        NetworkToast.show(this, R.string.im_chat_add_friend_sucs_wait_for_confirm);
    }

    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.FriendPresenter.AddFriendView#onAddFriendFailed(java.lang.Throwable)
     */
    @Override
    public void onAddFriendFailed(Throwable e) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null error closes the dialog but shows no message.
        if(isFinishing() || e == null) {
            return;
        }
        String msg = ErrorMessages.getMessage(this, e);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.im_chat_add_friend_faild);
        }
        NetworkToast.show(this, msg);
    }
}
