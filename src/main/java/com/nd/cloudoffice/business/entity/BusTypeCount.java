/*
 * Holds six int counters, own, follow, total, child, track and winCount, as plain fields with
 * getters and setters. No counter is computed from the others. Each counter stays 0 until its
 * setter is called.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class BusTypeCount {
    private int own;
    private int follow;
    /**
     * Set on its own; nothing checks it against the other counters, so it need not equal their
     * sum.
     */
    private int total;
    private int child;
    private int track;
    private int winCount;

    public BusTypeCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }
}
