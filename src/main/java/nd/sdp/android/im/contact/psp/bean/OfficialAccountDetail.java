/*
 * Maps one public account from the service's JSON, ignoring unknown properties, and is
 * Serializable along with its menus. The followed flag and follow_count come straight from JSON,
 * and getIsFollowed, setIsFollowed and getFollowInfo present them as an enum and a value object.
 * nameFullSequencer is set only by callers and is neither read from nor written to JSON.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** A public (official) account: its ids, names, state, menus and whether the user follows it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountDetail implements java.io.Serializable {

    /**
     * A two-state view of the boolean followed field.
     */
    public enum IS_FOLLOWED {
        FOLLOWED, UN_FOLLOWED
    }

    @JsonProperty("psp_id")
    private long psp_id;
    @JsonProperty("uri")
    private long uri;
    @JsonProperty("conv_id")
    private String conv_id;
    @JsonProperty("psp_name")
    private String psp_name;
    @JsonProperty("app_id")
    private String app_id;
    @JsonProperty("status")
    private String status;
    @JsonProperty("is_auth")
    private int is_auth;
    @JsonProperty("type")
    private String type;
    @JsonProperty("is_visible")
    private int is_visible;
    @JsonProperty("description")
    private String description;
    @JsonProperty("spell")
    private String spell;
    @JsonProperty("spell_idx")
    private String spell_idx;
    /**
     * The only store of follow state; IS_FOLLOWED is derived from it on each read.
     */
    @JsonProperty("followed")
    private boolean followed;
    @JsonProperty("follow_count")
    private int followCount;
    @JsonProperty("menus")
    private List<OfficialAccountMenu> menus;
    /**
     * Left out of JSON both ways; it is null until a caller sets it.
     */
    @JsonIgnore
    private String nameFullSequencer;

    public long getPsp_id() {
        return psp_id;
    }

    /** The account's IM uri (a number). */
    public long getUri() {
        return uri;
    }

    public String getConv_id() {
        return conv_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public String getApp_id() {
        return app_id;
    }

    /** "ACTIVE", or "CANCELLED" for an account that was stopped. */
    public String getStatus() {
        return status;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public String getType() {
        return type;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public String getDescription() {
        return description;
    }

    public String getSpell() {
        return spell;
    }

    public String getSpell_idx() {
        return spell_idx;
    }

    public IS_FOLLOWED getIsFollowed() {
        return followed ? IS_FOLLOWED.FOLLOWED : IS_FOLLOWED.UN_FOLLOWED;
    }

    public void setIsFollowed(IS_FOLLOWED isFollowed) {
        // Any value other than FOLLOWED, null included, stores false.
        this.followed = isFollowed == IS_FOLLOWED.FOLLOWED;
    }

    public List<OfficialAccountMenu> getMenus() {
        return menus;
    }

    public String getNameFullSequencer() {
        return nameFullSequencer;
    }

    public void setNameFullSequencer(String sequencer) {
        this.nameFullSequencer = sequencer;
    }

    public OfficialAccountFollowInfo getFollowInfo() {
        // Returns a new snapshot on each call, so later changes to this account do not reach it.
        return new OfficialAccountFollowInfo(followed, followCount);
    }
}
