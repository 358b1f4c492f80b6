package com.nd.cloud.org;

import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * Holds the people picked last when there are too many to hand back in the result intent.
 */
public class OrgTempCache {

    private static final OrgTempCache sInstance = new OrgTempCache();

    private List<OrgPeople> mPeoples;

    public static OrgTempCache getInstance() {
        return sInstance;
    }

    /** The people held; the given ones are held from now on. */
    public synchronized List<OrgPeople> getPeoplesAndSet(List<OrgPeople> peoples) {
        List<OrgPeople> held = mPeoples;
        mPeoples = peoples;
        return held;
    }
}
