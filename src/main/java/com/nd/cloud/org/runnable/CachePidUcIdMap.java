package com.nd.cloud.org.runnable;

import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;

/**
 * Loads the person id to account id pairs of the person's company into memory, so the avatars of
 * long member lists need no database read each.
 */
public class CachePidUcIdMap implements Runnable {

    private final long mPersonId;

    public CachePidUcIdMap(long personId) {
        mPersonId = personId;
    }

    @Override
    public void run() {
        try {
            OrgPeople self = PeopleDao.getPeopleById(mPersonId);
            if (self != null) {
                PeopleDao.cacheUcIds(self.getComId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
