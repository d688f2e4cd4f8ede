/*
 * Opens the greenDAO-managed database and, on a schema version bump, runs the parent upgrade step
 * and then each registered Migration in list order. getMigrations registers none, so an upgrade
 * does only what the parent class does.
 */
package com.zalredor.dtdataengine.local.helper;

import android.content.Context;

import com.zalredor.dtdataengine.local.greendao.DaoMaster;
import com.zalredor.sase.anutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "DbOpenHelper";

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * One schema step from oldVersion to newVersion, whose SQL goes in migrate.
     */
    static abstract class Migration {
        public final int oldVersion;
        public final int newVersion;

        public Migration(int oldVersion, int newVersion) {
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }

        /**
         * Runs database commands needed to do the actual migration (e.g. create table, add column, ...)
         */
        public abstract void migrate(Database db);
    }


    private List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        //暂无数据库修改
        return migrations;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        List<Migration> migrations = getMigrations();
        for (Migration migration : migrations) {
            // A step runs when its starting version is at or above the database's current one. For
            // example, upgrading from 3 runs steps that start at 3 or 4 and skips a step that
            // starts at 2 with a warning. newVersion is never compared.
            if (migration.oldVersion >= oldVersion) {
                migration.migrate(db);
            } else {
                Logger.warn(TAG, "数据库版本只能升级,不能降级." + "从" + migration.oldVersion + "升级到" + migration.newVersion + "的操作已被忽略");
            }
        }

    }
}
