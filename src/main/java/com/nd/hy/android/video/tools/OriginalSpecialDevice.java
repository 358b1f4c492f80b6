/*
 * Decides from the build's device and model names whether the system player should avoid f4v: a
 * listed name, or any name containing "TCL", means it is unsupported.
 */
package com.nd.hy.android.video.tools;

import android.os.Build;

/**
 * 原生播放器兼容处理
 */
public class OriginalSpecialDevice {
    /**
     * 不支持F4v格式的设备名称
     */
    private static final String[] unsupportedDevices = new String[]{"mx3", "A788t", "EOS_lte","hwmt7"};

    /**
     * 不支持F4v格式的设备型号
     */
    private static final String[] unsupportedModels = new String[]{"TCL S838M"};

    /**
     * 原生播放器是否不支持F4v
     * @return
     */
    public static boolean isDeviceNotSupportF4vForOriginal() {

        boolean isCheckTrue = true;

        String checkDeviceName = Build.DEVICE;
        String checkModelName = Build.MODEL;

        for (String unsupportedDevice : unsupportedDevices) {

            // Also tries the lowercased name, so a device reported as "MX3" matches "mx3"; entries
            // with capitals, such as "A788t", match only exactly.
            if (unsupportedDevice.equals(checkDeviceName)
                    || unsupportedDevice.equals(checkDeviceName.toLowerCase())) {
                return isCheckTrue;
            }
        }

        for (String unsupportedModel : unsupportedModels) {
            if (unsupportedModel.equals(checkModelName)
                    || unsupportedModel.equals(checkModelName.toLowerCase())) {
                return isCheckTrue;
            }
        }

        // The substring test is case-sensitive, so "tcl" in lowercase does not count.
        isCheckTrue = checkDeviceName.contains("TCL") || checkModelName.contains("TCL");

        return isCheckTrue;
    }
}
