package com.nd.android.u.tast.lottery.common;

import android.content.Context;

import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * What the lottery screen reads and does: the chances left (backpack items), the jackpot, a draw
 * and the wins on the marquee, through the lottery data helper.
 */
public class LotteryDao {

    private final LotteryDataHelper helper;

    LotteryDao(LotteryDataHelper helper) {
        this.helper = helper;
    }

    /** The chances held in the backpack item of this id. */
    public int getRemainCountByItemId(int itemId) {
        return helper.getItemAmount(itemId);
    }

    /** The chances held in the backpack items of this type. */
    public int getRemainCountByItemType(int itemType) throws DaoException {
        return helper.getItemCount(itemType);
    }

    /** Fills the prize list and gives the jackpot of the activity (turn id -1: none). */
    public Jackpot getJackpot(List<PrizeData> prizeList, int itemType) throws DaoException {
        return helper.getJackpot2(prizeList, itemType);
    }

    public LotteryResult doLottery(Context context, long turnId, int itemType) throws DaoException {
        return helper.drawLottery(context, turnId, itemType);
    }

    public LotteryRecordGroup getRecentRecords(long turnId) throws DaoException {
        return helper.getMarqueeRecords(turnId);
    }
}
