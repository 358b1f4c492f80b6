/*
 * Handles a group "member added" system message. procSelfBusiness reads the gid and the members
 * array and collects each non-empty URI. It calls onAddGroup when the current user's URI is among
 * them, then calls onAddGroupMember with the whole list. If the group check passes,
 * onAddGroupMember refreshes a GroupMember for each URI and runs an Observable chain over that
 * list. notifyMemberChanged walks the registered member-changed listeners on the io scheduler and
 * delivers on the Android main thread. needStore decides from the operator field whether the
 * message is persisted.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupAdd;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加群成员的系统消息
 */

public class SMPGroupMemberAdded extends BaseSMPGroupAdd {
    /**
     * The command string this handler class is associated with.
     */
    public final static String Command = "GRP_MB_ADDED";

    public SMPGroupMemberAdded(Context context, SystemMessageImpl message) {
        super(context, message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean needStore() {
        // Takes the operator from "operator", falling back to info.owner_uri when that is empty
        // and an "info" entry exists.
        String operator = mMessageObject.optString("operator");
        if (TextUtils.isEmpty(operator) && mMessageObject.has("info")) {
            operator = mMessageObject.optJSONObject("info").optString("owner_uri");
        }
        // Stores the message when the operator is empty or is any URI other than this fixed one,
        // compared as an exact string.
        return TextUtils.isEmpty(operator) || !operator.equals("281474976720001");
    }

    /**
     * Does nothing unless checkGroupExistAndUpdate returns true for the gid.
     */
    public void onAddGroupMember(long gid, List<String> appendMember) {
        if (ContactGroupOperator.checkGroupExistAndUpdate(gid)) {
            final List<GroupMember> groupMembers = new ArrayList<GroupMember>();
            for (String strUri : appendMember) {
                GroupMember member = GroupMember.reflashGroupMember(gid, strUri);
                groupMembers.add(member);
            }
            // No scheduler is set, so creation, filtering and the subscriber callbacks run on the
            // calling thread.
            Observable.create(new SMPGroupMemberAdded$4(this, groupMembers))
                    .filter(new SMPGroupMemberAdded$3(this))
                    .subscribe(new SMPGroupMemberAdded$1(this, gid), new SMPGroupMemberAdded$2(this));
        }

    }

    final void notifyMemberChanged(final long gid, final List<GroupMember> members) {
        // Emits each listener in MyGroups' groupMemberChangedListeners list in turn: the iteration
        // runs on io and the callbacks on the main thread.
        Observable.from(MyGroups.getInstance().groupMemberChangedListeners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SMPGroupMemberAdded$5(this, gid, members), new SMPGroupMemberAdded$6(this));
    }

    @Override
    public void procSelfBusiness() {
        // A missing "gid" gives 0 from optLong.
        long gid = mMessageObject.optLong("gid");
        JSONArray jsonArray = mMessageObject.optJSONArray("members");
        ArrayList<String> listGroupMember = new ArrayList<String>();

        for (int i = 0; i < jsonArray.length(); i++) {
            if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                listGroupMember.add(jsonArray.optString(i));
                // onAddGroup runs once for each entry equal to the current user's URI, so a URI
                // listed twice triggers it twice.
                if (jsonArray.optString(i).equals(IMSDKGlobalVariable.getCurrentUri())) {
                    onAddGroup(gid);
                }
            }
        }

        // Runs even when no URIs were collected; the group check still happens and the loop simply
        // adds no members.
        onAddGroupMember(gid, listGroupMember);
    }

}
