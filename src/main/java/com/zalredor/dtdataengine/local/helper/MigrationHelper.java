/*
 * For each DAO class, snapshots its table into a temporary table, drops and recreates the table
 * through the DAO's static dropTable and createTable methods, then copies back the columns present
 * in both the snapshot and the DAO's current column list. Classes are handled one at a time, in
 * the order given.
 */
package com.zalredor.dtdataengine.local.helper;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of each table across a schema upgrade: copies them aside, recreates the table
 * from its DAO and copies back the columns that both versions have.
 */
public class MigrationHelper {

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            // Removes a temp table left over from an interrupted migration, so that the CREATE
            // below does not fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("CREATE TEMP TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            // Columns are read from the snapshot before the table is dropped; the temp table is
            // what keeps the rows.
            List<String> oldColumns = columns(db, temp);
            try {
                // invoke(null, ...) calls the static methods; dropTable with true tolerates a
                // missing table, and createTable with false expects none.
                daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                // Throwing here leaves the temp table in place and skips the remaining classes.
                throw new IllegalStateException("Cannot recreate " + table, e);
            }
            List<String> kept = new ArrayList<>();
            for (String column : config.allColumns) {
                // Example: old columns ID, DATA and new columns ID, DATA, TIME copy back ID and
                // DATA; TIME gets its default, and the values of any column the new version lacks
                // are lost.
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            // With no shared column, the recreated table stays empty.
            if (!kept.isEmpty()) {
                String list = String.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 fetches no rows but still exposes the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}
