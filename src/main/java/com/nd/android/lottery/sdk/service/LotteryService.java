/*
 * Reads lottery records with GET calls through LotteryRest.call, each method binding named
 * arguments into the ${...} slots of its path. Errors reach the caller as DaoException. The paged
 * queries take an offset and a size and send them as the $offset and $limit query keys.
 * getMyLotteryRecords fills in activity 0 and the current user's id.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Lottery records: a user's wins, the wins shown on the running marquee, the recent wins of a
 * turn by prize category, and the wins of one category.
 */
public class LotteryService {

    public LotteryRecordGroup getLotteryRecordByUser(int activityId, int type, int offset, long uid, int size) throws DaoException {
        // The dollar sign in $offset and $limit is literal; only ${offset} and ${limit} are bound.
        // For example, offset 20 with size 10 sends $offset=20&$limit=10.
        return LotteryRest.call("GET", "/lottery_logs?uid=${uid}&activity_id=${activity_id}&type=${type}&$offset=${offset}&$limit=${limit}",
                LotteryRecordGroup.class, "uid", uid, "activity_id", activityId, "type", type, "offset", offset, "limit", size);
    }

    /** The signed-in user's wins. */
    public LotteryRecordGroup getMyLotteryRecords(int offset, int size, int type) throws DaoException {
        // The uid is read from UCManager at call time, so the query follows whichever user is
        // signed in at that moment, and activity_id is sent as 0.
        return getLotteryRecordByUser(0, type, offset, UCManager.getInstance().getCurrentUserId(), size);
    }

    public LotteryRecordGroup getLotteryRecordInMarquee(long turnId) throws DaoException {
        return LotteryRest.call("GET", "/lottery_logs/marquee?turn_id=${turn_id}", LotteryRecordGroup.class, "turn_id", turnId);
    }

    public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnId) throws DaoException {
        // Returns the wrapper, whose items hold one group per prize category, not a flat
        // LotteryRecordGroup.
        return LotteryRest.call("GET", "/lottery_logs/recent?turn_id=${turn_id}", LotteryRecordGroupWrapper.class, "turn_id", turnId);
    }

    public LotteryRecordGroup getLotteryRecordByRank(long cateId, long turnId, long prizeId, int offset, int size) throws DaoException {
        // Same paging as the user query, narrowed to one turn, category and prize.
        return LotteryRest.call("GET", "/lottery_logs/rank?turn_id=${turn_id}&cate_id=${cate_id}&prize_id=${prize_id}&$offset=${offset}&$limit=${limit}",
                LotteryRecordGroup.class, "turn_id", turnId, "cate_id", cateId, "prize_id", prizeId, "offset", offset, "limit", size);
    }
}
