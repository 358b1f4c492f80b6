/*
 * Lists users passed in through the launching intent and lets the signed-in user send a friend
 * request to any of them. Each row's button calls onUserSelected, which records the chosen user in
 * selectedUri and selectedUser. addFriend then picks a note dialog or a plain confirm dialog based
 * on the organisation add-friend policy, and both paths end in sendFriendRequest. That method
 * shows a progress dialog and hands a FriendRequest to the presenter, which reports back through
 * onFriendAddSuccess or onFriendAddFailed. Those callbacks read the same selectedUser and
 * progressDialog fields, so a user must be selected before a send.
 */
package com.nd.module_im.common.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.mycontact.util.UserHelper;
import com.nd.module_im.CurrentUser;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.dialog.NoteDialog;
import com.nd.module_im.common.utils.FollowUtils;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.friend.presenter.FriendPresenter;
import com.nd.module_im.friend.presenter.impl.FriendPresenterImpl;
import com.nd.module_im.im.util.ErrorMessageUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 展示查询用户列表界面
 */
public class SearchUsersResultActivity extends BaseIMCompatActivity implements FriendPresenter.AddFriendView {

    /**
     * Request code matched in onActivityResult; a result carrying it restarts addFriend with the
     * returned friend group id.
     */
    private final static int REQUEST_CLICK_ITEM = 100;
    private ListView listView;
    private UserAdapter adapter;
    private List<User> users;

    /**
     * Uid of the last chosen user as a string, used as the request uri; it is the one piece of
     * selection state written to and restored from the saved bundle under "selected_uri".
     */
    private String selectedUri;
    /**
     * Last chosen user; read for the name in the confirm dialog, for the organisation check in
     * canAddUser and for the success message in getOrgStatus.
     */
    private User selectedUser;

    /**
     * Spinner shown while a request is pending; reassigned on each send and dismissed by either
     * presenter callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate with this activity as its view and released in onDestroy;
     * sendFriendRequest recreates it if it is null.
     */
    private FriendPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_search_users_list);
        if(savedInstanceState!=null)
        {
            selectedUri = savedInstanceState.getString("selected_uri");
        }
        presenter = new FriendPresenterImpl(this);
        initViews();
        // Users must be loaded before setupAdapter, because the adapter's getCount reads the users
        // list as soon as it is attached.
        loadContacts();
        setupAdapter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);
        // Only a non-empty uri is written, so when nothing was selected the key is absent and
        // onCreate leaves selectedUri null.
        if(!TextUtils.isEmpty(selectedUri))
            outstate.putString("selected_uri",selectedUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.lv_result_display);
    }

    protected void loadContacts() {
        // Zero divider height removes the separator lines between rows.
        listView.setDividerHeight(0);
        Intent intent = getIntent();
        // Expects the list under the "SEARCH_CONTACTS" extra; the unchecked cast relies on the
        // sender putting a List of User there.
        users = (List<User>) intent.getExtras().get("SEARCH_CONTACTS");
        if (users == null) {

        }
    }

    protected void setupAdapter() {
        // The first call creates and attaches the adapter; later calls only refresh the rows from
        // the current users list.
        if (adapter == null) {
            adapter = new UserAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Consumes every menu item, so none reaches the superclass handler; only home has an
        // effect, closing the screen.
        return true;
    }

    protected void onUserSelected(int postion) {
        User item = users.get(postion);
        // The uid is kept as a string so it can be compared with CurrentUser.getUserId and sent as
        // the request uri.
        selectedUri = String.valueOf(item.getUid());
        selectedUser = item;

        // 当前登录用户不能加自己为好友
        if ((selectedUri != null) && selectedUri.equals(CurrentUser.getUserId())) {
            NetworkToast.show(this, R.string.im_chat_friend_canot_add_self);
            return;
        }
        // Group 0 is used when the add starts from a row; onActivityResult passes a chosen group
        // instead.
        addFriend(0);
    }

    /**
     * Returns false only when the user has an "org.org_id" property equal to the own organisation
     * id and the policy is anything but 1; a null user or no such property gives true. Example:
     * own org 42, property "42", policy 0 gives false; policy 1, or property "7", gives true.
     */
    private boolean canAddUser(User user){
        boolean orgCanAdd = true;

        if (user != null && user.getAdditionalProperties().containsKey("org.org_id")){
            String strOrgId = (String)user.getAdditionalProperties().get("org.org_id");
            long orgId = _IMManager.instance.getMyFriends().getOrgId();
            // The long org id is turned into a string by concatenation so it can be compared with
            // the string property.
            if (strOrgId.equals(""+orgId) && _IMManager.instance.getMyFriends().getOrgAddFriendPolicy() != 1){
                orgCanAdd = false;
            }
        }

        return orgCanAdd;
    }

    private void showNoteDialog(final long groupId, final String uri) {
        final NoteDialog noteDialog = new NoteDialog(this, R.style.im_chat_MyDialog);
        noteDialog.show();
        noteDialog.setContent(getString(R.string.im_chat_add_friend_note),
                getString(R.string.im_chat_add_friend_note_hint), null);

        noteDialog.setListener(new NoteDialog.OnNoteListener() {
            @Override
            public void onConfirm(NoteDialog dialog) {
                // A null note becomes an empty string, so the request always carries a non-null
                // note.
                String note = dialog.note == null ? "" : dialog.note;
                sendFriendRequest(groupId, uri, note);
                dialog.dismiss();
            }

            @Override
            public void onCancel(NoteDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加好友
     *
     * @param groupId
     * @param uri
     * @param note
     */
    private void sendFriendRequest(long groupId, String uri, String note) {
        // The spinner is shown before the request so it covers the whole round trip until a
        // presenter callback dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.im_chat_adding_friend), true);
        // Back can close the spinner; no cancel listener is attached, so closing it does not call
        // the presenter.
        progressDialog.setCancelable(true);

        FriendRequest fq = new FriendRequest();
        fq.friendGroupId = groupId;
        fq.uri = uri;
        fq.note = note;
        if (presenter == null) {
            presenter = new FriendPresenterImpl(this);
        }
        presenter.addFriend(fq);
    }

    /**
     * 显示确认是否添加对方为好友的对话框
     *
     * @param groupId
     */
    private void showConfirmDialog(final long groupId) {


        String contactName = null;
        Map<String, Object> map = selectedUser.getAdditionalProperties();
        String name = UserHelper.getDisplayName(selectedUser);
        // The organisation real name under "org__real_name" replaces the display name when
        // present; the adapter resolves row names the same way.
        if(map != null && map.containsKey("org__real_name")){
            name = (String) map.get("org__real_name");
        }

        contactName = name;

        // The uri is captured now, so the positive button uses the selection that opened this
        // dialog even if selectedUri changes later.
        final String contactId = selectedUri;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.im_chat_add_friend);

        final String sureAddFriend = getString(R.string.im_chat_sure_add_friend);
        // The resolved name is substituted into the confirmation message format.
        String msg = String.format(sureAddFriend, contactName);
        builder.setMessage(msg);
        builder.setNegativeButton(getString(R.string.im_chat_cancel), new DialogInterface.OnClickListener
                () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.im_chat_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String curId = CurrentUser.getUserId();

                // 当前登录用户不能加自己为好友
                if ((contactId != null) && contactId.equals(curId)) {
                    NetworkToast.show(SearchUsersResultActivity.this, R.string.im_chat_friend_canot_add_self);
                    return;
                }

                dialog.dismiss();
                // This path always sends an empty note, unlike the note dialog path.
                sendFriendRequest(groupId, contactId, "");
            }
        });
        builder.show();
    }

    private void addFriend(long groupId){
        // Users in a restricted own organisation get the plain confirm dialog with group 0;
        // everyone else gets the note dialog with the given group id.
        if (canAddUser(selectedUser)){
           showNoteDialog(groupId, selectedUri);
       }else{
           showConfirmDialog(0);
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored unless the result is OK, carries REQUEST_CLICK_ITEM and has data; a missing
        // group id extra defaults to 0.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CLICK_ITEM && data != null) {
            long groupId = data.getLongExtra("result.friendgroup.id", 0);
            addFriend(groupId);
        }
    }

    /**
     * Returns -1 with no selected user, 1 when the user's "org.org_id" differs from the own
     * organisation id (a missing property included), and the policy value when they match.
     * Example: own org 42, property "42", policy 0 returns 0; property "7" returns 1.
     */
    private int getOrgStatus() {
        if (selectedUser == null){
            return -1;
        }
        String tempOrgId = null;
        try {
            // A non-string property or missing map throws; the fallback text can never equal the
            // numeric org id, so the result becomes 1.
            tempOrgId = (String) selectedUser.getAdditionalProperties().get("org.org_id");
        } catch (Exception e) {
            e.printStackTrace();
            tempOrgId = "wrong org";
        }
        String orgId = "" + _IMManager.instance.getMyFriends().getOrgId();
        return orgId.equals(tempOrgId) ? _IMManager.instance.getMyFriends().getOrgAddFriendPolicy() : 1;
    }

    @Override
    public void onFriendAddSuccess() {
        // The spinner is dismissed before the finishing check so it closes even while the activity
        // is going away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        // Status 1 shows the wait-for-confirmation message; -1, 0 and every other value show the
        // plain success message.
        if (getOrgStatus() == 1) {
            NetworkToast.show(SearchUsersResultActivity.this, R.string.im_chat_add_friend_sucs_wait_for_confirm);
        } else {
            NetworkToast.show(SearchUsersResultActivity.this, R.string.im_chat_add_friend_sucs);
        }
    }

    @Override
    public void onFriendAddFailed(Throwable e) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        // A message from ErrorMessageUtils is preferred; an empty one falls back to the generic
        // add-failed text, and a null throwable shows the unknown-error text.
        if (e != null) {
            String msg = ErrorMessageUtils.getMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.im_chat_add_friend_faild);
            }
            NetworkToast.show(SearchUsersResultActivity.this, msg);
        } else {
            NetworkToast.show(SearchUsersResultActivity.this, getString(R.string.im_chat_unknown_error));
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView ivPhoto;
        ImageView ivGender;
        Button btnFollow;
        TextView tvName;
        TextView tvSignature;
    }

    /**
     * Binds the users list to rows; each item id is simply its position.
     */
    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            User item = users.get(position);

            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder stored as the tag; otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchUsersResultActivity.this, R.layout.im_chat_search_users_list_item, null);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_friend_photo);
                holder.btnFollow = (Button) convertView.findViewById(R.id.ib_concern_friend);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_friend_name);
                holder.tvSignature = (TextView) convertView.findViewById(R.id.tv_friend_signature);
                holder.ivGender = (ImageView) convertView.findViewById(R.id.iv_friend_gender);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String contactName = null;
            Map<String, Object> map = item.getAdditionalProperties();
            String name = UserHelper.getDisplayName(item);
            if(map != null && map.containsKey("org__real_name")){
                name = (String) map.get("org__real_name");
            }

            contactName = name;

            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, String.valueOf(item.getUid()), holder.ivPhoto, true);

            holder.tvName.setText(contactName);
            holder.tvSignature.setVisibility(View.VISIBLE);
            // The second text line shows the user's uid.
            holder.tvSignature.setText(String.valueOf(item.getUid()));

            // Followed users get a disabled button in the followed style, others an enabled follow
            // button; both branches set every property so a recycled row never keeps the previous
            // user's state.
            if (FollowUtils.isFollowed(item.getUid())) {
                holder.btnFollow.setBackgroundResource(R.drawable.chat_bt_already_concern);
                holder.btnFollow.setText(getString(R.string.im_chat_followed));
                holder.btnFollow.setEnabled(false);
            } else {
                holder.btnFollow.setBackgroundResource(R.drawable.chat_bt_concern_friend);
                holder.btnFollow.setText(getString(R.string.im_chat_follow_ta));
                holder.btnFollow.setEnabled(true);
            }

            holder.btnFollow.setTag(item.getUid());
            // The listener is replaced on every bind so a recycled button targets the current
            // position; pressing it starts the friend-add flow through onUserSelected.
            holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserSelected(position);
                }
            });
            return convertView;
        }
    }

}
