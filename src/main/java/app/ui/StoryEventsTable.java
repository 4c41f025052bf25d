/*
 * Stores story events in the StoryEvents SQLite table and reads them back, keeping each row in
 * step with member, place and group details held in other tables of the shared SqliteStore. Writes
 * go through insert or updateOrInsert. These first copy member images from historyTable, a place
 * icon from deviceTable and group labels from tagsTable onto the RowRecord, then turn it into
 * ContentValues with buildValues. Reads go through query, which registers the columns against the
 * cursor, and readRow, which fills a RowRecord from the current cursor row. The acknowledgement
 * methods stamp AckTimestamp and AckTimestamp_ms together, and the counters treat a row as open
 * while AckTimestamp_ms is NULL, splitting open rows by IsAlert. The write paths log exceptions
 * through the app and carry on instead of throwing.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.device.Column;
import app.device.TableBase;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * Each Column field names one StoryEvents column and is built with 1 as its second argument.
 * latestCreateTimeMs, cachedCount and cachedLastUpdateMs are plain cached figures that only the
 * methods below set, and resetCache clears all three together.
 */
public final class StoryEventsTable extends TableBase {
    /**
     * The store this table belongs to. It supplies the app with its Locale and current user, the
     * open database, the clock behind nowMs and elapsedSince, the date format helpers, and the
     * sibling tables that the image, label and alert lookups read.
     */
    public final SqliteStore context;
    /**
     * EventLogID is the key updateOrInsert matches on. insert gives a row without one a negative
     * value taken from the clock, and updateEventLogIdByRowId can replace it later through the
     * SQLite rowId.
     */
    public final Column eventLogId = new Column("EventLogID", 1);
    public final Column isPending = new Column("IsPending", 1);
    public final Column createTimestamp = new Column("CreateTimestamp", 1);
    public final Column toTmmId = new Column("To_TMM_ID", 1);
    public final Column fromTmmId = new Column("From_TMM_ID", 1);
    public final Column toMemberLabel = new Column("ToMemberLabel", 1);
    public final Column fromMemberLabel = new Column("FromMemberLabel", 1);
    public final Column objectMemberLabel = new Column("ObjectMemberLabel", 1);
    /**
     * AckTimestamp holds the formatted text and AckTimestamp_ms the epoch milliseconds of the same
     * moment. The ack writers set both, but the counters test the _ms column, while
     * updateAckTimestamp and updateAckAllForGroup filter on the text column.
     */
    public final Column ackTimestamp = new Column("AckTimestamp", 1);
    public final Column eventType = new Column("EventType", 1);
    public final Column eventText = new Column("EventText", 1);
    public final Column linkEventLogId = new Column("LinkEventLogID", 1);
    public final Column lastUpdate = new Column("LastUpdate", 1);
    public final Column lastUpdateMs = new Column("LastUpdate_ms", 1);
    public final Column groupLinkId = new Column("GroupLinkID", 1);
    public final Column toGroupId = new Column("ToGroupID", 1);
    public final Column fromGroupId = new Column("FromGroupID", 1);
    public final Column toGroupLabel = new Column("ToGroupLabel", 1);
    public final Column fromGroupLabel = new Column("FromGroupLabel", 1);
    public final Column regGroupId = new Column("RegGroupID", 1);
    public final Column regGroupMemberId = new Column("RegGroupMemberID", 1);
    public final Column objectRegGroupMemberId = new Column("ObjectRegGroupMemberID", 1);
    public final Column taskTemplateId = new Column("TaskTemplateID", 1);
    public final Column taskLogId = new Column("TaskLogID", 1);
    public final Column trackLogId = new Column("TrackLogID", 1);
    public final Column placeLogId = new Column("PlaceLogID", 1);
    public final Column placeId = new Column("PlaceID", 1);
    public final Column placeColourIndex = new Column("PlaceColourIndex", 1);
    public final Column placeLabel = new Column("PlaceLabel", 1);
    public final Column taskName = new Column("TaskName", 1);
    public final Column eventTimestampMs = new Column("EventTimestamp_ms", 1);
    public final Column createTimestampMs = new Column("CreateTimestamp_ms", 1);
    public final Column ackTimestampMs = new Column("AckTimestamp_ms", 1);
    public final Column valueString = new Column("ValueString", 1);
    public final Column valueDouble = new Column("ValueDouble", 1);
    public final Column valueLong = new Column("ValueLong", 1);
    public final Column valueString2 = new Column("ValueString2", 1);
    public final Column valueDouble2 = new Column("ValueDouble2", 1);
    public final Column valueLong2 = new Column("ValueLong2", 1);
    public final Column valueString3 = new Column("ValueString3", 1);
    public final Column valueDouble3 = new Column("ValueDouble3", 1);
    public final Column valueLong3 = new Column("ValueLong3", 1);
    public final Column valueString4 = new Column("ValueString4", 1);
    public final Column valueDouble4 = new Column("ValueDouble4", 1);
    public final Column valueLong4 = new Column("ValueLong4", 1);
    public final Column createdByTmmId = new Column("CreatedBy_TMM_ID", 1);
    /**
     * Stored as 1 or 0 by buildValues. The counters split open rows on IsAlert <> 0 versus IsAlert
     * = 0, so a row whose IsAlert is NULL falls into neither count.
     */
    public final Column isAlert = new Column("IsAlert", 1);
    public final Column memberIcon = new Column("MemberIcon", 1);
    public final Column memberPhoto = new Column("MemberPhoto", 1);
    public final Column objectMemberIcon = new Column("ObjectMemberIcon", 1);
    public final Column objectMemberPhoto = new Column("ObjectMemberPhoto", 1);
    public final Column placeIconName = new Column("PlaceIconName", 1);
    /**
     * Set only by findLatestCreateTimeMs when it finds a non-null value, and cleared to 0 by
     * resetCache.
     */
    public long latestCreateTimeMs = 0L;

    /**
     * Copies the icon and photo of the event's member and of its object member from the
     * historyTable row matching RegGroupID and that member id. The row's values stay unchanged
     * when an id is null or no row matches. The two lookups sit in separate try blocks, so a
     * failure in the first is logged and the second still runs, and each cursor is closed after
     * its own block whether or not it threw.
     */
    public final void attachMemberImages(RowRecord row) {
        Locale loc = this.context.app.locale;
        Cursor memberCursor = null;
        try {
            if (row.regGroupMemberId != null) {
                // The ids are formatted straight into the SQL text. With a null RegGroupID the
                // condition reads RegGroupID=null, which SQL never treats as true, so no member is
                // found.
                String sql = String.format(loc, "RegGroupID=%d AND RegGroupMemberID=%d ", row.regGroupId, row.regGroupMemberId);
                memberCursor = this.context.historyTable.query(sql, null, null);
                // moveToFirst positions the cursor before readRow reads from it, and the getCount
                // check keeps an empty result from reaching readRow.
                memberCursor.moveToFirst();
                if (memberCursor.getCount() > 0) {
                    MemberRecord memberRecord = this.context.historyTable.readRow(memberCursor);
                    if (memberRecord != null) {
                        row.memberIcon = memberRecord.memberIcon;
                        row.memberPhoto = memberRecord.memberPhoto;
                    }
                }
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.AttachMemberImages: ", null);
        }
        // Closing here frees the first cursor before the variable is reused. Resetting it to null
        // stops the close after the second block from running again on this cursor when the object
        // member id is null.
        if (memberCursor != null) {
            memberCursor.close();
            memberCursor = null;
        }
        try {
            if (row.objectRegGroupMemberId != null) {
                String sql = String.format(loc, "RegGroupID=%d AND RegGroupMemberID=%d ", row.regGroupId, row.objectRegGroupMemberId);
                memberCursor = this.context.historyTable.query(sql, null, null);
                memberCursor.moveToFirst();
                if (memberCursor.getCount() > 0) {
                    MemberRecord memberRecord = this.context.historyTable.readRow(memberCursor);
                    if (memberRecord != null) {
                        row.objectMemberIcon = memberRecord.memberIcon;
                        row.objectMemberPhoto = memberRecord.memberPhoto;
                    }
                }
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.AttachMemberImages: ", null);
        }
        if (memberCursor != null) {
            memberCursor.close();
        }
    }

    /**
     * Sets row.placeIconName from the matching deviceTable place row, falling back to the
     * map_geofence_32 icon name when that row has none. With no match, or a null placeId, the row
     * keeps whatever icon it already carried.
     */
    public final void attachPlaceImage(RowRecord row) {
        Locale loc = this.context.app.locale;
        Cursor placeCursor = null;
        try {
            if (row.placeId != null) {
                String sql = String.format(loc, "RegGroupID=%d AND PlaceID=%d ", row.regGroupId, row.placeId);
                placeCursor = this.context.deviceTable.query(sql, null, null);
                placeCursor.moveToFirst();
                if (placeCursor.getCount() > 0) {
                    PlaceRecord2 placeRecord = this.context.deviceTable.readRow(placeCursor);
                    if (placeRecord != null) {
                        String icon = placeRecord.iconName;
                        // Same default as updatePlaceDetails, so a place found by either path
                        // always ends up with a non-null icon name in the row.
                        if (icon == null) {
                            icon = "map_geofence_32";
                        }
                        row.placeIconName = icon;
                    }
                }
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.AttachPlaceImage: ", null);
        }
        if (placeCursor != null) {
            placeCursor.close();
        }
    }

    // Decides from the event type whether the event counts as an alert for the current member.
    public final boolean isAlertEvent(RowRecord row) {
        // Types in the first case list are alerts unconditionally. The rest depend on who sent or
        // received the event, on its task template, or on readingsTable.isEligibleNow with a
        // per-type flag value. Any type not listed, and a null type, returns false.
        Locale loc = this.context.app.locale;
        if (row.eventType == null) {
            return false;
        }
        try {
            // The stored long is narrowed with intValue before the switch. For example, type 112
            // lands in the first list and returns true, and type 300 reaches default and returns
            // false.
            switch (row.eventType.intValue()) {
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                case 121:
                case 125:
                case 126:
                case 127:
                case 128:
                case 131:
                case 132:
                case 133:
                case 134:
                case 135:
                case 136:
                case 137:
                case 138:
                case 151:
                case 152:
                case 153:
                case 161:
                case 162:
                case 163:
                case 191:
                case 201:
                case 202:
                case 203:
                    return true;
                case 129:
                case 130:
                    // 129 and 130 are alerts unless the current user sent them. With fromTmmId 5
                    // and current user 5 this returns false, and with a null sender it returns
                    // true.
                    return row.fromTmmId == null || row.fromTmmId.intValue() != this.context.app.currentUser.tmmId;
                case 220:
                    return false;
                case 221:
                    // taskTemplateId must be set for type 221. A null value fails when it is
                    // unboxed here, and the catch below turns that into false.
                    DialogConfig taskRecord = this.context.readingsTable.getTemplateById(row.taskTemplateId.intValue());
                    // The event stops being an alert when its template has flag 256 set and
                    // statusFor returns 1 for the current user at the event time. Otherwise
                    // control falls into the 222 check below.
                    if (
                            taskRecord != null
                                    && Lev_ThisApplication.hasBit(taskRecord.flags, 256L)
                                    && taskRecord.statusFor(this.context.app.currentUser.tmmId, row.eventTimestampMs) == 1
                    ) {
                        // The type change to 220 is made on the in-memory row only. The ack time
                        // is written through alertsTable only when the row had no ack text yet,
                        // and this branch returns false whatever that update reports.
                        row.eventType = 220L;
                        row.ackTimestampMs = this.context.locale.nowMs();
                        if (row.ackTimestamp == null) {
                            row.ackTimestampMs = this.context.locale.nowMs();
                            row.ackTimestamp = new Timestamp(row.ackTimestampMs);
                            if (this.context.alertsTable.updateAckTimestamp(row.eventLogId, null, row.ackTimestampMs, null)) {
                                this.context.app.logInfo(
                                        "Lev_Sqlite.StoryEventsTableClass.IsStoryEventAnAlert: "
                                                .concat("IsStoryEventAnAlert: EventType_Task_Scheduled_Due but not today - AutoAck")
                                );
                                return false;
                            }
                        }
                        return false;
                    }
                    // not acknowledged automatically: same check as 222
                case 222:
                    // An alert when the event names no recipient, or when it is addressed to the
                    // current user. For example, toTmmId 7 with current user 9 returns false.
                    return row.toTmmId == null || row.toTmmId.intValue() == this.context.app.currentUser.tmmId;
                case 231:
                    // Each of these types passes its own fixed flag value, and the result is
                    // whatever readingsTable.isEligibleNow returns for this row and that flag.
                    return this.context.readingsTable.isEligibleNow(row, 4096L);
                case 232:
                    return this.context.readingsTable.isEligibleNow(row, 2048L);
                case 233:
                    return this.context.readingsTable.isEligibleNow(row, 8192L);
                case 234:
                    return this.context.readingsTable.isEligibleNow(row, 32768L);
                case 235:
                    return this.context.readingsTable.isEligibleNow(row, 65536L);
                case 236:
                    return this.context.readingsTable.isEligibleNow(row, 131072L);
                case 237:
                    return this.context.readingsTable.isEligibleNow(row, 262144L);
                case 238:
                    return this.context.readingsTable.isEligibleNow(row, 524288L);
                case 251:
                    return this.context.readingsTable.isEligibleNow(row, 134217728L);
                case 252:
                    return this.context.readingsTable.isEligibleNow(row, 268435456L);
                case 253:
                    return this.context.readingsTable.isEligibleNow(row, 536870912L);
                case 254:
                    return this.context.readingsTable.isEligibleNow(row, 1073741824L);
                case 255:
                    return this.context.readingsTable.isEligibleNow(row, 2147483648L);
                case 256:
                    return this.context.readingsTable.isEligibleNow(row, 2251799813685248L);
                case 257:
                    return this.context.readingsTable.isEligibleNow(row, 4503599627370496L);
                case 258:
                    return this.context.readingsTable.isEligibleNow(row, 9007199254740992L);
                case 259:
                    return this.context.readingsTable.isEligibleNow(row, 18014398509481984L);
                case 260:
                    return this.context.readingsTable.isEligibleNow(row, 36028797018963968L);
                case 261:
                    return this.context.readingsTable.isEligibleNow(row, 72057594037927936L);
                default:
                    return false;
            }
        } catch (Exception error) {
            // Any exception, including a failed unboxing above, is logged and the event is treated
            // as not an alert.
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.IsStoryEventAnAlert: ", null);
        }
        return false;
    }

    /**
     * Turns a RowRecord into ContentValues keyed by column name, formatting each Timestamp with
     * the yyyy-MM-dd HH:mm:ss.SSS pattern through formatDate3. The ack columns are added only when
     * syncAck is true, so an update built with syncAck false leaves the stored ack untouched. The
     * rowId is not written. Because the ack fields may be filled in here, the row passed in can
     * come back changed.
     */
    public final ContentValues buildValues(RowRecord row, boolean syncAck, boolean forceAck) {
        ContentValues values = new ContentValues();
        putLong(values, this.eventLogId.name, row.eventLogId);
        // Booleans are stored as 1 or 0, which is what readRow compares against 0 when reading
        // them back.
        values.put(this.isPending.name, row.isPending ? 1 : 0);
        putString(values, this.createTimestamp.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", row.created));
        putLong(values, this.toTmmId.name, row.toTmmId);
        putLong(values, this.fromTmmId.name, row.fromTmmId);
        putString(values, this.toMemberLabel.name, row.toMemberLabel);
        putString(values, this.fromMemberLabel.name, row.fromMemberLabel);
        putString(values, this.objectMemberLabel.name, row.objectMemberLabel);
        putLong(values, this.eventType.name, row.eventType);
        putString(values, this.eventText.name, row.eventText);
        putLong(values, this.linkEventLogId.name, row.linkEventLogId);
        putString(values, this.lastUpdate.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", row.lastUpdate));
        putLong(values, this.lastUpdateMs.name, row.lastUpdateMs);
        putLong(values, this.groupLinkId.name, row.groupLinkId);
        putLong(values, this.toGroupId.name, row.toGroupId);
        putLong(values, this.fromGroupId.name, row.fromGroupId);
        putString(values, this.toGroupLabel.name, row.toGroupLabel);
        putString(values, this.fromGroupLabel.name, row.fromGroupLabel);
        putLong(values, this.regGroupId.name, row.regGroupId);
        putLong(values, this.regGroupMemberId.name, row.regGroupMemberId);
        putLong(values, this.objectRegGroupMemberId.name, row.objectRegGroupMemberId);
        putLong(values, this.taskTemplateId.name, row.taskTemplateId);
        putLong(values, this.taskLogId.name, row.taskLogId);
        putLong(values, this.trackLogId.name, row.trackLogId);
        putLong(values, this.placeLogId.name, row.placeLogId);
        putLong(values, this.placeId.name, row.placeId);
        putLong(values, this.placeColourIndex.name, row.placeColourIndex);
        putString(values, this.placeLabel.name, row.placeLabel);
        putString(values, this.taskName.name, row.taskName);
        putLong(values, this.eventTimestampMs.name, row.eventTimestampMs);
        putLong(values, this.createTimestampMs.name, row.createTimestampMs);
        if (syncAck) {
            // A row that already has ack milliseconds keeps them, and only a missing value is
            // computed. For example, an event 90000000 ms old exceeds 86400000 and is stamped with
            // nowMs, while one 3600000 ms old stays null unless forceAck is true.
            if (row.ackTimestampMs == null) {
                // events older than one day (86400000 ms) are acknowledged right away
                row.ackTimestampMs = forceAck || this.context.locale.elapsedSince(row.eventTimestampMs) > 86400000L
                        ? this.context.locale.nowMs()
                        : null;
                // ackTimestamp is rebuilt from the milliseconds so that both ack columns describe
                // the same instant.
                row.ackTimestamp = row.ackTimestampMs != null ? new Timestamp(row.ackTimestampMs) : null;
            }
            putLong(values, this.ackTimestampMs.name, row.ackTimestampMs);
            putString(values, this.ackTimestamp.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", row.ackTimestamp));
        }
        putString(values, this.valueString.name, row.valueString);
        putDouble(values, this.valueDouble.name, row.valueDouble);
        putLong(values, this.valueLong.name, row.valueLong);
        putString(values, this.valueString2.name, row.valueString2);
        putDouble(values, this.valueDouble2.name, row.valueDouble2);
        putLong(values, this.valueLong2.name, row.valueLong2);
        putString(values, this.valueString3.name, row.valueString3);
        putDouble(values, this.valueDouble3.name, row.valueDouble3);
        putLong(values, this.valueLong3.name, row.valueLong3);
        putString(values, this.valueString4.name, row.valueString4);
        putDouble(values, this.valueDouble4.name, row.valueDouble4);
        putLong(values, this.valueLong4.name, row.valueLong4);
        putLong(values, this.createdByTmmId.name, row.createdByTmmId);
        values.put(this.isAlert.name, row.isAlert ? 1 : 0);
        putString(values, this.memberIcon.name, row.memberIcon);
        putString(values, this.memberPhoto.name, row.memberPhoto);
        putString(values, this.objectMemberIcon.name, row.objectMemberIcon);
        putString(values, this.objectMemberPhoto.name, row.objectMemberPhoto);
        putString(values, this.placeIconName.name, row.placeIconName);
        return values;
    }

    /**
     * refreshLastUpdate reads tableName, while the write methods pass the literal StoryEvents, so
     * the two names must stay the same.
     */
    public StoryEventsTable(SqliteStore store) {
        super(store);
        this.context = store;
        this.tableName = "StoryEvents";
    }

    /**
     * Builds the filter for open alerts in one group and returns the Long that queryLong gives for
     * it. A null groupId formats as RegGroupID=null, which matches no row.
     */
    public final Long countAlertsForGroup(Long groupId) {
        String where = " (AckTimestamp_ms IS NULL) AND (IsAlert <> 0)";
        String where2 = String.format(this.context.app.locale, " AND (RegGroupID=%d)", groupId);
        return this.queryLong(where.concat(where2));
    }

    /**
     * groupIds is SQL text placed inside IN ( ... ) and must not be null, since length() is called
     * on it. An empty string returns 0 without a query, because IN () would not be a valid filter.
     */
    public final Long countAlertsInGroups(String groupIds) {
        if (groupIds.length() <= 0) {
            return 0L;
        }
        Locale loc = this.context.app.locale;
        String alertFilter = " (AckTimestamp_ms IS NULL) AND (IsAlert <> 0)";
        String groupFilter = " AND (RegGroupID IN (" + groupIds + ") )";
        return this.queryLong(alertFilter.concat(groupFilter));
    }

    /**
     * The counterpart of countAlertsInGroups for open rows whose IsAlert is 0. Like that method,
     * it returns 0 without a query on an empty id list.
     */
    public final Long countNonAlertsInGroups(String groupIds) {
        if (groupIds.length() <= 0) {
            return 0L;
        }
        Locale loc = this.context.app.locale;
        String where = " (AckTimestamp_ms IS NULL) AND (IsAlert = 0)";
        String where2 = " AND (RegGroupID IN (" + groupIds + ") )";
        return this.queryLong(where.concat(where2));
    }

    /**
     * Reads CreateTimestamp_ms of the newest non-pending row. It orders by the CreateTimestamp
     * text, which sorts in time order because the yyyy-MM-dd HH:mm:ss.SSS pattern is zero-padded.
     * It returns 0 when there is no such row or the value is null, and in those cases leaves
     * latestCreateTimeMs as it was.
     */
    public final Long findLatestCreateTimeMs() {
        String where = " (IsPending = 0)";
        Cursor q = this.query(where, "CreateTimestamp DESC", "1");
        Long latest = 0L;
        if (q.getCount() > 0) {
            q.moveToFirst();
            Long value = (Long) readValue(this.createTimestampMs, q);
            if (value != null) {
                this.latestCreateTimeMs = value;
                latest = value;
            }
        }
        q.close();
        return latest;
    }

    // a story row changed on the phone (its icons): stored again, as updateOrInsert does
    public final void updateRow(RowRecord row, boolean syncAck, boolean forceAck) {
        updateOrInsert(row, syncAck, forceAck);
    }

    /**
     * Refreshes the row's images and group labels, then updates the row whose EventLogID matches.
     * If no row was updated, it fills any missing ack by the one-day rule (forceAck does not apply
     * on this path) and inserts the row, recording the new rowId. On the update path rowId is left
     * as it was.
     */
    public final void updateOrInsert(RowRecord row, boolean syncAck, boolean forceAck) {
        Locale loc = this.context.app.locale;
        try {
            this.attachMemberImages(row);
            if (row.placeId != null) {
                this.attachPlaceImage(row);
            }
            Long statusEventLogId = row.eventLogId;
            // Labels are refreshed only when a group link is set, and a link that is not found
            // keeps the label the row already carries.
            if (row.groupLinkId != null) {
                PlaceRecord link1 = this.context.tagsTable.findGroupLink(row.toGroupId, row.groupLinkId);
                if (link1 != null) {
                    row.toGroupLabel = link1.label;
                }
                link1 = this.context.tagsTable.findGroupLink(row.fromGroupId, row.groupLinkId);
                if (link1 != null) {
                    row.fromGroupLabel = link1.label;
                }
            }
            ContentValues values = this.buildValues(row, syncAck, forceAck);
            if (
                    this.context.database.update(
                            "StoryEvents",
                            values,
                            String.format(this.context.app.locale, "EventLogID=%d", statusEventLogId),
                            null
                    ) <= 0
            ) {
                // The insert path always writes the ack columns, even when syncAck was false and
                // buildValues left them out. For example, an event 172800000 ms (two days) old is
                // inserted already acknowledged.
                if (row.ackTimestampMs == null) {
                    row.ackTimestampMs = this.context.locale.elapsedSince(row.eventTimestampMs) > 86400000L
                            ? this.context.locale.nowMs()
                            : null;
                    row.ackTimestamp = row.ackTimestampMs != null ? new Timestamp(row.ackTimestampMs) : null;
                }
                putLong(values, this.ackTimestampMs.name, row.ackTimestampMs);
                putString(values, this.ackTimestamp.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", row.ackTimestamp));
                long id = this.context.database.insert("StoryEvents", null, values);
                // SQLiteDatabase.insert returns -1 on failure, which leaves rowId null.
                if (id > -1L) {
                    row.rowId = Long.valueOf(id);
                } else {
                    row.rowId = null;
                }
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.UpdateOrInsert: ", null);
        }
    }

    /**
     * Always inserts a new row with the ack columns included, after the same image and label
     * lookups as updateOrInsert. The finally block sets rowId from the insert result, so any
     * exception before or during the insert leaves rowId null.
     */
    public final void insert(RowRecord row, boolean forceAck) {
        Locale loc = this.context.app.locale;
        long id = -1L;
        try {
            this.attachMemberImages(row);
            if (row.placeId != null) {
                this.attachPlaceImage(row);
            }
            // rows not yet known to the server get a temporary negative id
            if (row.eventLogId == null) {
                // Negating the clock gives a negative id that cannot clash with any non-negative
                // id. For example, a clock reading of 1000 gives -1000.
                row.eventLogId = -this.context.locale.nowMs();
            }
            if (row.groupLinkId != null) {
                PlaceRecord link1 = this.context.tagsTable.findGroupLink(row.toGroupId, row.groupLinkId);
                if (link1 != null) {
                    row.toGroupLabel = link1.label;
                }
                link1 = this.context.tagsTable.findGroupLink(row.fromGroupId, row.groupLinkId);
                if (link1 != null) {
                    row.fromGroupLabel = link1.label;
                }
            }
            ContentValues values = this.buildValues(row, true, forceAck);
            id = this.context.database.insert("StoryEvents", null, values);
            if (id > -1L) {
                row.rowId = Long.valueOf(id);
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Insert: ", null);
        } finally {
            if (id > -1L) {
                row.rowId = Long.valueOf(id);
            } else {
                row.rowId = null;
            }
        }
    }

    /**
     * Writes row.eventLogId onto the row found by its SQLite RowID, so a row stored under a
     * temporary negative id can be given a new EventLogID without knowing the old one. Returns
     * true only when at least one row changed.
     */
    public final boolean updateEventLogIdByRowId(RowRecord row) {
        boolean bReturn = false;
        Locale loc = this.context.app.locale;
        try {
            ContentValues values = new ContentValues();
            putLong(values, this.eventLogId.name, row.eventLogId);
            String sql = String.format(this.context.app.locale, "RowID=%d", row.rowId);
            if (this.context.database.update("StoryEvents", values, sql, null) > 0) {
                bReturn = true;
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.UpdateEventLogIDbyRowID: ", null);
        }
        return bReturn;
    }

    /**
     * Stamps the current time on each unacknowledged row of the group whose EventLogID is at most
     * maxEventId, and rows already acknowledged keep their time. Negative temporary ids also pass
     * the <= test. Failures are logged and nothing is reported to the caller.
     */
    public final void updateAckAllForGroup(Long groupId, Long maxEventId) {
        Locale loc = this.context.app.locale;
        try {
            ContentValues values = new ContentValues();
            long now = this.context.locale.nowMs();
            Timestamp ts = new Timestamp(now);
            putLong(values, this.ackTimestampMs.name, now);
            putString(values, this.ackTimestamp.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", ts));
            String sql = String.format(this.context.app.locale, "(RegGroupID=%d) AND (EventLogID<=%d) AND (AckTimestamp IS NULL)", groupId, maxEventId);
            this.context.database.update("StoryEvents", values, sql, null);
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_AckAllForGroup: ", null);
        }
    }

    /** Acknowledges one event, or a group's events up to maxEventId; true when the store was updated. */
    public final boolean acknowledge(Long eventLogId, Long groupId, Long maxEventId, Long ackTimestampMs) {
        // A missing ack time defaults to the current clock reading.
        long ackMs = (ackTimestampMs != null) ? ackTimestampMs : this.context.locale.nowMs();
        // With an event id, or without a ceiling, one updateAckTimestamp call handles the request
        // and its result is returned. Only a group plus a ceiling with no event id goes to
        // updateAckAllForGroup. That method reports nothing, so true is returned even if no row
        // changed.
        if (eventLogId != null || maxEventId == null) {
            return updateAckTimestamp(eventLogId, groupId, ackMs, null);
        }
        updateAckAllForGroup(groupId, maxEventId);
        return true;
    }

    /**
     * Picks the filter from the arguments in this order: an EventLogID wins, then a RegGroupID,
     * then maxTimestampMs on EventTimestamp_ms, and with all three null every unacknowledged row
     * is stamped. In each case only rows whose AckTimestamp text is NULL are touched. A null
     * AckTimestamp_ms fails at the Timestamp constructor and returns false after logging.
     */
    public final boolean updateAckTimestamp(Long EventLogID, Long RegGroupID, Long AckTimestamp_ms, Long maxTimestampMs) {
        boolean bReturn = false;
        Locale loc = this.context.app.locale;
        try {
            ContentValues values = new ContentValues();
            putLong(values, this.ackTimestampMs.name, AckTimestamp_ms);
            putString(values, this.ackTimestamp.name, this.context.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", new Timestamp(AckTimestamp_ms)));
            int result = 0;
            if (EventLogID == null) {
                if (RegGroupID == null) {
                    if (maxTimestampMs == null) {
                        result = this.context.database.update("StoryEvents", values, "(AckTimestamp IS NULL)", null);
                    } else {
                        // The bound is strict, so an event at exactly maxTimestampMs stays
                        // unacknowledged.
                        String sql = String.format(this.context.app.locale, "(AckTimestamp IS NULL) AND (EventTimestamp_ms < %d)", maxTimestampMs);
                        result = this.context.database.update("StoryEvents", values, sql, null);
                    }
                } else {
                    String sql = String.format(this.context.app.locale, "(RegGroupID=%d) AND (AckTimestamp IS NULL)", RegGroupID);
                    result = this.context.database.update("StoryEvents", values, sql, null);
                }
            } else {
                String sql = String.format(this.context.app.locale, "(EventLogID=%d) AND (AckTimestamp IS NULL)", EventLogID);
                result = this.context.database.update("StoryEvents", values, sql, null);
            }
            if (result > 0) {
                bReturn = true;
            }
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_AckTimestamp: ", null);
        }
        return bReturn;
    }

    /**
     * Rewrites the icon, photo and sender label on every row of the group sent by this member. A
     * null photo clears the column, an empty one leaves the stored photo in place, and any other
     * value replaces it. The icon and label are written whatever they hold, and nothing happens
     * when fromTmmId is null.
     */
    public final void updateMemberDetails(Long regGroupId, Long fromTmmId, String memberIcon, String memberPhoto, String memberLabel) {
        Locale loc = this.context.app.locale;
        if (fromTmmId != null) {
            try {
                ContentValues values = new ContentValues();
                putString(values, this.memberIcon.name, memberIcon);
                if (memberPhoto == null) {
                    putString(values, this.memberPhoto.name, memberPhoto);
                } else if (!memberPhoto.isEmpty()) {
                    putString(values, this.memberPhoto.name, memberPhoto);
                }
                putString(values, this.fromMemberLabel.name, memberLabel);
                String sql = String.format(this.context.app.locale, "RegGroupID=%d AND From_TMM_ID=%d", regGroupId, fromTmmId);
                this.context.database.update("StoryEvents", values, sql, null);
            } catch (Exception error) {
                this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_MemberDetails: ", null);
            }
        }
    }

    /**
     * Uses the same photo rule as updateMemberDetails, applied to the object-member columns. It
     * matches on ObjectRegGroupMemberID within the group rather than on a TMM id, and does nothing
     * when regGroupMemberId is null.
     */
    public final void updateObjectMemberDetails(Long regGroupId, Long regGroupMemberId, String ObjectMemberIcon, String ObjectMemberPhoto, String ObjectMemberLabel) {
        Locale loc = this.context.app.locale;
        if (regGroupMemberId != null) {
            try {
                ContentValues values = new ContentValues();
                putString(values, this.objectMemberIcon.name, ObjectMemberIcon);
                if (ObjectMemberPhoto == null) {
                    putString(values, this.objectMemberPhoto.name, ObjectMemberPhoto);
                } else if (!ObjectMemberPhoto.isEmpty()) {
                    putString(values, this.objectMemberPhoto.name, ObjectMemberPhoto);
                }
                putString(values, this.objectMemberLabel.name, ObjectMemberLabel);
                String sql = String.format(this.context.app.locale, "RegGroupID=%d AND ObjectRegGroupMemberID=%d", regGroupId, regGroupMemberId);
                this.context.database.update("StoryEvents", values, sql, null);
            } catch (Exception error) {
                this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_ObjectMemberDetails: ", null);
            }
        }
    }

    /**
     * Relabels every row sent from this group, across all RegGroupIDs, and does nothing for a null
     * id.
     */
    public final void updateFromGroupDetails(Long fromGroupId, String fromGroupLabel) {
        Locale loc = this.context.app.locale;
        if (fromGroupId != null) {
            try {
                ContentValues values = new ContentValues();
                putString(values, this.fromGroupLabel.name, fromGroupLabel);
                String sql = String.format(this.context.app.locale, "FromGroupID=%d", fromGroupId);
                this.context.database.update("StoryEvents", values, sql, null);
            } catch (Exception error) {
                this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_FromGroupDetails: ", null);
            }
        }
    }

    /**
     * The receiving-side twin of updateFromGroupDetails, matching on ToGroupID.
     */
    public final void updateToGroupDetails(Long toGroupId, String toGroupLabel) {
        Locale loc = this.context.app.locale;
        if (toGroupId != null) {
            try {
                ContentValues values = new ContentValues();
                putString(values, this.toGroupLabel.name, toGroupLabel);
                String sql = String.format(this.context.app.locale, "ToGroupID=%d", toGroupId);
                this.context.database.update("StoryEvents", values, sql, null);
            } catch (Exception error) {
                this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_ToGroupDetails: ", null);
            }
        }
    }

    /**
     * Rewrites the label, icon and colour on all rows of the place, defaulting the icon the same
     * way attachPlaceImage does. There is no null guard here, so a null placeId formats as
     * PlaceID=null and updates no row.
     */
    public final void updatePlaceDetails(Long placeId, String placeLabel, String placeIconName, Long placeColourIndex) {
        Locale loc = this.context.app.locale;
        try {
            String iconName = placeIconName;
            if (iconName == null) {
                iconName = "map_geofence_32";
            }
            ContentValues values = new ContentValues();
            putString(values, this.placeLabel.name, placeLabel);
            putString(values, this.placeIconName.name, iconName);
            putLong(values, this.placeColourIndex.name, placeColourIndex);
            String sql = String.format(this.context.app.locale, "PlaceID=%d", placeId);
            this.context.database.update("StoryEvents", values, sql, null);
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.Update_PlaceDetails: ", null);
        }
    }

    /**
     * Returns the highest EventLogID among the group's open alerts, picked by ordering EventLogID
     * DESC with a limit of 1, or null when the group has none.
     */
    public final Long findAlertIdForGroup(Long groupId) {
        String where = " (AckTimestamp_ms IS NULL) AND (IsAlert <> 0)";
        String where2 = String.format(this.context.app.locale, " AND (RegGroupID=%d)", groupId);
        Cursor q = this.query(where.concat(where2), "EventLogID DESC", "1");
        Long bReturn = null;
        if (q.getCount() > 0) {
            q.moveToFirst();
            bReturn = (Long) readValue(this.eventLogId, q);
            if (bReturn == null) {
                bReturn = null;
            }
        }
        q.close();
        return bReturn;
    }

    /**
     * Builds a RowRecord from the cursor's current row using the column indexes that query
     * registered, so the cursor must come from this table's query and already be positioned on a
     * row. A NULL IsPending reads as pending and a NULL IsAlert as not an alert. Once the
     * RowRecord exists, an exception returns the partly filled row and skips syncNames.
     */
    public final RowRecord readRow(Cursor c) {
        Column isAlert = this.isAlert;
        Column isPending = this.isPending;
        Column eventLogId = this.eventLogId;
        Locale loc = this.context.app.locale;
        RowRecord row = null;
        try {
            row = new RowRecord(this);
            row.rowId = (Long) readValue(this.idColumn, c);
            if (this.readValue(eventLogId, c) != null) {
                row.eventLogId = (Long) this.readValue(eventLogId, c);
            } else {
                row.eventLogId = null;
            }
            if (this.readValue(isPending, c) != null) {
                row.isPending = (Long) this.readValue(isPending, c) != 0L;
            } else {
                row.isPending = true;
            }
            // Dates are parsed with the same pattern buildValues formats with, so the two must
            // change together.
            row.created = this.context.parseDate2((String) this.readValue(this.createTimestamp, c), "yyyy-MM-dd HH:mm:ss.SSS");
            row.toTmmId = (Long) this.readValue(this.toTmmId, c);
            row.fromTmmId = (Long) this.readValue(this.fromTmmId, c);
            row.toMemberLabel = (String) this.readValue(this.toMemberLabel, c);
            row.fromMemberLabel = (String) this.readValue(this.fromMemberLabel, c);
            row.objectMemberLabel = (String) this.readValue(this.objectMemberLabel, c);
            row.ackTimestamp = this.context.parseDate2((String) this.readValue(this.ackTimestamp, c), "yyyy-MM-dd HH:mm:ss.SSS");
            row.eventType = (Long) this.readValue(this.eventType, c);
            row.eventText = (String) this.readValue(this.eventText, c);
            row.linkEventLogId = (Long) this.readValue(this.linkEventLogId, c);
            row.lastUpdate = this.context.parseDate2((String) this.readValue(this.lastUpdate, c), "yyyy-MM-dd HH:mm:ss.SSS");
            row.lastUpdateMs = (Long) this.readValue(this.lastUpdateMs, c);
            row.groupLinkId = (Long) this.readValue(this.groupLinkId, c);
            row.toGroupId = (Long) this.readValue(this.toGroupId, c);
            row.fromGroupId = (Long) this.readValue(this.fromGroupId, c);
            row.toGroupLabel = (String) this.readValue(this.toGroupLabel, c);
            row.fromGroupLabel = (String) this.readValue(this.fromGroupLabel, c);
            row.regGroupId = (Long) this.readValue(this.regGroupId, c);
            row.regGroupMemberId = (Long) this.readValue(this.regGroupMemberId, c);
            row.objectRegGroupMemberId = (Long) this.readValue(this.objectRegGroupMemberId, c);
            row.taskTemplateId = (Long) this.readValue(this.taskTemplateId, c);
            row.taskLogId = (Long) this.readValue(this.taskLogId, c);
            row.trackLogId = (Long) this.readValue(this.trackLogId, c);
            row.placeLogId = (Long) this.readValue(this.placeLogId, c);
            row.placeId = (Long) this.readValue(this.placeId, c);
            row.placeColourIndex = (Long) this.readValue(this.placeColourIndex, c);
            row.placeLabel = (String) this.readValue(this.placeLabel, c);
            row.taskName = (String) this.readValue(this.taskName, c);
            row.eventTimestampMs = (Long) this.readValue(this.eventTimestampMs, c);
            row.createTimestampMs = (Long) this.readValue(this.createTimestampMs, c);
            row.ackTimestampMs = (Long) this.readValue(this.ackTimestampMs, c);
            row.valueString = (String) this.readValue(this.valueString, c);
            row.valueDouble = (Double) this.readValue(this.valueDouble, c);
            row.valueLong = (Long) this.readValue(this.valueLong, c);
            row.valueString2 = (String) this.readValue(this.valueString2, c);
            row.valueDouble2 = (Double) this.readValue(this.valueDouble2, c);
            row.valueLong2 = (Long) this.readValue(this.valueLong2, c);
            row.valueString3 = (String) this.readValue(this.valueString3, c);
            row.valueDouble3 = (Double) this.readValue(this.valueDouble3, c);
            row.valueLong3 = (Long) this.readValue(this.valueLong3, c);
            row.valueString4 = (String) this.readValue(this.valueString4, c);
            row.valueDouble4 = (Double) this.readValue(this.valueDouble4, c);
            row.valueLong4 = (Long) this.readValue(this.valueLong4, c);
            row.createdByTmmId = (Long) this.readValue(this.createdByTmmId, c);
            row.isAlert = this.readValue(isAlert, c) != null && (Long) this.readValue(isAlert, c) != 0L;
            row.memberIcon = (String) this.readValue(this.memberIcon, c);
            row.memberPhoto = (String) this.readValue(this.memberPhoto, c);
            row.objectMemberIcon = (String) this.readValue(this.objectMemberIcon, c);
            row.objectMemberPhoto = (String) this.readValue(this.objectMemberPhoto, c);
            row.placeIconName = (String) this.readValue(this.placeIconName, c);
            // Runs after every field has been read, and upsert also calls it before writing a row.
            row.syncNames();
        } catch (Exception error) {
            this.context.app.logError(error, "Lev_Sqlite.StoryEventsTableClass.getrowClassFromSelect: ", null);
        }
        return row;
    }

    /**
     * Delegates to TableBase unchanged. refreshCount passes null here to count without a filter.
     */
    @Override
    public final int count(String where) {
        return super.count(where);
    }

    /**
     * Runs the base query, then registers the id column and each Column field against the returned
     * cursor, which readRow then reads through readValue. attachMemberImages and the finders
     * depend on this registration before they read from the cursor.
     */
    @Override
    public final Cursor query(String where, String orderby, String limit) {
        Cursor c = super.query(where, orderby, limit);
        registerColumn(this.idColumn, c);
        registerColumn(this.eventLogId, c);
        registerColumn(this.isPending, c);
        registerColumn(this.createTimestamp, c);
        registerColumn(this.toTmmId, c);
        registerColumn(this.fromTmmId, c);
        registerColumn(this.toMemberLabel, c);
        registerColumn(this.fromMemberLabel, c);
        registerColumn(this.objectMemberLabel, c);
        registerColumn(this.ackTimestamp, c);
        registerColumn(this.eventType, c);
        registerColumn(this.eventText, c);
        registerColumn(this.linkEventLogId, c);
        registerColumn(this.lastUpdate, c);
        registerColumn(this.lastUpdateMs, c);
        registerColumn(this.groupLinkId, c);
        registerColumn(this.toGroupId, c);
        registerColumn(this.fromGroupId, c);
        registerColumn(this.toGroupLabel, c);
        registerColumn(this.fromGroupLabel, c);
        registerColumn(this.regGroupId, c);
        registerColumn(this.regGroupMemberId, c);
        registerColumn(this.objectRegGroupMemberId, c);
        registerColumn(this.taskTemplateId, c);
        registerColumn(this.taskLogId, c);
        registerColumn(this.trackLogId, c);
        registerColumn(this.placeLogId, c);
        registerColumn(this.placeId, c);
        registerColumn(this.placeColourIndex, c);
        registerColumn(this.placeLabel, c);
        registerColumn(this.taskName, c);
        registerColumn(this.eventTimestampMs, c);
        registerColumn(this.createTimestampMs, c);
        registerColumn(this.ackTimestampMs, c);
        registerColumn(this.valueString, c);
        registerColumn(this.valueDouble, c);
        registerColumn(this.valueLong, c);
        registerColumn(this.valueString2, c);
        registerColumn(this.valueDouble2, c);
        registerColumn(this.valueLong2, c);
        registerColumn(this.valueString3, c);
        registerColumn(this.valueDouble3, c);
        registerColumn(this.valueLong3, c);
        registerColumn(this.valueString4, c);
        registerColumn(this.valueDouble4, c);
        registerColumn(this.valueLong4, c);
        registerColumn(this.createdByTmmId, c);
        registerColumn(this.isAlert, c);
        registerColumn(this.memberIcon, c);
        registerColumn(this.memberPhoto, c);
        registerColumn(this.objectMemberIcon, c);
        registerColumn(this.objectMemberPhoto, c);
        registerColumn(this.placeIconName, c);
        return c;
    }

    // ---------------------------------------------------------------------------------------------
    // under the names the application class uses
    // ---------------------------------------------------------------------------------------------

    /** Stores a story event the app made: a new one (no EventLogID yet) is inserted, a known one updated. */
    public final void upsert(RowRecord row, boolean forceAck) {
        // syncNames runs before the branch is chosen. A null eventLogId sends the row to insert,
        // which gives it a negative id, and otherwise updateOrInsert writes it with syncAck true.
        row.syncNames();
        if (row.eventLogId == null) {
            insert(row, forceAck);
        } else {
            updateOrInsert(row, true, forceAck);
        }
    }

    /** The unacknowledged alerts of the account's active groups. */
    public final Long getAlertCount(Long accountId) {
        // The group list comes from the app's myActiveGroupIds, so an empty list yields 0 without
        // a query.
        return countAlertsInGroups(this.context.app.myActiveGroupIds);
    }

    /** The unacknowledged other story events (not alerts) of the account's active groups. */
    public final Long getScanCount(Long accountId) {
        // Uses the same myActiveGroupIds list as getAlertCount, so the two figures always cover
        // the same groups.
        return countNonAlertsInGroups(this.context.app.myActiveGroupIds);
    }

    // the monitor's figures of the local story: how many events, and the latest LastUpdate_ms
    public long cachedCount = -1L;
    /**
     * Both figures start at the values resetCache restores, so a cachedCount of -1 marks a count
     * that has not been read yet.
     */
    public long cachedLastUpdateMs = 0L;

    /**
     * Counts the whole table with no filter and keeps the result for the monitor.
     */
    public final void refreshCount() {
        this.cachedCount = count(null);
    }

    public final void refreshLastUpdate() {
        // Asks SQLite for MAX(LastUpdate_ms) over the whole table. An empty table still yields one
        // row holding NULL, which the isNull check turns into 0.
        android.database.Cursor cursor = database().query(this.tableName, new String[]{"MAX(" + this.lastUpdateMs.name + ")"}, null, null, null, null, null);
        this.cachedLastUpdateMs = (cursor.moveToFirst() && !cursor.isNull(0)) ? cursor.getLong(0) : 0L;
        cursor.close();
    }

    /**
     * Returns all three cached figures to their starting values, so the next refresh or
     * findLatestCreateTimeMs call reads them again from the table.
     */
    public final void resetCache() {
        this.cachedCount = -1L;
        this.cachedLastUpdateMs = 0L;
        this.latestCreateTimeMs = 0L;
    }
}
