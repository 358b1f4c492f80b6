/*
 * Each method makes one lottery server call through LotteryRest.call. It binds its arguments by
 * name into the ${...} placeholders of the path and returns the parsed answer, and any
 * ResourceException reaches the caller as a DaoException. No state is kept between calls.
 * pickPrize takes the same log, turn, category and prize ids that a LotteryResult holds.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Jackpots: what a lottery activity offers, drawing (one chance of the item type), and picking
 * one of the prizes a draw offered.
 */
public class JackpotService {

    public JackpotList getJackpot(int activityId) throws DaoException {
        return LotteryRest.call("GET", "/jackpots?activity_id=${activity_id}", JackpotList.class, "activity_id", activityId);
    }

    /**
     * Sent as a POST. For example, turnId 12 and itemType 1 bind to
     * /jackpots/12/lottery?item_type=1.
     */
    public LotteryResult lottery(long turnId, int itemType) throws DaoException {
        return LotteryRest.call("POST", "/jackpots/${turn_id}/lottery?item_type=${item_type}", LotteryResult.class,
                "turn_id", turnId, "item_type", itemType);
    }

    public Prize pickPrize(long turnId, long lotteryId, long cateId, long prizeId) throws DaoException {
        return LotteryRest.call("POST", "/lottery_logs/${id}/prize?turn_id=${turn_id}&cate_id=${cate_id}&prize_id=${prize_id}",
                Prize.class, "id", lotteryId, "turn_id", turnId, "cate_id", cateId, "prize_id", prizeId);
    }
}
