/*
 * A single enum instance that holds one JackpotService and one LotteryService, both made when the
 * enum loads and shared by every caller.
 */
package com.nd.android.lottery.sdk;

import com.nd.android.lottery.sdk.service.JackpotService;
import com.nd.android.lottery.sdk.service.LotteryService;

/**
 * The lottery SDK's entry: its services.
 */
public enum LotteryManager {
    INSTANCE;

    private final JackpotService jackpotService = new JackpotService();
    private final LotteryService lotteryService = new LotteryService();

    public JackpotService getJackpotService() {
        return jackpotService;
    }

    public LotteryService getLotteryService() {
        return lotteryService;
    }
}
