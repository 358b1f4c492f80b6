package nd.sdp.android.im.contact.group;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;

/** The user's groups in the local database, and a group fetched from the service. */
public interface GroupOperator {
    List<Group> dbGetGroupList(int offset, int size);

    Group dbGetGroup(long gid);

    boolean dbSaveGroup(Group group);

    boolean dbUpdateGroup(Group group) throws DbException;

    boolean dbDeleteGroup(long gid);

    /** Rows deleted. */
    int dbDeleteGroupMember(long gid, Long uid);

    Group getGroupFromNet(long gid) throws Exception;
}
