package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * In-memory form of one MotionLog row; table provides the application used for the locale and
 * error logging.
 */
public final class MotionRow extends BaseRecord
{
	// Values
    public final MotionLogTable table;

    /**
     * A value of -1 marks a row that has not yet been given a real LogID.
     */
    public Long rowId;  // long: LogID of the MotionLog row
    public Long logEpochMs;  // long: epoch Time at the log creation
    public Timestamp logTimestamp; // timestamp: Time at the log creation (in UTC time)

    public Long tmmId;  // TechnicalMotionLog row ID

    public Long accuracy;
    public Double maxRange;  // double: Maximum range of sensor (physical unit depends on sensor type)
    public Double resolution;  // double: Resolution of sensor (in same units as maximum range)
    public Long nSamples;
    public Double accelX, accelY, accelZ, gAvg;  // double: Average values on samples (m-s-2)
    public Double xStd, yStd, zStd, gStd;  // double: Standard deviation for samples (m-s-2)

    public Timestamp motionTime;  // Time at motionTime start
    public Long motionTimeMs;  // long: Epoch time at beginning of the first detected motion window
    public Timestamp motionTimeUtc;  // timestamp: Time at the beginning of the first detected motion window
    public String summary;  // string: Detection-period summary
    public Long moving;
    public Long stateCode;  // motion state code
    public String stateLabel;  // String: Name for motion state
    public String history;
    public Long trackRowId;  // Track record related to the current Motion entry

    // Constructor
    public MotionRow (MotionLogTable context) {
        table = context;
    }

    //region Accessor methods

    // Get row structure from MotionInfo
    public final void fillFromMotionInfo (MotionInfo mi, Long tech_ID) {
        // Fills every field from mi, with logEpochMs and all three motion times sharing
        // mi.motionTime. If a step throws, the error is logged and the fields set before it are
        // kept.
        Locale locale = ((Lev_ThisApplication) table.context.app).locale;

        try {
            // Save results
            rowId = -1L;
            logEpochMs = mi.motionTime;
            logTimestamp = new Timestamp(mi.motionTime);
            tmmId = tech_ID;

            accuracy = mi.accuracy;
            maxRange = mi.maxRange;
            resolution = mi.resolution;
            nSamples = mi.nSamples;

            accelX = mi.xAvg;
            accelY = mi.yAvg;
            accelZ = mi.zAvg;
            gAvg = mi.gAvg;

            xStd = mi.xStd;
            yStd = mi.yStd;
            zStd = mi.zStd;
            gStd = mi.gStd;

            motionTime = new Timestamp(mi.motionTime);
            motionTimeMs  = mi.motionTime;
            motionTimeUtc = new Timestamp(mi.motionTime);

            summary = mi.header;  // string: Detection-period summary
            moving = mi.valid;
            stateCode = (long)mi.motionCode;
            stateLabel = mi.motionName;
            history = mi.detail;
            trackRowId = mi.motionTime;

        } catch (Exception e) {
            ((Lev_ThisApplication) table.context.app).logError(e,
                    "LevLib_Sqlite.MotionLogTableClass.getrowClassFromMotionInfo: ", null);
        }
    }  // end get Datarow from MotionInfo

    //endregion
}  // end MotionRow
