/*
 * Maps a JSON object with path, session and uid keys onto fields. Jackson reads and writes the
 * annotated private fields directly because getter and setter detection is switched off, and
 * unknown keys are ignored.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMCsSession {

    @JsonProperty("path")
    private String mPath;
    @JsonProperty("session")
    private String mSession;
    @JsonProperty("uid")
    private long mUid;

    public SMCsSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Package-private, like the other setters here, so only code in this entity package can change
     * the values after parsing.
     */
    void setPath(String path) {
        mPath = path;
    }

    public String getSession() {
        return mSession;
    }

    void setSession(String session) {
        mSession = session;
    }

    public long getUid() {
        return mUid;
    }

    void setUid(long uid) {
        mUid = uid;
    }
}
