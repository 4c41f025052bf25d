/*
 * Collects batches of ten accelerometer readings for the owning service and turns each batch into
 * per-axis means and standard deviations. It classifies the device as moving, repositioned or
 * still, with an orientation where one matches, and saves the result. start() registers the
 * listener and loads the newest stored motion row as a baseline. onSensorChanged fills the sample
 * array and unregisters itself on the tenth reading, so each batch needs a fresh start(). Results
 * go into the shared tracker object, the motion table and a newline-separated text cache, and each
 * processed batch becomes the baseline for the next.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torrenia.mobility.levmobility.LevService_Monitor;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.device.MotionInfo;
import app.device.MotionRow;
import app.device.Util;

import java.util.List;

public final class AccelerometerListener implements SensorEventListener {
    /**
     * Owner that gives access to the application, its tables and the time formatter; every
     * callback reaches shared state through it.
     */
    public final LevService_Monitor service;

    // ******* ACCELEROMETER *******
    public final SensorManager sensorManager;

    /**
     * First sensor of accelerometer type found by the constructor; null when none exists or the
     * lookup threw.
     */
    public final Sensor accelerometer;
    /**
     * Gates onSensorChanged, which drops events while this is false; start() sets it from the
     * registration result and stop() clears it.
     */
    public boolean isListening = false;

    /**
     * Set only by the constructor; when false, start() just writes the no-accelerometer note to
     * the tracker and returns.
     */
    public boolean hasAccelerometer = false;

    // Data block used to compute average accelerometer values
    public int sampleCount = 0;
    /**
     * Fixed ten-slot buffer indexed by sampleCount; slots are replaced with new objects, not
     * cleared, between batches.
     */
    public final SensorSample[] samples = new SensorSample[10];

    /**
     * Gets the sensor service and takes the first accelerometer from the full sensor list. With no
     * service or no match it writes "No ACCELEROMETER." to the tracker. On any of these failures,
     * or on an exception, hasAccelerometer stays false.
     */
    public AccelerometerListener(LevService_Monitor service) {
        super();
        this.service = service;
        final String P = "LevService_Monitor.AccelerometerListener: NEW ";
        SensorManager sensorManager = null;
        Sensor candidate = null;
        try {
            sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // primary

                final List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                // The loop breaks at the first match, so with several accelerometers only the
                // first listed one is used.
                for (int i = 0; i < sensors.size(); ++i) {
                    Sensor s = sensors.get(i);
                    if (s != null && s.getType() == Sensor.TYPE_ACCELEROMETER) {
                        candidate = s;
                        break;
                    }
                } // scan all sensors, to find the accelerometer

                if (candidate != null) {
                    hasAccelerometer = true;

                } else {
                    service.app.device.tracker.sensorName = "No ACCELEROMETER.";
                }
            } else {
                service.app.device.tracker.sensorName = "No ACCELEROMETER.";
            }
        } catch (Exception ex) {
            service.app.logException(P, ex);

        }
        // Assigning the locals after the try sets the final fields exactly once even when the
        // lookup throws, in which case they stay null.
        this.sensorManager = sensorManager;
        this.accelerometer = candidate;
    }

    /**
     * Begins a new ten-sample batch; calling it while already listening restarts the batch,
     * because stop() runs first and sampleCount returns to zero.
     */
    public final void start() {

        final String P = "LevService_Monitor.AccelerometerListener.Start: ";
        if (!hasAccelerometer) {
            service.app.device.tracker.sensorName = "No ACCELEROMETER.";
            return; // NOTE: does not write any error message.
        }
        // Unregistering first keeps this listener from being registered twice.
        this.stop();
        try {
            this.sampleCount = 0;
            // The int literal 0xFFFFFFFF is -1, so accuracy reads -1 until a callback supplies a
            // real value.
            service.app.device.tracker.accuracy = 0xFFFFFFFF;
            service.app.device.tracker.nSamples = 0;

            this.isListening = true;
            // registerListener's result replaces the flag, so a failed registration leaves
            // isListening false.
            this.isListening = this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            // The baseline is loaded only once per tracker; onSensorChanged reads its history,
            // accelX..Z and moving fields with no null check.
            if (this.service.app.device.tracker.settings == null) {
                Cursor cursor = null;
                try {
                    // Asks for rows ordered by RowID descending, limited to "1", so the newest
                    // stored motion row becomes the baseline; an empty table yields an empty row
                    // for the current session instead.
                    cursor = this.service.app.tables.motionTable.query(null, "RowID DESC", "1");

                    cursor.moveToFirst();
                    if (cursor.getCount() <= 0) {
                        this.service.app.device.tracker.settings = this.service.app.tables.motionTable
                                .emptyRow(this.service.app.device.sessionId);
                    } else {
                        this.service.app.device.tracker.settings = this.service.app.tables.motionTable
                                .fromCursor(cursor);
                    }
                } catch (final Exception ex) {
                    // A failure here is logged and leaves settings unchanged; the sensor
                    // registration above stays in place.
                    service.app.logError(ex, P.concat("init motionInfo.lastMotion: "), null);
                }

                // Closed after the inner try, so the cursor is released whether reading it
                // succeeded or threw.
                if (cursor != null) {
                    cursor.close();
                }
            } // end of if

        } catch (final Exception ex) {
            service.app.logError(ex, P, null);
        }
    }

    /**
     * Unregisters this listener from every sensor it is attached to, and clears isListening even
     * if unregistering throws.
     */
    public final void stop() {
        final String P = "LevService_Monitor.AccelerometerListener.Stop: ";
        try {
            if (this.sensorManager != null)
                this.sensorManager.unregisterListener(this);
        } catch (final Exception ex) {
            service.app.logException(P, ex);
        }
        isListening = false;
    }

    /**
     * Stores the reported accuracy, plus a text description, range and resolution of the sensor,
     * in the tracker. The null checks only log and execution carries on, so a null device or
     * tracker raises on the next access, and the catch logs it and stops listening.
     */
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        final String P = "LevService_Monitor.AccelerometerListener.onAccuracyChanged: ";
        try {
            if (!this.isListening) {
                service.app.logEvent(P, "ERROR. onAccuracyChanged while IsListening is OFF.", Lev_ThisApplication.errorLevel, Lev_ThisApplication.errorColor);
            }

            if (service.app.device == null) {
                service.app.logEvent(P, "LTA.MyDevice == null", Lev_ThisApplication.errorLevel, Lev_ThisApplication.errorColor);
            }

            if (service.app.device.tracker == null) {
                service.app.logEvent(P, "LTA.MyDevice.motionInfo == null", Lev_ThisApplication.errorLevel, Lev_ThisApplication.errorColor);
            }

            if (sensor == null) {
                service.app.logEvent(P, "sensor == null", Lev_ThisApplication.errorLevel, Lev_ThisApplication.errorColor);

            } else {
                // Same description format that onSensorChanged builds when the name is still
                // unset.
                service.app.device.tracker.sensorName = "{Sensor name='" + sensor.getName() + "'"
                        + ", vendor='" + sensor.getVendor() + "'"
                        + ", version=" + sensor.getVersion()
                        + ", type=" + sensor.getType()
                        + ", maxRange=" + sensor.getMaximumRange()
                        + ", Resolution=" + sensor.getResolution()
                        + ", power=" + sensor.getPower()
                        + ", minDelay=" + sensor.getMinDelay()
                        + "}";

                service.app.device.tracker.maxRange = sensor.getMaximumRange();
                service.app.device.tracker.resolution = sensor.getResolution();
            }
            service.app.device.tracker.accuracy = accuracy;
        } catch (final Exception ex) {
            service.app.logException(P, ex);
            this.stop();
        }
    } // end of onAccuracyChanged

    /**
     * Stores one reading and, once ten are held, summarizes them, classifies the motion, persists
     * the row and rebuilds the text cache. Any exception is logged and stops listening, which ends
     * the current batch.
     */
    @Override
    public final void onSensorChanged(final SensorEvent event)
    {
        final String P = "LevService_Monitor.AccelerometerListener.onSensorChanged: ";
        try {
            // Events that arrive after stop() or after a failed registration are ignored.
            if (!this.isListening)
                return;

            final int accuracy = event.accuracy;
            // Indices 0..2 are the x, y and z axes, which Android reports in m/s² for the
            // accelerometer.
            final double x = event.values[0];
            final double y = event.values[1];
            final double z = event.values[2];
            final double xSq = x * x;
            final double ySq = y * y;
            final double zSq = z * z;
            // For a device lying flat, (0, 0, 9.81) gives ASq ≈ 96.2 and A ≈ 9.81.
            final double ASq = xSq + ySq + zSq; // x*x+y*y+z*z
            final double A = Math.sqrt(Math.abs(ASq));

            // Takes the sensor description from the event only if onAccuracyChanged has not
            // already supplied one.
            if (service.app.device.tracker.sensorName == null) {
                final Sensor s = event.sensor;
                if (s != null) {
                    service.app.device.tracker.sensorName = "{Sensor name='" + s.getName() + "'"
                            + ", vendor='" + s.getVendor() + "'"
                            + ", version=" + s.getVersion()
                            + ", type=" + s.getType()
                            + ", maxRange=" + s.getMaximumRange()
                            + ", Resolution=" + s.getResolution()
                            + ", power=" + s.getPower()
                            + ", minDelay=" + s.getMinDelay()
                            + "}";

                    service.app.device.tracker.maxRange = s.getMaximumRange();
                    service.app.device.tracker.resolution = s.getResolution();
                }
                else {
                    service.app.logEvent(P, "sensor == null", Lev_ThisApplication.errorLevel, Lev_ThisApplication.errorColor);
                    service.app.device.tracker.sensorName = "{No Sensor}";
                }
                service.app.device.tracker.accuracy = accuracy;
            }

            // sampleCount is 0..9 here: start() resets it to 0, and the listener stops once it
            // reaches 10, so the index stays inside the array.
            this.samples[this.sampleCount] = new SensorSample();
            this.samples[this.sampleCount].x = x;
            this.samples[this.sampleCount].y = y;
            this.samples[this.sampleCount].z = z;
            this.samples[this.sampleCount].magnitude = A;
            this.samples[this.sampleCount].xSq = xSq;
            this.samples[this.sampleCount].ySq = ySq;
            this.samples[this.sampleCount].zSq = zSq;
            this.samples[this.sampleCount].sumSq = ASq;

            this.sampleCount++;
            if (this.sampleCount < 10)
                return;

            // Unregistering before the summary keeps any further reading from overwriting the
            // buffer; another batch needs start().
            this.stop(); // 10 samples reached

            double xSum = 0;
            double ySum = 0;
            double zSum = 0;
            double xSqSum = 0;
            double ySqSum = 0;
            double zSqSum = 0;
            double aSum = 0;
            double aSqSum = 0;

            for (int i = 0; i < 10; i++) {
                xSum += this.samples[i].x;
                ySum += this.samples[i].y;
                zSum += this.samples[i].z;
                xSqSum += this.samples[i].xSq;
                ySqSum += this.samples[i].ySq;
                zSqSum += this.samples[i].zSq;
                aSqSum += this.samples[i].sumSq;
                aSum += this.samples[i].magnitude;
            } // end scan samples

            // Means are taken over the fixed ten samples.
            final double xAvg = xSum / 10; // mean
            final double yAvg = ySum / 10;
            final double zAvg = zSum / 10;
            final double aAvg = aSum / 10;

            // standard deviation
            final double xStd = Math.sqrt(Math
                    .abs((xSqSum - xSum * xAvg) / 10));
            // Each deviation is √(|Σv² − sum·mean| / 10), the population form. For example, five
            // readings of 0 and five of 2 give sum 10, mean 1 and sumSq 20, so (20 − 10)/10 = 1
            // and the deviation is 1. Math.abs keeps rounding error from giving a negative
            // argument to the root.
            final double yStd = Math.sqrt(Math
                    .abs((ySqSum - ySum * yAvg) / 10));
            final double zStd = Math.sqrt(Math
                    .abs((zSqSum - zSum * zAvg) / 10));
            // aStd measures the spread of the magnitude A rather than of any single axis.
            final double aStd = Math.sqrt(Math
                    .abs((aSqSum - aSum * aAvg) / 10));

            // currentInfo is the shared tracker itself, so every assignment below is visible to
            // other readers at once; lastMotionInfo is the baseline loaded by start() or saved by
            // the previous batch.
            final MotionInfo currentInfo = service.app.device.tracker;
            final MotionRow lastMotionInfo = service.app.device.tracker.settings;// last

            service.app.device.tracker.motionTime = service.timeFormatter.getServerTime();

            service.app.device.tracker.nSamples = 10;

            currentInfo.xAvg = xAvg; // set all the stats
            currentInfo.yAvg = yAvg;
            currentInfo.zAvg = zAvg;
            currentInfo.gAvg = aAvg;
            currentInfo.xStd = xStd;
            currentInfo.yStd = yStd;
            currentInfo.zStd = zStd;
            currentInfo.gStd = aStd;

            // results unused; called for their side effects
            currentInfo.toString();
            currentInfo.toDataString();

            // compute the motion code
            final double threshold = service.app.device.systemHelper.threshold;
            // detail starts from the baseline's history, cut to 11 characters and stripped of
            // newlines, then gets a one-character marker. For example "ab\ncdefghijklm" becomes
            // "ab\ncdefghij", then "abcdefghij", then "#abcdefghij" when moving; cutting before
            // removing newlines can leave fewer than 11 characters.
            currentInfo.detail = lastMotionInfo.history;
            if (currentInfo.detail.length() > 11) currentInfo.detail = currentInfo.detail.substring(0, 11);
            currentInfo.detail = currentInfo.detail.replace("\n", "");
            // Any axis or magnitude deviation above the configured threshold marks the batch as
            // moving (code 1, valid 1); the orientation tests sit in the else branch, so moving
            // batches get no orientation.
            if ((xStd > threshold) || (yStd > threshold) || (zStd > threshold) || (aStd > threshold)) {
                currentInfo.valid = 1L;
                currentInfo.motionCode = 1;
                currentInfo.motionName = "Moving";
                currentInfo.header = "# Moving";
                currentInfo.detail = "#" + currentInfo.detail;
            } else {
                // With little spread, a shift of more than 1.5 in any axis mean from the
                // baseline's stored means counts as a new position (code 2, valid 1), otherwise as
                // still (code 3, valid 0). For example, baseline z 9.8 and zAvg 7.9 differ by 1.9,
                // which gives code 2.
                if ((Math.abs(xAvg - lastMotionInfo.accelX.doubleValue()) > 1.5)
                        || (Math.abs(yAvg - lastMotionInfo.accelY.doubleValue()) > 1.5)
                        || (Math.abs(zAvg - lastMotionInfo.accelZ.doubleValue()) > 1.5)) {
                    currentInfo.valid = 1L; // new motion record
                    currentInfo.motionCode = 2;
                    currentInfo.motionName = "New_Position";
                    currentInfo.header = "& Moved";
                    currentInfo.detail = "&" + currentInfo.detail;
                } else {
                    // still within old position
                    currentInfo.valid = 0L;
                    currentInfo.motionCode = 3;
                    currentInfo.motionName = "Other_Position";
                    currentInfo.header = "- Still";
                    currentInfo.detail = "-" + currentInfo.detail;
                }

                // device orientation from the mean gravity vector; unmatched keeps the code above
                if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, 9, 11) && LevService_Monitor.inRange(zAvg, -1.5, 1.5)) {
                    // portrait up
                    currentInfo.motionCode = 4;
                    // Reached for means such as (0.2, 9.8, 0.1). Like every orientation case, it
                    // replaces only motionCode and motionName, leaving valid, header and detail
                    // from the still/new-position choice.
                    currentInfo.motionName = "Portrait_up";
                } else if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, -11, -9) && LevService_Monitor.inRange(zAvg, -1.5, 1.5)) {
                    // portrait down
                    currentInfo.motionCode = 5;
                    // Gravity lies along negative y, e.g. yAvg near −9.8.
                    currentInfo.motionName = "Portrait_down";
                } else if (LevService_Monitor.inRange(xAvg, 9, 11) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, -1.5, 1.5)) {
                    // landscape up
                    currentInfo.motionCode = 6;
                    currentInfo.motionName = "Landscape_up";
                } else if (LevService_Monitor.inRange(xAvg, -11, -9) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, -1.5, 1.5)) {
                    // landscape down
                    currentInfo.motionCode = 7;
                    currentInfo.motionName = "Landscape_down";

                } else if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, 9, 11)) {
                    // Gravity lies on +z, as for a device lying flat with means near (0, 0, 9.8).
                    currentInfo.motionCode = 8;
                    currentInfo.motionName = "Face_up";

                } else if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, -11, -9)) {
                    currentInfo.motionCode = 9;
                    currentInfo.motionName = "Face_down";

                } else if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, 7, 109) && LevService_Monitor.inRange(zAvg, 1.5, 7)) {
                    // The first matching test in this chain wins; means that match none keep code
                    // 2 or 3 from above.
                    currentInfo.motionCode = 10;
                    currentInfo.motionName = "Portrait_cradle_up";

                } else if (LevService_Monitor.inRange(xAvg, -1.5, 1.5) && LevService_Monitor.inRange(yAvg, -10, -7) && LevService_Monitor.inRange(zAvg, 1.5, 7)) {
                    currentInfo.motionCode = 11;
                    currentInfo.motionName = "Portrait_cradle_down";
                } else if (LevService_Monitor.inRange(xAvg, 7, 10) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, 1.5, 7)) {
                    currentInfo.motionCode = 12;
                    currentInfo.motionName = "Landscape_cradle_up";
                } else if (LevService_Monitor.inRange(xAvg, -10, -7) && LevService_Monitor.inRange(yAvg, -1.5, 1.5) && LevService_Monitor.inRange(zAvg, 1.5, 7)) {
                    currentInfo.motionCode = 13;
                    currentInfo.motionName = "Landscape_cradle_down";
                }
            }

            // Stores the new motion row with the current track row id, and keeps the returned id
            // on consentClick for linking.
            service.app.consentClick.motionRowId = service.app.tables.motionTable.insert3(currentInfo, service.app.consentClick.trackRowId);

            // When a track row exists, its location entry is pointed at this motion row.
            if (service.app.consentClick.trackRowId != null) {
                service.app.tables.locationTable.updateMotionRowId(service.app.consentClick.trackRowId, service.app.consentClick.motionRowId);
            }

            final long T = service.timeFormatter.getServerTime();

            // still/moving state changed, or elapsed time not set yet
            if (!lastMotionInfo.moving.equals(currentInfo.valid)
                    || service.app.device.tracker.elapsedMs == null)
            {
                // elapsedMs marks when the current moving/still state began. It is reset when
                // valid differs from the baseline's moving flag, or on first use, which keeps it
                // non-null for the formatting below.
                service.app.device.tracker.elapsedMs = T;
            }

            // Formatting T as a yyyy-MM-dd string and parsing it back drops the time of day,
            // giving the start of T's day in milliseconds.
            final long timeAtLastMidnightMs = Util.parseDate(service.timeFormatter.formatEpochMillis("yyyy-MM-dd", T)
                    , "yyyy-MM-dd").getTime();

            // startMs is the last motion before that day began, or null if there is none.
            service.app.device.tracker.startMs = service.app.tables.motionTable.getLastMotionBefore(timeAtLastMidnightMs);

            // Holds the first motion after the day's start, or null when there is none.
            final Long timeAtNextMidnightMs = service.app.tables.motionTable.getFirstMotionAfter(timeAtLastMidnightMs);

            if (timeAtNextMidnightMs != null) {

                // The tracking reset and the pruning run only when this first-motion time differs
                // from countC.
                if (timeAtNextMidnightMs.longValue() != service.app.device.tracker.countC.longValue()) {

                    service.app.resetTracking(timeAtNextMidnightMs);

                    // Builds a filter for rows older than two days before now; for a cutoff of
                    // 1000000 it reads "MotionTime_ms < 1000000", with digits rendered for the
                    // app's locale.
                    final String where =
                            String.format(service.app.locale
                                    , "MotionTime_ms < %d"
                                    , service.timeFormatter.getServerTime()
                                            - Util.daysToMillis(2L)
                            );

                    service.app.tables.motionTable.delete3(where);

                }
            }

            // endMs takes the first-motion time found above, which may be null.
            service.app.device.tracker.endMs = timeAtNextMidnightMs;

            // extraMs is the last motion found when null is passed as the cutoff.
            service.app.device.tracker.extraMs = service.app.tables.motionTable.getLastMotionBefore(null);

            // Builds the cache as newline-separated fields in a fixed order: header, detail, start
            // time, end time, elapsed time, motion code, its label and extra time. Each time
            // appears as epoch ms and UTC text, or as "0" and "none" when null, so every field
            // keeps its position, and a trailing newline ends the text.
            final StringBuilder versionBuilder = new StringBuilder();

            versionBuilder
                    .append(currentInfo.header)
                    .append("\n")
                    .append(currentInfo.detail);

            if (service.app.device.tracker.startMs == null) {
                versionBuilder
                        .append("\n").append("0")
                        .append("\n").append("none");
            } else {
                versionBuilder
                        .append("\n")
                        .append(String.format(service.app.locale, "%d", service.app.device.tracker.startMs))
                        .append("\n")
                        .append(service.timeFormatter.formatEpochMillisUtc(service.app.device.tracker.startMs.longValue()))
                ;
            }

            if (service.app.device.tracker.endMs == null) {
                versionBuilder
                        .append("\n").append("0")
                        .append("\n").append("none");
            } else {
                versionBuilder
                        .append("\n")
                        .append(String.format(service.app.locale, "%d", service.app.device.tracker.endMs))
                        .append("\n")
                        .append(service.timeFormatter.formatEpochMillisUtc(service.app.device.tracker.endMs.longValue()))
                ;
            }

            // elapsedMs is never null here, since the check after the database update sets it when
            // absent.
            versionBuilder
                    .append("\n")
                    .append(String.format(service.app.locale, "%d", service.app.device.tracker.elapsedMs))
                    .append("\n")
                    .append(service.timeFormatter.formatEpochMillisUtc(service.app.device.tracker.elapsedMs.longValue()))
                    .append("\n").append(String.format(service.app.locale, "%d", service.app.device.tracker.motionCode));
            versionBuilder
                    .append("\n").append(service.app.device.dataStore.labelFor(service.app.device.tracker.motionCode));

            if (service.app.device.tracker.extraMs == null) {
                versionBuilder
                        .append("\n").append("0")
                        .append("\n").append("none");
            } else {
                versionBuilder
                        .append("\n")
                        .append(String.format(service.app.locale, "%d", service.app.device.tracker.extraMs))
                        .append("\n")
                        .append(service.timeFormatter.formatEpochMillisUtc(service.app.device.tracker.extraMs.longValue()))
                ;
            }

            versionBuilder.append("\n");

            // The previous cache is replaced only once the whole text is built.
            service.app.device.tracker.dataCache = versionBuilder.toString();

            // fill lastMotion to be used next time
            lastMotionInfo.fillFromMotionInfo(currentInfo, service.app.device.sessionId);

            // settings already refers to lastMotionInfo, so the updated object is the baseline the
            // next batch compares against.
            service.app.device.tracker.settings = lastMotionInfo;
        }
        catch (final Exception ex) {
            // A failure anywhere in the batch is logged and listening stops; the next batch begins
            // only with another start().
            service.app.logException(P, ex);
            this.stop();
        }
    }
} // end of class AccelerometerListener
