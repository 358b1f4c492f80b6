package com.nd.smartcan.frame.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

/**
 * Stand-in for the host data layer's ORM DAO: the entity's table (made at first use) in the
 * host's one ORMLite database. Failures are logged and give an empty answer, as the host's do.
 */
public class OrmDao<T, ID> {

    private static OrmLiteSqliteOpenHelper sHelper;
    private final Dao<T, ID> mDao;

    @SuppressWarnings("unchecked")
    public OrmDao() {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            ConnectionSource source = helper().getConnectionSource();
            TableUtils.createTableIfNotExists(source, type);
            mDao = DaoManager.createDao(source, type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized OrmLiteSqliteOpenHelper helper() {
        if (sHelper == null) {
            sHelper = new OrmLiteSqliteOpenHelper(AppFactory.instance().getApplicationContext(), "smartcan_orm.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db, ConnectionSource source) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper;
    }

    public int executeRaw(String sql) {
        try {
            return mDao.executeRaw(sql);
        } catch (SQLException e) {
            android.util.Log.e("OrmDao", sql, e);
            return 0;
        }
    }

    public List<T> query(String sql) {
        try {
            return mDao.queryRaw(sql, mDao.getRawRowMapper()).getResults();
        } catch (SQLException e) {
            android.util.Log.e("OrmDao", sql, e);
            return java.util.Collections.emptyList();
        }
    }

    public int insert(T data) {
        try {
            return mDao.create(data);
        } catch (SQLException e) {
            android.util.Log.e("OrmDao", "insert", e);
            return 0;
        }
    }
}
