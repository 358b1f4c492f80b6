/*
 * Maps one menu button from JSON. sub_button holds nested buttons of the same type, which makes a
 * menu a tree, and a button whose JSON has no sub_button keeps a null list.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** A button of an account's menu: its name, what it opens, and its sub-buttons. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountMenu implements java.io.Serializable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("url")
    private String url;
    @JsonProperty("sub_button")
    private List<OfficialAccountMenu> sub_button;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<OfficialAccountMenu> getSub_button() {
        return sub_button;
    }
}
