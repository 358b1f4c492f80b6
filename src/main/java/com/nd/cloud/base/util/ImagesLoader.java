/*
 * Wraps the process-wide Universal Image Loader: the first getInstance call configures it with
 * defaults if nothing else has. Every display call goes through it, with memory and disk caching
 * on unless the caller passes other options. invalidate keys the caches by the same avatar address
 * that displayAvatar shows, so a replaced avatar appears without a new download.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Loads images into views: by address, the avatar of a user (by uid) or the photo of a person (by
 * person id). Images are kept in memory and on disk.
 */
public class ImagesLoader {
    /**
     * Size passed to the avatar address lookup; display and invalidate both go through avatarUrl,
     * so they agree on the cache key.
     */
    private static final int AVATAR_SIZE = 80;
    private static ImagesLoader sInstance;

    private final ImageLoader mLoader = ImageLoader.getInstance();
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    private ImagesLoader(Context context) {
        if (!mLoader.isInited()) {
            mLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized ImagesLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImagesLoader(context);
        }
        return sInstance;
    }

    public void displayImage(String url, ImageView view) {
        mLoader.displayImage(url, view, mOptions);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        mLoader.displayImage(url, view, options);
    }

    public void displayAvatar(long uid, ImageView view) {
        displayImage(avatarUrl(uid), view);
    }

    public void displayAvatarWithPId(long personId, ImageView view) {
        displayImage(CloudPersonInfoBz.getHeadUrlByPersonId(String.valueOf(personId)), view);
    }

    /** The user's avatar changed to the given image: the kept copies are replaced by it. */
    public void invalidate(long uid, byte[] data) {
        String url = avatarUrl(uid);
        // Dropping the memory copy makes the next display read the disk cache, which the next line
        // refills with the new image.
        MemoryCacheUtils.removeFromCache(url, mLoader.getMemoryCache());
        try {
            mLoader.getDiskCache().save(url, new ByteArrayInputStream(data), null);
        } catch (IOException e) {
            // If the new image cannot be saved, the old disk copy is removed so the next display
            // downloads afresh instead of showing the old avatar.
            mLoader.getDiskCache().remove(url);
        }
    }

    private static String avatarUrl(long uid) {
        return UCManager.getInstance().getAvatarWithUid(uid, null, AVATAR_SIZE);
    }
}
