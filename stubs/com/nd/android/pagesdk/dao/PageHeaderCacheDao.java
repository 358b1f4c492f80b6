package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageHeaderInfo;

/**
 * Stand-in for the page SDK's header reader: a user's page header (signature and counts).
 */
public class PageHeaderCacheDao extends PageCacheDao<PageHeaderInfo> {

    /** What else the cached header depends on. */
    public interface CacheExtraKey {
        String getCacheExtraKey();
    }

    private final CacheExtraKey mExtraKey;
    private final long mUid;

    public PageHeaderCacheDao(CacheExtraKey extraKey, long uid) {
        super(PageHeaderInfo.class);
        mExtraKey = extraKey;
        mUid = uid;
    }

    @Override
    String url() {
        return PageManager.getInstance().getPageHeaderUrl().replace("${uid}", String.valueOf(mUid));
    }

    @Override
    String cacheKey() {
        return "header/" + mUid + "/" + (mExtraKey == null ? "" : mExtraKey.getCacheExtraKey());
    }
}
