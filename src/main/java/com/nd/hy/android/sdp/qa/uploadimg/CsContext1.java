/*
 * Holds an upload session string and a target directory path, and turns the session string into a
 * UUID the first time one is asked for, so the session must be in standard UUID text form by then.
 */
package com.nd.hy.android.sdp.qa.uploadimg;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.UUID;

/**
 * Session 对象
 */
public class CsContext1 implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mPath;
    private String mSession;
    /**
     * Transient, so after deserialization it is null and getUUID rebuilds it from mSession.
     */
    private transient UUID mUUID;

    public CsContext1(String session, String path) {
        mSession = session;
        mPath = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return mPath;
    }

    public String getSession() {
        return mSession;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a non-UUID string. The parsed value is
     * cached, so a later setSession does not change what this returns.
     */
    public UUID getUUID() {
        if (mUUID == null) {
            mUUID = UUID.fromString(mSession);
        }
        return mUUID;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSession(String session) {
        mSession = session;
    }
}
