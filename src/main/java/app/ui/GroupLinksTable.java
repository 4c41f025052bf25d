/*
 * Stores group links in the SQLite table L2GroupLinks and converts rows to and from PlaceRecord
 * objects. createTable defines the columns, query selects rows and binds every Column to the
 * returned cursor, readRow fills a PlaceRecord from those bound columns, and toContentValues maps
 * a PlaceRecord back for insertGroupLink. The two lookup methods build a WHERE clause, take at
 * most one row and return null when nothing matches. entryCount and pendingCount cache the counts
 * last taken by reload.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.device.Column;
import app.device.SqlUtils;
import app.device.TableBase;

import java.util.Locale;

public final class GroupLinksTable extends TableBase {
	public final SqliteStore owner;

	/**
	 * Each Column below must agree across createTable, query, readRow and toContentValues; a
	 * column left out of toContentValues is never written, and one left out of readRow is never
	 * read.
	 */
	public final Column myGroupId = new Column("MyGroupID",1);
	public final Column linkId = new Column("LinkID",1);
	public final Column linkTimestampMs = new Column("LinkTimestamp_ms",1);
	public final Column publisherGroupId = new Column("PublisherGroupID",1);
	public final Column subscriberGroupId = new Column("SubscriberGroupID",1);
	public final Column blockedByGroupId = new Column("BlockedBy_GroupID",1);
	public final Column blockedByTmmId = new Column("BlockedBy_TMM_ID",1);
	public final Column blockedTimestampMs = new Column("BlockedTimestamp_ms",1);
	public final Column clearedByGroupId = new Column("ClearedBy_GroupID",1);
	public final Column clearedByTmmId = new Column("ClearedBy_TMM_ID",1);
	public final Column clearedTimestampMs = new Column("ClearedTimestamp_ms",1);
	public final Column subscribeKey = new Column("SubscribeKey",1);
	public final Column subscribeKeyExpiresMs = new Column("SubscribeKey_expires_ms",1);

	public final Column regGroupId = new Column("RegGroupID",1);
	public final Column groupLabel = new Column("GroupLabel",1);
	public final Column groupName = new Column("GroupName",1);
	public final Column appPackageKey = new Column("AppPackageKey",1);
	public final Column lastUpdateMs = new Column("LastUpdate_ms",1);
	public final Column groupExpiresMs = new Column("GroupExpires_ms",1);
	public final Column groupIcon = new Column("GroupIcon",1);
	public final Column groupIconPhoto = new Column("GroupIconPhoto",1);
	public final Column profileImage = new Column("ProfileImage",1);
	public final Column profilePaint = new Column("ProfilePaint",1);
	public final Column profileText = new Column("ProfileText",1);
	public final Column publicMode = new Column("PublicMode",1);
	public final Column profilePhone = new Column("ProfilePhone",1);
	public final Column profileEmail = new Column("ProfileEmail",1);
	public final Column profileWeb = new Column("ProfileWeb",1);
	public final Column isProfilePhoneSms = new Column("IsProfilePhoneSMS",1);

	/** The links and the invites not taken up yet (no subscriber), as last counted by reload(). */
	public int entryCount;
	public int pendingCount;

	/**
	 * Nothing else in this class sets the two fields, so they stay as last counted until reload
	 * runs again.
	 */
	public final void reload() {
		entryCount = countEntries();
		pendingCount = countPending();
	}

	public final int countEntries() {
		return count(null);
	}

	/**
	 * Counts only rows whose SubscriberGroupID is NULL; a row with a subscriber id of 0 is not
	 * pending.
	 */
	public final int countPending() {
		return count("SubscriberGroupID IS NULL");
	}

	/**
	 * tableName is assigned after super(owner), so it holds L2GroupLinks only once the base
	 * constructor has returned.
	 */
	public GroupLinksTable(SqliteStore owner) {
		super(owner);
		this.owner = owner;
		tableName="L2GroupLinks";
	}

	/**
	 * _id comes first as INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out,
	 * as toContentValues does. Every appended column ends with a comma; the last column is joined
	 * through SqlUtils.build together with the closing parenthesis, so a new column belongs before
	 * that call.
	 */
	public final void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE L2GroupLinks ( ");
		sql.append("_id INTEGER PRIMARY KEY,");
		sql.append(myGroupId.name).append(" INT,");
		sql.append(linkId.name).append(" INT,");
		sql.append(linkTimestampMs.name).append(" INT,");
		sql.append(publisherGroupId.name).append(" INT,");
		sql.append(subscriberGroupId.name).append(" INT,");
		sql.append(blockedByGroupId.name).append(" INT,");
		sql.append(blockedByTmmId.name).append(" INT,");
		sql.append(blockedTimestampMs.name).append(" INT,");
		sql.append(clearedByGroupId.name).append(" INT,");
		sql.append(clearedByTmmId.name).append(" INT,");
		sql.append(clearedTimestampMs.name).append(" INT,");
		sql.append(subscribeKey.name).append(" INT,");
		sql.append(subscribeKeyExpiresMs.name).append(" INT,");
		sql.append(regGroupId.name).append(" INT,");
		sql.append(groupLabel.name).append(" TEXT,");
		sql.append(groupName.name).append(" TEXT,");
		sql.append(appPackageKey.name).append(" INT,");
		sql.append(lastUpdateMs.name).append(" INT,");
		sql.append(groupExpiresMs.name).append(" INT,");
		sql.append(groupIcon.name).append(" TEXT,");
		sql.append(groupIconPhoto.name).append(" TEXT,");
		sql.append(profileImage.name).append(" TEXT,");
		sql.append(profilePaint.name).append(" TEXT,");
		sql.append(profileText.name).append(" TEXT,");
		sql.append(publicMode.name).append(" INT,");
		sql.append(profilePhone.name).append(" TEXT,");
		sql.append(profileEmail.name).append(" TEXT,");
		sql.append(profileWeb.name).append(" TEXT,");
		owner.database.execSQL(SqlUtils.build(sql, isProfilePhoneSms.name, " INT ) "));
	}

// ********************************************************************************
// group links
// ********************************************************************************
	public final PlaceRecord findGroupLink(Long myGroupId, Long linkId){
		// The ids are formatted with %d under the app locale: for myGroupId 12 and linkId 3 the
		// filter reads " MyGroupID=12 AND LinkID=3", with no ordering and a limit of one row. A
		// null id formats as null, which no row matches, so the result stays null.
		Locale locale = owner.app.locale;
		PlaceRecord result = null;
		Cursor cursor = null;
		try {
			//SELECT ... FROM ... WHERE MyGroupID=myGroupId AND LinkID=linkId LIMIT 1
			cursor = query(String.format(locale," MyGroupID=%d", myGroupId)
					+ String.format(owner.app.locale," AND LinkID=%d", linkId), null, "1");
			// Only the first row is read; on an exception the error is logged and null is
			// returned, and the cursor is closed in every case.
			if (cursor.moveToFirst())
				result = readRow(cursor);
		} catch (Exception ex) {
			owner.app.logException(ex, "Lev_Sqlite.GroupLinksTableClass.getGroupLink: ", null);
		}finally {
			if(cursor!=null)cursor.close();
		}
		return result;
	}

	/**
	 * Same lookup as findGroupLink but matched on RegGroupID instead of MyGroupID; for regGroupId
	 * 40 and linkId 3 the filter is " RegGroupID=40 AND LinkID=3".
	 */
	public final PlaceRecord findGroupLinkByRegGroupId(Long regGroupId, Long linkId){
		Locale locale = owner.app.locale;
		PlaceRecord result = null;
		Cursor cursor = null;
		try {
			//SELECT ... FROM ... WHERE RegGroupID=regGroupId AND LinkID=linkId LIMIT 1
			cursor = query(String.format(locale," RegGroupID=%d", regGroupId)
					+ String.format(owner.app.locale," AND LinkID=%d", linkId), null, "1");
			if (cursor.moveToFirst())
				result = readRow(cursor);
		} catch (Exception ex) {
			owner.app.logException(ex, "Lev_Sqlite.GroupLinksTableClass.getGroupLinkByRegGroupID: ", null);
		}finally {
			if(cursor!=null)cursor.close();
		}
		return result;
	}

	/**
	 * insert returns the new row id, or -1 on failure, and the id is written back to the record
	 * either way, as null on failure. After a successful insert with a RegGroupID (depotId)
	 * present, the record's label is passed to both alertsTable updates.
	 */
	public final void insertGroupLink(PlaceRecord groupLink) {
		ContentValues values = toContentValues(groupLink);
		long varId = owner.database.insert("L2GroupLinks", null, values);
		if (varId > -1) {
			groupLink.id = varId;
			if (groupLink.depotId != null) {
				owner.alertsTable.updateFromGroupDetails(groupLink.depotId, groupLink.label);
				owner.alertsTable.updateToGroupDetails(groupLink.depotId, groupLink.label);
			}
		} else
			groupLink.id = null;
	}

	/**
	 * Copies the record into a ContentValues keyed by column name, leaving _id out. The
	 * field-to-column pairing follows this method and readRow, not the field names: for example,
	 * rowId goes to MyGroupID and depotId goes to RegGroupID.
	 */
	public final ContentValues toContentValues(PlaceRecord groupLink) {
		long lnum;
		ContentValues values = new ContentValues();
		TableBase.putLong(values, myGroupId.name, groupLink.rowId);
		TableBase.putLong(values, linkId.name, groupLink.parentId);
		TableBase.putLong(values, linkTimestampMs.name, groupLink.createdAt);
		TableBase.putLong(values, publisherGroupId.name, groupLink.updatedAt);
		TableBase.putLong(values, subscriberGroupId.name, groupLink.ownerId);
		TableBase.putLong(values, blockedByGroupId.name, groupLink.statusCode);
		TableBase.putLong(values, blockedByTmmId.name, groupLink.typeId);
		TableBase.putLong(values, blockedTimestampMs.name, groupLink.categoryId);
		TableBase.putLong(values, clearedByGroupId.name, groupLink.regionId);
		TableBase.putLong(values, clearedByTmmId.name, groupLink.zoneId);
		TableBase.putLong(values, clearedTimestampMs.name, groupLink.stopId);

		TableBase.putLong(values, subscribeKey.name, groupLink.routeId);
		TableBase.putLong(values, subscribeKeyExpiresMs.name, groupLink.fareId);
		TableBase.putLong(values, regGroupId.name, groupLink.depotId);
		TableBase.putString(values, groupLabel.name, groupLink.label);
		TableBase.putString(values, groupName.name, groupLink.notes);
		TableBase.putLong(values, appPackageKey.name, groupLink.distance);
		TableBase.putLong(values, lastUpdateMs.name, groupLink.duration);
		TableBase.putLong(values, groupExpiresMs.name, groupLink.priority);
		TableBase.putString(values, groupIcon.name, groupLink.addressLine);
		TableBase.putString(values, groupIconPhoto.name, groupLink.city);
		TableBase.putString(values, profileImage.name, groupLink.postcode);
		TableBase.putString(values, profilePaint.name, groupLink.country);
		TableBase.putString(values, profileText.name, groupLink.phone);

		// Only startTime and endTime get a default: a null becomes 0 in PublicMode and
		// IsProfilePhoneSMS, while every other field is passed to putLong or putString unchanged.
		lnum = groupLink.startTime != null ? groupLink.startTime : 0l;
		TableBase.putLong(values, publicMode.name, lnum);

		TableBase.putString(values, profilePhone.name, groupLink.contactName);
		TableBase.putString(values, profileEmail.name, groupLink.website);
		TableBase.putString(values, profileWeb.name, groupLink.description);

		lnum = groupLink.endTime != null ? groupLink.endTime : 0l;
		TableBase.putLong(values, isProfilePhoneSms.name, lnum);
		return values;
	}

	/**
	 * Reads the row the cursor currently points at through the columns bound by query, casting
	 * each value to the Long or String type of the field it fills. fillLinkNames runs only after
	 * every field is set. If a read or cast throws, the exception is logged and the partly filled
	 * record is returned rather than null.
	 */
	public final PlaceRecord readRow(Cursor cursor){
		Locale locale = owner.app.locale;
		PlaceRecord groupLink = null;
		try {
			groupLink = new PlaceRecord(this);
			groupLink.id = (Long)readValue(idColumn, cursor);
			groupLink.rowId = (Long)readValue(myGroupId, cursor);
			groupLink.parentId = (Long)readValue(linkId,cursor);
			groupLink.createdAt = (Long)readValue(linkTimestampMs,cursor);
			groupLink.updatedAt = (Long)readValue(publisherGroupId,cursor);
			groupLink.ownerId = (Long)readValue(subscriberGroupId,cursor);
			groupLink.statusCode = (Long)readValue(blockedByGroupId,cursor);
			groupLink.typeId = (Long)readValue(blockedByTmmId,cursor);
			groupLink.categoryId = (Long)readValue(blockedTimestampMs,cursor);
			groupLink.regionId = (Long)readValue(clearedByGroupId,cursor);
			groupLink.zoneId = (Long)readValue(clearedByTmmId,cursor);
			groupLink.stopId = (Long)readValue(clearedTimestampMs,cursor);
			groupLink.routeId = (Long)readValue(subscribeKey,cursor);
			groupLink.fareId = (Long)readValue(subscribeKeyExpiresMs,cursor);

			groupLink.depotId = (Long)readValue(regGroupId,cursor);
			groupLink.label = (String)readValue(groupLabel,cursor);
			groupLink.notes = (String)readValue(groupName,cursor);
			groupLink.distance = (Long)readValue(appPackageKey,cursor);
			groupLink.duration = (Long)readValue(lastUpdateMs,cursor);
			groupLink.priority = (Long)readValue(groupExpiresMs,cursor);
			groupLink.addressLine = (String)readValue(groupIcon,cursor);
			groupLink.city = (String)readValue(groupIconPhoto,cursor);
			groupLink.postcode = (String)readValue(profileImage,cursor);
			groupLink.country = (String)readValue(profilePaint,cursor);
			groupLink.phone = (String)readValue(profileText,cursor);
			groupLink.startTime = (Long)readValue(publicMode,cursor);

			groupLink.contactName = (String)readValue(profilePhone,cursor);
			groupLink.website = (String)readValue(profileEmail,cursor);
			groupLink.description = (String)readValue(profileWeb,cursor);
			groupLink.endTime = (Long)readValue(isProfilePhoneSms,cursor);
			groupLink.fillLinkNames();

		} catch (Exception ex) {
			owner.app.logException(ex, "Lev_Sqlite.GroupLinksTableClass.getrowClassFromSelect(rs): ", null);
		}
		return groupLink;
	}

	/**
	 * Runs the base query and then binds idColumn and every declared column against the cursor,
	 * which readRow relies on when it calls readValue; any new Column has to be bound here too.
	 */
	@Override
	public final Cursor query(String where, String order, String limit) {
		Cursor cursor = super.query(where, order, limit);
		TableBase.bindColumn(idColumn, cursor);
		TableBase.bindColumn(myGroupId, cursor);
		TableBase.bindColumn(linkId, cursor);
		TableBase.bindColumn(linkTimestampMs, cursor);
		TableBase.bindColumn(publisherGroupId, cursor);
		TableBase.bindColumn(subscriberGroupId, cursor);
		TableBase.bindColumn(blockedByGroupId, cursor);
		TableBase.bindColumn(blockedByTmmId, cursor);
		TableBase.bindColumn(blockedTimestampMs, cursor);
		TableBase.bindColumn(clearedByGroupId, cursor);
		TableBase.bindColumn(clearedByTmmId, cursor);
		TableBase.bindColumn(clearedTimestampMs, cursor);
		TableBase.bindColumn(subscribeKey, cursor);
		TableBase.bindColumn(subscribeKeyExpiresMs, cursor);

		TableBase.bindColumn(regGroupId, cursor);
		TableBase.bindColumn(groupLabel, cursor);
		TableBase.bindColumn(groupName, cursor);
		TableBase.bindColumn(appPackageKey, cursor);
		TableBase.bindColumn(lastUpdateMs, cursor);
		TableBase.bindColumn(groupExpiresMs, cursor);
		TableBase.bindColumn(groupIcon, cursor);
		TableBase.bindColumn(groupIconPhoto, cursor);
		TableBase.bindColumn(profileImage, cursor);
		TableBase.bindColumn(profilePaint, cursor);
		TableBase.bindColumn(profileText, cursor);

		TableBase.bindColumn(publicMode, cursor);
		TableBase.bindColumn(profilePhone, cursor);
		TableBase.bindColumn(profileEmail, cursor);
		TableBase.bindColumn(profileWeb, cursor);
		TableBase.bindColumn(isProfilePhoneSms, cursor);

		return cursor;
	}
}
