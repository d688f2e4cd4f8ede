/*
 * On upgrade, creates any schema tables that are still missing, hands the cache data table to
 * MigrationHelper, and prints both versions to standard output.
 */
package com.zalredor.dtdataengine.local.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalredor.dtdataengine.local.greendao.CacheDataDao;
import com.zalredor.dtdataengine.local.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class HMROpenHelper extends DaoMaster.OpenHelper{
    private static boolean mainTmpDirSet = false;

    public HMROpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // The true flag makes greenDAO use IF NOT EXISTS, so tables that already exist and their
        // rows are left as they are.
        DaoMaster.createAllTables(db,true);
        MigrationHelper.migrate(db, CacheDataDao.class);
        System.out.println(
                "onUpgradeoldVersion=" + oldVersion
                        + ";newVersion=" + newVersion
        );
    }
}
