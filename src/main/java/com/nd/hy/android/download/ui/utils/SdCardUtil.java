/*
 * Finds storage paths for downloads and caches. init stores a cache folder name that
 * getExternalCacheDirectory later appends to the SD card path. getSdCardPath first asks
 * Environment for mounted external storage. Failing that, it reads dev_mount lines from the system
 * vold.fstab through a lazily created singleton parser and takes the path field of the second such
 * line. hasSdCard and getExternalCacheDirectory both depend on getSdCardPath returning null when
 * neither source gives a path.
 */
package com.nd.hy.android.download.ui.utils;

import android.os.Environment;

import com.activeandroid.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SdCardUtil {

    /**
     * Set only by init, and getExternalCacheDirectory appends it as is, so init must run before
     * that call.
     */
    private static String cacheFolderName;

    private SdCardUtil() {
    }

    public static void init(String cacheFolderName) {
        SdCardUtil.cacheFolderName = cacheFolderName;
    }

    public static boolean hasSdCard() {
        String sdCardPath = getSdCardPath();
        if (sdCardPath == null) {
            Log.e("您的手机中sd卡不存在");
            return false;
        }
        return true;
    }

    private static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String getDefaultDownloadDirectory() {
        String downloadDir;
        // When storage is mounted, the platform's public Downloads directory is used. Otherwise
        // the same folder name is joined onto the external storage root by hand, so a path string
        // is returned even with no card.
        if (isSdCardMounted()) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }

        return downloadDir;
    }

    public static String getExternalCacheDirectory() throws IllegalStateException {
        String sdCardPath = getSdCardPath();
        if (sdCardPath == null) {
            // Thrown instead of returning null, so callers get either a base path or an exception.
            throw new IllegalStateException("您的手机中sd卡不存在");
        }

        return sdCardPath + File.separator + cacheFolderName;

    }

    public static String getSdCardPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);//判断sd卡是否存在

        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        // Fallback for when the card is not reported as mounted: the second dev_mount entry of
        // vold.fstab is used, and an empty path counts the same as none.
        VoldFstabParser dev = VoldFstabParser.getInstance();
        VolumeInfo info = dev.getExternalVolume();
        if (info == null) {
            return null;
        } else {
            String path = info.getPath2();
            if (path != null && path.length() > 0) {
                return path;
            }
        }
        return null;
    }

    private static class VoldFstabParser {
        private static VoldFstabParser instance;
        private ArrayList<String> devices;
        private static final File fstabFile = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab");

        private VolumeInfo volumeInfo;

        public static VoldFstabParser getInstance() {
            if (instance == null) {
                instance = new VoldFstabParser();
            }
            return instance;
        }

        private VoldFstabParser() {
            devices = new ArrayList<>();
        }

        /**
         * Re-reads the file on every call and reuses one VolumeInfo instance, so a returned object
         * is overwritten by the next call. If the file cannot be opened, the exception is printed
         * and the list stays empty after the clear, so any index yields null. Fields come from
         * splitting the line on single spaces: index 1 is the label, 2 the path, 3 the mount point
         * and 4 the sysfs path. The line must hold at least five fields.
         */
        private VolumeInfo getVolumeInfo(int device) {
            if (volumeInfo == null) {
                volumeInfo = new VolumeInfo();
            }
            try {
                loadDevices();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (device < devices.size()) {
                String info = devices.get(device);
                String[] sinfo = info.split(" ");
                volumeInfo.setLabel(sinfo[1]);
                volumeInfo.setMountPoint(sinfo[3]);
                volumeInfo.setPath(sinfo[2]);
                volumeInfo.setSysFsPath(sinfo[4]);
            } else {
                return null;
            }
            return volumeInfo;
        }

        /**
         * Keeps only lines beginning with dev_mount, in file order, so the indices passed to
         * getVolumeInfo count those lines alone.
         */
        private void loadDevices() throws IOException {
            devices.clear();
            BufferedReader br = new BufferedReader(new FileReader(fstabFile));
            String tmp;
            while ((tmp = br.readLine()) != null) {
                if (tmp.startsWith("dev_mount"))
                    devices.add(tmp);
            }
            br.close();
            devices.trimToSize();
        }

        public VolumeInfo getExternalVolume() {
            return getVolumeInfo(1);
        }
    }

    private static class VolumeInfo {
        private String label;
        private String mountPoint;
        private String path;
        private String sysFsPath;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMountPoint(String mountPoint) {
            this.mountPoint = mountPoint;
        }

        public String getPath2() {

            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSysFsPath(String sysFsPath) {
            this.sysFsPath = sysFsPath;
        }
    }
}
