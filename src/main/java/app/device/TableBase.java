package app.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import app.ui.SqliteStore;

/**
 * Base of the local SQLite tables: the table name, the _id column, the connection of the owning
 * store (LevTracker.db: SqliteStore, LevLib.db: SensorDialog) and the helpers the tables call to
 * query, delete, bind columns to a cursor and put values.
 */
public abstract class TableBase {
    public String tableName;
    public final Column idColumn = new Column("_id", 1);
    public final Column rowIdColumn = idColumn;
    public final Column rowId = idColumn;
    // the store of LevTracker.db; null for the LevLib.db tables of a SensorDialog
    public final SqliteStore connection;
    public final SensorDialog library;

    public TableBase(SqliteStore store) {
        this.connection = store;
        this.library = null;
    }

    public TableBase(SensorDialog dialog) {
        this.connection = null;
        this.library = dialog;
    }

    // the store opens its database after its tables are made, so it is looked up on each call
    public final SQLiteDatabase database() {
        if (this.connection != null) {
            return this.connection.database;
        }
        return (SQLiteDatabase) this.library.context;
    }

    public Cursor query(String where, String orderBy, String limit) {
        Cursor cursor = database().query(this.tableName, null, where, null, null, null, orderBy, limit);
        bindColumn(this.idColumn, cursor);
        return cursor;
    }

    public Cursor selectRows(String where, String orderBy, String limit) {
        return query(where, orderBy, limit);
    }

    public Cursor select(String where, String orderBy, String limit) {
        return query(where, orderBy, limit);
    }

    public int delete(String where) {
        return database().delete(this.tableName, where, null);
    }

    public int deleteWhere(String where) {
        return delete(where);
    }

    public int clear(String where) {
        return delete(where);
    }

    public int count(String where) {
        Cursor cursor = database().query(this.tableName, new String[]{"COUNT(*)"}, where, null, null, null, null);
        int total = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return total;
    }

    public Long queryLong(String where) {
        return (long) count(where);
    }

    // the tables keep no compiled statements, so there is nothing to release
    public void clearStatementObjects() {
    }

    public void dropTable() {
        database().execSQL("DROP TABLE IF EXISTS " + this.tableName);
    }

    public static void bindColumn(Column column, Cursor cursor) {
        column.index = cursor.getColumnIndex(column.name);
    }

    public static void bindIndex(Column column, Cursor cursor) {
        bindColumn(column, cursor);
    }

    public static void resolveColumnIndex(Column column, Cursor cursor) {
        bindColumn(column, cursor);
    }

    public static void resolveColumn(Column column, Cursor cursor) {
        bindColumn(column, cursor);
    }

    public static void registerColumn(Column column, Cursor cursor) {
        bindColumn(column, cursor);
    }

    public static void addColumn(Column column, Cursor cursor) {
        bindColumn(column, cursor);
    }

    // the value of the column in the cursor's current row: Long, Double, String, byte[] or null
    public static Serializable readValue(Column column, Cursor cursor) {
        int index = column.index >= 0 ? column.index : cursor.getColumnIndex(column.name);
        if (index < 0) {
            return null;
        }
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                return null;
        }
    }

    public static Serializable getValue(Column column, Cursor cursor) {
        return readValue(column, cursor);
    }

    public static Long readLong(Column column, Cursor cursor) {
        return (Long) readValue(column, cursor);
    }

    public static void putString(ContentValues values, String key, String value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }

    public static void putLong(ContentValues values, String key, Long value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }

    public static void putDouble(ContentValues values, String key, Double value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }

    public static void putLongOrDefault(ContentValues values, String key, Long value, Long defaultValue) {
        values.put(key, value != null ? value : defaultValue);
    }

    // a null string leaves the column as it is
    public static void putOptionalString(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    public static void putNullableString(ContentValues values, String key, String value) {
        putString(values, key, value);
    }
}
