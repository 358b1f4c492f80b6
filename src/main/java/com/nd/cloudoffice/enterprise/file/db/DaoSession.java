/*
 * Holds one LableModelDao and one EnterPriseListModelDao, built for a single session over a shared
 * database. The constructor copies each DAO config from the map that DaoMaster registered and
 * gives the copy an identity scope of the requested type. It then builds each DAO on its copy and
 * registers that DAO under its entity class.
 */
package com.nd.cloudoffice.enterprise.file.db;

import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lableModelDaoConfig;
    private final DaoConfig enterPriseListModelDaoConfig;

    private final LableModelDao lableModelDao;
    private final EnterPriseListModelDao enterPriseListModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the master's map and from
        // other sessions. If a DAO class is missing from the map, get returns null and the clone
        // call throws. Each config must be initialised before its DAO is built on it.
        lableModelDaoConfig = daoConfigMap.get(LableModelDao.class).clone();
        lableModelDaoConfig.initIdentityScope(type);

        enterPriseListModelDaoConfig = daoConfigMap.get(EnterPriseListModelDao.class).clone();
        enterPriseListModelDaoConfig.initIdentityScope(type);

        lableModelDao = new LableModelDao(lableModelDaoConfig, this);
        enterPriseListModelDao = new EnterPriseListModelDao(enterPriseListModelDaoConfig, this);

        registerDao(LableModel.class, lableModelDao);
        registerDao(EnterPriseListModel.class, enterPriseListModelDao);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Empties only the two entity caches; rows in the database are not touched.
     */
    public void clear() {
        lableModelDaoConfig.getIdentityScope().clear();
        enterPriseListModelDaoConfig.getIdentityScope().clear();
    }

    public EnterPriseListModelDao getEnterPriseListModelDao() {
        return enterPriseListModelDao;
    }

    public LableModelDao getLableModelDao() {
        return lableModelDao;
    }

}
