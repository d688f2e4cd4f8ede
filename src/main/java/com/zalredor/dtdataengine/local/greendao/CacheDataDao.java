/*
 * Maps CacheData entities to a two-column SQLite table for greenDAO, keyed by a text id rather
 * than the SQLite row id. createTable and dropTable manage the schema; bindValues copies an entity
 * into a prepared statement for insert or update, and readKey and readEntity read the same columns
 * back from a cursor starting at an offset. Column order is shared by the CREATE statement, the
 * Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets, so all four
 * must change together.
 */
package com.zalredor.dtdataengine.local.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalredor.dtdataengine.local.entity.CacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_DATA".
*/
public class CacheDataDao extends AbstractDao<CacheData, String> {

    /**
     * Must match the quoted table name used in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "CACHE_DATA";

    /**
     * Properties of entity CacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at offset + 0 and bound at index 1; the true flag marks it as the
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Ordinal 1 is read at offset + 1 and bound at index 2.
         */
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public CacheDataDao(DaoConfig config) {
        super(config);
    }
    
    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, so CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATA\" TEXT NOT NULL );"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Used for greenDAO's wrapped statements; the logic mirrors the SQLiteStatement overload
     * below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheData entity) {
        // Clearing first stops a reused statement from keeping the previous entity's id when this
        // entity's id is null.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL and the NOT NULL primary key rejects
        // the row.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // data is bound without a null check because the DATA column is declared NOT NULL.
        stmt.bindString(2, entity.getData());
    }

    /**
     * Same binding for a raw Android SQLiteStatement, so both statement paths write identical
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getData());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        // Only id gets a null check; data is read directly because its column is NOT NULL.
        CacheData entity = new CacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CacheData entity, long rowId) {
        // Returns the entity's own text id; the SQLite rowId is not used as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CacheData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CacheData entity) {
        // An entity counts as keyed only when its id is set; a null id means it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows for this entity type.
        return true;
    }
    
}
