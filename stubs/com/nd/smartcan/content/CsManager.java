package com.nd.smartcan.content;

/**
 * Stand-in for the content-service SDK's manager: download addresses of stored files (dentries)
 * on the content server, which the server stand-in answers.
 */
public final class CsManager {

    /** Base address of the content server. */
    public static final String CS_BASE_URL = "http://cs.example/v0.1/";

    /** The picture sizes the content server scales to. */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }

    private CsManager() {
    }

    /** The address that downloads the file of the dentry. */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return CS_BASE_URL + "download?dentryId=" + dentryId;
    }

    /** The address that downloads the picture of the dentry scaled to the size. */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId) + (size == null ? "" : "&size=" + size.getSize());
    }
}
