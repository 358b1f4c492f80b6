/*
 * Sorts a system message by its command field and passes the group change on to the contact
 * listener, returning whether the message should be kept. A member-added notice goes to its own
 * class, which does its work and decides on storage. Removal, quit, dismissal and info changes
 * call the listener with the gid. Any other command, and a body that is not JSON, is simply kept.
 */
package nd.sdp.android.im.sdk.group.sysMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.SdkContactGroupChangedListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPGroupMemberAdded;

/**
 * Group notices of the system ("command" in a ntf/json body): members added, removed or quit, the
 * group dismissed or its information changed. Returns whether the notice is kept as a message.
 */
public final class GroupSysMsgHandler {

    private GroupSysMsgHandler() {
    }

    public static boolean handle(SystemMessageImpl message) {
        JSONObject body;
        try {
            body = new JSONObject(message.getBody());
        } catch (JSONException e) {
            return true;
        }
        String command = body.optString("command");
        // A missing gid reads as 0 and is passed on as such.
        long gid = body.optLong("gid");
        if (SMPGroupMemberAdded.Command.equals(command)) {
            SMPGroupMemberAdded notice = new SMPGroupMemberAdded(IMSDKGlobalVariable.getContext(), message);
            // The notice's own work runs before needStore is asked, and its answer replaces the
            // default true.
            notice.procSelfBusiness();
            return notice.needStore();
        } else if ("GRP_MB_REMOVED".equals(command)) {
            SdkContactGroupChangedListener.INSTANCE.onRemoveGroupMember(gid, uris(body.optJSONArray("members")));
        } else if ("GRP_MB_QUIT".equals(command)) {
            SdkContactGroupChangedListener.INSTANCE.onGroupMemberQuit(gid, body.optString("uri"));
        } else if ("GRP_DISMISSED".equals(command)) {
            SdkContactGroupChangedListener.INSTANCE.onRemoveGroup(gid);
        } else if ("GRP_INFO_CHANGED".equals(command)) {
            SdkContactGroupChangedListener.INSTANCE.onGroupInfoChange(gid, body.optString("info"));
        }
        return true;
    }

    private static List<String> uris(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // The null check in the loop condition makes a missing members array give an empty list,
        // not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
