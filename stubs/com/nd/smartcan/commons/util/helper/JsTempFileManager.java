package com.nd.smartcan.commons.util.helper;

/**
 * Stand-in for the host's registry of local files handed to light apps by an id: the light-app
 * engine that hands them out is not here, so no id names a file.
 */
public final class JsTempFileManager {

    private static final JsTempFileManager INSTANCE = new JsTempFileManager();

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    /** The path of the file with that id; null, as none is handed out. */
    public String getFilePathByUUid(String id) {
        return null;
    }
}
