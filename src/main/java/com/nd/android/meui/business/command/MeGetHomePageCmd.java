/*
 * Loads a homepage's content through the page SDK's cache DAO. Each retrieveData call builds a new
 * PageInfoCacheDao for the default business type and a page name chosen by the constructor flag.
 * It then passes the listener, params and async flag straight to the DAO's get.
 */
package com.nd.android.meui.business.command;

import com.nd.android.meui.business.MeConst;
import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * <p>文件描述：获取个人主页页面内容Cmd</p>
 */
public class MeGetHomePageCmd extends RetrieveDataCommand <IDataRetrieveListener>{

    private boolean myHomePage = false;
    private PageInfoCacheDao.CacheExtraKey cacheExtraKey;

    public MeGetHomePageCmd(boolean isMyHomePage, PageInfoCacheDao.CacheExtraKey cacheExtraKey) {
        this.cacheExtraKey = cacheExtraKey;
        myHomePage = isMyHomePage;
    }

    @Override
    public void retrieveData(IDataRetrieveListener dataRetrieveListener, Map<String, Object> params, boolean async) {
        // The flag picks the page definition: true reads mypage, false reads otherpage, so viewing
        // someone else's homepage loads otherpage.
        String pageName = myHomePage ? "mypage" : "otherpage";
        PageInfoCacheDao pageDao = new PageInfoCacheDao(MeConst.BIZ_TYPE, pageName, cacheExtraKey);
        pageDao.get(dataRetrieveListener, params, async);
    }
}
