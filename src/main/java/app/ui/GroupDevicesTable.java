/*
 * Maps member and device rows of a SQLite table to MemberRecord objects and back. Each Column
 * field names one SQL column. createTable builds the schema from those fields, getToValues turns a
 * record into ContentValues for an update or an insert, query resolves column indexes on a cursor,
 * and readRow turns the current cursor row back into a record. The write methods match rows on
 * group id plus member id or TMM_ID. After a successful write they copy icon, photo, label and
 * name into the alerts, readings and events tables so those copies follow. Other methods refresh
 * distance, emoji, device status and location text on stored rows, and the lookups return the
 * first matching row or null.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.device.Column;
import app.device.LogEntry;
import app.device.TableBase;
import geo.DistanceCalc;

/**
 * Relies on TableBase for query, readValue, resolveColumnIndex, idColumn and the static putLong,
 * putString and putDouble helpers used throughout; every method here reads tableName, which the
 * constructor sets.
 */
public final class GroupDevicesTable extends TableBase {
  /**
   * Typed handle on the shared store. Its database runs every statement here, and its app supplies
   * the format locale, the current location, the device objects and the exception logger. Its
   * alertsTable, readingsTable, eventsTable, historyTable and groupTable are the other tables this
   * class reads or updates.
   */
  public final SqliteStore store;

  /**
   * TableBase receives the same store object that is kept in the store field, so both work on one
   * database.
   */
  public GroupDevicesTable(final SqliteStore sqlite) {
    super(sqlite);
    store = sqlite;
    // Must equal the literal name in createTable's SQL, because updates, inserts and the raw
    // SELECTs use tableName while the schema uses the literal text.
    tableName = "GroupDevices";
    }

  /**
   * Each Column carries the SQL name read through columnName. The same object declares the column
   * in createTable, keys it in getToValues, has its cursor index resolved in query and is read
   * back in readRow. The where strings, however, spell names such as RegGroupID, TMM_ID,
   * RegGroupMemberID and BMsensorFullSensorID literally, so renaming a column means editing those
   * strings too.
   */
  public final Column isPending = new Column("IsPending", 1);
  public final Column regGroupId = new Column("RegGroupID", 1);
  public final Column groupLabel = new Column("GroupLabel", 1);
  public final Column groupName = new Column("GroupName", 1);
  public final Column grLastUpdate = new Column("GR_LastUpdate", 1);
  public final Column grLastUpdateMs = new Column("GR_LastUpdate_ms", 1);
  public final Column groupPropertyBits = new Column("GroupPropertyBits", 1);

  /**
   * TMM_ID with RegGroupID selects rows for updateEmojiName, getMemberByTmmId and the raw lookups.
   * TMM_ID alone selects this device's rows in every group for the two updateMyDevice methods.
   */
  public final Column tmmId = new Column("TMM_ID", 1);
  public final Column tmmDeviceIdWifi = new Column("TMM_DeviceID_WIFI", 1);
  public final Column tmmDeviceIdType = new Column("TMM_DeviceIDtype", 1);

  public final Column appPackageName = new Column("AppPackageName", 1);
  public final Column appPackageKey = new Column("AppPackageKey", 1);

  public final Column memberPrivileges = new Column("MemberPrivileges", 1);
  public final Column memberLabel = new Column("MemberLabel", 1);
  public final Column memberName = new Column("MemberName", 1);
  public final Column isOwner = new Column("IsOwner", 1);
  public final Column inviteKey = new Column("InviteKey", 1);
  /**
   * Declared INT in createTable, like the other columns whose names end in ms.
   */
  public final Column inviteExpiresUtcMs = new Column("InviteExpiresUTCms", 1);
  public final Column memberCreatedUtcMs = new Column("MemberCreatedUTCms", 1);

  /**
   * getToValues writes all three privacy columns. readRow replaces a stored NULL in
   * PrivacyConsentFlags with a fixed value.
   */
  public final Column privacyLevel = new Column("PrivacyLevel", 1);
  public final Column privacyConsentFlags = new Column("PrivacyConsentFlags", 1);
  public final Column privacyChangedMs = new Column("PrivacyChanged_ms", 1);

  public final Column deviceLabel = new Column("DeviceLabel", 1);
  public final Column deviceName = new Column("DeviceName", 1);
  public final Column devicePhone = new Column("DevicePhone", 1);

  public final Column lastPlaceEntryInfo = new Column("lastPlaceEntryInfo", 1);
  public final Column lastPlaceExitInfo = new Column("lastPlaceExitInfo", 1);
  public final Column gotoPlaceInfo = new Column("GotoPlaceInfo", 1);
  public final Column placeStatus = new Column("PlaceStatus", 1);
  public final Column placeId = new Column("PlaceID", 1);
  public final Column placeLabel = new Column("PlaceLabel", 1);
  /**
   * REAL column written by updateDistanceForGroup for each located row and also carried through
   * getToValues and readRow.
   */
  public final Column distanceKm = new Column("Distance_km", 1);

  /**
   * REAL columns. Together with the current location they feed the distance calculation for rows
   * that have no sensor id.
   */
  public final Column latitude = new Column("Latitude", 1);
  public final Column longitude = new Column("Longitude", 1);
  public final Column netInfo = new Column("netInfo", 1);
  public final Column batInfo = new Column("batInfo", 1);
  /**
   * Holds the multi-line text that updateMyDeviceLocationInAllGroups builds from the current
   * location.
   */
  public final Column locInfo = new Column("locInfo", 1);
  public final Column appInfo = new Column("appInfo", 1);
  public final Column motionInfo = new Column("motionInfo", 1);

  public final Column regEnabled = new Column("RegEnabled", 1);
  public final Column regUserEmail = new Column("RegUserEmail", 1);
  public final Column regUserKey = new Column("RegUserKey", 1);
  public final Column regKey = new Column("RegKey", 1);
  public final Column licenseExpires = new Column("LicenseExpires", 1);
  public final Column licenseType = new Column("LicenseType", 1);
  public final Column appMode = new Column("AppMode", 1);

  /**
   * Of these columns, getToValues and readRow use only TMMHBRefresh, TMMHBTimeStamp_ms,
   * Sys01HBRefresh and Sys01HBTimeStamp_ms.
   */
  public final Column tmmHbRefresh = new Column("TMMHBRefresh", 1);
  public final Column tmmHbTimeStamp = new Column("TMMHBTimeStamp", 1);
  public final Column tmmHbTimeStampMs = new Column("TMMHBTimeStamp_ms", 1);
  public final Column sys01HbRefresh = new Column("Sys01HBRefresh", 1);
  public final Column sys01HbTimeStamp = new Column("Sys01HBTimeStamp", 1);
  public final Column sys01HbTimeStampMs = new Column("Sys01HBTimeStamp_ms", 1);
  public final Column sys02HbRefresh = new Column("Sys02HBRefresh", 1);
  public final Column sys02HbTimeStamp = new Column("Sys02HBTimeStamp", 1);
  public final Column reloadGroupsTimestamp = new Column("ReloadGroupsTimestamp", 1);
  public final Column lastAlertTimestamp = new Column("LastAlertTimestamp", 1);
  public final Column lastAlertTimestampMs = new Column("LastAlertTimestamp_ms", 1);
  public final Column lastTrackLogId = new Column("LastTrackLogID", 1);

  public final Column updateTimestamp = new Column("UpdateTimestamp", 1);

  public final Column levDeviceId = new Column("LevDeviceID", 1);
  public final Column deviceWifiMac = new Column("DeviceWifiMAC", 1);
  public final Column deviceImei = new Column("DeviceIMEI", 1);
  public final Column deviceImsi = new Column("DeviceIMSI", 1);
  public final Column deviceManufacturer = new Column("DeviceManufacturer", 1);
  public final Column deviceBrand = new Column("DeviceBrand", 1);
  public final Column deviceModel = new Column("DeviceModel", 1);
  public final Column deviceAndroid = new Column("DeviceAndroid", 1);
  public final Column deviceBootloader = new Column("DeviceBootloader", 1);
  public final Column deviceBuildId = new Column("DeviceBuildID", 1);
  public final Column deviceRadioSerial = new Column("DeviceRadioSerial", 1);
  public final Column deviceFingerprint = new Column("DeviceFingerprint", 1);
  public final Column deviceDevSoftwareV = new Column("DeviceDevSoftwareV", 1);
  /**
   * P01 to P20 and D01 to D20 are all TEXT columns. getToValues and readRow use only P02, P18 and
   * D02 to D04, D06 to D09 and D11 to D13.
   */
  public final Column extraP01 = new Column("P01", 1);
  public final Column extraP02 = new Column("P02", 1);
  public final Column extraP03 = new Column("P03", 1);
  public final Column extraP04 = new Column("P04", 1);
  public final Column extraP05 = new Column("P05", 1);
  public final Column extraP06 = new Column("P06", 1);
  public final Column extraP07 = new Column("P07", 1);
  public final Column extraP08 = new Column("P08", 1);
  public final Column extraP09 = new Column("P09", 1);
  public final Column extraP10 = new Column("P10", 1);
  public final Column extraP11 = new Column("P11", 1);
  public final Column extraP12 = new Column("P12", 1);
  public final Column extraP13 = new Column("P13", 1);
  public final Column extraP14 = new Column("P14", 1);
  public final Column extraP15 = new Column("P15", 1);
  public final Column extraP16 = new Column("P16", 1);
  public final Column extraP17 = new Column("P17", 1);
  public final Column extraP18 = new Column("P18", 1);
  public final Column extraP19 = new Column("P19", 1);
  public final Column extraP20 = new Column("P20", 1);

  public final Column extraD01 = new Column("D01", 1);
  public final Column extraD02 = new Column("D02", 1);
  public final Column extraD03 = new Column("D03", 1);
  public final Column extraD04 = new Column("D04", 1);
  public final Column extraD05 = new Column("D05", 1);
  public final Column extraD06 = new Column("D06", 1);
  public final Column extraD07 = new Column("D07", 1);
  public final Column extraD08 = new Column("D08", 1);
  public final Column extraD09 = new Column("D09", 1);
  public final Column extraD10 = new Column("D10", 1);
  public final Column extraD11 = new Column("D11", 1);
  public final Column extraD12 = new Column("D12", 1);
  public final Column extraD13 = new Column("D13", 1);
  public final Column extraD14 = new Column("D14", 1);
  public final Column extraD15 = new Column("D15", 1);
  public final Column extraD16 = new Column("D16", 1);
  public final Column extraD17 = new Column("D17", 1);
  public final Column extraD18 = new Column("D18", 1);
  public final Column extraD19 = new Column("D19", 1);
  public final Column extraD20 = new Column("D20", 1);

  /**
   * The Comment column is filled from the record's note field and read back into note.
   */
  public final Column comment = new Column("Comment", 1);

  public final Column agentName = new Column("AgentName", 1);
  public final Column agentId = new Column("AgentID", 1);
  public final Column nsDriverId = new Column("NSDriverID", 1);

  public final Column emojiIndex = new Column("EmojiIndex", 1);
  public final Column emojiName = new Column("EmojiName", 1);
  public final Column thumbnailIndex = new Column("ThumbnailIndex", 1);
  public final Column memberIcon = new Column("MemberIcon", 1);

  /**
   * Together with RegGroupID this is the key that updateOnly, updateOrInsert and findMember match
   * on. createTable declares no unique constraint for it.
   */
  public final Column regGroupMemberId = new Column("RegGroupMemberID", 1);
  public final Column memberPhone = new Column("MemberPhone", 1);
  public final Column isPhoneSms = new Column("IsPhoneSMS", 1);
  public final Column isPhoneAndroid = new Column("IsPhoneAndroid", 1);
  public final Column memberEmail = new Column("MemberEmail", 1);
  public final Column memberWeb = new Column("MemberWeb", 1);
  public final Column memberPhoto = new Column("MemberPhoto", 1);
  public final Column memberInfo1 = new Column("MemberInfo1", 1);
  public final Column memberInfo2 = new Column("MemberInfo2", 1);
  public final Column memberInfo3 = new Column("MemberInfo3", 1);
  public final Column memberInfo4 = new Column("MemberInfo4", 1);

  /**
   * A non-null full sensor id makes updateDistanceForGroup measure from the BMsensor coordinates
   * instead of Latitude and Longitude.
   */
  public final Column bmSensorFullSensorId = new Column("BMsensorFullSensorID", 1);
  public final Column bmSensorId = new Column("BMsensorSensorID", 1);
  public final Column bmSensorAddr = new Column("BMsensorAddr", 1);
  /**
   * BMsensorUsage is stored from and read into the record's statusCode field, and
   * BMsensor_jsonData maps to jsonData in the same way.
   */
  public final Column bmSensorUsage = new Column("BMsensorUsage", 1);
  public final Column bmSensorVersion = new Column("BMsensorVersion", 1);
  public final Column bmSensorJsonData = new Column("BMsensor_jsonData", 1);
  public final Column bmSensorJsonExtra = new Column("BMsensor_jsonExtra", 1);
  public final Column bmSensorLastScanMs = new Column("BMsensorLastScan_ms", 1);
  public final Column bmSensorLastTrackMs = new Column("BMsensorLastTrack_ms", 1);
  public final Column bmSensorLatitude = new Column("BMsensorLatitude", 1);
  public final Column bmSensorLongitude = new Column("BMsensorLongitude", 1);
  public final Column bmSensorAccuracy = new Column("BMsensorAccuracy", 1);
  public final Column tokenId = new Column("TokenID", 1);
  public final Column tokenData = new Column("TokenData", 1);

  /**
   * New records from newMemberOrDevice start this at 0.
   */
  public final Column isFlags = new Column("IsFlags", 1);

  /**
   * Declared last, so createTable closes the column list after this entry.
   */
  public final Column localUpdateMs = new Column("LocalUpdate_ms", 1);

  /**
   * Builds one CREATE TABLE statement by appending a name and a type for each column, with _id
   * INTEGER PRIMARY KEY first. In SQLite that column aliases the rowid, which is why the per-row
   * updates below can match on RowID. The append order fixes the table's column order, and only
   * the final entry closes the parenthesis, so a new column goes before LocalUpdate_ms with a
   * trailing comma. execSQL throws an SQLException if the table already exists, so this suits only
   * a database that lacks it.
   */
  public final void createTable() {
    // Worked start: after the next three appends the text reads "CREATE TABLE GroupDevices ( _id
    // INTEGER PRIMARY KEY,IsPending INT,RegGroupID INT,". No space follows the commas, which
    // SQLite accepts.
    String commandStr = "CREATE TABLE GroupDevices ( _id INTEGER PRIMARY KEY,";
    commandStr += isPending.columnName + " INT,";
    commandStr += regGroupId.columnName + " INT,";
    commandStr += groupLabel.columnName + " TEXT,";
    commandStr += groupName.columnName + " TEXT,";
    commandStr += grLastUpdate.columnName + " TEXT,";
    commandStr += grLastUpdateMs.columnName + " INT,";
    commandStr += groupPropertyBits.columnName + " INT,";
    commandStr += tmmId.columnName + " INT,";
    commandStr += tmmDeviceIdWifi.columnName + " INT,";
    commandStr += tmmDeviceIdType.columnName + " TEXT,";
    commandStr += appPackageName.columnName + " TEXT,";
    commandStr += appPackageKey.columnName + " INT,";
    commandStr += memberPrivileges.columnName + " INT,";
    commandStr += memberLabel.columnName + " TEXT,";
    commandStr += memberName.columnName + " TEXT,";
    commandStr += isOwner.columnName + " INT,";
    commandStr += inviteKey.columnName + " INT,";
    commandStr += inviteExpiresUtcMs.columnName + " INT,";
    commandStr += memberCreatedUtcMs.columnName + " INT,";
    commandStr += privacyLevel.columnName + " INT,";
    commandStr += privacyConsentFlags.columnName + " INT,";
    commandStr += privacyChangedMs.columnName + " INT,";
    commandStr += deviceLabel.columnName + " TEXT,";
    commandStr += deviceName.columnName + " TEXT,";
    commandStr += devicePhone.columnName + " TEXT,";
    commandStr += lastPlaceEntryInfo.columnName + " TEXT,";
    commandStr += lastPlaceExitInfo.columnName + " TEXT,";
    commandStr += gotoPlaceInfo.columnName + " TEXT,";
    commandStr += placeStatus.columnName + " INT,";
    commandStr += placeId.columnName + " INT,";
    commandStr += placeLabel.columnName + " TEXT,";
    // The REAL columns receive the doubles written with putDouble. INT and TEXT columns receive
    // the longs and strings from putLong and putString.
    commandStr += distanceKm.columnName + " REAL,";
    commandStr += latitude.columnName + " REAL,";
    commandStr += longitude.columnName + " REAL,";
    commandStr += netInfo.columnName + " TEXT,";
    commandStr += batInfo.columnName + " TEXT,";
    commandStr += locInfo.columnName + " TEXT,";
    commandStr += appInfo.columnName + " TEXT,";
    commandStr += motionInfo.columnName + " TEXT,";
    commandStr += regEnabled.columnName + " INT,";
    commandStr += regUserEmail.columnName + " TEXT,";
    commandStr += regUserKey.columnName + " INT,";
    commandStr += regKey.columnName + " INT,";
    commandStr += licenseExpires.columnName + " TEXT,";
    commandStr += licenseType.columnName + " TEXT,";
    commandStr += appMode.columnName + " INT,";
    commandStr += tmmHbRefresh.columnName + " INT,";
    commandStr += tmmHbTimeStamp.columnName + " TEXT,";
    commandStr += tmmHbTimeStampMs.columnName + " INT,";
    commandStr += sys01HbRefresh.columnName + " INT,";
    commandStr += sys01HbTimeStamp.columnName + " TEXT,";
    commandStr += sys01HbTimeStampMs.columnName + " INT,";
    commandStr += sys02HbRefresh.columnName + " INT,";
    commandStr += sys02HbTimeStamp.columnName + " TEXT,";
    commandStr += reloadGroupsTimestamp.columnName +" TEXT,";
    commandStr += lastAlertTimestamp.columnName + " TEXT,";
    commandStr += lastAlertTimestampMs.columnName + " INT,";
    commandStr += lastTrackLogId.columnName + " INT,";
    commandStr += updateTimestamp.columnName + " TEXT,";
    commandStr += levDeviceId.columnName + " TEXT,";
    commandStr += deviceWifiMac.columnName + " TEXT,";
    commandStr += deviceImei.columnName + " TEXT,";
    commandStr += deviceImsi.columnName + " TEXT,";
    commandStr += deviceManufacturer.columnName + " TEXT,";
    commandStr += deviceBrand.columnName + " TEXT,";
    commandStr += deviceModel.columnName + " TEXT,";
    commandStr += deviceAndroid.columnName + " TEXT,";
    commandStr += deviceBootloader.columnName + " TEXT,";
    commandStr += deviceBuildId.columnName + " TEXT,";
    commandStr += deviceRadioSerial.columnName + " TEXT,";
    commandStr += deviceFingerprint.columnName + " TEXT,";
    commandStr += deviceDevSoftwareV.columnName + " TEXT,";
    commandStr += extraP01.columnName + " TEXT,";
    commandStr += extraP02.columnName + " TEXT,";
    commandStr += extraP03.columnName + " TEXT,";
    commandStr += extraP04.columnName + " TEXT,";
    commandStr += extraP05.columnName + " TEXT,";
    commandStr += extraP06.columnName + " TEXT,";
    commandStr += extraP07.columnName + " TEXT,";
    commandStr += extraP08.columnName + " TEXT,";
    commandStr += extraP09.columnName + " TEXT,";
    commandStr += extraP10.columnName + " TEXT,";
    commandStr += extraP11.columnName + " TEXT,";
    commandStr += extraP12.columnName + " TEXT,";
    commandStr += extraP13.columnName + " TEXT,";
    commandStr += extraP14.columnName + " TEXT,";
    commandStr += extraP15.columnName + " TEXT,";
    commandStr += extraP16.columnName + " TEXT,";
    commandStr += extraP17.columnName + " TEXT,";
    commandStr += extraP18.columnName + " TEXT,";
    commandStr += extraP19.columnName + " TEXT,";
    commandStr += extraP20.columnName + " TEXT,";
    commandStr += extraD01.columnName + " TEXT,";
    commandStr += extraD02.columnName + " TEXT,";
    commandStr += extraD03.columnName + " TEXT,";
    commandStr += extraD04.columnName + " TEXT,";
    commandStr += extraD05.columnName + " TEXT,";
    commandStr += extraD06.columnName + " TEXT,";
    commandStr += extraD07.columnName + " TEXT,";
    commandStr += extraD08.columnName + " TEXT,";
    commandStr += extraD09.columnName + " TEXT,";
    commandStr += extraD10.columnName + " TEXT,";
    commandStr += extraD11.columnName + " TEXT,";
    commandStr += extraD12.columnName + " TEXT,";
    commandStr += extraD13.columnName + " TEXT,";
    commandStr += extraD14.columnName + " TEXT,";
    commandStr += extraD15.columnName + " TEXT,";
    commandStr += extraD16.columnName + " TEXT,";
    commandStr += extraD17.columnName + " TEXT,";
    commandStr += extraD18.columnName + " TEXT,";
    commandStr += extraD19.columnName + " TEXT,";
    commandStr += extraD20.columnName + " TEXT,";
    commandStr += comment.columnName + " TEXT,";
    commandStr += agentName.columnName + " TEXT,";
    commandStr += agentId.columnName + " INT,";
    commandStr += nsDriverId.columnName + " INT,";
    commandStr += emojiIndex.columnName + " INT,";
    commandStr += emojiName.columnName + " TEXT,";
    commandStr += thumbnailIndex.columnName + " INT,";
    commandStr += memberIcon.columnName + " TEXT,";
    commandStr += regGroupMemberId.columnName + " INT,";
    commandStr += memberPhone.columnName + " TEXT,";
    commandStr += isPhoneSms.columnName + " INT,";
    commandStr += isPhoneAndroid.columnName + " INT,";
    commandStr += memberEmail.columnName + " TEXT,";
    commandStr += memberWeb.columnName + " TEXT,";
    commandStr += memberPhoto.columnName + " TEXT,";
    commandStr += memberInfo1.columnName + " TEXT,";
    commandStr += memberInfo2.columnName + " TEXT,";
    commandStr += memberInfo3.columnName + " TEXT,";
    commandStr += memberInfo4.columnName + " TEXT,";
    commandStr += bmSensorFullSensorId.columnName + " INT,";
    commandStr += bmSensorId.columnName + " INT,";
    commandStr += bmSensorAddr.columnName + " TEXT,";
    commandStr += bmSensorUsage.columnName + " INT,";
    commandStr += bmSensorVersion.columnName + " INT,";
    commandStr += bmSensorJsonData.columnName + " TEXT,";
    commandStr += bmSensorJsonExtra.columnName + " TEXT,";
    commandStr += bmSensorLastScanMs.columnName + " INT,";
    commandStr += bmSensorLastTrackMs.columnName + " INT,";
    commandStr += bmSensorLatitude.columnName + " REAL,";
    commandStr += bmSensorLongitude.columnName + " REAL,";
    commandStr += bmSensorAccuracy.columnName + " REAL,";
    commandStr += tokenId.columnName + " INT,";
    commandStr += tokenData.columnName + " TEXT,";
    commandStr += isFlags.columnName + " INT,";
    // The last column gets no comma and closes the list, so the statement ends "... LocalUpdate_ms
    // INT ) ".
    commandStr += localUpdateMs.columnName + " INT" + " ) ";
    // Runs as a single statement, so either the whole table is created or execSQL throws.
    store.database.execSQL(commandStr);
    }

  /**
   * Builds the column values for one record, and both updateOnly and updateOrInsert pass the
   * result to update and insert. Only a subset of the columns is put here. A column not put keeps
   * its stored value when the values go to update, and is NULL in a newly inserted row because
   * createTable declares no defaults. isPending becomes 1 or 0 and licenseExpires becomes
   * formatted text; every other value goes through TableBase's put helpers.
   */
  public final ContentValues getToValues(final MemberRecord memberObj) {
    final ContentValues objValues = new ContentValues();

    // readRow reverses this with a not-equal-zero test, so 1 reads back as true and 0 as false.
    if (memberObj.isPending == true)
      objValues.put(isPending.columnName, 1);
    else
      objValues.put(isPending.columnName, 0);
    TableBase.putLong(objValues, regGroupId.columnName, memberObj.regGroupId);
    TableBase.putString(objValues, groupLabel.columnName, memberObj.groupLabel);
    TableBase.putString(objValues, groupName.columnName, memberObj.groupName);

    TableBase.putLong(objValues, groupPropertyBits.columnName, memberObj.groupPropertyBits);

    TableBase.putLong(objValues, tmmId.columnName, memberObj.tmmId);
    TableBase.putLong(objValues, memberPrivileges.columnName, memberObj.memberPrivileges);
    TableBase.putString(objValues, memberLabel.columnName, memberObj.memberLabel);
    // The MemberName column is filled from firstName, and readRow reads it back into firstName.
    TableBase.putString(objValues, memberName.columnName, memberObj.firstName);
    TableBase.putLong(objValues, isOwner.columnName, memberObj.isOwner);
    // The InviteKey column takes the record's inviteId.
    TableBase.putLong(objValues, inviteKey.columnName, memberObj.inviteId);
    TableBase.putLong(objValues, inviteExpiresUtcMs.columnName, memberObj.inviteExpiresUtcMs);
    TableBase.putLong(objValues, privacyLevel.columnName, memberObj.privacyLevel);
    TableBase.putLong(objValues, privacyConsentFlags.columnName, memberObj.privacyConsentFlags);
    TableBase.putLong(objValues, privacyChangedMs.columnName, memberObj.privacyChangedMs);
    TableBase.putString(objValues, deviceLabel.columnName, memberObj.deviceLabel);
    TableBase.putString(objValues, deviceName.columnName, memberObj.deviceName);
    TableBase.putString(objValues, devicePhone.columnName, memberObj.devicePhone);

    TableBase.putString(objValues, lastPlaceEntryInfo.columnName, memberObj.lastPlaceEntryInfo);
    TableBase.putString(objValues, lastPlaceExitInfo.columnName, memberObj.lastPlaceExitInfo);
    TableBase.putString(objValues, gotoPlaceInfo.columnName, memberObj.gotoPlaceInfo);
    TableBase.putLong(objValues, placeStatus.columnName, memberObj.placeStatus);
    TableBase.putLong(objValues, placeId.columnName, memberObj.placeId);
    TableBase.putString(objValues, placeLabel.columnName, memberObj.placeLabel);
    TableBase.putDouble(objValues, distanceKm.columnName, memberObj.distanceKm);

    TableBase.putDouble(objValues, latitude.columnName, memberObj.latitude);
    TableBase.putDouble(objValues, longitude.columnName, memberObj.longitude);

    TableBase.putString(objValues, netInfo.columnName, memberObj.netInfo);
    TableBase.putString(objValues, batInfo.columnName, memberObj.batInfo);
    TableBase.putString(objValues, locInfo.columnName, memberObj.locInfo);
    TableBase.putString(objValues, appInfo.columnName, memberObj.appInfo);
    TableBase.putString(objValues, motionInfo.columnName, memberObj.motionInfo);

    // Formatted with the same pattern that readRow passes to parseDate2 (year-month-day, 24-hour
    // time, milliseconds), so a value round-trips only while the two patterns stay identical.
    TableBase.putString(objValues, licenseExpires.columnName, store.formatDate3("yyyy-MM-dd HH:mm:ss.SSS", memberObj.licenseExpires));

    TableBase.putLong(objValues, tmmHbRefresh.columnName, memberObj.tmmHbRefresh);
    TableBase.putLong(objValues, tmmHbTimeStampMs.columnName, memberObj.tmmHbTimeStampMs);

    TableBase.putLong(objValues, sys01HbRefresh.columnName, memberObj.sys01HbRefresh);
    TableBase.putLong(objValues, sys01HbTimeStampMs.columnName, memberObj.sys01HbTimeStampMs);

    TableBase.putString(objValues, levDeviceId.columnName, memberObj.levDeviceId);
    TableBase.putString(objValues, deviceWifiMac.columnName, memberObj.deviceWifiMac);
    TableBase.putString(objValues, deviceImei.columnName, memberObj.deviceImei);
    TableBase.putString(objValues, deviceImsi.columnName, memberObj.deviceImsi);
    TableBase.putString(objValues, deviceManufacturer.columnName, memberObj.deviceManufacturer);
    TableBase.putString(objValues, deviceBrand.columnName, memberObj.deviceBrand);
    TableBase.putString(objValues, deviceModel.columnName, memberObj.deviceModel);
    TableBase.putString(objValues, deviceAndroid.columnName, memberObj.deviceAndroid);

    // Only these P and D columns are mapped, and readRow reads exactly this set back.
    TableBase.putString(objValues, extraP02.columnName, memberObj.extraP02);
    TableBase.putString(objValues, extraP18.columnName, memberObj.extraP18);

    TableBase.putString(objValues, extraD02.columnName, memberObj.extraD02);
    TableBase.putString(objValues, extraD03.columnName, memberObj.extraD03);
    TableBase.putString(objValues, extraD04.columnName, memberObj.extraD04);
    TableBase.putString(objValues, extraD06.columnName, memberObj.extraD06);
    TableBase.putString(objValues, extraD07.columnName, memberObj.extraD07);
    TableBase.putString(objValues, extraD08.columnName, memberObj.extraD08);
    TableBase.putString(objValues, extraD09.columnName, memberObj.extraD09);
    TableBase.putString(objValues, extraD11.columnName, memberObj.extraD11);
    TableBase.putString(objValues, extraD12.columnName, memberObj.extraD12);
    TableBase.putString(objValues, extraD13.columnName, memberObj.extraD13);

    // The record's note goes to the Comment column.
    TableBase.putString(objValues, comment.columnName, memberObj.note);
    TableBase.putString(objValues, agentName.columnName, memberObj.agentName);
    TableBase.putLong(objValues, agentId.columnName, memberObj.agentId);
    // Taken from the record as it stands; nothing in this method sets it to the current time.
    TableBase.putLong(objValues, localUpdateMs.columnName, memberObj.localUpdateMs);

    // The emoji and thumbnail values are part of every call's values, not only of inserts.
    // updateEmojiName is the path that writes just the two emoji columns.
    TableBase.putLong(objValues, emojiIndex.columnName, memberObj.emojiIndex);
    TableBase.putString(objValues, emojiName.columnName, memberObj.emojiName);
    TableBase.putLong(objValues, thumbnailIndex.columnName, memberObj.thumbnailIndex);
    TableBase.putString(objValues, memberIcon.columnName, memberObj.memberIcon);

    TableBase.putLong(objValues, regGroupMemberId.columnName, memberObj.regGroupMemberId);
    TableBase.putString(objValues, memberPhone.columnName, memberObj.memberPhone);
    TableBase.putLong(objValues, isPhoneSms.columnName, memberObj.isPhoneSms);
    TableBase.putLong(objValues, isPhoneAndroid.columnName, memberObj.isPhoneAndroid);
    TableBase.putString(objValues, memberEmail.columnName, memberObj.memberEmail);
    // The photo column below is the one value with a condition. A null photo goes through
    // putString like a non-empty one; only an empty string is left out of the values.
    TableBase.putString(objValues, memberWeb.columnName, memberObj.memberWeb);
    // An empty photo string leaves the stored photo unchanged.
    if (memberObj.memberPhoto == null)
      TableBase.putString(objValues, memberPhoto.columnName, memberObj.memberPhoto);
    else if (memberObj.memberPhoto.isEmpty() == false)
      TableBase.putString(objValues, memberPhoto.columnName, memberObj.memberPhoto);
    // The four MemberInfo text columns pass through unchanged in both directions.
    TableBase.putString(objValues, memberInfo1.columnName, memberObj.memberInfo1);
    TableBase.putString(objValues, memberInfo2.columnName, memberObj.memberInfo2);
    TableBase.putString(objValues, memberInfo3.columnName, memberObj.memberInfo3);
    TableBase.putString(objValues, memberInfo4.columnName, memberObj.memberInfo4);

    TableBase.putLong(objValues, bmSensorFullSensorId.columnName, memberObj.bmSensorFullSensorId);
    TableBase.putLong(objValues, bmSensorId.columnName, memberObj.bmSensorId);
    TableBase.putString(objValues, bmSensorAddr.columnName, memberObj.bmSensorAddr);
    // The record's statusCode is stored in BMsensorUsage.
    TableBase.putLong(objValues, bmSensorUsage.columnName, memberObj.statusCode);
    TableBase.putLong(objValues, bmSensorVersion.columnName, memberObj.bmSensorVersion);
    TableBase.putString(objValues, bmSensorJsonData.columnName, memberObj.jsonData);
    TableBase.putString(objValues, bmSensorJsonExtra.columnName, memberObj.bmSensorJsonExtra);
    TableBase.putLong(objValues, bmSensorLastScanMs.columnName, memberObj.bmSensorLastScanMs);
    TableBase.putLong(objValues, bmSensorLastTrackMs.columnName, memberObj.bmSensorLastTrackMs);
    // The three sensor position values are REAL columns and go through putDouble like Latitude and
    // Longitude.
    TableBase.putDouble(objValues, bmSensorLatitude.columnName, memberObj.bmSensorLatitude);
    TableBase.putDouble(objValues, bmSensorLongitude.columnName, memberObj.bmSensorLongitude);
    TableBase.putDouble(objValues, bmSensorAccuracy.columnName, memberObj.bmSensorAccuracy);
    TableBase.putLong(objValues, tokenId.columnName, memberObj.tokenId);
    TableBase.putString(objValues, tokenData.columnName, memberObj.tokenData);

    TableBase.putLong(objValues, isFlags.columnName, memberObj.isFlags);

    // The caller gets the values object and may add more keys, as updateOrInsert does before
    // inserting.
    return objValues;
    }

  /**
   * Updates the row matched by RegGroupMemberID and RegGroupID and never inserts. A record with a
   * null regGroupMemberId skips the update, so rows stays at -1 and nothing else happens. When at
   * least one row changed, icon, photo, label and name are copied into the alerts, readings and
   * events tables, keyed by TMM_ID when the record has one and by RegGroupMemberID. Any exception
   * is logged and swallowed, so the caller gets no sign of failure.
   */
  public final void updateOnly(final MemberRecord memberObj) {
    int rows;
    try {
      String where;
      // -1 marks that no update was tried; the rows > 0 test treats it the same as zero matches.
      rows = -1;
      // Values are built before the key check, so getToValues runs even when no update follows.
      final ContentValues objValues = getToValues(memberObj);
      if (memberObj.regGroupMemberId != null) {
        where = String.format(store.app.formatLocale,"RegGroupMemberID=%d AND RegGroupID=%d",memberObj.regGroupMemberId,memberObj.regGroupId);
        // update returns the number of rows changed. A null regGroupId formats as the text null,
        // and RegGroupID=null is never true in SQL, so zero rows match.
        rows = store.database.update(tableName, objValues, where, null);
        }
      // Copying runs only after a real change, so a record with no stored row leaves the other
      // tables untouched.
      if (rows > 0) {
        // Alerts receive icon, photo and label, while readings and events also receive firstName.
        if (memberObj.tmmId != null) {
          store.alertsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
          store.readingsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          store.eventsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          }
        // Always true at this point, because rows can only be positive when regGroupMemberId was
        // non-null.
        if (memberObj.regGroupMemberId != null) {
          store.alertsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
          store.readingsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          store.eventsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          }
        }
      }
    catch (final Exception e) {
      // The method returns normally after logging, whether or not the update reached the database.
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.UpdateOnly: ", null);
      }
    }

  /**
   * Performs the same update as updateOnly but falls back to insert when no row changed, either
   * because regGroupMemberId is null or because no row matches it and the group id. A record with
   * a null regGroupMemberId is inserted as a new row on every call, so two calls give two rows.
   * After a successful insert the new id goes into memberObj.rowId and member details are copied
   * to the other tables as on update. A failed insert sets rowId to null and copies nothing.
   */
  public final void updateOrInsert(final MemberRecord memberObj) {
    int rows;
    try {
      String where;
      // -1 sends a record without a member id straight to the insert branch.
      rows = -1;
      final ContentValues objValues = getToValues(memberObj);

      // find by Id if exists:
      if (memberObj.regGroupMemberId != null) {
        where = String.format(store.app.formatLocale,"RegGroupMemberID=%d AND RegGroupID=%d",memberObj.regGroupMemberId,memberObj.regGroupId);
        // On a match rowId is not read back, so memberObj.rowId keeps whatever the record already
        // held.
        rows = store.database.update(tableName, objValues, where, null);
        }
      // Zero matches and the -1 of a skipped update both fall through to the insert below.
      if (rows > 0) {
        if (memberObj.tmmId != null) {
          store.alertsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
          store.readingsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          store.eventsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          }
        if (memberObj.regGroupMemberId != null) {
          store.alertsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
          store.readingsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          store.eventsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
          }
        }
      else {
        // The emoji and thumbnail values are put again from the same record fields that
        // getToValues used, so the inserted row carries them.
        TableBase.putLong(objValues, emojiIndex.columnName, memberObj.emojiIndex);
        TableBase.putString(objValues, emojiName.columnName, memberObj.emojiName);
        TableBase.putLong(objValues, thumbnailIndex.columnName, memberObj.thumbnailIndex);
        // insert returns the new row id, or -1 when SQLite reports an error. Columns missing from
        // objValues are NULL in the new row.
        final long rowIdNew = store.database.insert(tableName, null, objValues);
        // -1 counts as failure, and any id of zero or more is kept on the record.
        if (rowIdNew <= -1)
          memberObj.rowId = null;
        else {
          memberObj.rowId = rowIdNew;
          // The copy to the other tables runs only after the row exists, in the same order as on
          // the update path.
          if (memberObj.tmmId != null) {
            store.alertsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
            store.readingsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
            store.eventsTable.updateMemberDetails(memberObj.regGroupId, memberObj.tmmId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
            }
          if (memberObj.regGroupMemberId != null) {
            store.alertsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel);
            store.readingsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
            store.eventsTable.updateObjectMemberDetails(memberObj.regGroupId, memberObj.regGroupMemberId, memberObj.memberIcon, memberObj.memberPhoto, memberObj.memberLabel, memberObj.firstName);
            }
          }
        }
      }
    catch (final Exception e) {
      // Logged and swallowed like updateOnly; on an exception thrown before the insert, rowId is
      // left as it was.
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.UpdateOrInsert: ", null);
      }
		}

  /**
   * Recomputes Distance_km for the located member rows of one group against the app's current
   * location, and does nothing unless that location has both latitude and longitude. Rows are
   * selected through historyTable's query and read with historyTable's readRow, and each result is
   * written to this table by RowID, which SQLite maps to the _id primary key. A row with
   * bmSensorFullSensorId is measured from its sensor coordinates; any other row with a TMM_ID is
   * measured from its own Latitude and Longitude.
   */
  public final void updateDistanceForGroup(final Long regGroupId) {
    Cursor cursor = null;
    try {
      if (store.app.currentLocation != null)
        if ((store.app.currentLocation.latitude != null) && (store.app.currentLocation.longitude != null)) {
          // One ContentValues is reused across rows. Each putDouble replaces the previous row's
          // Distance_km entry, so the values carry only that one key.
          ContentValues objValues = new ContentValues();

          // TMM_ID and both coordinates must be non-null for a row to be picked, so rows without a
          // position keep their old distance.
          String where = String.format(store.app.formatLocale,
              "(RegGroupID=%d) AND (TMM_ID IS NOT NULL) AND (Latitude IS NOT NULL) AND (Longitude IS NOT NULL)",
              regGroupId);

          cursor = store.historyTable.query(where, null, null);
          // getCount bounds the loop, and a failing moveToNext ends it early, so it runs at most
          // dataCount times and none on an empty result.
          int dataCount = cursor.getCount();
          if ((store.historyTable != null) && cursor.moveToFirst())
            for (int item = 0; item < dataCount; item++) {
              MemberRecord groupMemberObj = store.historyTable.readRow(cursor);
              // A null record stops the whole pass, leaving the later rows unchanged.
              if (groupMemberObj == null)
                break;

              // A new DistanceCalc is built for each row from the app object. getDistanceKm
              // receives the row's coordinates first and the current location second.
              DistanceCalc distance = new DistanceCalc(store.app);
              Double dist_km = null;
              // A sensor row with a null sensor latitude keeps dist_km null; it does not fall back
              // to the row's Latitude and Longitude.
              if (groupMemberObj.bmSensorFullSensorId != null) {
                if (groupMemberObj.bmSensorLatitude != null)
                  dist_km = distance.getDistanceKm(groupMemberObj.bmSensorLatitude, groupMemberObj.bmSensorLongitude, store.app.currentLocation.latitude, store.app.currentLocation.longitude);
                } //bmSensorFullSensorId
              else if (groupMemberObj.tmmId != null)
                dist_km = distance.getDistanceKm(groupMemberObj.latitude, groupMemberObj.longitude, store.app.currentLocation.latitude, store.app.currentLocation.longitude);
              groupMemberObj.distanceKm = dist_km;

              // When no distance was computed, the value handed to putDouble for that row is null.
              TableBase.putDouble(objValues, distanceKm.columnName, dist_km);

              // The where uses the rowId that historyTable's readRow filled, formatted as a
              // number, so each update touches at most one row.
              store.database.update(tableName, objValues, String.format(store.app.formatLocale,"RowID=%d",groupMemberObj.rowId), null);

              if (!cursor.moveToNext())
                break;
              }
          }
        }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.Update_DistanceForGroup: ", null);
      }
    // Closed outside the try, so the cursor is released whether the loop ends normally or by
    // exception.
    if (cursor != null) cursor.close();
    }

  /**
   * Writes only EmojiIndex and EmojiName, to every row with this group id and TMM_ID, and leaves
   * the rest of each row as stored. A record with a null tmmId formats as TMM_ID=null, which
   * matches no row, so nothing changes.
   */
  public final void updateEmojiName(final MemberRecord memberObj) {
    try {
      String where = String.format(store.app.formatLocale,"RegGroupID=%d AND TMM_ID=%d",memberObj.regGroupId,memberObj.tmmId);
      final ContentValues objValues = new ContentValues();
        TableBase.putLong(objValues, emojiIndex.columnName, memberObj.emojiIndex);
        TableBase.putString(objValues, emojiName.columnName, memberObj.emojiName);
      store.database.update(tableName, objValues, where, null);
      }
    catch (final Exception e) {
      // Logged and swallowed, so the caller cannot tell whether any row changed.
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.Update_EmojiName: ", null);
      }
    }

  /**
   * Copies this device's current network, battery and motion data strings into each row whose
   * TMM_ID equals the device's, across all groups, since the where has no group filter. Rows are
   * found through historyTable and updated here one at a time by RowID. Nothing happens when
   * myDevice.tmmId is null.
   */
  public final void updateMyDeviceInAllGroups() {
    Cursor cursor=null;
    try {
      if (store.app.myDevice.tmmId != null) {//check at least the TMM_ID record.
        ContentValues objValues = new ContentValues();
        String where=String.format(store.app.formatLocale,"(TMM_ID=%d)",store.app.myDevice.tmmId);
        // The query runs through historyTable, while the updates below target this class's table.
        cursor = store.historyTable.query(where, null, null);
        int dataCount = cursor.getCount();
        if ((store.historyTable != null) && cursor.moveToFirst()) {
          for (int item = 0; item < dataCount; item++) {

            MemberRecord GroupMemberObj = store.historyTable.readRow(cursor);
            // A null record ends the pass early; rows after it keep their old status text.
            if (GroupMemberObj == null)
              break;

            // The three strings are rebuilt for each row from the same device objects, so the
            // matched rows receive the same text.
            TableBase.putString(objValues, netInfo.columnName, store.app.myDevice.network.toDataString());
            TableBase.putString(objValues, batInfo.columnName, store.app.myDevice.battery.toDataString());
            TableBase.putString(objValues, motionInfo.columnName, store.app.myDevice.motion.toDataString());
            // Only these three columns are in objValues, so the rest of each row stays as stored.
            store.database.update(tableName, objValues, String.format(store.app.formatLocale,"RowID=%d",GroupMemberObj.rowId), null);

            if (!cursor.moveToNext())
              break;
            }
          }
        }
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.Update_MyDeviceInAllGroups: ", null);
      }
    // Closed after the try, whether the loop finished or threw.
    if (cursor != null)
      cursor.close();
    }

  public final void updateMyDeviceLocationInAllGroups() {
    Cursor cursor=null;
    try {
      if (store.app.myDevice.tmmId != null) {//check at least the TMM_ID record.
        LogEntry GroupMemberCurLocObj = store.app.currentLocation;
        StringBuilder LastTrackInfo = new StringBuilder();
        if (GroupMemberCurLocObj != null) {
          // The entry's duration value serves as an epoch-millisecond time here, formatted once as
          // local time and again on the UTC line with " UTC" appended.
          LastTrackInfo.append(store.locale.formatEpochMillisLocal(GroupMemberCurLocObj.duration)).append("\n");
          LastTrackInfo.append(GroupMemberCurLocObj.label).append("\n");
          // Seven decimals in the app's formatLocale, so a latitude of 12.5 becomes 12.5000000;
          // the decimal separator follows that locale.
          LastTrackInfo.append(String.format(store.app.formatLocale,"%.7f",GroupMemberCurLocObj.latitude)).append("\n");
          LastTrackInfo.append(String.format(store.app.formatLocale,"%.7f",GroupMemberCurLocObj.longitude)).append("\n");
          // A null altitude or accuracy is written as 0, and other values are cut to whole numbers
          // by intValue, so 123.9 becomes 123.
          LastTrackInfo.append(String.format(store.app.formatLocale,"%d",(GroupMemberCurLocObj.altitude==null? 0: GroupMemberCurLocObj.altitude.intValue()))).append("\n");
          LastTrackInfo.append(String.format(store.app.formatLocale,"%d", GroupMemberCurLocObj.speed.intValue())).append("\n");
          // A null bearing is written as -0.01, while real bearings keep two decimals, so 45.678
          // becomes 45.68.
          LastTrackInfo.append(String.format(store.app.formatLocale,"%.2f",((GroupMemberCurLocObj.bearing==null) ? -0.01f : GroupMemberCurLocObj.bearing.doubleValue()))).append("\n");
          LastTrackInfo.append(String.format(store.app.formatLocale,"%d",(GroupMemberCurLocObj.accuracy==null? 0: GroupMemberCurLocObj.accuracy.intValue()))).append("\n");
          // The raw millisecond number appears on this line and again as the last line.
          LastTrackInfo.append(String.format(store.app.formatLocale,"%d", GroupMemberCurLocObj.duration)).append("\n");
          LastTrackInfo.append(store.locale.formatEpochMillisUtc(GroupMemberCurLocObj.duration)).append(" UTC").append("\n");
          LastTrackInfo.append("M\n0\n");
          LastTrackInfo.append(String.format(store.app.formatLocale,"%d", GroupMemberCurLocObj.duration)).append("\n");
          store.app.myDevice.locationInfo.provider = GroupMemberCurLocObj.label; // sent with the heartbeat
          // The summary is the same text written to locInfo below, so the device object and the
          // table rows carry identical text.
          store.app.myDevice.locationInfo.summary = LastTrackInfo.toString();

          ContentValues objValues = new ContentValues();
          String where=String.format(store.app.formatLocale,"(TMM_ID=%d)",store.app.myDevice.tmmId);
          // Rows are found through historyTable and updated here by RowID, as in
          // updateMyDeviceInAllGroups.
          cursor = store.historyTable.query(where, null, null);
          int dataCount = cursor.getCount();
          if ((store.historyTable != null) && cursor.moveToFirst()) {
            for (int item = 0; item < dataCount; item++) {

              MemberRecord GroupMemberObj = store.historyTable.readRow(cursor);
              if (GroupMemberObj == null)
                break;

              // The same text is put for each row, and only this one key is in objValues.
              TableBase.putString(objValues, locInfo.columnName, LastTrackInfo.toString());
              store.database.update(tableName, objValues, String.format(store.app.formatLocale,"RowID=%d",GroupMemberObj.rowId), null);

              if (!cursor.moveToNext())
                break;
              }
            }
          }
        }
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.Update_MyDeviceLocationInAllGroups: ", null);
      }
    // Closed outside the try on every path that opened it.
    if (cursor != null)
      cursor.close();
    }

  /**
   * Returns the first row of the group whose BMsensorFullSensorID matches, or null when none
   * matches or the query throws (the exception is logged). A null id formats as =null and so
   * matches nothing.
   */
  public final MemberRecord findBySensor(final Long regGroupId, final Long bmSensorFullSensorId) {
    Cursor cursor = null;
    MemberRecord memberObj = null;
    try {
      String where = String.format(store.app.formatLocale, " RegGroupID=%d", regGroupId);
      where += String.format(store.app.formatLocale, " AND BMsensorFullSensorID=%d", bmSensorFullSensorId);
      // Goes through this class's query with limit "1", which resolves column indexes before
      // readRow reads them and returns at most one row.
      cursor = query(where, null, "1");
      if (cursor.moveToFirst())
        memberObj = readRow(cursor);
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.getMemberBy_BMsensorFullSensorID: ", null);
      }
    // Closed before returning on both the found and not-found paths.
    if (cursor != null)
      cursor.close();
    return memberObj;
    }

  /** The first member row of a group (null when it has none). */
  public final MemberRecord findByGroupId(final Long regGroupId) {
    Cursor cursor = null;
    MemberRecord memberObj = null;
    try {
      // With no sort order and limit "1", which of several rows in the group comes back is not
      // fixed by this query.
      cursor = query(String.format(store.app.formatLocale, " RegGroupID=%d", regGroupId), null, "1");
      if (cursor.moveToFirst())
        memberObj = readRow(cursor);
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.findByGroupId: ", null);
      }
    if (cursor != null)
      cursor.close();
    return memberObj;
    }

  /**
   * Looks up one member by group id and RegGroupMemberID, the same key that updateOnly and
   * updateOrInsert match on. Returns null when nothing matches or when an exception is logged.
   */
  public final MemberRecord findMember(final Long regGroupId, final Long regGroupMemberId) {
    Cursor cursor = null;
    MemberRecord memberObj = null;
    try {
      String where = String.format(store.app.formatLocale,
          " RegGroupID=%d", regGroupId);
      where += String.format(store.app.formatLocale,
        " AND RegGroupMemberID=%d", regGroupMemberId);
      // Limit "1" keeps the cursor to at most one row, matching the single readRow below.
      cursor = query(where, null, "1");
      if (cursor.moveToFirst())
        memberObj = readRow(cursor);
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.getMemberBy_RegGroupMemberID: ", null);
      }
    if (cursor != null)
      cursor.close();
    return memberObj;
    }

  /**
   * Returns the first row of the group with this TMM_ID. With no sort order given, the row
   * returned among several matches is not fixed by this query. Null comes back on no match or on a
   * logged exception.
   */
  public final MemberRecord getMemberByTmmId(final Long regGroupId, final Long tmmId) {
    String where;
    Cursor cursor = null;
    MemberRecord memberObj = null;
    try {//check TMM
      where = String.format(store.app.formatLocale, " RegGroupID=%d", regGroupId);
      where += String.format(store.app.formatLocale, " AND TMM_ID=%d", tmmId);
      cursor = query(where, null, "1");
      if (cursor.moveToFirst())
        memberObj = readRow(cursor);
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.getMemberBy_TMM_ID: ", null);
      }
    if (cursor != null)
      cursor.close();
    return memberObj;
    }

	/**
	 * Reads only the RegGroupMemberID column with a raw SELECT instead of query, so no column
	 * indexes are resolved and no exception is caught here; an error reaches the caller. For group
	 * 7 and TMM_ID 42 the text is "SELECT RegGroupMemberID FROM GroupDevices WHERE (  RegGroupID=7
	 * AND TMM_ID=42 )". With several matches, the first row the cursor returns is used.
	 */
	public final Long findRegGroupMemberId(final Long regGroupId, final int tmmId) {
    String where = String.format(store.app.formatLocale, " RegGroupID=%d", regGroupId);
    where += String.format(store.app.formatLocale, " AND TMM_ID=%d", tmmId);
    StringBuilder myQuery = new StringBuilder("SELECT RegGroupMemberID FROM ").append(tableName);
    // where was just built with text, so this test always passes and the WHERE clause is always
    // added.
    if (!where.isEmpty())
      myQuery.append(" WHERE ( ").append(where).append(" )");
    Cursor cursor = store.database.rawQuery(myQuery.toString(), null);
    Long featuredRegGroupMemberID = null;
    // A count of zero means no matching row, and the result stays null.
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      featuredRegGroupMemberID = cursor.getLong(0);
      }
    cursor.close();
    return featuredRegGroupMemberID;
		}

  /**
   * Uses the same raw query shape as findRegGroupMemberId but returns the MemberLabel text of the
   * first match, or null when no row matches; errors reach the caller.
   */
  public final String findMemberLabel(final Long regGroupId, final int tmmId) {
    String where = String.format(store.app.formatLocale, " RegGroupID=%d", regGroupId);
    where += String.format(store.app.formatLocale, " AND TMM_ID=%d", tmmId);
    StringBuilder myQuery = new StringBuilder("SELECT MemberLabel FROM ").append(tableName);
    if (!where.isEmpty())
      myQuery.append(" WHERE ( ").append(where).append(" )");
    Cursor cursor = store.database.rawQuery(myQuery.toString(), null);
    String foundMemberLabel = null;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      foundMemberLabel = cursor.getString(0);
      }
    cursor.close();
    return foundMemberLabel;
    }

  /**
   * Turns the cursor's current row into a new MemberRecord without moving the cursor, so callers
   * advance with moveToNext themselves. It returns null when the cursor is past the last row or
   * has no columns. Values are read through readValue with the same Column objects that query
   * resolved, and fillAppNames runs last. An exception is logged and the partly filled record is
   * returned, not null; one example is a NULL IsPending unboxed for the != 0 test.
   */
  public final MemberRecord readRow(final Cursor cursor) {
    MemberRecord memberObj = null;
    try {
      if (cursor.isAfterLast())
        return null;

      if (cursor.getColumnCount() > 0)
        memberObj = new MemberRecord(this);
      else
        return null;

      // idColumn, from TableBase, holds the _id value that the RowID updates elsewhere rely on.
      memberObj.rowId = (Long)readValue(idColumn, cursor);

      // Any non-zero stored number reads as true, and 0 reads as false.
      memberObj.isPending = ((Long)readValue(isPending, cursor)) != 0;

      memberObj.regGroupId = (Long)readValue(regGroupId, cursor);

      memberObj.groupLabel = (String)readValue(groupLabel, cursor);
      memberObj.groupName = (String)readValue(groupName, cursor);

      memberObj.groupPropertyBits = (Long)readValue(groupPropertyBits, cursor);

      memberObj.tmmId = (Long)readValue(tmmId, cursor);
      memberObj.memberPrivileges = (Long)readValue(memberPrivileges, cursor);
      memberObj.memberLabel = (String)readValue(memberLabel, cursor);
      memberObj.firstName = (String)readValue(memberName, cursor);
      memberObj.isOwner = (Long)readValue(isOwner, cursor);
      memberObj.inviteId = (Long)readValue(inviteKey, cursor);
      memberObj.inviteExpiresUtcMs = (Long)readValue(inviteExpiresUtcMs, cursor);
      memberObj.privacyLevel = (Long)readValue(privacyLevel, cursor);
      // A NULL here is replaced just below. newMemberOrDevice starts new records at 0, so a new
      // record saved and read back keeps 0, while a row stored with NULL reads as 511.
      memberObj.privacyConsentFlags = (Long)readValue(privacyConsentFlags, cursor);
      // Rows without stored consent flags get the default flag set.
      if (memberObj.privacyConsentFlags == null)
        memberObj.privacyConsentFlags = 511L;
      memberObj.privacyChangedMs = (Long)readValue(privacyChangedMs, cursor);
      memberObj.deviceLabel = (String)readValue(deviceLabel, cursor);
      memberObj.deviceName = (String)readValue(deviceName, cursor);
      memberObj.devicePhone = (String)readValue(devicePhone, cursor);

      memberObj.lastPlaceEntryInfo = (String)readValue(lastPlaceEntryInfo, cursor);
      memberObj.lastPlaceExitInfo = (String)readValue(lastPlaceExitInfo, cursor);
      memberObj.gotoPlaceInfo = (String)readValue(gotoPlaceInfo, cursor);
      memberObj.placeStatus = (Long)readValue(placeStatus, cursor);
      memberObj.placeId = (Long)readValue(placeId, cursor);
      memberObj.placeLabel = (String)readValue(placeLabel, cursor);
      memberObj.distanceKm = (Double)readValue(distanceKm, cursor);

      memberObj.latitude = (Double)readValue(latitude,cursor);
      memberObj.longitude = (Double)readValue(longitude,cursor);

      memberObj.netInfo = (String)readValue(netInfo,cursor);
      memberObj.batInfo = (String)readValue(batInfo,cursor);
      memberObj.locInfo = (String)readValue(locInfo,cursor);
      memberObj.appInfo = (String)readValue(appInfo,cursor);
      memberObj.motionInfo = (String)readValue(motionInfo,cursor);

      // Stored as text in the pattern that getToValues used; parseDate2 turns it back into the
      // licenseExpires value.
      String licenseExpiresStr = (String)readValue(licenseExpires,cursor);
      memberObj.licenseExpires = store.parseDate2(licenseExpiresStr, "yyyy-MM-dd HH:mm:ss.SSS");

      memberObj.tmmHbRefresh = (Long)readValue(tmmHbRefresh, cursor);
      memberObj.tmmHbTimeStampMs = (Long)readValue(tmmHbTimeStampMs, cursor);

      memberObj.sys01HbRefresh = (Long)readValue(sys01HbRefresh,cursor);
      memberObj.sys01HbTimeStampMs = (Long)readValue(sys01HbTimeStampMs,cursor);

      memberObj.levDeviceId = (String)readValue(levDeviceId, cursor);
      memberObj.deviceWifiMac = (String)readValue(deviceWifiMac, cursor);
      memberObj.deviceImei = (String)readValue(deviceImei, cursor);
      memberObj.deviceImsi = (String)readValue(deviceImsi, cursor);
      memberObj.deviceManufacturer = (String)readValue(deviceManufacturer, cursor);
      memberObj.deviceBrand = (String)readValue(deviceBrand, cursor);
      memberObj.deviceModel = (String)readValue(deviceModel, cursor);
      memberObj.deviceAndroid = (String)readValue(deviceAndroid, cursor);

      memberObj.extraP02 = (String)readValue(extraP02, cursor);
      memberObj.extraP18 = (String)readValue(extraP18, cursor);

      memberObj.extraD02 = (String)readValue(extraD02, cursor);
      memberObj.extraD03 = (String)readValue(extraD03, cursor);
      memberObj.extraD04 = (String)readValue(extraD04, cursor);
      memberObj.extraD06 = (String)readValue(extraD06, cursor);
      memberObj.extraD07 = (String)readValue(extraD07, cursor);
      memberObj.extraD08 = (String)readValue(extraD08, cursor);
      memberObj.extraD09 = (String)readValue(extraD09, cursor);
      memberObj.extraD11 = (String)readValue(extraD11, cursor);
      memberObj.extraD12 = (String)readValue(extraD12, cursor);
      memberObj.extraD13 = (String)readValue(extraD13, cursor);

      // The Comment column comes back into note, mirroring getToValues.
      memberObj.note = (String)readValue(comment, cursor);
      memberObj.agentName = (String)readValue(agentName, cursor);
      memberObj.agentId = (Long)readValue(agentId, cursor);

      memberObj.emojiIndex = (Long)readValue(emojiIndex, cursor);
      memberObj.emojiName = (String)readValue(emojiName, cursor);
      memberObj.thumbnailIndex = (Long)readValue(thumbnailIndex, cursor);
      memberObj.memberIcon = (String)readValue(memberIcon, cursor);

      memberObj.regGroupMemberId = (Long)readValue(regGroupMemberId, cursor);
      memberObj.memberPhone = (String)readValue(memberPhone, cursor);
      memberObj.isPhoneSms = (Long)readValue(isPhoneSms, cursor);
      memberObj.isPhoneAndroid = (Long)readValue(isPhoneAndroid, cursor);
      memberObj.memberEmail = (String)readValue(memberEmail, cursor);
      memberObj.memberWeb = (String)readValue(memberWeb, cursor);
      memberObj.memberPhoto = (String)readValue(memberPhoto, cursor);
      memberObj.memberInfo1 = (String)readValue(memberInfo1, cursor);
      memberObj.memberInfo2 = (String)readValue(memberInfo2, cursor);
      memberObj.memberInfo3 = (String)readValue(memberInfo3, cursor);
      memberObj.memberInfo4 = (String)readValue(memberInfo4, cursor);

      memberObj.bmSensorFullSensorId = (Long)readValue(bmSensorFullSensorId, cursor);
      memberObj.bmSensorId = (Long)readValue(bmSensorId, cursor);
      memberObj.bmSensorAddr = (String)readValue(bmSensorAddr, cursor);
      // BMsensorUsage comes back into statusCode.
      memberObj.statusCode = (Long)readValue(bmSensorUsage, cursor);
      memberObj.bmSensorVersion = (Long)readValue(bmSensorVersion, cursor);
      memberObj.jsonData = (String)readValue(bmSensorJsonData, cursor);
      memberObj.bmSensorJsonExtra = (String)readValue(bmSensorJsonExtra, cursor);
      memberObj.bmSensorLastScanMs = (Long)readValue(bmSensorLastScanMs, cursor);
      memberObj.bmSensorLastTrackMs = (Long)readValue(bmSensorLastTrackMs, cursor);
      memberObj.bmSensorLatitude = (Double)readValue(bmSensorLatitude, cursor);
      memberObj.bmSensorLongitude = (Double)readValue(bmSensorLongitude, cursor);
      memberObj.bmSensorAccuracy = (Double)readValue(bmSensorAccuracy, cursor);
      memberObj.tokenId = (Long)readValue(tokenId, cursor);
      memberObj.tokenData = (String)readValue(tokenData, cursor);
      memberObj.isFlags = (Long)readValue(isFlags, cursor);

      memberObj.localUpdateMs = (Long)readValue(localUpdateMs,cursor);
      // Runs after every field above has been assigned.
      memberObj.fillAppNames();

      }
    catch (final Exception e) {
      // The tag names the method as it is logged; the partly built record is still returned.
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.getrowClassFromSelect: ", null);
      }
    return memberObj;
    }

  // a new member or device row for the group with this id (the add-member toggles and the sensors list
  // name it newMemberOrDevice, findGroup and findRecord)
  public final MemberRecord newMemberOrDevice(final Long groupId) {
    // Fetches the group row through groupTable.getGroup and builds the record from it; nothing is
    // saved to the database.
    return newMemberOrDevice(store.groupTable.getGroup(groupId));
  }

  public final MemberRecord findGroup(final Long groupId) {
    // Gives the same result as newMemberOrDevice(groupId): a fresh unsaved record for the group,
    // not a lookup of stored rows.
    return newMemberOrDevice(groupId);
  }

  public final MemberRecord findRecord(final Long groupId) {
    // Also a fresh unsaved record for the group, identical to newMemberOrDevice(groupId).
    return newMemberOrDevice(groupId);
  }

  /**
   * Builds an unsaved record for a group with fixed defaults. It has no row id and no member id,
   * so updateOrInsert will insert it. Privileges start at 1; owner, privacy, place, emoji and
   * thumbnail values start at 0; the place label is empty, the icon is a default name, and
   * everything else is null. If groupObj is null, the exception on groupId is logged and the
   * record comes back with only rowId and isPending set.
   */
  public final MemberRecord newMemberOrDevice(final GroupRow groupObj) {
    MemberRecord memberObj = null;
    try {
      memberObj = new MemberRecord(this);
      memberObj.rowId = null;
      memberObj.isPending = false;
      // The record takes groupId as its RegGroupID, the group's rawName as groupLabel, and its
      // groupName as is.
      memberObj.regGroupId = groupObj.groupId;
      memberObj.groupLabel = groupObj.rawName;
      memberObj.groupName = groupObj.groupName;
      memberObj.groupPropertyBits = null;
      memberObj.tmmId = null;
      // Privileges start at 1, and isOwner at 0 on the next lines.
      memberObj.memberPrivileges = 1L;
      memberObj.memberLabel = null;
      memberObj.firstName = null;
      memberObj.isOwner = 0L;
      memberObj.inviteId = null;
      memberObj.inviteExpiresUtcMs = null;
      memberObj.privacyLevel = 0L;
      // Starts at 0, unlike the 511 that readRow gives a stored NULL.
      memberObj.privacyConsentFlags = 0L;
      memberObj.privacyChangedMs = null;
      memberObj.deviceLabel = null;
      memberObj.deviceName = null;
      memberObj.devicePhone = null;
      memberObj.lastPlaceEntryInfo = null;
      memberObj.lastPlaceExitInfo = null;
      memberObj.gotoPlaceInfo = null;
      memberObj.placeStatus = 0L;
      memberObj.placeId = 0L;
      // The place label starts as an empty string, while the three place info texts start null.
      memberObj.placeLabel = "";
      memberObj.distanceKm = null;
      memberObj.latitude = null;
      memberObj.longitude = null;
      memberObj.netInfo = null;
      memberObj.batInfo = null;
      memberObj.locInfo = null;
      memberObj.appInfo = null;
      memberObj.motionInfo = null;
      memberObj.licenseExpires = null;
      memberObj.tmmHbRefresh = null;
      memberObj.tmmHbTimeStampMs = null;
      memberObj.sys01HbRefresh = null;
      memberObj.sys01HbTimeStampMs = null;
      memberObj.levDeviceId = null;
      memberObj.deviceWifiMac = null;
      memberObj.deviceImei = null;
      memberObj.deviceImsi = null;
      memberObj.deviceManufacturer = null;
      memberObj.deviceBrand = null;
      memberObj.deviceModel = null;
      memberObj.deviceAndroid = null;
      memberObj.extraP02 = null;
      memberObj.extraP18 = null;
      memberObj.extraD02 = null;
      memberObj.extraD03 = null;
      memberObj.extraD04 = null;
      memberObj.extraD06 = null;
      memberObj.extraD07 = null;
      memberObj.extraD08 = null;
      memberObj.extraD09 = null;
      memberObj.extraD11 = null;
      memberObj.extraD12 = null;
      memberObj.extraD13 = null;
      memberObj.agentName = null;
      memberObj.agentId = null;
      memberObj.emojiIndex = 0L;
      memberObj.emojiName = null;
      memberObj.thumbnailIndex = 0L;
      // The default icon is a fixed name string; it goes to MemberIcon and is copied to the other
      // tables when the record is saved.
      memberObj.memberIcon = "members_icons1_people_48_032";
      memberObj.regGroupMemberId = null;
      memberObj.memberPhone = null;
      memberObj.isPhoneSms = 0L;
      memberObj.isPhoneAndroid = 0L;
      memberObj.memberEmail = null;
      memberObj.memberWeb = null;
      memberObj.memberPhoto = null;
      memberObj.memberInfo1 = null;
      memberObj.memberInfo2 = null;
      memberObj.memberInfo3 = null;
      memberObj.memberInfo4 = null;
      memberObj.bmSensorFullSensorId = null;
      memberObj.bmSensorId = null;
      memberObj.bmSensorAddr = null;
      memberObj.statusCode = null;
      memberObj.bmSensorVersion = null;
      memberObj.jsonData = null;
      memberObj.bmSensorJsonExtra = null;
      memberObj.bmSensorLastScanMs = null;
      memberObj.bmSensorLastTrackMs = null;
      memberObj.bmSensorLatitude = null;
      memberObj.bmSensorLongitude = null;
      memberObj.bmSensorAccuracy = null;
      memberObj.tokenId = null;
      memberObj.tokenData = null;
      // isFlags starts at 0 for every new record.
      memberObj.isFlags = 0L;
      memberObj.localUpdateMs = null;
      // Called last, as in readRow, once every field has its default.
      memberObj.fillAppNames();
      }
    catch (final Exception e) {
      store.app.logException(e, "Lev_Sqlite.GroupDevicesTableClass.newMemberOrDevice: ", null);
      }
    return memberObj;
    }

  /**
   * Runs TableBase's query and then resolves the index of each listed Column against the returned
   * cursor, so readRow can read through those same Column objects. A column added to the class
   * needs a line here as well as in createTable, getToValues and readRow.
   */
  @Override
  public final Cursor query(String where, String sortOrder, String limit) {
    final Cursor cursor = super.query(where, sortOrder, limit);
    resolveColumnIndex(idColumn,cursor);
    resolveColumnIndex(isPending,cursor);
    resolveColumnIndex(regGroupId,cursor);
    resolveColumnIndex(groupLabel,cursor);
    resolveColumnIndex(groupName,cursor);
    resolveColumnIndex(grLastUpdate,cursor);
    resolveColumnIndex(grLastUpdateMs,cursor);
    resolveColumnIndex(groupPropertyBits,cursor);
    resolveColumnIndex(tmmId,cursor);
    resolveColumnIndex(tmmDeviceIdWifi,cursor);
    resolveColumnIndex(tmmDeviceIdType,cursor);
    resolveColumnIndex(appPackageName,cursor);
    resolveColumnIndex(appPackageKey,cursor);
    resolveColumnIndex(memberPrivileges,cursor);
    resolveColumnIndex(memberLabel,cursor);
    resolveColumnIndex(memberName,cursor);
    resolveColumnIndex(isOwner,cursor);
    resolveColumnIndex(inviteKey,cursor);
    resolveColumnIndex(inviteExpiresUtcMs,cursor);
    resolveColumnIndex(memberCreatedUtcMs,cursor);
    resolveColumnIndex(privacyLevel,cursor);
    resolveColumnIndex(privacyConsentFlags,cursor);
    resolveColumnIndex(privacyChangedMs,cursor);
    resolveColumnIndex(deviceLabel,cursor);
    resolveColumnIndex(deviceName,cursor);
    resolveColumnIndex(devicePhone,cursor);
    resolveColumnIndex(lastPlaceEntryInfo,cursor);
    resolveColumnIndex(lastPlaceExitInfo,cursor);
    resolveColumnIndex(gotoPlaceInfo,cursor);
    resolveColumnIndex(placeStatus,cursor);
    resolveColumnIndex(placeId,cursor);
    resolveColumnIndex(placeLabel,cursor);
    resolveColumnIndex(distanceKm,cursor);
    resolveColumnIndex(latitude,cursor);
    resolveColumnIndex(longitude,cursor);
    resolveColumnIndex(netInfo,cursor);
    resolveColumnIndex(batInfo,cursor);
    resolveColumnIndex(locInfo,cursor);
    resolveColumnIndex(appInfo,cursor);
    resolveColumnIndex(motionInfo,cursor);
    resolveColumnIndex(regEnabled,cursor);
    resolveColumnIndex(regUserEmail,cursor);
    resolveColumnIndex(regUserKey,cursor);
    resolveColumnIndex(regKey,cursor);
    resolveColumnIndex(licenseExpires,cursor);
    resolveColumnIndex(licenseType,cursor);
    resolveColumnIndex(appMode, cursor);
    resolveColumnIndex(tmmHbRefresh,cursor);
    resolveColumnIndex(tmmHbTimeStamp,cursor);
    resolveColumnIndex(tmmHbTimeStampMs,cursor);
    resolveColumnIndex(sys01HbRefresh,cursor);
    resolveColumnIndex(sys01HbTimeStamp,cursor);
    resolveColumnIndex(sys01HbTimeStampMs,cursor);
    resolveColumnIndex(sys02HbRefresh,cursor);
    resolveColumnIndex(sys02HbTimeStamp,cursor);
    resolveColumnIndex(reloadGroupsTimestamp,cursor);
    resolveColumnIndex(lastAlertTimestamp,cursor);
    resolveColumnIndex(lastAlertTimestampMs,cursor);
    resolveColumnIndex(lastTrackLogId,cursor);
    resolveColumnIndex(updateTimestamp,cursor);
    resolveColumnIndex(levDeviceId,cursor);
    resolveColumnIndex(deviceWifiMac,cursor);
    resolveColumnIndex(deviceImei,cursor);
    resolveColumnIndex(deviceImsi,cursor);
    resolveColumnIndex(deviceManufacturer,cursor);
    resolveColumnIndex(deviceBrand,cursor);
    resolveColumnIndex(deviceModel,cursor);
    resolveColumnIndex(deviceAndroid,cursor);
    resolveColumnIndex(deviceBootloader,cursor);
    resolveColumnIndex(deviceBuildId,cursor);
    resolveColumnIndex(deviceRadioSerial,cursor);
    resolveColumnIndex(deviceFingerprint,cursor);
    resolveColumnIndex(deviceDevSoftwareV,cursor);
    resolveColumnIndex(extraP01,cursor);
    resolveColumnIndex(extraP02,cursor);
    resolveColumnIndex(extraP03,cursor);
    resolveColumnIndex(extraP04,cursor);
    resolveColumnIndex(extraP05,cursor);
    resolveColumnIndex(extraP06,cursor);
    resolveColumnIndex(extraP07,cursor);
    resolveColumnIndex(extraP08,cursor);
    resolveColumnIndex(extraP09,cursor);
    resolveColumnIndex(extraP10,cursor);
    resolveColumnIndex(extraP11,cursor);
    resolveColumnIndex(extraP12,cursor);
    resolveColumnIndex(extraP13,cursor);
    resolveColumnIndex(extraP14,cursor);
    resolveColumnIndex(extraP15,cursor);
    resolveColumnIndex(extraP16,cursor);
    resolveColumnIndex(extraP17,cursor);
    resolveColumnIndex(extraP18,cursor);
    resolveColumnIndex(extraP19,cursor);
    resolveColumnIndex(extraP20,cursor);
    resolveColumnIndex(extraD01,cursor);
    resolveColumnIndex(extraD02,cursor);
    resolveColumnIndex(extraD03,cursor);
    resolveColumnIndex(extraD04,cursor);
    resolveColumnIndex(extraD05,cursor);
    resolveColumnIndex(extraD06,cursor);
    resolveColumnIndex(extraD07,cursor);
    resolveColumnIndex(extraD08,cursor);
    resolveColumnIndex(extraD09,cursor);
    resolveColumnIndex(extraD10,cursor);
    resolveColumnIndex(extraD11,cursor);
    resolveColumnIndex(extraD12,cursor);
    resolveColumnIndex(extraD13,cursor);
    resolveColumnIndex(extraD14,cursor);
    resolveColumnIndex(extraD15,cursor);
    resolveColumnIndex(extraD16,cursor);
    resolveColumnIndex(extraD17,cursor);
    resolveColumnIndex(extraD18,cursor);
    resolveColumnIndex(extraD19,cursor);
    resolveColumnIndex(extraD20,cursor);
    resolveColumnIndex(comment,cursor);
    resolveColumnIndex(agentName,cursor);
    resolveColumnIndex(agentId,cursor);
    resolveColumnIndex(nsDriverId,cursor);
    resolveColumnIndex(emojiIndex,cursor);
    resolveColumnIndex(emojiName,cursor);
    resolveColumnIndex(thumbnailIndex,cursor);
    resolveColumnIndex(memberIcon,cursor);
    resolveColumnIndex(regGroupMemberId,cursor);
    resolveColumnIndex(memberPhone,cursor);
    resolveColumnIndex(isPhoneSms,cursor);
    resolveColumnIndex(isPhoneAndroid,cursor);
    resolveColumnIndex(memberEmail,cursor);
    resolveColumnIndex(memberWeb,cursor);
    resolveColumnIndex(memberPhoto,cursor);
    resolveColumnIndex(memberInfo1,cursor);
    resolveColumnIndex(memberInfo2,cursor);
    resolveColumnIndex(memberInfo3,cursor);
    resolveColumnIndex(memberInfo4,cursor);
    resolveColumnIndex(bmSensorFullSensorId,cursor);
    resolveColumnIndex(bmSensorId,cursor);
    resolveColumnIndex(bmSensorAddr,cursor);
    resolveColumnIndex(bmSensorUsage,cursor);
    resolveColumnIndex(bmSensorVersion,cursor);
    resolveColumnIndex(bmSensorJsonData,cursor);
    resolveColumnIndex(bmSensorJsonExtra,cursor);
    resolveColumnIndex(bmSensorLastScanMs,cursor);
    resolveColumnIndex(bmSensorLastTrackMs,cursor);
    resolveColumnIndex(bmSensorLatitude,cursor);
    resolveColumnIndex(bmSensorLongitude,cursor);
    resolveColumnIndex(bmSensorAccuracy,cursor);
    resolveColumnIndex(tokenId,cursor);
    resolveColumnIndex(tokenData,cursor);
    resolveColumnIndex(isFlags,cursor);
    // The caller owns the cursor and must close it, as the find methods do.
    return cursor;
    }

  /** The RegGroupMemberID of this device (the app's TMM_ID) in a group, null when it is not a member. */
  public final Long findDeviceId(final Long regGroupId) {
    // Goes through the raw query of findRegGroupMemberId, so the first matching row's value is
    // returned and an exception there reaches the caller.
    return findRegGroupMemberId(regGroupId, store.app.tmm.tmmId);
  }
}
