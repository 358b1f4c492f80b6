/*
 * Holds the DAOs of one greenDAO session, each with an identity scope of its own.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cachedPacketDaoConfig;
    private final CachedPacketDao cachedPacketDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's config is cloned so this session's identity scope is not shared with other
        // sessions built from the same map.
        cachedPacketDaoConfig = daoConfigMap.get(CachedPacketDao.class).clone();
        cachedPacketDaoConfig.initIdentityScope(type);
        cachedPacketDao = new CachedPacketDao(cachedPacketDaoConfig, this);
        // Registering lets the session's generic insert, load and delete calls find this DAO for
        // CachedPacket entities.
        registerDao(CachedPacket.class, cachedPacketDao);
    }

    public CachedPacketDao getCachedPacketDao() {
        return cachedPacketDao;
    }
}
