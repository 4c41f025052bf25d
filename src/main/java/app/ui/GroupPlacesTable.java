/*
 * Maps rows of the GroupPlaces SQLite table to and from PlaceRecord2 objects and runs the queries
 * the app needs on them. There are two kinds of write. storePlace inserts or updates the full
 * place details from toContentValues and then refreshes the alerts' copy of them.
 * updateInOutStatus rewrites only the five in/out columns from toInOutValues on an existing row.
 * Reads go through the overridden query, which calls bindIndex for every column so readRow can
 * pull each field back. lastUpdateMs and cachedCount hold the newest update time and the row
 * count, refreshed by getLastUpdate and reloadPlaces.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;

import app.device.Column;
import app.device.TableBase;

import java.util.Locale;

public final class GroupPlacesTable extends TableBase {
    public final SqliteStore store;
    /**
     * Each Column carries the exact SQL name. The raw SQL in getPlaceIdSum, getLastUpdate,
     * getPlaceByGroupAndId, storePlace, updateInOutStatus and timeOf spells these names out as
     * text, so a rename must be made there too.
     */
    public final Column placeId = new Column("PlaceID", 1);
    public final Column placeLabel = new Column("PlaceLabel", 1);
    public final Column placeName = new Column("PlaceName", 1);
    public final Column placeType = new Column("PlaceType", 1);
    public final Column regGroupId = new Column("RegGroupID", 1);
    public final Column latitude = new Column("Latitude", 1);
    public final Column longitude = new Column("Longitude", 1);
    public final Column innerRadius = new Column("InnerRadius", 1);
    public final Column outerRadius = new Column("OuterRadius", 1);
    public final Column midRadius = new Column("MidRadius", 1);
    public final Column wifiSsid = new Column("Wifi_SSID", 1);
    public final Column placeLastUpdateMs = new Column("PlaceLastUpdate_ms", 1);
    public final Column placeLastUpdate = new Column("PlaceLastUpdate", 1);
    public final Column placeDisabled = new Column("PlaceDisabled", 1);
    public final Column smsNumber = new Column("SMS_number", 1);
    public final Column smsName = new Column("SMS_name", 1);
    public final Column placeIconName = new Column("PlaceIconName", 1);
    public final Column placeColourName = new Column("PlaceColourName", 1);
    public final Column placeColourIndex = new Column("PlaceColourIndex", 1);
    public final Column inTimestampMs = new Column("InTimestamp_ms", 1);
    public final Column outTimestampMs = new Column("OutTimestamp_ms", 1);
    public final Column inStatus = new Column("InStatus", 1);
    public final Column markForDelete = new Column("MarkForDelete", 1);
    public final Column toPlaceKm = new Column("ToPlace_km", 1);

    /**
     * Newest PlaceLastUpdate_ms found by getLastUpdate. It is left unchanged when the table is
     * empty, so it keeps its previous value (0 at start).
     */
    public long lastUpdateMs = 0;

    /**
     * Field names do not match column names one to one: description goes to PlaceName, accuracy to
     * InnerRadius and categoryId to PlaceLastUpdate_ms. readRow must use the same pairing. The
     * in/out columns are left out, so an update from storePlace does not touch them.
     */
    public final ContentValues toContentValues(PlaceRecord2 row) {
        ContentValues contentValues = new ContentValues();
        putLong(contentValues, this.placeId.name, row.rowId);
        putString(contentValues, this.placeLabel.name, row.label);
        putString(contentValues, this.placeName.name, row.description);
        putString(contentValues, this.placeType.name, row.notes);
        putLong(contentValues, this.regGroupId.name, row.groupId);
        putDouble(contentValues, this.latitude.name, row.latitude);
        putDouble(contentValues, this.longitude.name, row.longitude);
        putDouble(contentValues, this.innerRadius.name, row.accuracy);
        putDouble(contentValues, this.outerRadius.name, row.altitude);
        putDouble(contentValues, this.midRadius.name, row.heading);
        putString(contentValues, this.wifiSsid.name, row.iconName);
        putLong(contentValues, this.placeLastUpdateMs.name, row.categoryId);
        // createdAt is stored as text with a millisecond pattern. readRow parses it back with
        // parseDate2 and the same pattern string, so the two must stay equal.
        putString(contentValues, this.placeLastUpdate.name, this.store.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", row.createdAt));
        putLong(contentValues, this.placeDisabled.name, row.lastSeen);
        putString(contentValues, this.smsNumber.name, row.status);
        putString(contentValues, this.smsName.name, row.statusText);
        putString(contentValues, this.placeIconName.name, row.extra);
        putString(contentValues, this.placeColourName.name, row.shortLabel);
        putLong(contentValues, this.placeColourIndex.name, row.sequence);
        return contentValues;
    }

    /**
     * Holds only the in/out columns, so an update with these values leaves the place details
     * written by storePlace intact.
     */
    public final ContentValues toInOutValues(PlaceRecord2 row) {
        ContentValues contentValues = new ContentValues();
        putLong(contentValues, this.inTimestampMs.name, row.lastUpdate);
        putLong(contentValues, this.outTimestampMs.name, row.parentId);
        putLong(contentValues, this.inStatus.name, row.version);
        putLong(contentValues, this.markForDelete.name, row.retries);
        putDouble(contentValues, this.toPlaceKm.name, row.speed);
        return contentValues;
    }

    /**
     * A SQLiteDoneException from longForQuery is turned into 0 instead of propagating.
     */
    public final Long getPlaceIdSum() {
        try {
            return Long.valueOf(DatabaseUtils.longForQuery(this.store.database, "SELECT SUM(PlaceID) FROM GroupPlaces", null));
        } catch (SQLiteDoneException e) {
            return 0L;
        }
    }

    /**
     * Writes only to an existing row. With rowId null nothing is written, and unlike storePlace no
     * insert follows when no row matches. Any exception is logged and swallowed.
     */
    public final void updateInOutStatus(PlaceRecord2 row) {
        SqliteStore sqlite = this.store;
        Locale locale = sqlite.app.locale;
        try {
            Long l = row.rowId;
            ContentValues values = toInOutValues(row);
            if (l != null) {
                sqlite.database.update("GroupPlaces", values, String.format(sqlite.app.locale, "PlaceID = %d", l), null);
            }
        } catch (Exception e) {
            sqlite.app.logError(e, "Lev_Sqlite.GroupPlacesTableClass.UpdateInOutStatus: ", null);
        }
    }

    /**
     * Sorting by PlaceLastUpdate_ms DESC with limit 1 yields the newest row. A null value there
     * gives 0, which is also stored in lastUpdateMs. With no rows, 0 is returned and lastUpdateMs
     * is left as it was.
     */
    public final Long getLastUpdate() {
        Cursor cursor = query(null, "PlaceLastUpdate_ms DESC", "1");
        Long val = 0L;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Long readLong = (Long) readValue(this.placeLastUpdateMs, cursor);
            if (readLong != null) {
                val = readLong;
            }
            this.lastUpdateMs = val;
        }
        cursor.close();
        return val;
    }

    /**
     * Example: groupId 7 and PlaceID 42 give the selection " RegGroupID=7 AND PlaceID=42" with
     * limit 1. Returns null when nothing matches or when the query throws (the exception is
     * logged). A cursor that was opened is closed in both cases.
     */
    public final PlaceRecord2 getPlaceByGroupAndId(Long groupId, Long PlaceID) {
        PlaceRecord2 row = null;
        Locale locale = this.store.app.locale;
        Cursor cursor = null;
        try {
            String where = String.format(locale, " RegGroupID=%d", groupId);
            String where2 = where + String.format(this.store.app.locale, " AND PlaceID=%d", PlaceID);
            cursor = query(where2, null, "1");
            if (cursor.moveToFirst()) {
                row = readRow(cursor);
            }
        } catch (Exception e) {
            this.store.app.logError(e, "Lev_Sqlite.GroupPlacesTableClass.getPlaceBy_PlaceID: ", null);
        }
        if (cursor != null) {
            cursor.close();
        }
        return row;
    }

    /**
     * Upserts by PlaceID. i stays -1 when rowId is null and becomes 0 when no row matched; both
     * lead to an insert. Example: if row 42 exists, update returns 1 and no insert follows; if it
     * is absent, update returns 0 and the row is inserted.
     */
    public final void storePlace(PlaceRecord2 row) {
        SqliteStore sqlite = this.store;
        Locale locale = sqlite.app.locale;
        try {
            Long l = row.rowId;
            ContentValues values = toContentValues(row);
            int i = -1;
            if (l != null) {
                i = sqlite.database.update("GroupPlaces", values, String.format(sqlite.app.locale, "PlaceID = %d", l), null);
                // A successful update leaves row.id as it was and passes label, extra and sequence
                // to alertsTable.updatePlaceDetails for this PlaceID.
                if (i > 0) {
                    sqlite.alertsTable.updatePlaceDetails(row.rowId, row.label, row.extra, row.sequence);
                }
            }
            if (i <= 0) {
                long rowId = sqlite.database.insert("GroupPlaces", null, values);
                // insert returns -1 on failure. On success the new SQLite row id goes into row.id
                // and the alerts get the details; on failure row.id is set to null.
                if (rowId > -1) {
                    row.id = Long.valueOf(rowId);
                    sqlite.alertsTable.updatePlaceDetails(row.rowId, row.label, row.extra, row.sequence);
                    return;
                }
                row.id = null;
            }
        } catch (Exception e) {
            sqlite.app.logError(e, "Lev_Sqlite.GroupPlacesTableClass.UpdateOrInsertFromServer: ", null);
        }
    }

    /**
     * str is empty here, so no WHERE clause is added and COUNT covers every row. A non-empty str
     * would be wrapped as WHERE ( str ).
     */
    public final Long getPlaceCount() {
        String str = "";
        String countSql = "SELECT COUNT(RowID) as 'PlaceCount' FROM GroupPlaces";
        if (!str.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(countSql);
            sb.append(" WHERE ( ");
            sb.append(str);
            sb.append(" )");
            countSql = sb.toString();
        }
        Cursor rawQuery = this.store.database.rawQuery(countSql, null);
        long j = 0;
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            j = rawQuery.getLong(0);
        }
        rawQuery.close();
        return j;
    }

    /**
     * The cursor must sit on a row and come from this class's query. If a read throws, the
     * exception is logged and a partly filled row is returned; the result is null only if the
     * PlaceRecord2 constructor threw.
     */
    public final PlaceRecord2 readRow(Cursor cursor) {
        Locale locale = this.store.app.locale;
        PlaceRecord2 row = null;
        try {
                row = new PlaceRecord2(this);
                // row.id takes TableBase's rowIdColumn, which is kept apart from the PlaceID value
                // held in row.rowId.
                row.id = (Long) readValue(rowIdColumn, cursor);
                row.rowId = (Long) readValue(this.placeId, cursor);
                row.label = (String) readValue(this.placeLabel, cursor);
                row.description = (String) readValue(this.placeName, cursor);
                row.notes = (String) readValue(this.placeType, cursor);
                row.groupId = (Long) readValue(this.regGroupId, cursor);
                row.latitude = (Double) readValue(this.latitude, cursor);
                row.longitude = (Double) readValue(this.longitude, cursor);
                row.accuracy = (Double) readValue(this.innerRadius, cursor);
                row.altitude = (Double) readValue(this.outerRadius, cursor);
                row.heading = (Double) readValue(this.midRadius, cursor);
                row.iconName = (String) readValue(this.wifiSsid, cursor);
                row.categoryId = (Long) readValue(this.placeLastUpdateMs, cursor);
                row.createdAt = this.store.parseDate2((String) readValue(this.placeLastUpdate, cursor), "yyyy-MM-dd HH:mm:ss.SSS");
                row.lastSeen = (Long) readValue(this.placeDisabled, cursor);
                row.status = (String) readValue(this.smsNumber, cursor);
                row.statusText = (String) readValue(this.smsName, cursor);
                row.extra = (String) readValue(this.placeIconName, cursor);
                row.shortLabel = (String) readValue(this.placeColourName, cursor);
                row.sequence = (Long) readValue(this.placeColourIndex, cursor);
                row.lastUpdate = (Long) readValue(this.inTimestampMs, cursor);
                row.parentId = (Long) readValue(this.outTimestampMs, cursor);
                row.version = (Long) readValue(this.inStatus, cursor);
                row.retries = (Long) readValue(this.markForDelete, cursor);
                row.speed = (Double) readValue(this.toPlaceKm, cursor);
                row.fillAppNames();
        } catch (Exception e) {
            this.store.app.logError(e, "Lev_Sqlite.GroupPlacesTableClass.getrowClassFromSelect: ", null);
        }
        return row;
    }

    /**
     * readRow and getLastUpdate call readValue on cursors from this method, so a new column needs
     * its own bindIndex line here.
     */
    @Override
    public final Cursor query(String selection, String sortOrder, String limit) {
        Cursor query = super.query(selection, sortOrder, limit);
        bindIndex(this.placeId, query);
        bindIndex(this.placeLabel, query);
        bindIndex(this.placeName, query);
        bindIndex(this.placeType, query);
        bindIndex(this.regGroupId, query);
        bindIndex(this.latitude, query);
        bindIndex(this.longitude, query);
        bindIndex(this.innerRadius, query);
        bindIndex(this.outerRadius, query);
        bindIndex(this.midRadius, query);
        bindIndex(this.wifiSsid, query);
        bindIndex(this.placeLastUpdateMs, query);
        bindIndex(this.placeLastUpdate, query);
        bindIndex(this.placeDisabled, query);
        bindIndex(this.smsNumber, query);
        bindIndex(this.smsName, query);
        bindIndex(this.placeIconName, query);
        bindIndex(this.placeColourName, query);
        bindIndex(this.placeColourIndex, query);
        bindIndex(this.inTimestampMs, query);
        bindIndex(this.outTimestampMs, query);
        bindIndex(this.inStatus, query);
        bindIndex(this.markForDelete, query);
        bindIndex(this.toPlaceKm, query);
        return query;
    }

    @Override
    public final int delete(String where) {
        return super.delete(where);
    }

    /**
     * tableName GroupPlaces matches the table named in every raw SQL string of this class.
     */
    public GroupPlacesTable(SqliteStore sqliteStore) {
        super(sqliteStore);
        this.store = sqliteStore;
        tableName = "GroupPlaces";
    }

    // ---------------------------------------------------------------------------------------------
    // under the names the application class uses
    // ---------------------------------------------------------------------------------------------

    /** the number of places, as last counted by the application */
    public Long cachedCount = 0L;

    public final Long countRows() {
        return getPlaceCount();
    }

    /** Stores a place of the server (insert or update by PlaceID). */
    public final void save(PlaceRecord2 row) {
        // applyAppNames runs before the values are built, so whatever it changes on the row is
        // what gets written.
        row.applyAppNames();
        storePlace(row);
    }

    /** Stores the in/out state of a place the application has worked out. */
    public final void update(PlaceRecord2 row) {
        row.applyAppNames();
        updateInOutStatus(row);
    }

    public final int removeRecord(String where) {
        return delete(where);
    }

    /** The latest PlaceLastUpdate_ms of the places (where may be null), 0 when there is none. */
    public final long maxTime(String where) {
        return timeOf("MAX", where);
    }

    /** The earliest PlaceLastUpdate_ms of the places, 0 when there is none. */
    public final long minTime() {
        return timeOf("MIN", null);
    }

    /**
     * function is put into the SQL as given. Example: maxTime("RegGroupID=5") gives SELECT
     * MAX(PlaceLastUpdate_ms) FROM GroupPlaces WHERE ( RegGroupID=5 ). MAX or MIN over no rows is
     * NULL, which the isNull check turns into 0.
     */
    private long timeOf(String function, String where) {
        String sql = "SELECT " + function + "(PlaceLastUpdate_ms) FROM GroupPlaces";
        if (where != null && !where.isEmpty()) {
            sql = sql + " WHERE ( " + where + " )";
        }
        long value = 0L;
        Cursor cursor = this.store.database.rawQuery(sql, null);
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            value = cursor.getLong(0);
        }
        cursor.close();
        return value;
    }

    /** The group whose places the server last sent (Lev_ThisApplication.applyGroupData). */
    public Long groupId;

    /** After the places were replaced: the groups' newest update again (the register's cache). */
    public final void reloadGroups() {
        store.groupsTable.notifyChanged();
    }

    /** After the places were replaced: their newest update time and count again. */
    public final void reloadPlaces() {
        // Called for its side effect on lastUpdateMs; its return value is dropped.
        getLastUpdate();
        cachedCount = getPlaceCount();
    }

    /** After the places were replaced: the distances of the group's members again. */
    public final void reloadMembers() {
        // Does nothing while groupId is null.
        if (groupId != null) {
            store.groupDevicesTable.updateDistanceForGroup(groupId);
        }
    }
}
