/*
 * Stores group roles and the members holding them in two tables of the IM database: RoleInfo rows
 * in im_group_role and MemberRole rows in im_group_member_role, both with text keys built from the
 * gid. Server role lists enter through createRoleGroup, holders through dbSaveRoleinGroup, and
 * getGroupMembers joins holders back to stored members. Database errors never reach the caller:
 * reads return an empty list or null, and writes just stop.
 */
package nd.sdp.android.im.sdk.group.roles.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/** The roles of the user's groups and which members hold them, in the user's IM database. */
public enum GroupRoleDbOperator {
    INSTANCE;

    /** A member holding a role. */
    @Table(name = "im_group_member_role")
    public static class MemberRole {
        /**
         * The key is gid, underscore and uri, e.g. 12_u1, so a member has one row per group;
         * saving that member under another role replaces the row.
         */
        @Id(column = "key")
        @NoAutoIncrement
        String key;
        @Column(column = "gid")
        long gid;
        @Column(column = "uri")
        String uri;
        @Column(column = "role_id")
        int roleId;
    }

    /**
     * A failed read returns an immutable empty list, which looks the same as a group without
     * roles.
     */
    public List<RoleInfo> getRoleInfos(Context context, long gid) {
        try {
            return ImDb.get().findAll(Selector.from(RoleInfo.class).where("gid", "=", gid));
        } catch (DbException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Matches gid and role id together; null means either no such role or a failed read.
     */
    public RoleInfo getRoleInfo(Context context, long gid, int roleId) {
        try {
            return ImDb.get().findFirst(Selector.from(RoleInfo.class)
                    .where(WhereBuilder.b("gid", "=", gid).and("id", "=", roleId)));
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * setGid also rebuilds each role's key, so every role has both before it is saved.
     */
    public void createRoleGroup(Context context, long gid, List<RoleInfo> roles) {
        for (RoleInfo role : roles) {
            role.setGid(gid);
            updateRoleinGroup(context, role);
        }
    }

    public void updateRoleinGroup(Context context, RoleInfo role) {
        try {
            // A role read from JSON has no key yet; setting its own gid again builds gid_id, e.g.
            // gid 12 and id 3 give 12_3, the key saveOrUpdate matches on.
            if (role.getKey() == null) {
                role.setGid(role.getGid());
            }
            ImDb.get().saveOrUpdate(role);
        } catch (DbException e) {
            // the role stays as it was
        }
    }

    /**
     * Role rows go first, then holder rows; if the first delete fails, the holder rows are left.
     */
    public void clearRoleGroup(Context context, long gid) {
        try {
            ImDb.get().delete(RoleInfo.class, WhereBuilder.b("gid", "=", gid));
            ImDb.get().delete(MemberRole.class, WhereBuilder.b("gid", "=", gid));
        } catch (DbException e) {
            // nothing was kept
        }
    }

    public void clearRoleGroup(Context context, long gid, List<Integer> roleIds) {
        if (roleIds == null) {
            return;
        }
        try {
            // Each id removes that role and its holder records; a failure stops the loop, so later
            // ids stay.
            for (Integer id : roleIds) {
                ImDb.get().delete(RoleInfo.class, WhereBuilder.b("gid", "=", gid).and("id", "=", id));
                ImDb.get().delete(MemberRole.class, WhereBuilder.b("gid", "=", gid).and("role_id", "=", id));
            }
        } catch (DbException e) {
            // nothing was kept
        }
    }

    public void dbSaveRoleinGroup(Context context, long gid, List<String> uris, int roleId) {
        List<MemberRole> rows = new ArrayList<MemberRole>();
        for (String uri : uris) {
            MemberRole r = new MemberRole();
            r.key = gid + "_" + uri;
            r.gid = gid;
            r.uri = uri;
            r.roleId = roleId;
            rows.add(r);
        }
        try {
            ImDb.get().saveOrUpdateAll(rows);
        } catch (DbException e) {
            // the roles stay as they were
        }
    }

    /** The members of the group holding the role. */
    public List<GroupMember> getGroupMembers(Context context, long gid, int roleId) {
        List<GroupMember> members = new ArrayList<GroupMember>();
        try {
            for (MemberRole r : ImDb.get().<MemberRole>findAll(Selector.from(MemberRole.class)
                    .where(WhereBuilder.b("gid", "=", gid).and("role_id", "=", roleId)))) {
                GroupMember m = MyGroups.getInstance().dbGetMember(gid, r.uri);
                // A holder without a stored member record still appears as a bare GroupMember of
                // gid and uri, so each holder row gives one entry.
                members.add(m != null ? m : new GroupMember(gid, r.uri));
            }
        } catch (DbException e) {
            // A failed read gives null here, not an empty list as in getRoleInfos.
            return null;
        }
        return members;
    }
}
