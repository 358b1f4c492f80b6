package com.nd.smartcan.content;

import com.nd.contentService.ContentService;

/**
 * Stand-in for the content service SDK's manager: the picture sizes the service serves and the
 * download addresses of stored files (dentries).
 */
public class CsManager {

    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480),
        SIZE_640(640), SIZE_960(960);

        private final int size;

        CS_FILE_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    /** The address that downloads the file of the dentry. */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return ContentService.instance.getDownloadFileUrl(dentryId);
    }

    /** The address that downloads the picture of the dentry scaled to the size. */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return ContentService.instance.getDownloadPictureUrl(dentryId, size == null ? 0 : size.getSize());
    }
}
