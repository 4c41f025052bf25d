package app.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import android.location.Location;
import android.location.LocationManager;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * Maps LogEntry objects to rows of the LocationLog table; the Column fields hold the column names
 * used for inserts, updates and cursor reads.
 */
public final class LocationLogTable extends TableBase
{
	public final SensorDialog context;

	// Columns in LocationLog
	public final Column logId = new Column ("LogID", 0);
	public final Column regGroupId = new Column ("RegGroupID", 0);

	/**
	 * Numeric provider code set in fromLocation: 1 for network, 2 for GPS, and 0 for any other or
	 * missing provider.
	 */
	public final Column intLocationProvider = new Column ("IntLocationProvider", 0);

	public final Column locationProvider = new Column ("LocationProvider", 0);

	public final Column latitude = new Column ("Latitude", 0);  // double: latitude coordinate (°)
	public final Column longitude = new Column ("Longitude", 0);  // double: longitude coordinate (°)
	public final Column altitude = new Column ("Altitude", 0);  // double: meters over/under sea level
	public final Column accuracy = new Column ("Accuracy", 0);  // double
    public final Column bearing = new Column ("Bearing", 0);  // double: compass direction (°)
    public final Column speed = new Column ("Speed", 0);  // double: meters/second
    public final Column locTimeMs = new Column ("LocTime_ms", 0);  // long: time of receiption for location
    public final Column locTimeUtc = new Column ("LocTimeUTC", 0);  // timestamp: time of receiption for location
	public final Column privacyGroups = new Column ("PrivacyGroups", 0);  // string

	public final Column motionRowId = new Column ("MotionRowID", 0);

	// Constructor
	public LocationLogTable (SensorDialog dlg) {
		super (dlg);
		context = dlg;
		tableName = "LocationLog";
	}

	// Accessor methods
	// Insert
	public final Long Insert (LogEntry entry)
	{
		// Writes one LogEntry and returns the new row id, or -1 when SQLite rejects the insert;
		// entry.id is set to that row id, or to null on failure.
		ContentValues cv = new ContentValues ();

		putLong (cv, logId.name, entry.rowId);
		putLong (cv, regGroupId.name, entry.groupId);

		putLong (cv, intLocationProvider.name, entry.placeId);

		putString (cv, locationProvider.name, entry.label);

		putDouble (cv, latitude.name, entry.latitude);
		putDouble (cv, longitude.name, entry.longitude);
        putDouble(cv, altitude.name, entry.altitude);
        // entry.speed carries the fix accuracy and entry.accuracy the speed (see fromLocation), so
        // each column receives its matching Location reading.
        putDouble(cv, accuracy.name, entry.speed);
        putDouble(cv, bearing.name, entry.bearing);
        putDouble(cv, speed.name, entry.accuracy);
        putLong (cv, locTimeMs.name, entry.duration);
        // Stored as UTC text to whole seconds; the milliseconds are kept only in LocTime_ms.
        putString (cv, locTimeUtc.name,
                ((Util) context.sessionId).formatDate2(entry.timestamp, "yyyy-MM-dd HH:mm:ss", "", "UTC"));

		// Privacy groups come from the application at insert time, not from the entry.
		putString (cv, privacyGroups.name, ((Lev_ThisApplication) context.app).privacyGroups);

        putLong(cv, motionRowId.name, entry.sequence);

		Long retId = ((SQLiteDatabase) context.context).insert (tableName, null, cv);

        if (retId > -1L) {
            entry.id = retId;

            // Set LogID = -epoch time if originally null
            if (entry.rowId == null) {
                // The placeholder LogID is minus the current epoch milliseconds, e.g.
                // 1,700,000,000,123 ms gives -1700000000123, so it stays negative and cannot equal
                // a positive LogID.
                entry.rowId = - ((Util) context.sessionId).nowTimestamp().getTime();
                ContentValues update = new ContentValues();
                putLong (update, logId.name, entry.rowId);
                ((SQLiteDatabase) context.context).update (tableName, update,
                        String.format (((Lev_ThisApplication) context.app).locale, "RowID=%d", entry.id), null);
            }

        } else {
            entry.id = null;
        }
        return (retId);
	}


	// Update LogID for a row (INT)
	public final boolean updateLogId (Long rowId, Long newLogId)
	{
		// Sets LogID on the row whose _id is rowId. Returns true only when at least one row
		// changed; no match or any logged exception gives false.
		boolean result = false;
		Locale locale = ((Lev_ThisApplication) context.app).locale;

		try {
			// Generate parameters
			ContentValues update = new ContentValues();
			update.put (logId.name, newLogId);

			// Execute update query
			int rc = ((SQLiteDatabase) context.context).update (tableName
					, update
					, String.format (((Lev_ThisApplication) context.app).locale, "_id=%d", rowId)
					, null);

			// Generate result
			result = (rc > 0);
		} catch (Exception e) {
			((Lev_ThisApplication) context.app).logError (e, "LevLib_Sqlite.LocationLogTableClass.Update: ", null);
		}
		return result;
	}  // end updateLogId


	// Update MotionRowID for a row (INT)
	public final void updateMotionRowId (Long rowId, Long new_id)
	{
		// Sets MotionRowID on the row whose _id is rowId. Errors are logged and swallowed, so the
		// caller gets no sign of whether a row matched.
		Locale locale = ((Lev_ThisApplication) context.app).locale;

		try {
			// Generate parameters
			ContentValues update = new ContentValues();
			putLong (update, motionRowId.name, new_id);

			// Execute update query
			((SQLiteDatabase) context.context).update (tableName
					, update
					, String.format (((Lev_ThisApplication) context.app).locale, "_id=%d", rowId)
					, null);
		} catch (Exception e) {
			((Lev_ThisApplication) context.app).logError (e, "LevLib_Sqlite.LocationLogTableClass.UpdateMotionRowIDbyRowID: ", null);
		}
	}  // end updateMotionRowId


	// Get row structure from a Location
	public final LogEntry fromLocation(Location loc) {
		// Builds an unsaved LogEntry from an Android Location. Returns null if construction fails,
		// or a partly filled entry if a later step throws; the exception is logged either way.
		LogEntry rt = null;
		Locale locale = ((Lev_ThisApplication) context.app).locale;

		try {
            rt = new LogEntry (this);
            // A LogID of -1 marks an entry that has not been stored yet.
            rt.rowId = -1L;
            rt.groupId = null;

			// Set PlaceID
			rt.placeId = 0L;
			rt.label = loc.getProvider ();
			if (rt.label != null) {
				// These codes must agree with fromCursor, where a missing code falls back to 0.
				if (rt.label.equals (LocationManager.NETWORK_PROVIDER))    rt.placeId = 1L;
				else if (rt.label.equals (LocationManager.GPS_PROVIDER))   rt.placeId = 2L;
			}

			// Set location coordinates
			rt.latitude = loc.getLatitude ();
			rt.longitude = loc.getLongitude ();
			// Optional readings stay null when the Location does not report them, rather than
			// becoming 0.
			rt.altitude = loc.hasAltitude () ?loc.getAltitude () :null;
			// The accuracy reading goes into speed and the speed reading into accuracy; Insert
			// writes them back to the Accuracy and Speed columns.
			rt.speed = loc.hasAccuracy() ?(double) loc.getAccuracy():null;
			rt.bearing = loc.hasBearing () ?(double) loc.getBearing():null;
			rt.accuracy = loc.hasSpeed () ?(double) loc.getSpeed():null;

			// Set collection time
			long locTime_ms = loc.getTime();
			// getTime() is UTC epoch milliseconds, so duration and timestamp hold the same
			// instant.
			rt.duration = locTime_ms;
			rt.timestamp = new Timestamp(locTime_ms);

			// Set privacy label
			rt.provider = ((Lev_ThisApplication) context.app).privacyGroups;

			// Set MotionRowID
            rt.sequence = null;

		}
		catch (Exception e) {
			((Lev_ThisApplication) context.app).logError (e, "LevLib_Sqlite.LocationLogTableClass.getrowClassFromLocation: ", null);
		}

		// Return result
		return (rt);
	}  // end fromLocation


	// Get row structure from active ResultSet
	public final LogEntry fromCursor(Cursor rs) {
		// Rebuilds a LogEntry from the current row of a cursor returned by query().
		LogEntry rt = null;
		Locale locale = ((Lev_ThisApplication) context.app).locale;

		try {
			rt = new LogEntry (this);

			// Get identifier
			rt.id = (Long) getValue(idColumn, rs);

			// Get LogID field
			if (getValue(logId, rs) != null) {
				rt.rowId = (Long) getValue(logId, rs);
			} else {
				rt.rowId = null;
			}

            // Get RegGroupID field
            if (getValue(regGroupId, rs) != null) {
                rt.groupId = (Long) getValue(regGroupId, rs);
            } else {
                rt.groupId = null;
            }

            // Get LocationProvider field
            if (getValue(intLocationProvider, rs) != null) {
                rt.placeId = (Long) getValue(intLocationProvider, rs);
            } else {
                // A null provider code reads as 0, which is the same value fromLocation uses for
                // unknown providers.
                rt.placeId = 0L;
            }

			// Provider string
			rt.label = (getValue(locationProvider, rs) != null) ? getValue(locationProvider, rs).toString() : null;

			rt.latitude = (Double) getValue(latitude, rs);  // double: latitude coordinate (°)
			rt.longitude = (Double) getValue(longitude, rs);  // double: longitude coordinate (°)
			rt.altitude = (Double) getValue(altitude, rs);  // double: meters over/under sea level
			// This uses the same cross-mapping as Insert: the Accuracy column fills speed and the
			// Speed column fills accuracy.
			rt.speed = (Double) getValue(accuracy, rs);
			rt.bearing = (Double) getValue(bearing, rs);  // double: compass direction (°)
			rt.accuracy = (Double) getValue(speed, rs);  // double: meters/second
            rt.duration = (Long) getValue(locTimeMs, rs);  // long: time of receiption for location
            // The timestamp is rebuilt from LocTime_ms, and the LocTimeUTC text is not parsed. A
            // null LocTime_ms throws on unboxing; that is logged, and the remaining fields stay
            // unset.
            rt.timestamp = new Timestamp (rt.duration);

			// Privacy group
			rt.provider = ((Lev_ThisApplication) context.app).privacyGroups;

			// Get MotionRowID field
			rt.sequence = (Long) getValue(motionRowId, rs);
		}
		catch (Exception e) {
			((Lev_ThisApplication) context.app).logError (e, "LevLib_Sqlite.LocationLogTableClass.getrowClassFromSelect(rs): ", null);
		}

		// Return result
		return (rt);
	}  // end fromCursor


	/** Rows and newest location time (LocTime_ms) of the log, as last read by {@link #refresh()}. */
	public Long cachedCount = 0L;
	/**
	 * Both fields keep their initial values until refresh() runs; a null cachedLastTime also
	 * stands for an empty log.
	 */
	public Long cachedLastTime = null;

	/** The newest location time (LocTime_ms) of the rows matching where (all rows for null); null when none. */
	public final Long lastTime(String whereClause) {
		Cursor rs = ((SQLiteDatabase) context.context).query(tableName, new String[]{"MAX(" + locTimeMs.name + ")"}, whereClause, null, null, null, null);
		// MAX over no rows still yields one row holding NULL, which is why the isNull check is
		// needed.
		Long last = (rs.moveToFirst() && !rs.isNull(0)) ? rs.getLong(0) : null;
		rs.close();
		return last;
	}

	/** The number of rows of the log. */
	public final Long count() {
		// A null where clause counts every row.
		return (long) count(null);
	}

	/** Reads the row count and the newest location time again. */
	public final void refresh() {
		// These are two separate queries, so a row inserted between them can leave the count and
		// the newest time out of step.
		cachedCount = count();
		cachedLastTime = lastTime(null);
	}


	//----- Common routines

	@Override
	public final int delete(String whereClause) {
		// A null whereClause deletes every row; the return value is the number of rows deleted.
		return ((SQLiteDatabase) context.context).delete(tableName, whereClause, null);
	}  // end Delete


	@Override
	public final Cursor query(String whereClause, String orderBy, String limit) {
		Cursor rs = super.query (whereClause,orderBy, limit);

		// Keep this list in step with the Column fields, because fromCursor reads each of them
		// through getValue.
		addColumn (idColumn, rs);

		addColumn (logId, rs);
		addColumn (regGroupId, rs);
		addColumn (intLocationProvider, rs);
		addColumn (locationProvider, rs);
		addColumn (latitude, rs);
		addColumn (longitude, rs);
		addColumn (altitude, rs);
		addColumn (accuracy, rs);
        addColumn (bearing, rs);
        addColumn (speed, rs);
        addColumn (locTimeMs, rs);
        addColumn (locTimeUtc, rs);
		addColumn (privacyGroups, rs);
		addColumn (motionRowId, rs);

        return rs;
	}  // end Open

}  // end LocationLogTableClass
