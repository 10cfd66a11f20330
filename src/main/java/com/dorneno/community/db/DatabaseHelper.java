/*
 * Owns the app's SQLite file through ORMLite. It creates all six bean tables on a fresh install
 * and migrates older files to version 10. The helper is a process-wide singleton built on the
 * application context. getDao keeps one DAO per bean class, and the BaseDao subclasses fetch it in
 * their constructors. Migration blocks are cumulative: each `oldVersion < n` block runs for every
 * file older than n. For example, a file at version 3 receives steps 4 through 10 in order.
 */
package com.dorneno.community.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorneno.community.db.bean.AccessBean;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.db.bean.ComplexBean;
import com.dorneno.community.db.bean.PedometerBean;
import com.dorneno.community.db.bean.SportBean;
import com.dorneno.community.db.bean.UpgradeBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app_data.sqlite";   //数据库名称
    /**
     * Raising this runs onUpgrade on existing files. Each new number needs a matching `oldVersion
     * <` block, while onCreate must already build the full current schema.
     */
    private static final int DATABASE_VERSION = 10;                   //数据库版本

    /**
     * Keyed by getSimpleName(), not the fully qualified class name.
     */
    private Map<String, Dao> mMapDaos = new HashMap<String, Dao>(); //Dao的映射

    private static DatabaseHelper mInstance = null;

    //必须通过getInstance()获取DatabaseHelper对象
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        // Only the first caller's context is used, and its application context, not an activity,
        // is what the singleton keeps.
        ctx = ctx.getApplicationContext();
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null)
                    mInstance = new DatabaseHelper(ctx);
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Runs only on a fresh file, so tables get all current columns at once and no ALTER
            // step is needed. If one createTable throws, the tables after it in this list are not
            // created.
            TableUtils.createTable(connectionSource, SportBean.class);
            TableUtils.createTable(connectionSource, AccessBean.class);
            TableUtils.createTable(connectionSource, ComplexBean.class);
            TableUtils.createTable(connectionSource, AccountBean.class);
            TableUtils.createTable(connectionSource, UpgradeBean.class);
            TableUtils.createTable(connectionSource, PedometerBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Tables added after version 1 use createTableIfNotExists, so an existing table does
            // not make the step fail.
            if (oldVersion < 2) {
                TableUtils.createTableIfNotExists(connectionSource, AccessBean.class);
            }

            if (oldVersion < 3) {
                // ORMLite does not alter existing tables, so new columns are added with raw ALTER
                // TABLE. The column names must match those the bean maps to.
                Dao dao = getDao(AccountBean.class);
                dao.executeRaw(getAddColumnCmd("account", "balance", "DOUBLE"));
                dao.executeRaw(getAddColumnCmd("account", "point", "SMALLINT"));
            }

            if (oldVersion < 4) {
                Dao dao = getDao(AccessBean.class);
                dao.executeRaw(getAddColumnCmd("access", "serialNumber", "VARCHAR"));
                // The sport and pedometer tables first appear in the version 4 step, after the
                // access column is added.
                TableUtils.createTableIfNotExists(connectionSource, SportBean.class);
                TableUtils.createTableIfNotExists(connectionSource, PedometerBean.class);
            }

            if(oldVersion < 5){
                Dao dao = getDao(ComplexBean.class);
                dao.executeRaw(getAddColumnCmd("complex", "skipAccessIntro", "SMALLINT"));
            }

            if(oldVersion < 6){
                Dao dao = getDao(AccountBean.class);
                dao.executeRaw(getAddColumnCmd("account", "subdistrictCode", "VARCHAR"));
            }

            if(oldVersion < 7){
                Dao dao = getDao(ComplexBean.class);
                // The four-argument form appends a default, producing ALTER TABLE `complex` ADD
                // COLUMN accessSoundEnabled SMALLINT default 1;. Existing rows therefore get 1
                // rather than NULL.
                dao.executeRaw(getAddColumnCmd("complex", "accessSoundEnabled", "SMALLINT", "1"));
            }

            if(oldVersion < 8){
                Dao dao = getDao(AccessBean.class);
                dao.executeRaw(getAddColumnCmd("access", "accessId", "VARCHAR"));
            }

            if(oldVersion < 9){
                Dao dao = getDao(AccountBean.class);
                dao.executeRaw(getAddColumnCmd("account", "accessEnabled", "SMALLINT"));
            }

            if(oldVersion < 10){
                Dao dao = getDao(SportBean.class);
                dao.executeRaw(getAddColumnCmd("sport", "eventTitle", "VARCHAR"));
                dao.executeRaw(getAddColumnCmd("sport", "iconUrl", "VARCHAR"));
                dao.executeRaw(getAddColumnCmd("sport", "pageUrl", "VARCHAR"));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (mMapDaos.containsKey(className)) {
            dao = mMapDaos.get(className);
        }
        // A cached null is treated like a miss and replaced.
        if (dao == null) {
            dao = super.getDao(clazz);
            mMapDaos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : mMapDaos.keySet()) {
            Dao dao = mMapDaos.get(key);
        }
    }

    private String getAddColumnCmd(String tableName, String columnName, String dataType) {
        // Example: ("sport", "iconUrl", "VARCHAR") yields ALTER TABLE `sport` ADD COLUMN iconUrl
        // VARCHAR; and only the table name is back-quoted.
        return String.format("ALTER TABLE `%s` ADD COLUMN %s %s;", tableName, columnName, dataType);
    }

    private String getAddColumnCmd(String tableName, String columnName, String dataType, String defaultValue) {
        return String.format("ALTER TABLE `%s` ADD COLUMN %s %s default %s;", tableName, columnName, dataType, defaultValue);
    }
}
