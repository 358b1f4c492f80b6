package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;

/** Keeps the local copy of a group in step with the service. */
public final class ContactGroupOperator {
    private ContactGroupOperator() {
    }

    /** Fetches the group and keeps it; whether the service has it. */
    public static boolean checkGroupExistAndUpdate(long gid) {
        GroupOperator op = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        try {
            Group g = op.getGroupFromNet(gid);
            return g != null && op.dbSaveGroup(g);
        } catch (Exception e) {
            return op.dbGetGroup(gid) != null;
        }
    }
}
