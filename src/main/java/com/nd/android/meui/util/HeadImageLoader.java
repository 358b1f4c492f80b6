/*
 * Helpers for user avatars and the shared Universal Image Loader instance. Avatar URLs and avatar
 * display come from ContentServiceAvatarManager, keyed by uid and size. clearAvatarCache rebuilds
 * the URL for each size it is given and evicts that URL from the loader's memory and disk caches.
 * It reads the singleton's caches, so it depends on the setup done by initImageLoader.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.meui.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 用户头像
 */
public class HeadImageLoader {

    /**
     * Size that displayAvatar requests.
     */
    public static final CsManager.CS_FILE_SIZE DEFAULT_HEAD_SIZE = CsManager.CS_FILE_SIZE.SIZE_120;

    public static String getAvatarUrl(long uid, CsManager.CS_FILE_SIZE size) {
        return ContentServiceAvatarManager.getDisplayUri(uid, size);
    }

    public static void displayAvatar(long uid, ImageView ivAvatar) {
        ContentServiceAvatarManager.displayAvatar(uid, ivAvatar, DEFAULT_HEAD_SIZE);
    }

    /**
     * 清除指定尺寸的头像缓存
     */
    public static void clearAvatarCache(long uid, CsManager.CS_FILE_SIZE...size) {
        // Passing no sizes makes this loop a no-op. Each size maps to its own URL, which is
        // removed from the memory cache and then from the disk cache.
        for(CsManager.CS_FILE_SIZE style : size){
            String url = getAvatarUrl(uid, style);
            MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance().getDiskCache().remove(url);
        }
    }

    /**
     * 初始化ImageLoader
     * @param context 上下文
     */
    public static void initImageLoader(Context context) {
        // A second call returns here, so the first caller's context and settings stay in effect.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). LIFO serves the most recent
        // request first. The memory cache holds at most 4*1024*1024 = 4194304 bytes and evicts the
        // least recently used images first.
        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LRULimitedMemoryCache(4* 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(conf);
    }

    /**
     * One colour resource serves as the loading, empty-URI and failure placeholder. These options
     * enable memory caching and do not set disk caching.
     */
    public static DisplayImageOptions sImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.me_home_list_item_icon_color)
            .showImageForEmptyUri(R.color.me_home_list_item_icon_color)
            .showImageOnFail(R.color.me_home_list_item_icon_color)
            .cacheInMemory(true)
            .build();

    /**
     * Returns the "me" subdirectory of the app cache directory that StorageUtils picks for the
     * application context.
     */
    public static File getCacheImageFilePath() {
        Context applicationContext = AppFactory.instance().getApplicationContext();
        return StorageUtils.getIndividualCacheDirectory(applicationContext, "me");
    }
}
