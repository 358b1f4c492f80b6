/*
 * Maps a group notice from JSON: content and release_time fill the two fields, other properties
 * are ignored, and the time stays as the service's string.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A notice posted in a group. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNotice {
    @JsonProperty("content")
    private String content;
    @JsonProperty("release_time")
    private String releaseTime;

    public String getContent() {
        return content;
    }

    /** ISO 8601. */
    public String getReleaseTime() {
        return releaseTime;
    }
}
