/*
 * Builds the greenDAO session for the single CacheData table: it clones the shared DAO config,
 * sets its identity scope, creates the CacheDataDao and registers it so that generic session calls
 * for CacheData are routed to that DAO.
 */
package com.zalredor.dtdataengine.local.greendao;

import com.zalredor.dtdataengine.local.entity.CacheData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheDataDaoConfig;

    private final CacheDataDao cacheDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope instead of sharing the
        // map's instance with other sessions.
        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);

        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);

        registerDao(CacheData.class, cacheDataDao);
    }
    
    public void clear() {
        // Empties only the cached entity instances in the identity scope; rows in the database are
        // not touched.
        cacheDataDaoConfig.clearIdentityScope();
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

}
