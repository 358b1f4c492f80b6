/*
 * Carries the server's notice of deleted roles as JSON: the gid and the removed role ids, read
 * from role_ids; other fields are ignored.
 */
package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** The server's notice that roles of a group were deleted. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRoleReset {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("role_ids")
    private List<Integer> roleIds;

    public long getGid() {
        return gid;
    }

    public List<Integer> getRoleIDs() {
        return roleIds;
    }
}
