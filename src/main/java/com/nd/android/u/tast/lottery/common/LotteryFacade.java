package com.nd.android.u.tast.lottery.common;

import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.service.LotteryService;

/**
 * The lottery screens' way to their data: the lottery screen's DAO, the data helper (records by
 * category) and the SDK's record service.
 */
public final class LotteryFacade {

    private static final LotteryFacade sInstance = new LotteryFacade();
    private final LotteryDataHelper dataHelper = new LotteryDataHelper();
    private final LotteryDao dao = new LotteryDao(dataHelper);

    private LotteryFacade() {
    }

    public static LotteryFacade getInstance() {
        return sInstance;
    }

    public LotteryDao getDao() {
        return dao;
    }

    public LotteryDataHelper getLotteryDao() {
        return dataHelper;
    }

    public LotteryService getLotteryService() {
        return LotteryManager.INSTANCE.getLotteryService();
    }
}
