/*
 * Builds one Universal Image Loader configuration and installs it on the global ImageLoader
 * singleton, which needs it before any load or display call.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Function : ImageLoader 初始化
 */
public class UniversalImageLoaderHelper {
    /**
     * Number of loader worker threads, passed to threadPoolSize below.
     */
    private static int threadPoolSize = 3;

    public static void initImageLoader(Context context) { // Init UIL

        // Memory cache is an LRU capped at 10 MB, one size per image; the disk cache holds at most
        // 50 MB or 200 files. LIFO serves the newest request first, priority NORM_PRIORITY - 2 = 3
        // keeps workers below normal, and images cached in memory are decoded to at most 1024 by
        // 6048 pixels.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(1024 * 1024 * 10))
                .memoryCacheSize(1024 * 1024 * 10) // 缓存内存大小
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件名
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb 文件缓存
                .diskCacheFileCount(200) // 最多缓存文件数
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs().threadPoolSize(threadPoolSize)
                .memoryCacheExtraOptions(1024,6048)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
