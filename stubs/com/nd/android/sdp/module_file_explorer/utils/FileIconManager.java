package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the file explorer library's file icons: a picture file shows its thumbnail, any
 * other file a generic icon.
 */
public enum FileIconManager {
    INSTANCE;

    private static final Set<String> PICTURES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));

    /**
     * @param isLocal  whether path is a file on the device (else a download address)
     * @param path     the file or its address
     * @param fileName the shown name (its extension picks the icon); null to use the path's
     */
    public void setFileIcon(Context context, boolean isLocal, String path, String fileName, ImageView icon,
                            DisplayImageOptions options, HashMap<String, String> requestHeader) {
        if (icon == null) {
            return;
        }
        String ext = FileUtil.getExtension(fileName != null ? fileName : path);
        if (path != null && PICTURES.contains(ext)) {
            String uri = isLocal && !path.startsWith("file://") ? "file://" + path : path;
            ImageLoader.getInstance().displayImage(uri, icon, options);
            return;
        }
        icon.setImageResource(android.R.drawable.ic_menu_agenda);
    }
}
