package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the content service's avatar helper: a user's avatar is loaded into a view from
 * the sign-in service's avatar address with the image loader.
 */
public final class ContentServiceAvatarManager {

    private static final CsManager.CS_FILE_SIZE DEFAULT_SIZE = CsManager.CS_FILE_SIZE.SIZE_160;

    private ContentServiceAvatarManager() {
    }

    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        return UCManager.getInstance().getAvatarWithUid(uid, null, (size == null ? DEFAULT_SIZE : size).getSize());
    }

    public static DisplayImageOptions getDisplayOptions(boolean cacheOnDisk, int defaultImage) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(cacheOnDisk)
                .showImageOnLoading(defaultImage).showImageOnFail(defaultImage).showImageForEmptyUri(defaultImage)
                .build();
    }

    public static void displayAvatar(long uid, ImageView view) {
        displayAvatar(uid, view, DEFAULT_SIZE);
    }

    /** Loads the avatar when the image loader is set up; the view keeps its image otherwise. */
    public static void displayAvatar(long uid, ImageView view, CsManager.CS_FILE_SIZE size) {
        if (view != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(getDisplayUri(uid, size), view);
        }
    }
}
