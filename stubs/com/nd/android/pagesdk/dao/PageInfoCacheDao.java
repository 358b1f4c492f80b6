package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.bean.PageInfo;

/**
 * Stand-in for the page SDK's page reader: the configured page (title and item categories) of a
 * business type and page name, kept per cache key.
 */
public class PageInfoCacheDao extends PageCacheDao<PageInfo> {

    /** What else the cached page depends on (the signed-in user, say). */
    public interface CacheExtraKey {
        String getCacheExtraKey();
    }

    private final String mBizType;
    private final String mPageName;
    private final CacheExtraKey mExtraKey;

    public PageInfoCacheDao(String bizType, String pageName, CacheExtraKey extraKey) {
        super(PageInfo.class);
        mBizType = bizType;
        mPageName = pageName;
        mExtraKey = extraKey;
    }

    @Override
    String url() {
        return base() + "pages/" + mBizType + "/" + mPageName;
    }

    @Override
    String cacheKey() {
        return "page/" + mBizType + "/" + mPageName + "/" + (mExtraKey == null ? "" : mExtraKey.getCacheExtraKey());
    }
}
