package nd.sdp.android.im.sdk.group.level.db;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A level a group can have: its id and its rank. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupLevelInfo {
    @JsonProperty("level_id")
    private int levelId;
    @JsonProperty("level_num")
    private int levelNum;

    public int getLevelID() {
        return levelId;
    }

    public int getLevelNum() {
        return levelNum;
    }
}
