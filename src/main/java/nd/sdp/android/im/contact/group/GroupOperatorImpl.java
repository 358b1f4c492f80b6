/*
 * Implements GroupOperator over the shared IM database from ImDb.get(), using MyGroups for network
 * reads and member lookups. The read methods turn a DbException into an empty list, null or 0,
 * while save, update and delete let it propagate to the caller.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

/** The groups in the signed-in user's IM database. */
public class GroupOperatorImpl implements GroupOperator {

    public GroupOperatorImpl(Context context) {
    }

    @Override
    public List<Group> dbGetGroupList(int offset, int size) {
        try {
            Selector s = Selector.from(Group.class).orderBy("simple_sequencer");
            // A negative size returns every group in simple_sequencer order and ignores offset;
            // otherwise offset 20 and size 10 give rows 21 to 30.
            return ImDb.get().findAll(size < 0 ? s : s.offset(offset).limit(size));
        } catch (DbException e) {
            return new ArrayList<Group>();
        }
    }

    @Override
    public Group dbGetGroup(long gid) {
        try {
            return ImDb.get().findById(Group.class, gid);
        } catch (DbException e) {
            return null;
        }
    }

    @Override
    public boolean dbSaveGroup(Group group) throws DbException {
        // saveOrUpdate inserts a new gid or replaces the stored row, so this and dbUpdateGroup
        // return true unless it throws.
        ImDb.get().saveOrUpdate(group);
        return true;
    }

    @Override
    public boolean dbUpdateGroup(Group group) throws DbException {
        ImDb.get().saveOrUpdate(group);
        return true;
    }

    @Override
    public boolean dbDeleteGroup(long gid) throws DbException {
        ImDb.get().delete(Group.class, WhereBuilder.b("gid", "=", gid));
        // Runs after the group row is deleted; if the first delete throws, the members stay.
        ImDb.get().delete(GroupMember.class, WhereBuilder.b("gid", "=", gid));
        return true;
    }

    @Override
    public int dbDeleteGroupMember(long gid, Long uid) {
        try {
            // The count comes from a lookup made before the delete: 1 if the member was stored,
            // otherwise 0. A null uid becomes the string "null" in both calls.
            boolean had = MyGroups.getInstance().dbGetMember(gid, String.valueOf(uid)) != null;
            ImDb.get().delete(GroupMember.class, WhereBuilder.b("gid", "=", gid).and("uri", "=", String.valueOf(uid)));
            return had ? 1 : 0;
        } catch (DbException e) {
            return 0;
        }
    }

    @Override
    public Group getGroupFromNet(long gid) {
        try {
            return MyGroups.getInstance().getGroupFromNet(gid);
        } catch (com.nd.smartcan.core.restful.ResourceException e) {
            return null;
        }
    }
}
