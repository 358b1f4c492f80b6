/*
 * Holds the items array of a recommended-accounts page; other properties are ignored, and items
 * stays null when the JSON has none.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** A page of accounts from the public-account service. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetRecommendPspList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;

    public List<OfficialAccountDetail> getItems() {
        return items;
    }
}
