package app.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * Maps MotionInfo samples and MotionRow objects to rows of the MotionLog table.
 */
public final class MotionLogTable extends TableBase
{
    public final SensorDialog context;

    // Columns in MotionLog
    public final Column logId = new Column ("LogID", 0);  // Log record ID
    public final Column logEpochMs = new Column ("LogEpoch_ms", 0);  // long: epoch Time at the log creation
    public final Column logTimestampUtc = new Column ("LogTimestampUTC", 0);  // timestamp: Time at the log creation (in UTC time)

    public final Column tmmId = new Column ("TMM_ID", 0);  // TechnicalMotionLog row ID

    public final Column accuracy = new Column ("Accuracy", 0);
    public final Column maxRange = new Column ("maxRange", 0);  // double: Maximum range of sensor (physical unit depends on sensor type)
    public final Column resolution = new Column ("Resolution", 0);  // double: Resolution of sensor (in same units as maximum range)
    public final Column nSamples = new Column ("nSamples", 0);  // Number of samples used for features detection
    public final Column xAvg = new Column ("xAvg", 0);
    public final Column yAvg = new Column ("yAvg", 0);
    public final Column zAvg = new Column ("zAvg", 0);
    public final Column gAvg = new Column ("gAvg", 0);  // double: Average values on samples (m·sec-2)
    public final Column xStd = new Column ("xStd", 0);
    public final Column yStd = new Column ("yStd", 0);
    public final Column zStd = new Column ("zStd", 0);
    public final Column gStd = new Column ("gStd", 0);  // double: Standard deviation for samples (m·sec-2)

    public final Column motionTime = new Column ("MotionTime", 0);  // timestamp string (UTC) of window start
    public final Column motionTimeMs = new Column ("MotionTime_ms", 0);  // long: Epoch time at beginning of the first detected motion window
    public final Column motionTimeUtc = new Column ("MotionTimeUTC", 0);  // timestamp: Time at the beginning of the first detected motion window
    public final Column motionSummary = new Column ("motionSummary", 0);  // string: Detection-period summary
    public final Column motionDetected = new Column ("motionDetected", 0);
    public final Column motionState = new Column ("motionState", 0);  // motion state code
    public final Column motionStateStr = new Column ("motionStateStr", 0);  // String: Motion State string label
    public final Column motionChart = new Column ("motionChart", 0);

    public final Column trackRowId = new Column ("TrackRowID", 0);

    // Constructor
    public MotionLogTable (SensorDialog dlg) {
        super (dlg);
        context = dlg;
        tableName = "MotionLog";
    }

    //region Accessor methods

    // Insert a MotionRow from a MotionInfo
    public final Long Insert (MotionInfo sample, Long trackRowId)
    {
        // Builds a MotionRow from the sample, links it to trackRowId and writes it; returns the
        // new row id, or -1 when SQLite rejects the insert.
        Long retId;
        MotionRow updRow = null;
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        // Get Track Record from MotionInfo
        try {
            updRow = new MotionRow (this);

            // Save results
            updRow.rowId = - 1L;
            // The sample's motion time doubles as the log creation time, so LogEpoch_ms equals
            // MotionTime_ms for rows written here.
            updRow.logEpochMs = sample.motionTime;
            updRow.logTimestamp = new Timestamp(sample.motionTime);
            // No TechnicalMotionLog link is set on this path.
            updRow.tmmId = null;

            updRow.accuracy = sample.accuracy;
            updRow.maxRange = sample.maxRange;
            updRow.resolution = sample.resolution;
            updRow.nSamples = sample.nSamples;

            updRow.accelX = sample.xAvg;
            updRow.accelY = sample.yAvg;
            updRow.accelZ = sample.zAvg;
            updRow.gAvg = sample.gAvg;

            updRow.xStd = sample.xStd;
            updRow.yStd = sample.yStd;
            updRow.zStd = sample.zStd;
            updRow.gStd = sample.gStd;

            updRow.motionTime = new Timestamp(sample.motionTime);
            updRow.motionTimeMs  = sample.motionTime;
            updRow.motionTimeUtc = new Timestamp(sample.motionTime);

            updRow.summary = sample.header;  // string: Detection-period summary
            updRow.moving = sample.valid;
            // motionCode is widened to long so that it can be stored with putLong.
            updRow.stateCode = (long)sample.motionCode;
            updRow.stateLabel = sample.motionName;  // string: Motion State string
            updRow.history = sample.detail;
            updRow.trackRowId = trackRowId;

        } catch (Exception e) {
            ((Lev_ThisApplication) context.app).logError(e,
                    "LevLib_Sqlite.MotionLogTableClass.getrowClassFromMotionInfo: ", null);
        }

        // Build values array to insert
        ContentValues cv = new ContentValues ();

        putLong (cv, logId.name, updRow.rowId);
        putLong (cv, logEpochMs.name, updRow.logEpochMs);
        // Times are stored as UTC text to whole seconds; milliseconds survive only in the _ms
        // columns.
        putString(cv, logTimestampUtc.name,
                ((Util) context.sessionId).formatDate2(updRow.logTimestamp, "yyyy-MM-dd HH:mm:ss", "", "UTC"));
        putLong (cv, tmmId.name, updRow.tmmId);

        putLong (cv, accuracy.name, updRow.accuracy);
        putDouble (cv, maxRange.name, updRow.maxRange);
        putDouble (cv, resolution.name, updRow.resolution);
        putLong (cv, nSamples.name, updRow.nSamples);
        
        putDouble (cv, xAvg.name, updRow.accelX);
        putDouble (cv, yAvg.name, updRow.accelY);
        putDouble (cv, zAvg.name, updRow.accelZ);
        putDouble (cv, gAvg.name, updRow.gAvg);

        putDouble (cv, xStd.name, updRow.xStd);
        putDouble (cv, yStd.name, updRow.yStd);
        putDouble (cv, zStd.name, updRow.zStd);
        putDouble (cv, gStd.name, updRow.gStd);

        // MotionTime and MotionTimeUTC come from the same instant with the same format and zone,
        // so both columns hold identical text.
        putString (cv, motionTime.name,
                ((Util) context.sessionId).formatDate2(updRow.motionTime, "yyyy-MM-dd HH:mm:ss", "", "UTC"));
        putLong (cv, motionTimeMs.name, updRow.motionTimeMs);
        putString (cv, motionTimeUtc.name,
                ((Util) context.sessionId).formatDate2(updRow.motionTimeUtc, "yyyy-MM-dd HH:mm:ss", "", "UTC"));

        putString (cv, motionSummary.name, updRow.summary);
        putLong (cv, motionDetected.name, updRow.moving);
        putLong (cv, motionState.name, updRow.stateCode);
        putString (cv, motionStateStr.name, updRow.stateLabel);
        putString (cv, motionChart.name, updRow.history);

        putLong (cv, this.trackRowId.name, updRow.trackRowId);

        retId = ((SQLiteDatabase) context.context).insert(tableName, null, cv);

        // Complete LogID field if original one is null
        if (retId > -1L) {
            // insert returns -1 on failure, and id is then reset to null.
            updRow.id = retId;

            // Set LogID = -epoch time if originally null
            if (updRow.rowId == null) {
                // This uses the same negative-epoch placeholder as LocationLogTable, e.g.
                // 1,700,000,000,123 ms gives LogID -1700000000123.
                updRow.rowId = - ((Util) context.sessionId).nowTimestamp().getTime();
                ContentValues values = new ContentValues();
                putLong (values, logId.name, updRow.rowId);
                ((SQLiteDatabase) context.context).update (tableName, values,
                        String.format (((Lev_ThisApplication) context.app).locale, "RowID=%d", updRow.id), null);
            }

        } else {
            updRow.id = null;
        }

        return (retId);
    }  // end Insert


    // Update TrackRowID for a row (INT)
    public final void updateTrackRowId (Long rowId, Long trackRowId)
    {
        // Sets TrackRowID on the row whose _id is rowId. Errors are logged and swallowed, so
        // nothing reports whether a row matched.
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        try {
            // Generate parameters
            ContentValues parmVals = new ContentValues();
            putLong (parmVals, this.trackRowId.name, trackRowId);  // Value

            // Execute update query
            ((SQLiteDatabase) context.context).update (tableName
                    , parmVals
                    , String.format (((Lev_ThisApplication) context.app).locale, "_id=%d", rowId)
                    , null);
        } catch (Exception e) {
            ((Lev_ThisApplication) context.app).logError (e, "LevLib_Sqlite.MotionLogTableClass.UpdateTrackRowIDbyRowID: ", null);
        }
    }  // end updateTrackRowID


    // Get motion time of the first motion event after a specified time
    public final Long getFirstMotionAfter (Long timestamp) {
        // Returns MotionTime_ms of the first matching row with motion detected and MotionTime_ms
        // strictly after timestamp. Returns null when no row matches or the query fails.
        Long result = null;
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        Cursor rs = null;
        // Rows are ordered by RowID, which is insertion order, not by MotionTime_ms; the two agree
        // only when rows are inserted in time order.
        try {
            // Select first motion event after specified time
            rs = query (String.format (locale, "MotionTime_ms > %d AND motionDetected <> 0",
                    timestamp),
                    "RowID ASC", "1");

            // Get first row, if available
            if (rs.getCount() > 0) {
                rs.moveToFirst ();
                result = (Long) getValue(motionTimeMs, rs);
            }

        } catch (Exception e) {
            ((Lev_ThisApplication) context.app).logError (e,
                    "LevLib_Sqlite.MotionLogTableClass.getFirstMotionAfter_ms: ", null);
        }
        // The cursor is closed outside the try, so it is released on both the success and the
        // error path.
        if (rs != null)  rs.close ();

        return (result);
    }  // End getFirstMotionAfter_ms


    // Get motion time of the last motion event before specified time
    public final Long getLastMotionBefore (Long timestamp)
    {
        // Returns MotionTime_ms of the most recently inserted motion row strictly before
        // timestamp. A null timestamp drops the time bound, and the result is null when nothing
        // matches or the query fails.
        Long result = null;
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        Cursor rs = null;
        try {
            // Select last motion event before specified time
            String condition;
            if (timestamp == null)
                condition = "motionDetected <> 0";
            else
                condition = String.format (locale, "MotionTime_ms < %d AND motionDetected <> 0",
                        timestamp);
            // Descending RowID with limit 1 means "last" is the latest inserted row, not the
            // latest MotionTime_ms.
            rs = query (condition, "RowID DESC", "1");

            // Get first row, if available

            if (rs.getCount() > 0) {
                rs.moveToFirst ();
                result = (Long) getValue(motionTimeMs, rs);
            }

        } catch (Exception e) {
            ((Lev_ThisApplication) context.app).logError (e,
                    "LevLib_Sqlite.MotionLogTableClass.getLastMotionBefore_ms: ", null);
        }

        if (rs != null)  rs.close();
        return (result);
    }  // End getLastMotionBefore_ms


    // the names the accelerometer listener uses for Insert, delete and fromNothing
    public final Long insert3 (MotionInfo sample, Long trackRowId) {
        // This is a plain alias and behaves exactly like Insert.
        return Insert (sample, trackRowId);
    }

    public final int delete3 (String whereClause) {
        return delete (whereClause);
    }

    public final MotionRow emptyRow (Long techRowId) {
        return fromNothing (techRowId);
    }

    // Get empty row structure
    public final MotionRow fromNothing(Long techRowId) {
        // Builds a blank row linked to techRowId: numbers are 0, texts are empty rather than null,
        // times are at epoch 0 and LogID is -1.
        MotionRow rt = null;
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        try {
            rt = new MotionRow(this);
            rt.rowId = - 1L;
            rt.logEpochMs = 0L ;
            rt.logTimestamp = new Timestamp (rt.logEpochMs);
            rt.tmmId = techRowId;

            rt.accuracy = 0L;
            rt.maxRange = 0.0;
            rt.resolution = 0.0;
            rt.nSamples = 0L;

            rt.accelX = 0.0;
            rt.accelY = 0.0;
            rt.accelZ = 0.0;
            rt.gAvg = 0.0;

            rt.xStd = 0.0;
            rt.yStd = 0.0;
            rt.zStd = 0.0;
            rt.gStd = 0.0;

            rt.motionTime = new Timestamp (0);
            rt.motionTimeMs  = 0L;
            rt.motionTimeUtc = new Timestamp (0);

            rt.summary = "";
            rt.moving = 0L;
            rt.stateCode = 0L;
            rt.stateLabel = "";
            rt.history = "";
            rt.trackRowId = 0L;

        }
        catch (Exception e) {
            ((Lev_ThisApplication) context.app).logException("LevLib_Sqlite.MotionLogTableClass.getrowClassFromNothing: ", e);
        }
        // Return result
        return (rt);
    }  // end fromNothing

    // Get row structure from active ResultSet
    public final MotionRow fromCursor (Cursor rs) {
        // Rebuilds a MotionRow from the current row of a cursor returned by query().
        MotionRow rt = null;
        Locale locale = ((Lev_ThisApplication) context.app).locale;

        try {
            rt = new MotionRow (this);

            // Get identifier
            rt.id = (Long) getValue(idColumn, rs);

            rt.rowId = (Long) getValue(logId, rs);
            rt.logEpochMs = (Long) getValue(logEpochMs, rs);  // long: epoch Time at the log creation
            rt.logTimestamp = new Timestamp (rt.logEpochMs);

            rt.tmmId = (Long) getValue(tmmId, rs);

            rt.accuracy = (Long) getValue(accuracy, rs);
            rt.maxRange = (Double) getValue(maxRange, rs);
            rt.resolution = (Double) getValue(resolution, rs);
            rt.nSamples = (Long) getValue(nSamples, rs);

            rt.accelX = (Double) getValue(xAvg, rs);
            rt.accelY = (Double) getValue(yAvg, rs);
            rt.accelZ = (Double) getValue(zAvg, rs);
            rt.gAvg = (Double) getValue(gAvg, rs);

            rt.xStd = (Double) getValue(xStd, rs);
            rt.yStd = (Double) getValue(yStd, rs);
            rt.zStd = (Double) getValue(zStd, rs);
            rt.gStd = (Double) getValue(gStd, rs);

            rt.motionTimeMs  = (Long) getValue(motionTimeMs, rs);
            // motionTime and motionTimeUtc are both rebuilt from MotionTime_ms, and the text
            // columns are not parsed. A null MotionTime_ms or LogEpoch_ms throws on unboxing.
            rt.motionTime = new Timestamp (rt.motionTimeMs);
            rt.motionTimeUtc = new Timestamp (rt.motionTimeMs);


            // A null text column throws here; the exception is logged and the row is returned with
            // the remaining fields unset.
            rt.summary = getValue(motionSummary, rs).toString();  // string: Window summary
            rt.moving = (Long) getValue(motionDetected, rs);
            rt.stateCode = (Long) getValue(motionState, rs);
            rt.stateLabel = getValue(motionStateStr, rs).toString();  // String: Name for motion state
            rt.history = getValue(motionChart, rs).toString();

            rt.trackRowId = (Long) getValue(trackRowId, rs);

        }
        catch (Exception e) {
            ((Lev_ThisApplication) context.app).logError(e,
                    "LevLib_Sqlite.MotionLogTableClass.getrowClassFromSelect(rs): ", null);
        }

        // Return result
        return (rt);
    }  // end fromCursor

    //endregion


    //----- Common routines


    @Override
    public final int delete(String whereClause) {
        // A null whereClause deletes every row; the return value is the number of rows deleted.
        return (((SQLiteDatabase) context.context).delete (tableName, whereClause, null));
    }  // end Delete


    @Override
    public final Cursor query(String whereClause, String orderBy, String limit)
    {
        Cursor rs = super.query (whereClause,orderBy, limit);

        // Keep this list in step with the Column fields, because fromCursor reads each of them
        // through getValue.
        addColumn (idColumn, rs);

        addColumn (logId, rs);  // Log record ID
        addColumn (logEpochMs, rs);  // long: epoch Time at the log creation
        addColumn (logTimestampUtc, rs);  // timestamp: Time at the log creation (in UTC time)

        addColumn (tmmId, rs);

        addColumn (accuracy, rs);
        addColumn (maxRange, rs);  // double: Maximum range of sensor
        addColumn (resolution, rs);  // double: Resolution of sensor
        addColumn (nSamples, rs);  // Number of samples used for features detection

        addColumn (xAvg, rs);
        addColumn (yAvg, rs);
        addColumn (zAvg, rs);
        addColumn (gAvg, rs);  // double: Average values on samples (m·sec-2)

        addColumn (xStd, rs);
        addColumn (yStd, rs);
        addColumn (zStd, rs);
        addColumn (gStd, rs);  // double: Standard deviation for samples (m·sec-2)

        addColumn (motionTime, rs);  // timestamp string (UTC) of window start
        addColumn (motionTimeMs, rs);  // long: Epoch time at the beginning of the first detected motion window
        addColumn (motionTimeUtc, rs);  // timestamp: Time at the beginning of the first detected motion window

        addColumn (motionSummary, rs);  // string: Window summary
        addColumn (motionDetected, rs);
        addColumn (motionState, rs);  // motion state code
        addColumn (motionStateStr, rs);  // String: Motion State string label
        addColumn (motionChart, rs);

        addColumn (trackRowId, rs);

        return rs;
    }  // end query

}  // end MotionLogTableClass
