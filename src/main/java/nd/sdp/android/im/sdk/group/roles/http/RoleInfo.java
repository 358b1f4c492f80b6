/*
 * Serves both as the JSON form of a role from the server and as a row of im_group_role. The key is
 * not in the JSON; setGid builds it. getRole turns the stored code into a GroupMemberRole, and the
 * owner flag takes precedence over that code.
 */
package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/** A role of a group: its id, name, the member role it grants, and whether it is the owner's. */
@Table(name = "im_group_role")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfo {
    /**
     * The text key is gid_id, so equal role ids in different groups stay distinct rows.
     */
    @Id(column = "key")
    @NoAutoIncrement
    private String key;
    @Column(column = "id")
    @JsonProperty("id")
    private int id;
    @Column(column = "gid")
    @JsonProperty("gid")
    private long gid;
    @Column(column = "name")
    @JsonProperty("name")
    private String name;
    @Column(column = "role")
    @JsonProperty("role")
    private int role;
    /**
     * Set only through setOwner, not from JSON; when true, getRole ignores the role code.
     */
    @Column(column = "owner")
    private boolean owner;

    public int getId() {
        return id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
        // Each change of gid rebuilds the key from the current id, e.g. gid 12 and id 3 give 12_3,
        // so id must already be set.
        key = gid + "_" + id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public GroupMemberRole getRole() {
        return owner ? GroupMemberRole.GroupMemberRoleOwner : GroupMemberRole.getGroupMemberRoleByValue(role);
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
