package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** The server's notice that roles of a group changed their permissions; the first is the owner's. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRolePermissionChanged {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("roles")
    private List<RoleInfo> changeRoles;

    public long getGid() {
        return gid;
    }

    public List<RoleInfo> getChangeRoles() {
        return changeRoles;
    }
}
