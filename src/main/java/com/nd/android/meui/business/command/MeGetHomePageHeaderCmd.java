/*
 * Loads a user's homepage header: retrieveData creates a fresh PageHeaderCacheDao from the cache
 * key and uid captured in the constructor and forwards the listener, params and async flag to its
 * get, leaving caching and delivery to the DAO.
 */
package com.nd.android.meui.business.command;

import com.nd.android.pagesdk.dao.PageHeaderCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * <p>文件描述：获取个人主页页头Cmd</p>
 */
public class MeGetHomePageHeaderCmd extends RetrieveDataCommand <IDataRetrieveListener>{

    private PageHeaderCacheDao.CacheExtraKey cacheExtraKey;
    private long uid;

    public MeGetHomePageHeaderCmd(long uid, PageHeaderCacheDao.CacheExtraKey cacheExtraKey) {
        this.cacheExtraKey = cacheExtraKey;
        this.uid = uid;
    }

    @Override
    public void retrieveData(IDataRetrieveListener dataRetrieveListener, Map<String, Object> params, boolean async) {
        PageHeaderCacheDao homepageDao = new PageHeaderCacheDao(cacheExtraKey, uid);
        homepageDao.get(dataRetrieveListener, params, async);
    }
}
