package com.nd.android.common.update.interfaces;

/**
 * A published version of the program: its number, name and description, whether it must be
 * installed, and the full package and the patch (address, size, checksum).
 */
public interface IVersionInfo {
    String getId();

    String getVersionCode();

    String getVersionName();

    String getVersionDescribe();

    boolean isForceUpdate();

    String getDownloadUrl();

    String getSize();

    String getChecksum();

    String getPatchDownloadUrl();

    String getPatchSize();

    String getPatchChecksum();
}
