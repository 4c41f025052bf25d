/*
 * Reads and writes the L2GroupRegister SQLite table, where each row is one group keyed by
 * RegGroupID, and maps each row to and from a GroupRow. Writes go through toContentValues, which
 * rebuilds the row object's JSON and formats its dates first. The narrow update methods each
 * rewrite only a few columns of the row whose RegGroupID matches. Reads go through the overridden
 * query, which resolves every column against the cursor before readGroup pulls values from it.
 * getLastUpdateMs keeps cachedLastUpdate in step with the newest LastUpdate_ms, and the update
 * methods, getGroup and readGroup log failures through the app instead of throwing.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;

import app.device.Column;
import app.device.TableBase;

import java.sql.Timestamp;
import java.util.Locale;

public final class GroupRegisterTable2 extends TableBase {

    /**
     * The store whose database.database handle runs the raw SQL, inserts and updates here, and
     * whose app supplies the locale and the exception log.
     */
    public final SqliteStore database;
    /**
     * Each Column names one table column, and that name is used both in SQL text and as the
     * ContentValues key. Adding a column means a field here, a resolveColumnIndex line in query,
     * and matching lines in readGroup and toContentValues.
     */
    public final Column regGroupIdColumn = new Column("RegGroupID", 1);
    public final Column createTimestampColumn = new Column("CreateTimestamp", 1);
    public final Column groupNameColumn = new Column("GroupName", 1);
    public final Column groupPropertyBitsColumn = new Column("GroupPropertyBits", 1);
    public final Column adminTmmIdColumn = new Column("Admin_TMM_ID", 1);
    public final Column testerTmmIdColumn = new Column("Tester_TMM_ID", 1);
    public final Column groupLabelColumn = new Column("GroupLabel", 1);
    public final Column groupJsonColumn = new Column("GroupJson", 1);
    public final Column groupIconColumn = new Column("GroupIcon", 1);
    public final Column groupIconPhotoColumn = new Column("GroupIconPhoto", 1);
    public final Column profileImageColumn = new Column("ProfileImage", 1);
    public final Column profilePaintColumn = new Column("ProfilePaint", 1);
    public final Column profileTextColumn = new Column("ProfileText", 1);
    public final Column publicModeColumn = new Column("PublicMode", 1);
    public final Column profilePhoneColumn = new Column("ProfilePhone", 1);
    public final Column profileEmailColumn = new Column("ProfileEmail", 1);
    public final Column profileWebColumn = new Column("ProfileWeb", 1);
    public final Column isProfilePhoneSmsColumn = new Column("IsProfilePhoneSMS", 1);
    public final Column groupColourColumn = new Column("GroupColour", 1);
    public final Column groupExpiresColumn = new Column("GroupExpires", 1);
    public final Column groupExpiresMsColumn = new Column("GroupExpires_ms", 1);
    public final Column tmmhbRefreshColumn = new Column("TMMHBRefresh", 1);
    public final Column memberLimitColumn = new Column("MemberLimit", 1);
    public final Column placeLimitColumn = new Column("PlaceLimit", 1);
    public final Column myPrivacyLevelColumn = new Column("MyPrivacyLevel", 1);
    public final Column myPrivacyConsentFlagsColumn = new Column("MyPrivacyConsentFlags", 1);
    public final Column amIAdminColumn = new Column("AmIAdmin", 1);
    public final Column amIBasicColumn = new Column("AmIBasic", 1);
    public final Column amIPendingColumn = new Column("AmIPending", 1);
    public final Column memberPrivilegesColumn = new Column("MemberPrivileges", 1);

    public final Column lastUpdateColumn = new Column("LastUpdate", 1);
    public final Column lastUpdateMsColumn = new Column("LastUpdate_ms", 1);

    /**
     * The newest LastUpdate_ms read by getLastUpdateMs. It starts at 0 and is left unchanged when
     * that call finds the table empty.
     */
    public long cachedLastUpdate = 0;

    /** The number of local groups. */
    public final long count() {
        return count(null);
    }

    /** The number of local rows of one group (0 when the group is not stored here). */
    public final long countFor(Long regGroupId) {
        // Formatted with Locale.US so the id is written in plain ASCII digits. A null id returns 0
        // without querying, where %d would otherwise put the text null into the filter.
        return regGroupId == null ? 0L : count(String.format(Locale.US, "RegGroupID=%d", regGroupId));
    }

    /** The number of links of the local groups. */
    public final long countLinks() {
        // Counts rows in the group links table reached through connection, not rows of this table,
        // with no filter.
        return connection.groupLinks.count(null);
    }

    public GroupRegisterTable2(SqliteStore database) {
        // tableName is set right after the superclass constructor, and every insert, update, raw
        // query and query call here depends on it.
        super(database);
        this.database = database;
        tableName = "L2GroupRegister";
    }

    public final void insertGroup(GroupRow record) {
        // toContentValues rebuilds the group's JSON and formats its dates first, so the inserted
        // row reflects the GroupRow as it is at this moment.
        ContentValues values = toContentValues(record);
        database.database.insert(GroupRegisterTable2.this.tableName, null, values);
    }

    // the journey dialog stores a group's goto place settings through the groups table: they are the
    // group's row of the local settings (L2GroupRegisterLocal)
    public final void save(GroupRegisterRow row) {
        database.groupRegisterTable.saveRow(row);
    }

    public final void updateGroup(GroupRow record) {
        Locale L = database.app.locale;
        try {
            // Every column is rewritten from the GroupRow, RegGroupID included, and the WHERE
            // matches on record.groupId. A GroupRow whose groupId matches no stored row therefore
            // changes nothing.
            ContentValues values = toContentValues(record);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, record.groupId)
                    , null);
        } catch (Exception exception) {
            // Any failure is logged under this tag and swallowed, including a null record, which
            // fails inside toContentValues. The caller gets no signal that the update did not
            // happen.
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update: ";
            database.app.logException(exception, str, null);
        }
    }

    public final void updateAmIPending(Long groupId, Long amIPending) {
        Locale L = database.app.locale;
        try {
            ContentValues values = new ContentValues();
            // Only AmIPending is written, and the other columns of the matching row keep their
            // values.
            putLong(values, amIPendingColumn.name, amIPending);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, groupId)
                    , null);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update_AmIPending: ";
            database.app.logException(exception, str, null);
        }
    }

    public final void updateGroupExpires(Long groupId, Long groupExpires_ms, Timestamp groupExpires) {
        Locale L = database.app.locale;
        try {
            ContentValues values = new ContentValues();
            // readGroup passes this same pattern to parseDate2 when it reads GroupExpires back.
            String AppDateFormat = "yyyy-MM-dd HH:mm:ss";
            putString(values,
                    groupExpiresColumn.name,
                    database.formatDate3(AppDateFormat, groupExpires)
            );
            // The text and millisecond forms of the expiry go into one UPDATE, so they change
            // together.
            putLong(values, groupExpiresMsColumn.name, groupExpires_ms);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, groupId)
                    , null);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update_GroupExpires: ";
            database.app.logException(exception, str, null);
        }
    }

    public final void updateGroupNameLabelPlus(Long groupId, String groupLabel, String groupName, Long groupPropBits) {
        Locale L = database.app.locale;
        try {
            ContentValues values = new ContentValues();
            // Name, property bits and label are written together in one UPDATE of the matching
            // row; GroupLabel is the column readGroup maps to rawName.
            putString(values, groupNameColumn.name, groupName);
            putLong(values, groupPropertyBitsColumn.name, groupPropBits);
            putString(values, groupLabelColumn.name, groupLabel);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, groupId)
                    , null);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update_GroupNameLabelPlus: ";
            database.app.logException(exception, str, null);
        }
    }

    public final void updateGroupThemeColour(Long groupId, String groupColor) {
        Locale L = database.app.locale;
        try {
            ContentValues values = new ContentValues();

            putString(values, groupColourColumn.name, groupColor);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, groupId)
                    , null);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update_GroupThemeColour: ";
            database.app.logException(exception, str, null);
        }
    }

    public final void updatePrivacyConsentFlags(Long groupId, Long myConsentFlags) {
        Locale L = database.app.locale;
        try {
            // The privacy level is derived from the flags: it is 1 when hasFlag reports flag 4 set
            // in myConsentFlags, and 0 otherwise. A null myConsentFlags throws on intValue, the
            // catch logs it, and nothing is written.
            long myPrivacyLevel = (database.app.hasFlag(myConsentFlags.intValue(), 4)) ? 1 : 0;
            ContentValues values = new ContentValues();
            // Level and flags go into the same UPDATE, so this method never leaves the level stale
            // against the flags it just stored.
            putLong(values, myPrivacyLevelColumn.name, myPrivacyLevel);
            putLong(values, myPrivacyConsentFlagsColumn.name, myConsentFlags);
            database.database.update(tableName,
                    values,
                    String.format(database.app.locale, "%s=%d", regGroupIdColumn.name, groupId)
                    , null);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.Update_PrivacyConsentFlags: ";
            database.app.logException(exception, str, null);
        }
    }

    public final GroupRow getGroup(Long groupId) {
        Locale L = database.app.locale;
        GroupRow group = null;
        Cursor cursor = null;
        try {
            // The third argument is the limit "1", so at most one row is read even if several rows
            // share the RegGroupID.
            cursor = query(
                    String.format(L, " %s=%d", regGroupIdColumn.name, groupId),
                    null,
                    "1");
            // When no row is found, group stays null, so callers also get null for an unknown id
            // and after a logged failure.
            if (cursor.moveToFirst())
                group = readGroup(cursor);
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.getGroup: ";
            database.app.logException(exception, str, null);
        } finally {
            // The cursor is closed in finally, so it is released whether the read succeeded or
            // threw.
            if (cursor != null)
                cursor.close();
        }

        return group;
    }

    public final Long getRegGroupIdSum() {
        long sum = 0;
        try {
            // SUM adds up RegGroupID over every row of the table. The SQLiteDoneException catch
            // leaves sum at its starting 0.
            sum = DatabaseUtils.longForQuery(
                    database.database,
                    "SELECT SUM(" + regGroupIdColumn.name + ") FROM " + tableName
                    , null);
        } catch (SQLiteDoneException exception) {
        }
        return sum;
    }

    public final Long getGroupCount() {
        // COUNT(*) covers the whole table with no filter. If SQLiteDoneException is raised, the
        // count stays 0.
        long rowCount = 0;
        try {
            StringBuilder sBuilt = new StringBuilder();
            sBuilt.append("SELECT COUNT(*)");
            sBuilt.append(" FROM ").append(tableName);
            rowCount = DatabaseUtils.longForQuery(
                    database.database,
                    sBuilt.toString()
                    , null);
        } catch (SQLiteDoneException exception) {
        }
        return rowCount;
    }

    public final Long getLastUpdateMs() {
        // Ordering by LastUpdate_ms descending with a limit of "1" yields only the row with the
        // newest update time.
        Cursor cursor = query(null,
                lastUpdateMsColumn.name + " DESC",
                "1");
        Long updateMs = 0L;
        // An empty table returns 0 and leaves cachedLastUpdate as it was. A row whose
        // LastUpdate_ms is null returns 0 and also sets the cache to 0.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Column column = lastUpdateMsColumn;
            long recvd = 0;
            Long temp = (Long) readValue(column, cursor);
            if (temp != null)
                recvd = temp;
            cachedLastUpdate = updateMs = recvd;
        }
        cursor.close();
        return updateMs;
    }

    /** After the groups were replaced: reads the newest LastUpdate_ms again. */
    public final void notifyChanged() {
        // Called for its side effect on cachedLastUpdate; the returned value is dropped.
        getLastUpdateMs();
    }

    /** RegGroupID of the first group in the register, -1 when there is none. */
    public final long firstGroupId() {
        // No ordering is passed, so which row counts as first is decided by the query alone. Only
        // its RegGroupID is read, and -1 also comes back when that value is null.
        Cursor cursor = query(null, null, "1");
        long groupId = -1L;
        if (cursor.moveToFirst()) {
            Long value = readLong(regGroupIdColumn, cursor);
            if (value != null) {
                groupId = value;
            }
        }
        cursor.close();
        return groupId;
    }

    /** A group's privacy consent flags (MyPrivacyConsentFlags), under the name the application class uses. */
    public final Long getFlags(Long regGroupId) {
        return getPrivacyConsentFlags(regGroupId);
    }

    public final Long getPrivacyConsentFlags(Long regGroupId) {
        Locale L = database.app.locale;
        Long myConsentFlags = null;
        try {
            // whereQuery always holds at least the column name and "=", so the WHERE clause below
            // is always appended.
            String whereQuery = String.format(L, "%s=%d", regGroupIdColumn.name, regGroupId);
            StringBuilder query = new StringBuilder();
            query.append("SELECT " + myPrivacyConsentFlagsColumn.name);
            query.append(" FROM ").append(tableName);
            if (!whereQuery.isEmpty()) {
                query.append(" WHERE ");
                query.append("( ").append(whereQuery).append(" )");
            }
            // longForQuery returns the first column of the first row. When no row matches, it
            // throws SQLiteDoneException, which leaves the result null, so null means the group is
            // not stored here. Other exceptions are not caught in this method.
            myConsentFlags = DatabaseUtils.longForQuery(
                    database.database,
                    query.toString()
                    , null);
        } catch (SQLiteDoneException exception) {
        }
        return myConsentFlags;
    }

    public final GroupRow readGroup(Cursor cursor) {
        Locale L = database.app.locale;
        GroupRow group = null;
        try {
            // The GroupRow is created before any column is read. A failure part-way through
            // therefore returns a partly filled row rather than null; only a failure in the
            // constructor leaves null.
            group = new GroupRow(this);
            // query calls resolveColumnIndex for every column read here, so cursors handed to this
            // method should come from query. The casts expect Long for integer columns and String
            // for text and date columns.
            group.id = (Long) readValue(rowIdColumn, cursor);
            group.groupId = (Long) readValue(regGroupIdColumn, cursor);
            // Dates are stored as text, and they are parsed with the same pattern toContentValues
            // formats them with.
            group.createdAt =
                    database.parseDate2(
                            (String) readValue(createTimestampColumn, cursor),
                            "yyyy-MM-dd HH:mm:ss"
                    );
            group.groupName = (String) readValue(groupNameColumn, cursor);
            // GroupRow field names do not follow the column names. Each assignment here must stay
            // paired with the line in toContentValues that writes the same field to the same
            // column, or a read followed by a save moves values between columns.
            group.groupType = (Long) readValue(groupPropertyBitsColumn, cursor);
            group.parentId = (Long) readValue(adminTmmIdColumn, cursor);
            group.sectionId = (Long) readValue(testerTmmIdColumn, cursor);
            group.rawName = (String) readValue(groupLabelColumn, cursor);
            group.groupJson = (String) readValue(groupJsonColumn, cursor);
            group.groupCode = (String) readValue(groupIconColumn, cursor);
            group.groupLabel = (String) readValue(groupIconPhotoColumn, cursor);
            group.groupNote = (String) readValue(profileImageColumn, cursor);
            group.groupRegion = (String) readValue(profilePaintColumn, cursor);
            group.groupZone = (String) readValue(profileTextColumn, cursor);
            group.sortOrder = (Long) readValue(publicModeColumn, cursor);
            group.colorCode = (String) readValue(profilePhoneColumn, cursor);
            group.iconName = (String) readValue(profileEmailColumn, cursor);
            group.iconPath = (String) readValue(profileWebColumn, cursor);
            group.syncFlag = (Long) readValue(isProfilePhoneSmsColumn, cursor);
            group.syncToken = (String) readValue(groupColourColumn, cursor);
            group.syncedAt =
                    database.parseDate2(
                            (String) readValue(groupExpiresColumn, cursor),
                            "yyyy-MM-dd HH:mm:ss"
                    );
            group.versionNo = (Long) readValue(groupExpiresMsColumn, cursor);
            group.revisionNo = (Long) readValue(tmmhbRefreshColumn, cursor);
            group.rowStateA = (Long) readValue(memberLimitColumn, cursor);
            group.rowStateB = (Long) readValue(placeLimitColumn, cursor);
            group.rowStateC = (Long) readValue(myPrivacyLevelColumn, cursor);
            group.pendingCount = (Long) readValue(myPrivacyConsentFlagsColumn, cursor);
            // A null MyPrivacyConsentFlags becomes 0, so after a successful read pendingCount is
            // never null, and a later save writes 0 instead of null.
            if (group.pendingCount == null) group.pendingCount = 0L;
            group.lastSyncId = (Long) readValue(amIAdminColumn, cursor);
            group.createdBy = (Long) readValue(amIBasicColumn, cursor);
            group.updatedBy = (Long) readValue(amIPendingColumn, cursor);
            group.groupStatus = (Long) readValue(memberPrivilegesColumn, cursor);
            group.deletedAt =
                    database.parseDate2(
                            (String) readValue(lastUpdateColumn, cursor),
                            "yyyy-MM-dd HH:mm:ss"
                    );
            group.ownerId = (Long) readValue(lastUpdateMsColumn, cursor);

            // These two calls run only after every column has been set, so they see the whole row.
            // An exception in either is logged like any read failure, and the row is still
            // returned.
            group.parseGroupJson();
            group.fillAppNames();
        } catch (Exception exception) {
            String str = "Lev_Sqlite.GroupRegisterTableClass.getrowClassFromSelect(rs): ";
            database.app.logException(exception, str, null);
        }
        return group;
    }

    public final ContentValues toContentValues(GroupRow group) {
        // buildGroupJson runs before anything is copied, so GroupJson holds whatever the object's
        // other fields hold at this moment.
        group.buildGroupJson();
        ContentValues values = new ContentValues();
        putLong(values, regGroupIdColumn.name, group.groupId);
        // Dates are written as text in this pattern, the one readGroup parses them with.
        String AppDateFormat = "yyyy-MM-dd HH:mm:ss";
        putString(values, createTimestampColumn.name,
                database.formatDate3(AppDateFormat, group.createdAt)
        );
        putString(values, groupNameColumn.name, group.groupName);
        putLong(values, groupPropertyBitsColumn.name, group.groupType);
        putLong(values, adminTmmIdColumn.name, group.parentId);
        putLong(values, testerTmmIdColumn.name, group.sectionId);
        putString(values, groupLabelColumn.name, group.rawName);
        putString(values, groupJsonColumn.name, group.groupJson);
        putString(values, groupIconColumn.name, group.groupCode);
        putString(values, groupIconPhotoColumn.name, group.groupLabel);
        putString(values, profileImageColumn.name, group.groupNote);
        putString(values, profilePaintColumn.name, group.groupRegion);
        putString(values, profileTextColumn.name, group.groupZone);
        // PublicMode and IsProfilePhoneSMS get 0 when their field is null. Every other Long field
        // is passed to putLong as it is.
        putLong(values, publicModeColumn.name, group.sortOrder != null ? group.sortOrder : 0);
        putString(values, profilePhoneColumn.name, group.colorCode);
        putString(values, profileEmailColumn.name, group.iconName);
        putString(values, profileWebColumn.name, group.iconPath);
        putLong(values, isProfilePhoneSmsColumn.name, group.syncFlag != null ? group.syncFlag : 0);
        putString(values, groupColourColumn.name, group.syncToken);
        putString(values, groupExpiresColumn.name,
                database.formatDate3(AppDateFormat, group.syncedAt)
        );
        putLong(values, groupExpiresMsColumn.name, group.versionNo);
        putLong(values, tmmhbRefreshColumn.name, group.revisionNo);
        putLong(values, memberLimitColumn.name, group.rowStateA);
        putLong(values, placeLimitColumn.name, group.rowStateB);
        putLong(values, myPrivacyLevelColumn.name, group.rowStateC);
        putLong(values, myPrivacyConsentFlagsColumn.name, group.pendingCount);
        putLong(values, amIAdminColumn.name, group.lastSyncId);
        putLong(values, amIBasicColumn.name, group.createdBy);
        putLong(values, amIPendingColumn.name, group.updatedBy);
        putLong(values, memberPrivilegesColumn.name, group.groupStatus);
        putString(values, lastUpdateColumn.name,
                database.formatDate3(AppDateFormat, group.deletedAt)
        );
        putLong(values, lastUpdateMsColumn.name, group.ownerId);
        return values;
    }

    @Override
    public final Cursor query(String whereClause, String orderLimitString, String LimitString) {
        Cursor cursor = super.query(whereClause, orderLimitString, LimitString);
        // rowIdColumn comes from the superclass, and readGroup reads it into the row's id. Each
        // column below is resolved against this cursor before it is returned.
        resolveColumnIndex(rowIdColumn, cursor);
        resolveColumnIndex(regGroupIdColumn, cursor);
        resolveColumnIndex(createTimestampColumn, cursor);
        resolveColumnIndex(groupNameColumn, cursor);
        resolveColumnIndex(groupPropertyBitsColumn, cursor);
        resolveColumnIndex(adminTmmIdColumn, cursor);
        resolveColumnIndex(testerTmmIdColumn, cursor);
        resolveColumnIndex(groupLabelColumn, cursor);
        resolveColumnIndex(groupJsonColumn, cursor);
        resolveColumnIndex(groupIconColumn, cursor);
        resolveColumnIndex(groupIconPhotoColumn, cursor);
        resolveColumnIndex(profileImageColumn, cursor);
        resolveColumnIndex(profilePaintColumn, cursor);
        resolveColumnIndex(profileTextColumn, cursor);
        resolveColumnIndex(publicModeColumn, cursor);
        resolveColumnIndex(profilePhoneColumn, cursor);
        resolveColumnIndex(profileEmailColumn, cursor);
        resolveColumnIndex(profileWebColumn, cursor);
        resolveColumnIndex(isProfilePhoneSmsColumn, cursor);
        resolveColumnIndex(groupColourColumn, cursor);
        resolveColumnIndex(groupExpiresColumn, cursor);
        resolveColumnIndex(groupExpiresMsColumn, cursor);
        resolveColumnIndex(tmmhbRefreshColumn, cursor);
        resolveColumnIndex(memberLimitColumn, cursor);
        resolveColumnIndex(placeLimitColumn, cursor);
        resolveColumnIndex(myPrivacyLevelColumn, cursor);
        resolveColumnIndex(myPrivacyConsentFlagsColumn, cursor);
        resolveColumnIndex(amIAdminColumn, cursor);
        resolveColumnIndex(amIBasicColumn, cursor);
        resolveColumnIndex(amIPendingColumn, cursor);
        resolveColumnIndex(memberPrivilegesColumn, cursor);
        resolveColumnIndex(lastUpdateColumn, cursor);
        resolveColumnIndex(lastUpdateMsColumn, cursor);

        return cursor;
    }

    /** The time (LastUpdate_ms) the user's register row of the group was last refreshed, or null. */
    public final Long findScheduledTime(Long groupId, int userId) {
        // Filters by RegGroupID only, and the value is concatenated straight into the SQL. If no
        // row matches, SQLiteDoneException is thrown and null is returned; any other failure, such
        // as a null groupId producing the text null, is logged and also returns null.
        try {
            return DatabaseUtils.longForQuery(database.database,
                    "SELECT " + lastUpdateMsColumn.name + " FROM " + tableName + " WHERE " + regGroupIdColumn.name + "=" + groupId, null);
        } catch (SQLiteDoneException exception) {
            return null;
        } catch (Exception exception) {
            database.app.logException(exception, "Lev_Sqlite.GroupRegisterTableClass.findScheduledTime: ", null);
            return null;
        }
    }
}
