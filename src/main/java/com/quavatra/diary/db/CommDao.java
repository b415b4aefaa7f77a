/*
 * Every call goes through dao(). It opens one OrmLite helper on the application context when first
 * needed, creates a model's table the first time that class is used with this helper, and returns
 * the DAO keyed by the long row id. Most helpers print SQLExceptions and carry on, while
 * queryBuilder() rethrows them unchecked. saveOrUpdate picks update or insert from a where map,
 * then from the model's own _id.
 */
package com.quavatra.diary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavatra.diary.MyApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's local store: one SQLite database, a table for each @DatabaseTable model, made when the
 * model is first used.
 */
public final class CommDao {

    public static final String DATABASE_NAME = "diary.db";

    private static OrmLiteSqliteOpenHelper helper;
    private static Context helperContext;
    /**
     * Model classes whose table has been created through the current helper; cleared whenever the
     * helper is rebuilt.
     */
    private static final Set<Class<?>> tables = new HashSet<>();

    private static synchronized <T> Dao<T, Long> dao(Class<T> type) throws SQLException {
        // Rebuilt when MyApplication.context has changed, so the helper belongs to the current
        // application object; dao() is synchronized so two threads do not build two helpers.
        if (helper == null || helperContext != MyApplication.context) {
            helperContext = MyApplication.context;
            // Schema version 1 with empty create and upgrade hooks; tables are made per class by
            // dao() instead.
            helper = new OrmLiteSqliteOpenHelper(helperContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                }
            };
            tables.clear();
        }
        if (tables.add(type)) {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), type);
        }
        return helper.getDao(type);
    }

    public static <T> QueryBuilder<T, Long> queryBuilder(Class<T> type) {
        try {
            return dao(type).queryBuilder();
        } catch (SQLException e) {
            // Wraps the checked exception, but the SQLException from the later query() is still
            // the caller's to catch.
            throw new IllegalStateException(e);
        }
    }

    /** Every row of the model's table; empty when it can't be read. */
    public static <T> List<T> queryAll(Class<T> type) {
        try {
            return dao(type).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Updates the row that matches every entry of where; else the model's own row when it has one;
     * else inserts the model as a new row.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseOrmModel> void saveOrUpdate(T model, Map<String, Object> where) {
        try {
            Dao<T, Long> dao = dao((Class<T>) model.getClass());
            if (where != null && !where.isEmpty()) {
                Where<T, Long> query = dao.queryBuilder().where();
                for (Map.Entry<String, Object> entry : where.entrySet()) {
                    // SelectArg binds each value as a query parameter instead of writing it into
                    // the SQL.
                    query.eq(entry.getKey(), new SelectArg(entry.getValue()));
                }
                if (where.size() > 1) {
                    // OrmLite joins the last n clauses with AND, and a single clause needs none;
                    // the where map {a, b} gives a = ? AND b = ?.
                    query.and(where.size());
                }
                T row = query.queryForFirst();
                if (row != null) {
                    // Takes the matching row's id, so the update below overwrites that row instead
                    // of adding a duplicate; with no match the model keeps its own _id.
                    model._id = row._id;
                }
            }
            // An _id of 0 counts as never stored; a nonzero id whose row is gone is inserted
            // again.
            if (model._id != 0 && dao.idExists(model._id)) {
                dao.update(model);
            } else {
                dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static <T extends BaseOrmModel> void saveOrUpdate(List<T> models, Map<String, Object> where) {
        for (T model : models) {
            // The same where map is used for each model, so when it matches a row, each model in
            // turn is written over that one row.
            saveOrUpdate(model, where);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseOrmModel> void delete(T model) {
        try {
            dao((Class<T>) model.getClass()).delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearTable(Class<?> type) {
        try {
            // Removes all rows but keeps the table, so the entry in tables stays correct.
            TableUtils.clearTable(dao(type).getConnectionSource(), type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
