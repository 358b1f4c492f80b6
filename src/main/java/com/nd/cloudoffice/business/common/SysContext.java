/*
 * Holds module-wide static settings: module name, server base URL, local database path and name,
 * and shared image-loader display options.
 */
package com.nd.cloudoffice.business.common;

import com.nd.cloudoffice.business.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 系统上下文
 *
 */
public class SysContext {
    /** 模块名 */
    public static String MODULE_NAME = "business";

    /** 服务器地址 */
    public static String serverUrl = "http://203.0.113.10:8080/cloudofficeweb";

    /** 本地数据库 */
    public static String mDatabasePath = "/Android/data/" + "com.nd.cloudoffice.business"
            + "/database";
    public static String mDatabaseName = "businessDB";

    /** 图片加载器 */
    private static DisplayImageOptions imgLoaderOptions;

    /**
     * The options are built on the first call and the same instance is returned afterwards.
     */
    public static DisplayImageOptions getImgLoaderOptions() {
        if (imgLoaderOptions == null) {
            initImageLoaderOptions(R.drawable.icon_business_sale_company);
        }
        return imgLoaderOptions;
    }

    /**
     * The company icon is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk.
     */
    private static void initImageLoaderOptions(int defaultIcon) {
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showStubImage(defaultIcon).showImageForEmptyUri(defaultIcon)
                .showImageOnFail(defaultIcon)
                .cacheInMemory().cacheOnDisc().build();
    }

}
