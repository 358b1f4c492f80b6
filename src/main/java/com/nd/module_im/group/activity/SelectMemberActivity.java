/*
 * Collects people for an Action carried as a Serializable intent extra. Friends come from a
 * FriendSelectFragment, told the fixed uids, that reports each change through the
 * IFriendSelectChangeListener callbacks; colleagues come from CloudContactPresenter into a
 * multiple-choice ListView, leaving out fixed uids and the current user. getSelectedUris merges
 * both pickers into one ordered list without duplicates. confirm() runs the Action's run() through
 * a RequestCommand behind a loading dialog and, on success, its onDone(). The running flag blocks
 * a second run while one is pending. AddMemberAction adds the picked people to a group and reports
 * whether any invitation awaits approval.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.ImCurrentUser;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.friend.fragment.FriendSelectFragment;
import com.nd.module_im.friend.presenter.ICloudContactPresenter;
import com.nd.module_im.friend.presenter.impl.CloudContactPresenter;
import com.nd.module_im.group.util.ErrorMessages;
import com.nd.module_im.viewInterface.friend.IFriendSelectChangeListener;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * Picks people among the user's friends (the ones given at the start are shown picked and locked)
 * and colleagues of the organisation (those given at the start left out).
 * "OK" runs the action (add them to a group, make a group of them).
 */
public class SelectMemberActivity extends BaseIMCompatActivity implements IFriendSelectChangeListener,
        ICloudContactPresenter.IView {

    /**
     * Intent keys for the fixed uid list and the serialized Action.
     */
    private static final String KEY_FIXED = "fixed_uids";
    private static final String KEY_ACTION = "action";

    /** What to do with the picked people: {@link #run} off the main thread, then {@link #onDone}. */
    public abstract static class Action implements Serializable {
        /**
         * Gets the picked uris; whatever it returns is passed unchanged to onDone.
         */
        protected abstract Object run(List<String> uris) throws Exception;

        /**
         * The default ends the screen with RESULT_OK; subclasses call super to keep this.
         */
        protected void onDone(Activity activity, Object result) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /** Adds the picked people to the group. */
    public static class AddMemberAction extends Action {
        /**
         * Serialized with the action, so the target group travels in the intent.
         */
        private final long gid;

        public AddMemberAction(long gid) {
            this.gid = gid;
        }

        @Override
        protected Object run(List<String> uris) throws Exception {
            // The SDK takes the uris as an array.
            return _IMManager.instance.getMyGroups().addMembers(gid, uris.toArray(new String[uris.size()]));
        }

        @Override
        protected void onDone(Activity activity, Object result) {
            // run() of this class returns the SDK's map of join results to uris, so the result is
            // read back as that map.
            @SuppressWarnings("unchecked")
            Map<GroupJoinResult, List<String>> joined = (Map<GroupJoinResult, List<String>>) result;
            // Example: a map whose pending-approval entry holds one uri gives the
            // wait-for-approval toast; a null map or an empty pending list gives the success
            // toast.
            List<String> pending = joined == null ? null : joined.get(GroupJoinResult.GroupJoinPendingApprove);
            Toast.makeText(activity, pending != null && !pending.isEmpty()
                    ? R.string.im_chat_group_invite_wait_approve : R.string.im_chat_group_add_member_success,
                    Toast.LENGTH_SHORT).show();
            super.onDone(activity, result);
        }
    }

    /**
     * A copy of the fragment's selection, replaced whole on each callback.
     */
    private final ArrayList<Friend> selected = new ArrayList<Friend>();
    /**
     * Filled in the same loop and order as the list's row names, so row i is
     * colleagueUsers.get(i).
     */
    private final List<User> colleagueUsers = new ArrayList<User>();
    private List<String> fixedUris;
    private ListView colleagues;
    private CloudContactPresenter colleaguePresenter;
    private Action action;
    /**
     * Set while the action runs and cleared in both callbacks.
     */
    private boolean running;

    /**
     * fixedUids may be null; onCreate treats that as an empty list.
     */
    public static void start(Activity activity, ArrayList<String> fixedUids, Action action) {
        activity.startActivity(new Intent(activity, SelectMemberActivity.class)
                .putStringArrayListExtra(KEY_FIXED, fixedUids).putExtra(KEY_ACTION, action));
    }

    /** The same as {@link #start}. */
    public static void a(Activity activity, ArrayList<String> fixedUids, Action action) {
        start(activity, fixedUids, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no action extra, confirm() does nothing after its empty check.
        action = (Action) getIntent().getSerializableExtra(KEY_ACTION);
        setTitle(R.string.im_chat_select_member);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout friends = new FrameLayout(this);
        // The fragment transaction needs the container's id, so one is generated for the view
        // built in code.
        friends.setId(View.generateViewId());
        TextView colleaguesTitle = new TextView(this);
        colleaguesTitle.setText(R.string.im_chat_contact_cloudoffice);
        colleagues = new ListView(this);
        // Lets several colleague rows be checked at once.
        colleagues.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Height 0 with weight 1 for both pickers splits the height equally between them.
        root.addView(friends, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(colleaguesTitle);
        root.addView(colleagues, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        FriendSelectFragment fragment = new FriendSelectFragment();
        fixedUris = getIntent().getStringArrayListExtra(KEY_FIXED);
        // An empty list stands in for a missing extra so contains() and the fragment always get a
        // list.
        fixedUris = fixedUris == null ? new ArrayList<String>() : fixedUris;
        // The fragment gets the fixed uris, an empty starting selection, and this activity as its
        // change listener.
        fragment.initSelectMode(fixedUris, new ArrayList<Friend>(), this);
        getSupportFragmentManager().beginTransaction().replace(friends.getId(), fragment).commit();
        // colleagues may be picked too, friends or not
        colleaguePresenter = new CloudContactPresenter(this, this);
        // The colleague list is filled by onGetAllUser below.
        colleaguePresenter.getAllUser();
    }

    @Override
    public void onGetAllUser(List<User> users) {
        // Cleared so another delivery replaces the rows instead of adding to them.
        colleagueUsers.clear();
        List<String> names = new ArrayList<String>();
        for (User user : users) {
            // Uids are compared as strings because fixedUris holds strings: uid 1001 matches
            // "1001".
            if (!fixedUris.contains(String.valueOf(user.getUid())) && user.getUid() != ImCurrentUser.getUid()) {
                colleagueUsers.add(user);
                names.add(UserHelper.getUserDisplayName(user));
            }
        }
        colleagues.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * No progress display is shown for the colleague load.
     */
    @Override
    public void showPending() {
    }

    @Override
    public void dismissPending() {
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter along with the screen.
        colleaguePresenter.quit();
        super.onDestroy();
    }

    @Override
    public void OnFriendSelectAdded(Collection<Friend> selectedFriends, Friend friend) {
        // The fragment passes its full selection, so copying it is enough; the single friend
        // argument is not needed.
        selected.clear();
        selected.addAll(selectedFriends);
    }

    @Override
    public void OnFriendSelectDeleted(Collection<Friend> selectedFriends, Friend friend) {
        selected.clear();
        selected.addAll(selectedFriends);
    }

    /** The uris picked now. */
    public List<String> getSelectedUris() {
        // LinkedHashSet keeps friends first in pick order, then colleagues in row order, and keeps
        // one copy of a uid picked in both lists when the strings match.
        java.util.Set<String> uris = new java.util.LinkedHashSet<String>();
        for (Friend f : selected) {
            uris.add(f.getUserId());
        }
        // Index i is both the row and the colleagueUsers entry, by the order kept in onGetAllUser.
        for (int i = 0; i < colleagueUsers.size(); i++) {
            if (colleagues.isItemChecked(i)) {
                uris.add(String.valueOf(colleagueUsers.get(i).getUid()));
            }
        }
        return new ArrayList<String>(uris);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.chat_menu_create, Menu.NONE, android.R.string.ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_create) {
            confirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Runs the action with the picked people. */
    public void confirm() {
        final List<String> uris = getSelectedUris();
        // The empty check comes first, so the user is told even when no action was given.
        if (uris.isEmpty()) {
            Toast.makeText(this, R.string.im_chat_select_member_none, Toast.LENGTH_SHORT).show();
            return;
        }
        if (running || action == null) {
            return;
        }
        running = true;
        final LoadingDialog loading = new LoadingDialog(this, getString(R.string.im_chat_dealing));
        new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                return action.run(uris);
            }
        }.post(new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                running = false;
                loading.closeDialog();
                // If the screen is already closing, the result is dropped instead of calling
                // onDone.
                if (!isFinishing()) {
                    action.onDone(SelectMemberActivity.this, result);
                }
            }

            @Override
            public void onFail(Exception e) {
                // The selection is kept, so after the error toast the user can confirm again.
                running = false;
                loading.closeDialog();
                Toast.makeText(SelectMemberActivity.this,
                        ErrorMessages.getErrorMessage(e, R.string.im_chat_operation_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the group's chat; used after a group is made. */
    static void openGroupChat(Activity activity, Group group) {
        // The group must be non-null; SearchGroupDetailActivity passes one only after isMember
        // found it locally.
        ActivityUtil.goChatActivity(activity, String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), true);
    }
}
