/*
 * Maps beacon scan results to rows of the SensorLog SQLite table and back. saveScanRecord copies
 * one BeaconDevice, plus an optional location fix, into a SensorLogRow, filling missing device
 * numbers with -1. It inserts the row only when the row has a full sensor id and a privacy group
 * string longer than one character. selectRows returns the pending rows and binds each Column to
 * the cursor, and readRow then reads the cursor's current row through the same Column objects.
 * Column names come only from these Column fields, so adding a column means changing createTable,
 * saveScanRecord, readRow and selectRows together.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;

import app.beacon.BeaconDevice;
import app.device.Column;
import app.device.LogEntry;
import app.device.SqlUtils;
import app.device.TableBase;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

/** SQLite table holding one row per sensor scan, with the location fix taken at scan time. */
public final class SensorLogTable extends TableBase
{
   /**
    * Store whose database and app every method here goes through. The same object is passed to the
    * base class.
    */
   public final SqliteStore helper;
   public final Column sensorLogId;
   public final Column fullSensorId;
   public final Column sensorId;
   public final Column sigId;
   public final Column bmVersion;
   public final Column rssiDbm;
   public final Column batteryPc;
   public final Column logInterval;
   public final Column logCount;
   public final Column sensorMode;
   public final Column refByte;
   public final Column refInt4;
   public final Column macAddr;
   public final Column sensorName;
   public final Column jsonData;
   public final Column privacyGroups;
   public final Column locationProvider;
   public final Column latitude;
   public final Column longitude;
   public final Column accuracy;
   public final Column altitude;
   public final Column speed;
   public final Column bearing;
   public final Column trackMs;
   public final Column scanTmmId;
   public final Column scanMs;
   public final Column readMs;

   /**
    * Gives every Column its SQL name, then keeps the store and sets tableName. The name SensorLog
    * is also written literally in createTable and in the insert, so all three must stay the same.
    */
   public SensorLogTable(SqliteStore sqliteStore)
   {
      super(sqliteStore);
      this.sensorLogId = new Column("SensorLogID", 1);
      this.fullSensorId = new Column("FullSensorID", 1);
      this.sensorId = new Column("SensorID", 1);
      this.sigId = new Column("sigID", 1);
      this.bmVersion = new Column("BMVersion", 1);
      this.rssiDbm = new Column("rssi_dBm", 1);
      this.batteryPc = new Column("Battery_pc", 1);
      this.logInterval = new Column("logInterval", 1);
      this.logCount = new Column("logCount", 1);
      this.sensorMode = new Column("SensorMode", 1);
      this.refByte = new Column("refByte", 1);
      this.refInt4 = new Column("refInt4", 1);
      this.macAddr = new Column("MACaddr", 1);
      this.sensorName = new Column("SensorName", 1);
      this.jsonData = new Column("jsonData", 1);
      this.privacyGroups = new Column("PrivacyGroups", 1);
      this.locationProvider = new Column("LocationProvider", 1);
      this.latitude = new Column("Latitude", 1);
      this.longitude = new Column("Longitude", 1);
      this.accuracy = new Column("Accuracy", 1);
      this.altitude = new Column("Altitude", 1);
      this.speed = new Column("Speed", 1);
      this.bearing = new Column("Bearing", 1);
      this.trackMs = new Column("Track_ms", 1);
      this.scanTmmId = new Column("Scan_TMM_ID", 1);
      this.scanMs = new Column("Scan_ms", 1);
      this.readMs = new Column("Read_ms", 1);
      this.helper = sqliteStore;
      this.tableName = "SensorLog";
   }

   public final void createTable()
   {
      android.database.sqlite.SQLiteDatabase sQLiteDatabase = this.helper.database;
      // Column types match the helpers used in saveScanRecord: INT for putLong values, TEXT for
      // putString and REAL for putDouble. _id INTEGER PRIMARY KEY is SQLite's row key, which
      // insert returns.
      StringBuilder stringBuilder = new StringBuilder("CREATE TABLE SensorLog ( _id INTEGER PRIMARY KEY,");
      stringBuilder.append(this.sensorLogId.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.fullSensorId.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.sensorId.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.sigId.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.bmVersion.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.rssiDbm.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.batteryPc.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.logInterval.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.logCount.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.sensorMode.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.refByte.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.refInt4.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.macAddr.name);
      stringBuilder.append(" TEXT,");
      stringBuilder.append(this.sensorName.name);
      stringBuilder.append(" TEXT,");
      stringBuilder.append(this.jsonData.name);
      stringBuilder.append(" TEXT,");
      stringBuilder.append(this.privacyGroups.name);
      stringBuilder.append(" TEXT,");
      stringBuilder.append(this.locationProvider.name);
      stringBuilder.append(" TEXT,");
      stringBuilder.append(this.latitude.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.longitude.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.accuracy.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.altitude.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.speed.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.bearing.name);
      stringBuilder.append(" REAL,");
      stringBuilder.append(this.trackMs.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.scanTmmId.name);
      stringBuilder.append(" INT,");
      stringBuilder.append(this.scanMs.name);
      stringBuilder.append(" INT,");
      // The last column goes through SqlUtils.build together with the closing parenthesis, so a
      // new column must be appended before this call.
      sQLiteDatabase.execSQL(SqlUtils.build(stringBuilder, this.readMs.name, " INT ) "));
   }

   /**
    * Deletes the row with the given SQLite _id and returns true when at least one row was removed.
    * A null id formats as _id=null, which matches no row, so the result is false. Any exception is
    * reported and also gives false.
    */
   public final boolean deleteByRowId(Long id)
   {
       Boolean deleted = Boolean.FALSE;
       SqliteStore sqliteStore = this.helper;
       try
       {
           int num = super.deleteWhere(String.format(sqliteStore.app.locale , "_id=%d", new Object[] {id}));
           deleted = num > 0;
       }
       catch (Exception localException)
       {
           Locale localLocale = this.helper.app.locale;
           this.helper.app.reportException(localException, "Lev_Sqlite.SensorLogTableClass.DeletebyRowID: ", null);
       }
       return deleted.booleanValue();
   }

   /**
    * Nothing is stored when the device has no data, when building the row throws (the failure is
    * reported), when fullSensorId is null, or when the privacy groups string is one character or
    * shorter. Exceptions thrown by the insert or update below are not caught here and reach the
    * caller.
    */
   public final void saveScanRecord(BeaconDevice device, LogEntry lastFix)
   {
      Lev_ThisApplication app;
      Locale locale;
      SqliteStore sqliteStore;
      SensorLogRow row;
      Double lastLat;
      Double lastLon;
      Double lastAccuracy;
      Double lastAlt;
      Double lastSpeed;
      Double lastBearing;
      Long lastTrackMs;

      sqliteStore = this.helper;
      app = sqliteStore.app;
      locale = app.locale;
      row = null;
      try
      {
         // Without data the row stays null, and the first guard after the try returns.
         if (device.hasData)
         {
            row = new SensorLogRow();
            // Every new row starts with sensor log id -1. That value matches the SensorLogID < 0
            // filter in selectRows, so the row is listed there.
            row.sensorLogId = Long.valueOf(-1L);
            row.macAddr = device.getAddress();
            Integer boxedInt = device.signalId;
            long signalIdValue;
            // A null signal id is stored as -1, the same marker this method uses for each missing
            // device number.
            if(boxedInt == null) {
                signalIdValue = (long)-1;
            } else {
                signalIdValue = ((long)boxedInt.intValue());
            }
            row.sigId = Long.valueOf(signalIdValue);
            row.bmVersion = Long.valueOf((long)device.typeCode);
            row.sensorId = device.addrKey;

            row.fullSensorId = device.idKey;
            row.sensorName = device.deviceName;

            row.rssiDbm = Long.valueOf((long)device.rssi);
            Integer batteryBoxed = device.batteryPercent;
            Long boxedLong;
            if(batteryBoxed == null) {
                boxedLong = Long.valueOf(-1L);
            } else {
                boxedLong = Long.valueOf((long)batteryBoxed.intValue());
            }

            row.batteryPc = boxedLong;


            Integer logIntervalS = device.logIntervalS;
            if (device.isType0) { // Blue Maestro (type 0): its advertisement carries the log interval, count, mode and state

                // Each null is mapped to -1 here as well. For example, logIntervalS of 60 stores
                // 60 and null stores -1.
                if (logIntervalS == null) {
                    row.logInterval = Long.valueOf((-1L));
                } else {
                    long intervalValue;
                    if(logIntervalS == null) {
                        intervalValue = (long) -1;
                    } else  {
                        intervalValue = logIntervalS.intValue();
                    }
                    row.logInterval = Long.valueOf(intervalValue);
                }

                Integer countBoxed = device.logCount;
                Long countValue;
                if (countBoxed == null) {
                    countValue = Long.valueOf(-1L);
                } else {
                    countValue = Long.valueOf((long)countBoxed.intValue());
                }

                row.logCount = countValue;

                Byte modeBoxed = device.mode;
                Long modeValue;
                if(modeBoxed == null) {
                     modeValue = Long.valueOf((long) -1);
                } else {
                     // The Byte unboxes and widens to long with its sign kept, so a mode byte of
                     // -2 is stored as -2, not 254.
                     modeValue = Long.valueOf((long)(modeBoxed));
                }
                row.sensorMode = modeValue;

                Integer refByteBoxed = device.stateByte;
                Long refByteValue;
                if(refByteBoxed == null) {
                    refByteValue = Long.valueOf((long)-1);
                } else {
                    refByteValue = Long.valueOf((long)(refByteBoxed.intValue()));
                }
                row.refByte = refByteValue;


                boxedInt = device.refInt;
                long refIntValue;
                if(boxedInt == null) {
                    refIntValue = -1L;
                } else  {
                    refIntValue = boxedInt.intValue();
                }
                boxedLong = Long.valueOf(refIntValue);
                row.refInt4 = boxedLong;
            } else {
                // For devices other than type 0, all five log fields are set to -1, whatever the
                // device holds.
                row.logInterval = -1l;

                row.logCount = (-1l);

                row.sensorMode = (-1l);

                row.refByte = (-1l);

                row.refInt4 = (-1l);
            }

            row.jsonData = device.toJson();

            // A null app privacy groups string becomes empty, and a non-null one is trimmed. For
            // example, " A " trims to "A", length 1, which a guard below rejects.
            String pgCSV = this.helper.app.privacyGroups;
            if (pgCSV == null){
                pgCSV = "";
            } else {
                pgCSV = pgCSV.trim();
            }
            row.privacyGroups = pgCSV;

            String locProv = null;
            lastLat = null;
            lastLon = null;
            lastAccuracy = null;
            lastAlt = null;
            lastSpeed = null;
            lastBearing = null;
            lastTrackMs = null;

            // Without a fix, the provider and every location column stay null. With one, its
            // duration is stored as Track_ms.
            if (lastFix != null) {
                locProv = lastFix.provider;
                lastLat = lastFix.latitude;
                lastLon = lastFix.longitude;
                lastAccuracy = lastFix.accuracy;
                lastSpeed = lastFix.speed;
                lastAlt = lastFix.altitude;
                lastBearing = lastFix.bearing;
                lastTrackMs = lastFix.duration;
            }
            row.locationProvider = locProv;

            row.latitude = lastLat;
            row.longitude = lastLon;
            row.accuracy = lastAccuracy;
            row.altitude = lastAlt;
            row.speed = lastSpeed;
            row.bearing = lastBearing;
            row.trackMs = lastTrackMs;

            // The scan id comes from shared app state at save time, not from the device.
            row.scanTmmId = this.helper.app.scanState.scanTmmId;

            row.scanMs = device.scanTime;

            row.readMs = device.readTime;

          }
      }
      catch (Exception scanException)
      {
         // A failure while building drops the row: it is reported and nothing is inserted.
         sqliteStore.app.reportException(scanException, "Lev_Sqlite.SensorLogTableClass.getrowClassFromAnyBeaconAtScantime: ", null);
         row = null;
      }

      if (row == null)
      {

        return;
      }

      if (row.fullSensorId == null)
      {

        return;
      }

      if (row.privacyGroups == null)
      {

        return;
      }

      // The groups string needs at least two characters. An empty string or "A" is skipped, while
      // "A,B" is inserted.
      if (row.privacyGroups.length() <= 1)
      {

        return;
      }

      // Values are put under the Column names in the same order createTable declares them. Null
      // location fields are handed to putDouble as they are.
      ContentValues values = new ContentValues();
      TableBase.putLong(values, this.sensorLogId.name, row.sensorLogId);
      TableBase.putLong(values, this.fullSensorId.name, row.fullSensorId);
      TableBase.putLong(values, this.sensorId.name, row.sensorId);
      TableBase.putLong(values, this.sigId.name, row.sigId);
      TableBase.putLong(values, this.bmVersion.name, row.bmVersion);
      TableBase.putLong(values, this.rssiDbm.name, row.rssiDbm);
      TableBase.putLong(values, this.batteryPc.name, row.batteryPc);
      TableBase.putLong(values, this.logInterval.name, row.logInterval);
      TableBase.putLong(values, this.logCount.name, row.logCount);
      TableBase.putLong(values, this.sensorMode.name, row.sensorMode);
      TableBase.putLong(values, this.refByte.name, row.refByte);
      TableBase.putLong(values, this.refInt4.name, row.refInt4);
      TableBase.putString(values, this.macAddr.name, row.macAddr);
      TableBase.putString(values, this.sensorName.name, row.sensorName);
      TableBase.putString(values, this.jsonData.name, row.jsonData);
      TableBase.putString(values, this.privacyGroups.name, row.privacyGroups);
      TableBase.putString(values, this.locationProvider.name, row.locationProvider);
      TableBase.putDouble(values, this.latitude.name, row.latitude);
      TableBase.putDouble(values, this.longitude.name, row.longitude);
      TableBase.putDouble(values, this.accuracy.name, row.accuracy);
      TableBase.putDouble(values, this.altitude.name, row.altitude);
      TableBase.putDouble(values, this.speed.name, row.speed);
      TableBase.putDouble(values, this.bearing.name, row.bearing);
      TableBase.putLong(values, this.trackMs.name, row.trackMs);
      TableBase.putLong(values, this.scanTmmId.name, row.scanTmmId);
      TableBase.putLong(values, this.scanMs.name, row.scanMs);
      TableBase.putLong(values, this.readMs.name, row.readMs);
      // SQLiteDatabase.insert returns -1 on failure, which leaves row.id null and skips the rest.
      // On success the new _id is kept on the row.
      long insertedId = this.helper.database.insert("SensorLog", null, values);
      if (insertedId <= -1L)
      {
         row.id = null;
      }
      else
      {
         row.id = Long.valueOf(insertedId);
         Long existingLogId = row.sensorLogId;
         sqliteStore = this.helper;
         Lev_ThisApplication logger = sqliteStore.app;
         if (existingLogId == null)
         {
            // No server id yet: store a negative timestamp as a provisional log id
            row.sensorLogId = -sqliteStore.locale.nowTimestamp().getTime();
            ContentValues idValues = new ContentValues();
            TableBase.putLong(idValues, this.sensorLogId.name, row.sensorLogId);
            sqliteStore.database.update("SensorLog", idValues, String.format(logger.locale, "RowID=%d", new Object[]{row.id}), null);
            logger.statusMonitor.getClass();
            logger.statusMonitor.getClass();
         }

         // This scan's read time is copied into shared app state only after a successful insert.
         logger.state.lastReadMs = row.readMs;
      }
   }

   /**
    * Turns the cursor's current row into a SensorLogRow through the same Column objects, expecting
    * Long for integer columns and Double for real ones. Any exception, such as a failed cast on an
    * unexpected stored type, is reported and null is returned, so callers must check for null.
    */
   public final SensorLogRow readRow(Cursor cursor)
   {
      Column providerColumn = this.locationProvider;
      Column groupsColumn = this.privacyGroups;
      Column jsonColumn = this.jsonData;
      Column nameColumn = this.sensorName;
      Column macColumn = this.macAddr;
      SqliteStore store = this.helper;
      Lev_ThisApplication logger = store.app;
      Locale locale = logger.locale;

      SensorLogRow row;
      try
      {
         row = new SensorLogRow();
         // idColumn is not declared in this class and comes from TableBase. It reads the _id key
         // that insert returned.
         Long rowId = (Long)super.readValue(idColumn, cursor);
         row.id = rowId;
         Long logIdValue = (Long)super.readValue(this.sensorLogId, cursor);
         row.sensorLogId = logIdValue;
         Long fullSensorIdValue = (Long)super.readValue(this.fullSensorId, cursor);
         row.fullSensorId = fullSensorIdValue;
         Long sensorIdValue = (Long)super.readValue(this.sensorId, cursor);
         row.sensorId = sensorIdValue;
         Long sigIdValue = (Long)super.readValue(this.sigId, cursor);
         row.sigId = sigIdValue;
         Long bmVersionValue = (Long)super.readValue(this.bmVersion, cursor);
         row.bmVersion = bmVersionValue;
         Long rssiValue = (Long)super.readValue(this.rssiDbm, cursor);
         row.rssiDbm = rssiValue;
         Long batteryValue = (Long)super.readValue(this.batteryPc, cursor);
         row.batteryPc = batteryValue;
         Long intervalValue = (Long)super.readValue(this.logInterval, cursor);
         row.logInterval = intervalValue;
         Long countValue = (Long)super.readValue(this.logCount, cursor);
         row.logCount = countValue;
         Long modeValue = (Long)super.readValue(this.sensorMode, cursor);
         row.sensorMode = modeValue;
         Long refByteValue = (Long)super.readValue(this.refByte, cursor);
         row.refByte = refByteValue;
         Long refIntValue = (Long)super.readValue(this.refInt4, cursor);
         row.refInt4 = refIntValue;
         // Each text column is read twice, once for the null check and once for toString. A null
         // value stays null instead of becoming the text "null".
         if (super.readValue(macColumn, cursor) != null)
         {
            String macText = super.readValue(macColumn, cursor).toString();
            row.macAddr = macText;
         }
         else
         {
            row.macAddr = null;
         }

         if (super.readValue(nameColumn, cursor) != null)
         {
            String nameText = super.readValue(nameColumn, cursor).toString();
            row.sensorName = nameText;
         }
         else
         {
            row.sensorName = null;
         }

         if (super.readValue(jsonColumn, cursor) != null)
         {
            String jsonText = super.readValue(jsonColumn, cursor).toString();
            row.jsonData = jsonText;
         }
         else
         {
            row.jsonData = null;
         }

         if (super.readValue(groupsColumn, cursor) != null)
         {
            String groupsText = super.readValue(groupsColumn, cursor).toString();
            row.privacyGroups = groupsText;
         }
         else
         {
            row.privacyGroups = null;
         }

         if (super.readValue(providerColumn, cursor) != null)
         {
            String providerText = super.readValue(providerColumn, cursor).toString();
            row.locationProvider = providerText;
         }
         else
         {
            row.locationProvider = null;
         }

         // Location values come back as Double and are null for rows saved without a fix.
         Double latitudeValue = (Double)super.readValue(this.latitude, cursor);
         row.latitude = latitudeValue;
         Double longitudeValue = (Double)super.readValue(this.longitude, cursor);
         row.longitude = longitudeValue;
         Double accuracyValue = (Double)super.readValue(this.accuracy, cursor);
         row.accuracy = accuracyValue;
         Double altitudeValue = (Double)super.readValue(this.altitude, cursor);
         row.altitude = altitudeValue;
         Double speedValue = (Double)super.readValue(this.speed, cursor);
         row.speed = speedValue;
         Double bearingValue = (Double)super.readValue(this.bearing, cursor);
         row.bearing = bearingValue;
         Long trackMsValue = (Long)super.readValue(this.trackMs, cursor);
         row.trackMs = trackMsValue;
         Long scanTmmIdValue = (Long)super.readValue(this.scanTmmId, cursor);
         row.scanTmmId = scanTmmIdValue;
         Long scanMsValue = (Long)super.readValue(this.scanMs, cursor);
         row.scanMs = scanMsValue;
         Long readMsValue = (Long)super.readValue(this.readMs, cursor);
         row.readMs = readMsValue;
      }
      catch (Exception readException)
      {
         store.app.reportException(readException, "Lev_Sqlite.SensorLogTableClass.getrowClassFromSelect(rs): ", null);
         row = null;
      }

      return row;
   }

   /**
    * Adds nothing to the base delete: the where clause is passed through as given, so callers
    * build and format it themselves.
    */
   @Override
   public final int deleteWhere(String whereClause)
   {
      return super.deleteWhere(whereClause);
   }

   /**
    * The selection, sortOrder and rowLimit arguments are ignored, and the fixed filter, order and
    * limit below are used instead.
    */
   @Override
   public final Cursor selectRows(String selection, String sortOrder, String rowLimit)
   {
      // Always returns up to 200 rows that have no server log id yet, oldest first
      String pendingSelection = "(SensorLogID IS NULL) OR (SensorLogID < 0)";
      String orderBy = "_id ASC";
      String limit = "200";
      Cursor cursor = super.selectRows(pendingSelection, orderBy, limit);
      // readRow reads through these same Column objects, so a new column also needs a bindColumn
      // call here.
      TableBase.bindColumn(idColumn, cursor);
      TableBase.bindColumn(this.sensorLogId, cursor);
      TableBase.bindColumn(this.fullSensorId, cursor);
      TableBase.bindColumn(this.sensorId, cursor);
      TableBase.bindColumn(this.sigId, cursor);
      TableBase.bindColumn(this.bmVersion, cursor);
      TableBase.bindColumn(this.rssiDbm, cursor);
      TableBase.bindColumn(this.batteryPc, cursor);
      TableBase.bindColumn(this.logInterval, cursor);
      TableBase.bindColumn(this.logCount, cursor);
      TableBase.bindColumn(this.sensorMode, cursor);
      TableBase.bindColumn(this.refByte, cursor);
      TableBase.bindColumn(this.refInt4, cursor);
      TableBase.bindColumn(this.macAddr, cursor);
      TableBase.bindColumn(this.sensorName, cursor);
      TableBase.bindColumn(this.jsonData, cursor);
      TableBase.bindColumn(this.privacyGroups, cursor);
      TableBase.bindColumn(this.locationProvider, cursor);
      TableBase.bindColumn(this.latitude, cursor);
      TableBase.bindColumn(this.longitude, cursor);
      TableBase.bindColumn(this.accuracy, cursor);
      TableBase.bindColumn(this.altitude, cursor);
      TableBase.bindColumn(this.speed, cursor);
      TableBase.bindColumn(this.bearing, cursor);
      TableBase.bindColumn(this.trackMs, cursor);
      TableBase.bindColumn(this.scanTmmId, cursor);
      TableBase.bindColumn(this.scanMs, cursor);
      TableBase.bindColumn(this.readMs, cursor);
      return cursor;
   }

}
