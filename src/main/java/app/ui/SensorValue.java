/*
 * Holds one value record in one of two shapes, chosen by kind: a place record tied to a
 * ReportState (kind 0), or a sensor reading parsed from Whysor JSON (kind 1). Both shapes share
 * the same fields but give them different meanings. Most methods cast context to the type their
 * kind expects before any try block, so calling a method of the other kind throws
 * ClassCastException. Kind 0 records round-trip through newline-separated text and are rendered by
 * toString and toStringShort. Kind 1 records are filled by fromJson, serialized into label by
 * toJson and pushed into a BeaconDevice by updateFromAnyBeacon.
 */
package app.ui;
import app.device.Util;

import android.content.res.Resources;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.SensorDialog;
import app.beacon.BeaconDevice;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensorValue {
    /**
     * For kind 0, this builds labelled lines, caches the text in measureTime and returns it, and
     * an invalid record yields the labels with empty values. Any other kind falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                ReportState report = (ReportState) context;
                StringBuilder builder = new StringBuilder();
                try {
                    if (!valid) {
                        builder.append("gotoTimestampUTC: \nPlaceID: \nPlaceLabel: \nFreeText: \netaTimestampUTC: \netaTimestampUTC_UTCms: \n");
                    } else {
                        Lev_ThisApplication app = report.app;
                        builder.append(app.dateUtils.formatTimestampUtc((Timestamp) this.timestampObj));
                        builder.append("\n");
                        builder.append(String.format(app.reporter.locale, "PlaceID: %d\n", (Long) this.placeId));
                        builder.append("PlaceLabel: " + this.label + "\n");
                        builder.append("FreeText: " + this.freeText + "\n");
                        // A present eta timestamp is written on the line after its label, so the
                        // text has one more line than in the null case.
                        Timestamp timestamp = (Timestamp) this.etaTimestamp;
                        if (timestamp == null) {
                            builder.append("etaTimestampUTC: \n");
                        } else {
                            builder.append("etaTimestampUTC: \n");
                            builder.append(app.dateUtils.formatTimestampUtc((Timestamp) this.etaTimestamp));
                            builder.append("\n");
                        }
                        Number numberVal = this.etaMillis;
                        if (numberVal == null) {
                            builder.append("etaTimestampUTC_UTCms: \n");
                        } else {
                            builder.append(String.format(app.reporter.locale, "etaTimestampUTC_UTCms: %d\n", (Long) this.etaMillis));
                        }
                    }
                    this.measureTime = builder.toString();
                    return this.measureTime;
                } catch (Exception ex) {
                    // A formatting failure, such as a placeId that is not a Long, marks the record
                    // invalid and puts a fixed error text into both text fields.
                    report.app.reporter.logException(ex, "Lev_ThisApplication.LocatedDeviceClass.GotoPlaceInfoClass.toString: ", null);
                    this.measureTime = "Bad GotoPlaceInfo Data";
                    this.displayValue = this.measureTime;
                    this.valid = false;
                    return this.measureTime;
                }
            default:
                return super.toString();
        }
    }

    // 0: goto place info of a ReportState, 1: sensor value read from the Whysor API
    public final int kind;
    /**
     * Kind 0: the last text made by toString or toStringShort. Kind 1: the measurement time,
     * formatted from UTCms or taken as is from datetimeMeasure.
     */
    public String measureTime;
    /**
     * ReportState for kind 0 and WhysorApi for kind 1, cast by methods without checking kind.
     */
    public final Object context;
    /**
     * Kind 0 starts true, while kind 1 becomes true only once fromJson has found a sensor id, a
     * time and a value text.
     */
    public boolean valid;
    /**
     * Free text for kind 0 and sensorId for kind 1.
     */
    public String freeText;

    /**
     * Record time in epoch milliseconds, which isOlderThanTwoDays and updateFromAnyBeacon unbox
     * and so require to be set.
     */
    public Long utcMillis;
    /**
     * Long place id for kind 0 and the parsed metadata JSONObject for kind 1.
     */
    public Object placeId;
    /**
     * Place label for kind 0 and, for kind 1, the JSON text built by toJson.
     */
    public String label;
    /**
     * Eta Timestamp for kind 0 and the groupId string for kind 1.
     */
    public Object etaTimestamp;
    /**
     * Record Timestamp for kind 0, while the kind 1 constructors that take a SensorDialog store
     * that dialog here.
     */
    public Object timestampObj;
    /**
     * Eta in epoch ms as a Long for kind 0 and the numeric reading as a Double for kind 1, and
     * casts elsewhere depend on this split.
     */
    public Number etaMillis;
    /**
     * Raw text or an error text for kind 0 and the reading's value text for kind 1.
     */
    public String displayValue;
    // the Whysor sensor this value was read for
    public SensorDialog sensor;

    /**
     * Builds a kind 1 record from a single reading object. The record starts invalid and stays so
     * unless fromJson accepts the object, and failures are logged rather than thrown.
     */
    public SensorValue(WhysorApi context, JSONObject json) {
        this.kind = 1;
        this.context = context;
        this.valid = false;
        String msg = "Lev_WhysorAPI".concat(".NEW WhysorSensorValue: ");
        try {
            fromJson(json);
        } catch (Exception ex) {
            Lev_ThisApplication app = (Lev_ThisApplication) context.app;
            app.logException(ex, msg, null);
        }
    }

    /**
     * Reads the element at index from array; an out-of-range index throws JSONException, which is
     * logged and leaves an invalid record.
     */
    public SensorValue(WhysorApi context, int index, JSONArray array, SensorDialog dialog) {
        this.kind = 1;
        this.context = context;
        this.valid = false;
        String msg = "Lev_WhysorAPI".concat(".NEW WhysorSensorValue: ");
        this.timestampObj = dialog;
        this.sensor = dialog;
        try {
            JSONObject json = array.getJSONObject(index);
            fromJson(json);
        } catch (Exception ex) {
            Lev_ThisApplication app = (Lev_ThisApplication) context.app;
            app.logException(ex, msg, null);
        }
    }

    /**
     * Parses kind 0 text line by line in this order: timestamp, placeId, label, freeText, eta
     * timestamp, eta millis, which is the order the ReportState constructor writes. Each field is
     * read only if every earlier one was present and not "null", so parsing stops at the first
     * gap. Null or empty text leaves the record untouched.
     */
    public void fromStringDataOnly(String text) {
        ReportState reportState = (ReportState) context;
        if (text != null && !text.isEmpty()) {
            try {
                Scanner scanner = new Scanner(text);
                // Only the eta fields are cleared here, so label and freeText keep their earlier
                // values when the text ends before them.
                this.etaTimestamp = null;
                this.etaMillis = null;
                if (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    if (line != null && !line.isEmpty() && !line.equals("null")) {
                        Timestamp ts = reportState.app.dateUtils.parseDateUtc(line);
                        this.timestampObj = ts;
                        this.utcMillis = Long.valueOf(ts.getTime());
                        if (scanner.hasNextLine()) {
                            String nextLine = scanner.nextLine().trim();
                            if (!nextLine.isEmpty() && !nextLine.equals("null")) {
                                // A non-numeric place id throws here and reaches the outer catch,
                                // which marks the record invalid.
                                this.placeId = Long.parseLong(nextLine);
                                if (scanner.hasNextLine()) {
                                    this.label = scanner.nextLine();
                                    if (scanner.hasNextLine()) {
                                        this.freeText = scanner.nextLine();
                                        if (scanner.hasNextLine()) {
                                            String etaLine = scanner.nextLine();
                                            if (!etaLine.isEmpty() && !etaLine.equals("null")) {
                                                Timestamp ts2 = reportState.app.dateUtils.parseDateUtc(etaLine);
                                                this.etaTimestamp = ts2;
                                                if (scanner.hasNextLine()) {
                                                    String etaMillisLine = scanner.nextLine();
                                                    etaMillisLine = etaMillisLine.trim();
                                                    if (!etaMillisLine.isEmpty() && !etaMillisLine.equals("null")) {
                                                        // Unlike the place id, a bad eta millis line is
                                                        // swallowed and left null without invalidating the
                                                        // record.
                                                        try {
                                                            this.etaMillis = Long.parseLong(etaMillisLine);
                                                        } catch (Exception ex) {
                                                            this.etaMillis = null;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached even when parsing stopped early, so a text whose first line is "null"
                // still ends up valid.
                this.displayValue = text;
                this.valid = true;
            } catch (Exception ex) {
                reportState.app.reporter.logException(ex, "Lev_ThisApplication.LocatedDeviceClass.GotoPlaceInfoClass.fromStringDataOnly: ", null);
                this.displayValue = "Bad Database Data";
                this.measureTime = this.displayValue;
                this.valid = false;
            }
        }
    }

    /**
     * Compares utcMillis with server time minus 172,800,000 ms. With now = 1,000,000,000 the
     * cutoff is 827,200,000, so 827,199,999 counts as older and the cutoff value itself does not.
     * This needs kind 0 and a non-null utcMillis.
     */
    public boolean isOlderThanTwoDays() {
        long value = this.utcMillis.longValue();
        ReportState report = (ReportState) this.context;
        long now = report.app.dateUtils.getServerTime();
        long twoDays = 2L * 24L * 3_600_000L;
        return value < now - twoDays;
    }

    /**
     * Fills a kind 1 record from one reading object, and sensorId is required. The time comes from
     * UTCms, or from datetimeMeasure when UTCms is missing or unparsable. The number comes from
     * valueD, or else from value. The record becomes valid only when both a time and a value text
     * exist; after that, groupId and metadata are read and toJson refreshes label.
     */
    public void fromJson(JSONObject json) {
        WhysorApi api = (WhysorApi) context;
        String msg = "Lev_WhysorAPI".concat(".fromJSON(<JSONObject>): ");
        try {
            String str;
            Util df = api.clock;
            str = df.getStringOrNull(json, "sensorId");
            // Without sensorId nothing is set and the record stays invalid.
            if (str == null) {
                return;
            }
            this.freeText = str;
            df = api.clock;
            String utcStr = df.getStringOrNull(json, "UTCms");
            if (utcStr != null) {
                long utcVal;
                try {
                    utcVal = Long.parseLong(utcStr);
                    this.utcMillis = Long.valueOf(utcVal);
                    // measureTime is formatted from the millis here, but a datetimeMeasure field
                    // below replaces it.
                    this.measureTime = df.formatWithPattern(utcVal, "%tY-%<tm-%<tdT%<tH:%<tM:%<tS.%<tLZ");
                } catch (Exception ex) {
                    String.format("Exception %s - UTCms parseLong(%s)", ex, utcStr);
                }
            }
            df = api.clock;
            String dateStr = df.getStringOrNull(json, "datetimeMeasure");
            if (dateStr != null) {
                this.measureTime = dateStr;
                if (this.utcMillis == null) {
                    try {
                        // Used only when UTCms gave no time, so UTCms wins when both are present.
                        this.utcMillis = df.parseDateUtcMillis(dateStr);
                    } catch (Exception ex) {
                        String.format("Exception %s - UTCms parseDateUTCms(%s)", ex, dateStr);
                    }
                }
            }
            // Without a usable time the reading is dropped before any value is read.
            if (this.utcMillis == null) {
                return;
            }
            String valStr = api.clock.getStringOrNull(json, "valueD");
            if (valStr != null) {
                try {
                    this.etaMillis = Double.parseDouble(valStr);
                } catch (Exception ex) {
                    String.format("Exception %s - valueD parseDouble(%s)", ex, valStr);
                }
            }
            String out = api.clock.getStringOrNull(json, "value");
            if (out != null) {
                this.displayValue = out;
                if (this.etaMillis == null) {
                    try {
                        // A value starting with a letter, such as "on", leaves etaMillis null,
                        // while "21.5" parses to 21.5. An empty string throws from charAt and is
                        // caught here as well.
                        char ch = out.charAt(0);
                        if (!Character.isLetter(ch)) {
                            this.etaMillis = Double.parseDouble(out);
                        }
                    } catch (Exception ex) {
                        String.format("Exception %s - valueD parseDouble(%s)", ex, out);
                    }
                }
            }
            // A reading with no value text stays invalid even if valueD gave a number.
            if (this.displayValue == null) {
                return;
            }
            this.valid = true;
            str = api.clock.getStringOrNull(json, "groupId");
            if (str != null) {
                this.etaTimestamp = str;
            }
            str = api.clock.getStringOrNull(json, "metadata");
            if (str != null) {
                // metadata must itself be JSON object text. Otherwise the outer catch logs the
                // error and toJson is skipped, although valid is already true.
                this.placeId = new JSONObject(str);
            }
            toJson();
        } catch (Exception ex) {
            Lev_ThisApplication app = (Lev_ThisApplication) api.app;
            app.logException(ex, msg.concat("Exception: "), null);
        }
    }

    /**
     * Serializes a kind 1 record into label as JSON-shaped text, writing only the fields that are
     * set, and an invalid record yields "{}". valueD is printed with %f inside quotes, so 21.5
     * becomes "21.500000".
     */
    public void toJson() {
        WhysorApi api = (WhysorApi) context;
        String msg = "Lev_WhysorAPI".concat(".toJSON: ");
        StringBuilder builder = new StringBuilder(1000);
        try {
            builder.append("{");
            if (valid) {
                Locale locale = ((Lev_ThisApplication) api.app).locale;
                builder.append("\"sensorId\":\"" + this.freeText + "\"");
                Lev_ThisApplication app = (Lev_ThisApplication) api.app;
                Long utcVal = this.utcMillis;
                if (utcVal != null) {
                    // UTCms is written as a bare number, unlike the quoted fields around it.
                    builder.append(String.format(app.locale, ",\"UTCms\":%d", utcVal));
                }
                Locale locale2 = app.locale;
                builder.append(",\"datetimeMeasure\":\"" + this.measureTime + "\"");
                Double val = (Double) this.etaMillis;
                if (val != null) {
                    builder.append(String.format(app.locale, ",\"valueD\":\"%f\"", val));
                }
                Locale locale3 = app.locale;
                builder.append(",\"value\":\"" + this.displayValue + "\"");
                String groupId = (String) this.etaTimestamp;
                if (groupId != null) {
                    Locale locale4 = app.locale;
                    builder.append(",\"groupId\":\"" + groupId + "\"");
                }
                JSONObject obj = (JSONObject) this.placeId;
                if (obj != null) {
                    // metadata is embedded as the object's own JSON text, without quotes.
                    builder.append(String.format(app.locale, ",\"metadata\":%s", obj));
                }
            }
            builder.append("}");
        } catch (Exception ex) {
            Lev_ThisApplication app2 = (Lev_ThisApplication) api.app;
            app2.logException(ex, msg.concat("Exception: "), null);
        }
        // Assigned outside the try, so label is set even after a logged failure.
        this.label = builder.toString();
    }

    /**
     * Pushes a kind 1 reading into the BeaconDevice held by whysorDevice. It first advances the
     * device's newest time. Then, if the reading has a number, it stores that number in the beacon
     * field and history list chosen by the template's quantity and unit and the sensor's iconGrid
     * name. A null sensor or a device without a beacon changes nothing.
     */
    public void updateFromAnyBeacon(WhysorDevice whysorDevice, SensorDialog sensor) {
        String msg = "Lev_WhysorAPI".concat(".updateWhysorDeviceAnyBeaconFromWhysorSensorValue(): ");
        if (sensor == null) {
            return;
        }
        try {
            BeaconDevice beacon = (BeaconDevice) whysorDevice.toggleButton;
            if (beacon != null) {
                Number last = (Number) whysorDevice.editText;
                if (last != null) {
                    // editText keeps the newest time seen, so an older reading never moves it
                    // back; for example, 2000 stays when 1500 arrives.
                    if (((Long) last).longValue() < this.utcMillis.longValue()) {
                        whysorDevice.editText = this.utcMillis;
                    }
                } else {
                    whysorDevice.editText = this.utcMillis;
                }
                // scanTime takes that newest time even when the reading has no number.
                beacon.scanTime = (Long) whysorDevice.editText;

                if (this.etaMillis == null) {
                    return;
                }

                if (!((WhysorSensorTemplate) sensor.sensorTemplate).quantity.equals("voltage")) {
                    if (((WhysorSensorTemplate) sensor.sensorTemplate).unit.equals("celsius")) {
                        // A celsius sensor whose iconGrid is not one of these three names stops
                        // here and never reaches the humidity, acceleration or pressure checks.
                        if (!((String) sensor.iconGrid).equals("temperature") && !((String) sensor.iconGrid).equals("temperature-1") && !((String) sensor.iconGrid).equals("externalTemperature")) {
                            return;
                        }

                        beacon.temperature = ((Double) this.etaMillis).doubleValue();
                        // probeTemp mirrors temperature so that the dew point can be computed here
                        // or later in the humidity branch.
                        beacon.probeTemp = beacon.temperature;
                        beacon.recordListD.add(BeaconDevice.newReading(this.utcMillis.longValue(), ((Double) this.etaMillis).doubleValue()));

                        // The dew point is computed once both temperature and humidity are known,
                        // by whichever of the two readings arrives second.
                        if (beacon.humidity == null) {
                            return;
                        }

                        beacon.dewPoint = BeaconDevice.dewPointOf(beacon.probeTemp, beacon.humidity);
                        return;
                    }

                    if (((String) sensor.iconGrid).equals("humidity")) {
                        beacon.humidity = ((Double) this.etaMillis).doubleValue();
                        beacon.recordListE.add(BeaconDevice.newReading(this.utcMillis.longValue(), ((Double) this.etaMillis).doubleValue()));

                        if (beacon.probeTemp == null) {
                            return;
                        }

                        beacon.dewPoint = BeaconDevice.dewPointOf(beacon.probeTemp, beacon.humidity);
                        return;
                    }

                    if (((WhysorSensorTemplate) sensor.sensorTemplate).unit.equals("xyz")) {
                        // Raw axis values are scaled by this fixed factor, so a raw 100 becomes
                        // about 1.567.
                        double accel_g_perSec = ((Double) this.etaMillis).doubleValue() * 0.015669291338582678;

                        if (((String) sensor.iconGrid).equals("accelerationX")) {
                            beacon.accX = accel_g_perSec;
                            beacon.recordListK.add(BeaconDevice.newReading(this.utcMillis, accel_g_perSec));
                            return;
                        }

                        if (((String) sensor.iconGrid).equals("accelerationY")) {
                            beacon.accY = accel_g_perSec;
                            beacon.recordListL.add(BeaconDevice.newReading(this.utcMillis, accel_g_perSec));
                            return;
                        }

                        if (((String) sensor.iconGrid).equals("accelerationZ")) {
                            beacon.accZ = accel_g_perSec;
                            beacon.recordListM.add(BeaconDevice.newReading(this.utcMillis, accel_g_perSec));
                            return;
                        }
                    }

                    // An xyz reading whose iconGrid names no axis falls through to this pressure
                    // check.
                    if (!((String) sensor.iconGrid).equals("pressure")) {
                        return;
                    }

                    beacon.pressure = ((Double) this.etaMillis).doubleValue();
                    beacon.recordListG.add(BeaconDevice.newReading(this.utcMillis, ((Double) this.etaMillis).doubleValue()));
                    return;
                }

                // For voltage sensors, only an iconGrid of battery, in any letter case, is used.
                if (!((String) sensor.iconGrid).toLowerCase(Locale.UK).equals("battery")) {
                    return;
                }

                // Volts become millivolts with truncation, so 3.0 becomes 3000.
                beacon.batteryMv = Integer.valueOf((int) (((Double) this.etaMillis).doubleValue() * 1000));
                beacon.recordListJ.add(BeaconDevice.newReading(this.utcMillis.longValue(), beacon.batteryMv.intValue()));

                Double minV = ((WhysorSensorTemplate) sensor.sensorTemplate).minimum;
                Double maxV = ((WhysorSensorTemplate) sensor.sensorTemplate).maximum;
                // If either template limit is missing, only the millivolt value is stored and no
                // percentage is derived.
                if (minV == null || maxV == null) {
                    return;
                }

                // Values at or below the minimum give 0 and values above the maximum give 100. In
                // between the share is truncated; for example, min 2.0, max 3.0 and value 2.75
                // give 75.
                beacon.batteryPercent =
                        (((Double) this.etaMillis).doubleValue() > minV.doubleValue()) ?
                                (((Double) this.etaMillis).doubleValue() > maxV.doubleValue()) ?
                                        Integer.valueOf(100)
                                        :
                                        Integer.valueOf((int) (100 * (((Double) this.etaMillis).doubleValue() - minV.doubleValue()) / (maxV.doubleValue() - minV.doubleValue())))
                                :
                                Integer.valueOf(0);
                beacon.recordListI.add(BeaconDevice.newReading(this.utcMillis, beacon.batteryPercent.intValue()));
            }
        } catch (Exception ex) {
            // Casts such as (Long) on editText or (Double) on the number throw on unexpected types
            // and end up here as a log entry.
            Lev_ThisApplication app = (Lev_ThisApplication) ((WhysorApi) this.context).app;
            app.logException(ex, msg.concat("Exception: "), null);
        }
    }

    /**
     * Builds a short kind 0 caption from the label and an eta phrase, and caches it in
     * measureTime. An eta later than server time reads as upcoming, and an earlier or equal one as
     * past. shortForm picks a compact elapsed span; otherwise a formatted time is used, with
     * "?????" as its fallback.
     */
    public String toStringShort(boolean shortForm, boolean largeIcon, Resources resources) {
        ReportState report = (ReportState) this.context;
        StringBuilder builder = new StringBuilder();
        String etaText;
        try {
            String label;
            if (!this.valid) {
                etaText = "None\n";
                builder.append(etaText);
            } else {
                label = this.label;
                builder.append("" + label);
                // A 15-character label is followed by a space, while a 12-character one is
                // followed by a newline.
                if (largeIcon || label.length() <= 12) {
                    builder.append("\n");
                } else {
                    builder.append(" ");
                }
                long now = report.app.dateUtils.getServerTime();
                Number etaVal = this.etaMillis;
                if (etaVal != null) {
                    // etaMillis must be a Long here, which holds for kind 0 records.
                    if (((Long) this.etaMillis) > now) {
                        if (shortForm) {
                            etaText = resources.getString(2131886529);
                            // The arguments are now then eta for an upcoming time, and eta then
                            // now in the past case below.
                            etaText += " " + report.app.dateUtils.formatElapsedCompact(Long.valueOf(now), (Long) this.etaMillis);
                        } else {
                            etaText = resources.getString(2131886529);
                            etaText += " " + report.app.dateUtils.formatTimeOrFallback((Long) this.etaMillis, "?????");
                        }
                    } else if (shortForm) {
                        etaText = resources.getString(2131886541);
                        etaText += " " + report.app.dateUtils.formatElapsedCompact((Long) this.etaMillis, now);
                    } else {
                        etaText = resources.getString(2131886528);
                        etaText += " " + report.app.dateUtils.formatTimeOrFallback((Long) this.etaMillis, "?????");
                    }
                    builder.append(etaText);
                }
            }
            this.measureTime = builder.toString();
            return this.measureTime;
        } catch (Exception ex) {
            // On failure the record becomes invalid and a resource string replaces both text
            // fields, so resources must be non-null for this fallback.
            report.app.reporter.logError("Lev_ThisApplication.LocatedDeviceClass.GotoPlaceInfoClass.toStringShort: ", ex);
            this.measureTime = resources.getString(2131886518);
            this.displayValue = this.measureTime;
            this.valid = false;
            return this.measureTime;
        }
    }

    /**
     * Builds a kind 1 record from a field of json whose string value is a JSON array, parsing only
     * its first element. A missing field leaves the record invalid, and an empty array throws
     * inside the try and is logged.
     */
    public SensorValue(WhysorApi context, JSONObject json, String key, SensorDialog dialog) {
        this.kind = 1;
        this.context = context;
        this.valid = false;
        String msg = "Lev_WhysorAPI".concat(".NEW WhysorSensorValue: ");

        this.timestampObj = dialog;
        this.sensor = dialog;
        try {
            String str;
            Util fmt;

            fmt = context.clock;
            str = fmt.getStringOrNull(json, key);
            if (str != null) {
                JSONArray array = new JSONArray(str);
                JSONObject first = array.getJSONObject(0);
                this.fromJson(first);
            }
        } catch (Exception ex) {
            Lev_ThisApplication app = (Lev_ThisApplication) context.app;
            app.logException(ex, msg, null);
        }
    }

    /**
     * Builds a kind 0 placeholder stamped with the current server time: place 0, label "none",
     * empty free text, and an eta equal to now. displayValue receives the six-line text in the
     * order fromStringDataOnly reads: timestamp, 0, none, an empty line, the timestamp again and
     * the millis.
     */
    public SensorValue(ReportState report) {
        this.kind = 0;
        this.context = report;
        this.valid = true;
        long now = report.app.dateUtils.getServerTime();
        this.timestampObj = new Timestamp(now);
        this.utcMillis = Long.valueOf(now);
        this.placeId = Long.valueOf(0L);
        this.label = "none";
        this.freeText = "";
        this.etaTimestamp = (Timestamp) this.timestampObj;
        this.etaMillis = this.utcMillis;
        this.measureTime = "";
        StringBuilder sb = new StringBuilder();
        if (!this.valid) {
            sb.append("\n\n\n\n\n\n");
        } else {
            Lev_ThisApplication appCtx = report.app;
            Timestamp ts = (Timestamp) this.timestampObj;
            sb.append(appCtx.dateUtils.formatTimestampUtc(ts));
            sb.append("\n");
            sb.append((Long) this.placeId);
            sb.append("\n");
            sb.append(this.label);
            sb.append("\n");
            sb.append(this.freeText);
            sb.append("\n");
            Timestamp nowTs = (Timestamp) this.etaTimestamp;
            if (nowTs != null) {
                sb.append(appCtx.dateUtils.formatTimestampUtc(nowTs));
            }
            sb.append("\n");
            Number nowVal = this.etaMillis;
            if (nowVal != null) {
                sb.append(nowVal);
            }
            sb.append("\n");
        }
        this.displayValue = sb.toString();
    }
}
