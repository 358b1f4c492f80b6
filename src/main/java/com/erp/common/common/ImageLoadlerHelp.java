package com.erp.common.common;

import com.erp.service.common.CloudPersonInfoBz;

import java.util.Map;

/**
 * Request headers of the cloud office's image addresses.
 */
public class ImageLoadlerHelp {

    /** The company and user headers that the image server asks for. */
    public static Map<String, String> getImageHeader() {
        return CloudPersonInfoBz.getCloudOfficeHeader();
    }
}
