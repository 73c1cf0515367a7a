/*
 * A database session that builds five entity DAOs over one database and registers each under its
 * entity class. The constructor clones each DAO's config from the shared map, gives the copy an
 * identity scope of the requested type, and passes the copy to a new DAO bound to this session.
 * registerDao lets the base session resolve the right DAO from an entity's class. clear empties
 * the five identity scopes, dropping cached entity objects while leaving table rows untouched.
 */
package com.dorderex.lookstars.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear can reach each session-specific identity scope after construction.
     */
    private final DaoConfig starDetailBeanDaoConfig;
    private final DaoConfig homeRollImageBeanDaoConfig;
    private final DaoConfig recommendStarBeanDaoConfig;
    private final DaoConfig lineDetailBeanDaoConfig;
    private final DaoConfig shopDetailBeanDaoConfig;

    private final StarDetailBeanDao starDetailBeanDao;
    private final HomeRollImageBeanDao homeRollImageBeanDao;
    private final RecommendStarBeanDao recommendStarBeanDao;
    private final LineDetailBeanDao lineDetailBeanDao;
    private final ShopDetailBeanDao shopDetailBeanDao;

    /**
     * daoConfigMap must contain an entry for each of the five DAO classes; a missing entry makes
     * the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on this session's copy, so the shared map entry is
        // unchanged for other sessions.
        starDetailBeanDaoConfig = daoConfigMap.get(StarDetailBeanDao.class).clone();
        starDetailBeanDaoConfig.initIdentityScope(type);

        homeRollImageBeanDaoConfig = daoConfigMap.get(HomeRollImageBeanDao.class).clone();
        homeRollImageBeanDaoConfig.initIdentityScope(type);

        recommendStarBeanDaoConfig = daoConfigMap.get(RecommendStarBeanDao.class).clone();
        recommendStarBeanDaoConfig.initIdentityScope(type);

        lineDetailBeanDaoConfig = daoConfigMap.get(LineDetailBeanDao.class).clone();
        lineDetailBeanDaoConfig.initIdentityScope(type);

        shopDetailBeanDaoConfig = daoConfigMap.get(ShopDetailBeanDao.class).clone();
        shopDetailBeanDaoConfig.initIdentityScope(type);

        starDetailBeanDao = new StarDetailBeanDao(starDetailBeanDaoConfig, this);
        homeRollImageBeanDao = new HomeRollImageBeanDao(homeRollImageBeanDaoConfig, this);
        recommendStarBeanDao = new RecommendStarBeanDao(recommendStarBeanDaoConfig, this);
        lineDetailBeanDao = new LineDetailBeanDao(lineDetailBeanDaoConfig, this);
        shopDetailBeanDao = new ShopDetailBeanDao(shopDetailBeanDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls given a StarDetailBean, for
        // example, go to starDetailBeanDao.
        registerDao(StarDetailBean.class, starDetailBeanDao);
        registerDao(HomeRollImageBean.class, homeRollImageBeanDao);
        registerDao(RecommendStarBean.class, recommendStarBeanDao);
        registerDao(LineDetailBean.class, lineDetailBeanDao);
        registerDao(ShopDetailBean.class, shopDetailBeanDao);
    }
    
    /**
     * Only in-memory identity caches are emptied; later loads read rows from the database again.
     */
    public void clear() {
        starDetailBeanDaoConfig.getIdentityScope().clear();
        homeRollImageBeanDaoConfig.getIdentityScope().clear();
        recommendStarBeanDaoConfig.getIdentityScope().clear();
        lineDetailBeanDaoConfig.getIdentityScope().clear();
        shopDetailBeanDaoConfig.getIdentityScope().clear();
    }

    public StarDetailBeanDao getStarDetailBeanDao() {
        return starDetailBeanDao;
    }

    public HomeRollImageBeanDao getHomeRollImageBeanDao() {
        return homeRollImageBeanDao;
    }

    public RecommendStarBeanDao getRecommendStarBeanDao() {
        return recommendStarBeanDao;
    }

    public LineDetailBeanDao getLineDetailBeanDao() {
        return lineDetailBeanDao;
    }

    public ShopDetailBeanDao getShopDetailBeanDao() {
        return shopDetailBeanDao;
    }

}
