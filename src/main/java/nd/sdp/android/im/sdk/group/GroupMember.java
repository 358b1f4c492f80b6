/*
 * Holds one member as a row of im_group_member and as a service JSON body. The row key is gid, an
 * underscore, then uri, so gid 7 with uri "u1" gives "7_u1". The key is rebuilt whenever the gid
 * or uri setter runs, which keeps a member that has both keyed to that pair. Equality and hash
 * follow the same pair.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/** A member of a group: the person's URI, nickname in the group and role. */
@Table(name = "im_group_member")
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMember implements java.io.Serializable {
    /**
     * The id has no JSON mapping; MyGroups calls setGid on each fetched member, which builds the
     * id once the uri is known.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private String id;
    @Column(column = "gid")
    @JsonProperty("gid")
    private long gid;
    @Column(column = "uri")
    @JsonProperty("uri")
    private String uri;
    @Column(column = "nick")
    @JsonProperty("nick")
    private String nick;
    @Column(column = "role")
    @JsonProperty("role")
    private int role;
    @Column(column = "add_type")
    @JsonProperty("add_type")
    private int addType;
    /**
     * This column has no JSON mapping and is filled only through setNameSimpleSequencer.
     */
    @Column(column = "simple_sequencer")
    private String nameSimpleSequencer;
    @Column(column = "extra_info")
    @JsonProperty("extra_info")
    private String extraInfo;

    public GroupMember() {
    }

    public GroupMember(long gid, String uri) {
        setGid(gid);
        this.uri = uri;
        // setGid ran while uri was still null and so skipped the key, which is built here instead.
        this.id = gid + "_" + uri;
    }

    /** The member of the group as the server has it now (kept locally); a bare member when it can't be had. */
    public static GroupMember reflashGroupMember(long gid, String uri) {
        GroupMember member = MyGroups.getInstance().fetchGroupMember(gid, uri);
        // A failed fetch gives a bare member holding only gid, uri and id, so callers never get
        // null; the role then holds 0 and the nick is null.
        return member != null ? member : new GroupMember(gid, uri);
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
        // With no uri yet the key is left alone, and setUri builds it later.
        if (uri != null) {
            id = gid + "_" + uri;
        }
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
        // Unlike setGid, this builds the key even for a null uri; gid 7 then gives "7_null".
        id = gid + "_" + uri;
    }

    public String getNick() {
        return nick;
    }

    public GroupMemberRole getRole() {
        return GroupMemberRole.getGroupMemberRoleByValue(role);
    }

    public void setRole(GroupMemberRole role) {
        // Only the enum's int value is stored; a null role throws NullPointerException.
        this.role = role.getValue();
    }

    /** How the member came in: 0 added, 1 with a department. */
    public int getAddType() {
        return addType;
    }

    public String getNameSimpleSequencer() {
        return nameSimpleSequencer;
    }

    public void setNameSimpleSequencer(String sequencer) {
        this.nameSimpleSequencer = sequencer;
    }

    /** The member's card: uri, nick, role and the extra fields the group keeps (JSON object). */
    public java.util.Map<String, Object> getExtraInfo() {
        java.util.Map<String, Object> info = new java.util.LinkedHashMap<String, Object>();
        // A missing, empty or unparsable extra_info leaves only the three fixed entries below.
        if (extraInfo != null && !extraInfo.isEmpty()) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(extraInfo);
                java.util.Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    info.put(k, json.opt(k));
                }
            } catch (org.json.JSONException e) {
                // no extra fields
            }
        }
        // These entries go in after the JSON keys, so they overwrite any JSON keys of the same
        // names. The role is the stored int, not the enum.
        info.put("uri", uri);
        info.put("nick", nick);
        info.put("role", role);
        return info;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same gid and equal uris, with two null uris counted as equal; other fields
        // are ignored.
        return o instanceof GroupMember && ((GroupMember) o).gid == gid
                && (uri == null ? ((GroupMember) o).uri == null : uri.equals(((GroupMember) o).uri));
    }

    @Override
    public int hashCode() {
        // Hashes the same gid_uri text that the key uses, so it agrees with equals.
        return (gid + "_" + uri).hashCode();
    }
}
