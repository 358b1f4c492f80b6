/*
 * Holds one group both as a JSON body of the group service and as a row of the im_group table,
 * with each field mapped to the same name in both. Member reads, joins, owner transfer and avatar
 * upload are handed to the shared MyGroups instance along with this group's gid, so a Group built
 * from the gid alone is enough for them. Local reads go to the database; fetches go to the service
 * and are written locally before they return. Equality and hash use only the gid, so two copies of
 * one group with different fields count as the same in sets and maps.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.smartcan.core.restful.ResourceException;
import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupMemberList;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import rx.Observable;

/** A group the user belongs to or found: its server fields, kept locally, and its members. */
@Table(name = "im_group")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements java.io.Serializable {
    /**
     * The key is the server's gid, not one the database generates, so a group keeps the same key
     * locally and on the service.
     */
    @Id(column = "gid")
    @NoAutoIncrement
    @JsonProperty("gid")
    private long gid;
    @Column(column = "conv_id")
    @JsonProperty("conv_id")
    private String convid;
    @Column(column = "gname")
    @JsonProperty("gname")
    private String gname;
    @Column(column = "owner_uri")
    @JsonProperty("owner_uri")
    private String ownerUri;
    @Column(column = "tag")
    @JsonProperty("tag")
    private int tag;
    @Column(column = "introduction")
    @JsonProperty("introduction")
    private String introduction;
    @Column(column = "notice")
    @JsonProperty("notice")
    private String notice;
    @Column(column = "request_policy")
    @JsonProperty("request_policy")
    private int requestPolicy;
    @Column(column = "invite_policy")
    @JsonProperty("invite_policy")
    private int invitePolicy;
    @Column(column = "msg_config")
    @JsonProperty("msg_config")
    private int msgConfig;
    @Column(column = "icon_url")
    @JsonProperty("icon_url")
    private String iconUrl;
    @Column(column = "member_num")
    @JsonProperty("member_num")
    private int memberNum;
    @Column(column = "level_id")
    @JsonProperty("level_id")
    private int levelId;
    @Column(column = "level_num")
    @JsonProperty("level_num")
    private int levelNum;
    @Column(column = "role_id")
    @JsonProperty("role_id")
    private int roleId;
    @Column(column = "role")
    @JsonProperty("role")
    private int role;
    @Column(column = "full_sequencer")
    @JsonProperty("full_sequencer")
    private String fullSequencer;
    /**
     * The simple_sequencer column is read through getSequencer, which falls back to the group name
     * when it is null.
     */
    @Column(column = "simple_sequencer")
    @JsonProperty("simple_sequencer")
    private String sequencer;

    /**
     * The JSON and table mappers need this constructor and fill the fields after construction.
     */
    public Group() {
    }

    /** A group known by its id only (e.g. to look up its members on the device). */
    public Group(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }

    public String getConvid() {
        return convid;
    }

    public String getGroupName() {
        return gname;
    }

    public int getTag() {
        return tag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public GroupMessageConfig getMessageConfig() {
        return GroupMessageConfig.getByValue(msgConfig);
    }

    /** The signed-in user's role in the group. */
    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(role);
    }

    public int getRoleID() {
        return roleId;
    }

    public void setLevelID(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelID() {
        return levelId;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getSequencer() {
        // Falls back first to the name and then to the empty string, so the result is never null;
        // with sequencer "ab" it gives "ab", with sequencer null and gname "Team" it gives "Team".
        return sequencer == null ? (gname == null ? "" : gname) : sequencer;
    }

    public String getFullSequencer() {
        // With no full sequencer stored, it gives the simple one with that method's fallbacks, so
        // this result is never null either.
        return fullSequencer == null ? getSequencer() : fullSequencer;
    }

    public void setGroupOwner(String ownerUri) {
        this.ownerUri = ownerUri;
        // The role is set to the owner role whatever ownerUri holds, so getRole reports owner
        // after any call to this setter.
        role = GroupMemberRole.GroupMemberRoleOwner.getValue();
    }

    public String getOwnerUri() {
        return ownerUri;
    }

    /** The group's fields by their server names. */
    public Map<String, Object> getGroupDetail() {
        // The LinkedHashMap keeps the insertion order below for callers that iterate. Observers
        // also receive this map as the changed fields of an info change.
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("gid", gid);
        // The gid appears twice, as the number and as its decimal text under gno; gid 1024 gives
        // 1024 and "1024". Level, role, message config, icon and sequencer fields are not
        // included.
        detail.put("gno", String.valueOf(gid));
        detail.put("conv_id", convid);
        detail.put("gname", gname);
        detail.put("owner_uri", ownerUri);
        detail.put("tag", tag);
        detail.put("introduction", introduction);
        detail.put("notice", notice);
        detail.put("request_policy", requestPolicy);
        detail.put("invite_policy", invitePolicy);
        detail.put("member_num", memberNum);
        return detail;
    }

    /** Keeps the group locally; the number of rows written. */
    public long save(GroupOperator operator) {
        try {
            // Gives 1 or 0 rather than a real count: 1 when the operator reports the group
            // written, and 0 when it reports false or throws a database exception, which is
            // swallowed here.
            return operator.dbSaveGroup(this) ? 1 : 0;
        } catch (nd.sdp.android.im.core.orm.frame.exception.DbException e) {
            return 0;
        }
    }

    // ---- members ----

    /** The members kept locally, from offset, at most size (all when size < 0). */
    public List<GroupMember> getMembersFromDb(int offset, int size) {
        // Reads only the local table. A negative size means MyGroups.dbGetMembers applies neither
        // offset nor limit, so the offset is then ignored and every kept member comes back.
        return MyGroups.getInstance().dbGetMembers(gid, offset, size);
    }

    public List<GroupMember> getMembersAllFromDb() {
        // Returns every locally kept member of the group, in the role order that dbGetMembers
        // sorts by.
        return getMembersFromDb(0, -1);
    }

    /** A page of members from the server (kept locally). */
    public List<GroupMember> getMembersByPage(int offset, int size) {
        // Makes a network call on the calling thread and gives null when the request or the local
        // write fails, because fetchMembers catches every exception.
        return MyGroups.getInstance().fetchMembers(gid, offset, size);
    }

    /** All members from the server (kept locally); null when the server can't be reached. */
    public List<GroupMember> getMembersAll() {
        // Offset 0 with size -1 also makes fetchMembers delete the group's kept members before it
        // saves the fetched ones, so the local table then matches the service.
        return MyGroups.getInstance().fetchMembers(gid, 0, -1);
    }

    /** The members from offset: the local ones, or the server's when none are kept. */
    public Observable<GroupMemberList> getMembers(final int offset) {
        // The work runs at subscription, on the subscriber's thread unless a scheduler is given.
        return Observable.fromCallable(new java.util.concurrent.Callable<GroupMemberList>() {
            @Override
            public GroupMemberList call() {
                // Size -1 ignores the offset for the local read, so this gets all kept members.
                // Only when none are kept does it ask the service, passing the offset with limit
                // -1; a failed fetch's null is handed to GroupMemberList as it is.
                List<GroupMember> members = getMembersFromDb(offset, -1);
                if (members.isEmpty()) {
                    members = getMembersByPage(offset, -1);
                }
                return new GroupMemberList(members);
            }
        });
    }

    public GroupMember getGroupMemberByUid(String uri) {
        // Local lookup only; gives null when no row matches or the database throws.
        return MyGroups.getInstance().dbGetMember(gid, uri);
    }

    /** Adds the people to the group; who joined, who waits for approval, who was refused. */
    public Map<GroupJoinResult, List<String>> addGroupMember(String[] uris) throws Exception {
        // Every join outcome is a key of the result, with an empty list when no one got that
        // outcome.
        return MyGroups.getInstance().addMembers(gid, uris);
    }

    public boolean transferGroupOwner(String uri) throws ResourceException {
        // Returns true whenever it returns; a service failure comes out as ResourceException. The
        // group and its member list are fetched again and kept as part of the call.
        return MyGroups.getInstance().transferOwner(gid, uri);
    }

    /** Uploads the picture as the group's avatar; the listener hears the upload. */
    public void setGroupAvatar(String path, Context context, IDataProcessListener listener) {
        // The context is not used. The upload runs on its own thread, so this method returns
        // before it ends and the listener is called from that thread.
        MyGroups.getInstance().uploadAvatar(this, path, listener);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the gid; a null argument fails the instanceof test and gives false.
        return o instanceof Group && ((Group) o).gid == gid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit gid into 32 bits as Long.hashCode does, which agrees with equals on the
        // gid.
        return (int) (gid ^ (gid >>> 32));
    }
}
