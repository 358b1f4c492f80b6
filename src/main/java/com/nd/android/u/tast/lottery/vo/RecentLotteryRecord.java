/*
 * Serializable row model for the recent-wins list. A head row comes from the four-argument
 * constructor and carries turn, rank and count. A prize row carries cateId, prizeId, prizeName,
 * prizeDentryId and its UserLotteryRecord winners, set through setters. Rank has no setter, so it
 * is fixed at construction and stays 0 for rows made with the empty constructor. Each
 * UserLotteryRecord keeps id, uid and date fixed but lets the user name change later.
 */
package com.nd.android.u.tast.lottery.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the recent-wins list: a rank heading (with the rank's winner count) or one prize of the
 * rank with its latest winners.
 */
public class RecentLotteryRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * True for a rank heading and false for a prize row. The fields of the other kind stay at
     * their defaults.
     */
    private boolean isHead;
    private long turnId;
    private int rank;
    private int count;
    private long cateId;
    private long prizeId;
    private String prizeName;
    private String prizeDentryId;
    /**
     * Null until setUserLotteryRecordList is called.
     */
    private List<UserLotteryRecord> userLotteryRecordList;

    public RecentLotteryRecord() {
    }

    /**
     * Heading constructor: the prize fields stay null or 0.
     */
    public RecentLotteryRecord(boolean isHead, long turnId, int rank, int count) {
        this.isHead = isHead;
        this.turnId = turnId;
        this.rank = rank;
        this.count = count;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setIsHead(boolean isHead) {
        this.isHead = isHead;
    }

    public long getTurnId() {
        return turnId;
    }

    public void setTurnId(long turnId) {
        this.turnId = turnId;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public long getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(long prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeDentryId() {
        return prizeDentryId;
    }

    public void setPrizeDentryId(String prizeDentryId) {
        this.prizeDentryId = prizeDentryId;
    }

    public List<UserLotteryRecord> getUserLotteryRecordList() {
        return userLotteryRecordList;
    }

    public void setUserLotteryRecordList(List<UserLotteryRecord> userLotteryRecordList) {
        this.userLotteryRecordList = userLotteryRecordList;
    }

    /** One winner of the prize: the lottery log, the user, the date and the user's department. */
    public static class UserLotteryRecord implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Fixed at construction, as are uid and date.
         */
        private final long id;
        private final long uid;
        private final long date;
        private String userName;
        private String department;

        public UserLotteryRecord(long id, long uid, long date) {
            this.id = id;
            this.uid = uid;
            this.date = date;
        }

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public long getDate() {
            return date;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDepartment() {
            return department;
        }
    }
}
