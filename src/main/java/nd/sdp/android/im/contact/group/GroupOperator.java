package nd.sdp.android.im.contact.group;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;

/** The user's groups in the local database, and a group fetched from the service. */
public interface GroupOperator {
    List<Group> dbGetGroupList(int offset, int size);

    Group dbGetGroup(long gid);

    boolean dbSaveGroup(Group group) throws DbException;

    boolean dbUpdateGroup(Group group) throws DbException;

    boolean dbDeleteGroup(long gid) throws DbException;

    /** Rows deleted. */
    int dbDeleteGroupMember(long gid, Long uid);

    /** The group as the service has it, or null when it could not be read. */
    Group getGroupFromNet(long gid);
}
