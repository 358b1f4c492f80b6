/*
 * Sets up the shared ImageLoader singleton with one global configuration: MD5-named disk cache
 * files, a bounded LRU memory cache, reduced thread priority and newest-first task order.
 * initImageLoader has to run before code that displays images through ImageLoader.getInstance().
 */
package com.nd.android.flower;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfig {

    /**
     * 网络图片加载器配置
     */
    public static void initImageLoader(Context context) {
        // Thread.NORM_PRIORITY - 2 is 5 - 2 = 3, and 4 * 1024 * 1024 is 4,194,304 bytes; LIFO
        // means the most recently queued image request loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)//设置当前线程的优先级
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 设置使用Md5命名硬盘的缓存文件的名字
                .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))//设置图片缓存，这里设置4M字节数为缓存
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        //全局初始化此配置
        ImageLoader.getInstance().init(config);
    }
}
