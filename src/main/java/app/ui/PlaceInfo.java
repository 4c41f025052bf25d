/*
 * Holds one place record of a located device, either the last entry (mode 0) or the last exit (any
 * other mode), and converts it to and from text. fromStringData fills the fields from a string
 * with one field per line and sets valid. toStringShort and toString read those fields, format the
 * times through owner.app.dateFormatter and store the result in text. Both modes run the same
 * steps and differ only in log messages, error texts and the timestamp labels in toString. Caught
 * errors are logged through owner.app.logger and leave valid false.
 */
package app.ui;

import java.sql.Timestamp;
import java.util.Scanner;

/**
 * Last place entry info (mode 0) or last place exit info (any other mode) of a located device.
 */
public final class PlaceInfo {

    /**
     * Gives access to the app's date formatter, logger and the logger's locale, which every method
     * uses.
     */
    public final ReportState owner;

    // 0 = last place entry info, otherwise last place exit info
    public final int mode;

    /**
     * Set true by fromStringData when parsing ends without an exception, and false on any caught
     * error. Both output methods check it before reading the fields.
     */
    public boolean valid;
    public Timestamp timestamp;
    /**
     * Starts at 0 and is reset from timestamp.getTime() whenever a timestamp line is parsed, so
     * the two fields agree after parsing.
     */
    public Long timestampMs;
    /**
     * These fields are filled by fromStringData in stored line order. A field keeps its earlier
     * value, null at first, when the string ends before its line.
     */
    public Long placeId;
    public String placeLabel;
    public String placeType;
    public String placeName;
    public Double innerRadius;
    public Double outerRadius;
    public Double latitude;
    public Double longitude;

    /**
     * Cached result of the last toStringShort or toString call, or an error text; it starts empty.
     */
    public String text;

    /**
     * Starts invalid, so both output methods give their placeholder text until fromStringData
     * succeeds.
     */
    public PlaceInfo(ReportState owner, int mode) {
        this.mode = mode;
        this.owner = owner;
        valid = false;
        timestampMs = 0L;
        text = "";
    }

    /**
     * Builds the short text: the place label followed by the time of the entry or exit.
     *
     * @param withTime        true for the elapsed-time forms, false for the formatted time
     * @param elapsedTimeLong true for the long elapsed-time form; also keeps the line break after the label
     * @return the short text, or an error text if the data is bad
     */
    public final String toStringShort(boolean withTime,  boolean elapsedTimeLong) {
        // Mode 0 and the default branch run identical steps, so a change to one must be copied to
        // the other.
        switch (mode) {
            case 0: { // Last Place Entry Info

                final ReportState n = this.owner;
                // Sets the line-break rule for the compact form. A label longer than 12 characters
                // is followed by a space, and a shorter one by a line break. For example, with
                // elapsedTimeLong false, a 15-character label gives label, space, time, while a
                // 12-character label gives label, newline, time. With elapsedTimeLong true the
                // length is never checked, and a newline always follows.
                final int lineBreafForLen = 12;

                final StringBuilder outString = new StringBuilder();
                try {
                    String tempStr;
                    if (valid) {
                        // Concatenating with "" writes a null label as "null". With
                        // elapsedTimeLong false, the length check that follows then throws on the
                        // null label, and control goes to the catch.
                        outString.append("" + placeLabel);
                        if (!elapsedTimeLong && (placeLabel.length() > lineBreafForLen)) {
                            outString.append(" ");
                        } else {
                            outString.append("\n");
                        }
                        // Three time forms are possible: the long age measured from now, the
                        // compact elapsed time between the timestamp and the formatter's server
                        // time, or the formatted time with "?????" as its fallback.
                        if (withTime) {
                            if (elapsedTimeLong) {
                                tempStr = n.app.dateFormatter.formatAgeFromNow(timestampMs);
                                outString.append(tempStr);
                            } else {
                                tempStr = n.app.dateFormatter.formatElapsedCompact(timestampMs, n.app.dateFormatter.getServerTime());
                                outString.append(tempStr);
                            }
                        } else {
                            tempStr = "" + n.app.dateFormatter.formatTimeOrFallback(timestampMs, "?????");
                            outString.append(tempStr);
                        }
                    } else {
                        // Without valid data the result is "None" plus a newline, and no field is
                        // read.
                        outString.append("None\n");
                    }
                    text = outString.toString();
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceEntryInfoClass.toStringShort: ", null);
                    text = "Bad lastPlaceEntryInfo Data";
                    valid = false;
                }
                return text;
            }
            // Mirrors mode 0 step for step; only the log tag and error text differ.
            default: { // Last Place Exit Info

                final ReportState n = this.owner;
                final int lineBreafForLen = 12;

                final StringBuilder outString = new StringBuilder();
                try {
                    String tempStr;
                    if (valid) {
                        outString.append("" + placeLabel);
                        if (!elapsedTimeLong && (placeLabel.length() > lineBreafForLen)) {
                            outString.append(" ");
                        } else {
                            outString.append("\n");
                        }
                        if (withTime) {
                            if (elapsedTimeLong) {
                                tempStr = n.app.dateFormatter.formatAgeFromNow(timestampMs);
                                outString.append(tempStr);
                            } else {
                                tempStr = n.app.dateFormatter.formatElapsedCompact(timestampMs, n.app.dateFormatter.getServerTime());
                                outString.append(tempStr);
                            }
                        } else {
                            tempStr = "" + n.app.dateFormatter.formatTimeOrFallback(timestampMs, "?????");
                            outString.append(tempStr);
                        }
                    } else {
                        outString.append("None\n");
                    }
                    text = outString.toString();
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceExitInfoClass.toStringShort: ", null);
                    text = "Bad lastPlaceExitInfo Data";
                    valid = false;
                }
                return text;
            }
        }
    }

    /**
     * Fills this object from its string form: timestamp, place id, label, name, type,
     * latitude, longitude, inner radius and outer radius, one per line.
     *
     * @param inString the stored data; null or empty leaves this object unchanged
     */
    public final void fromStringData(final String inString) {

        switch (mode) {
            case 0: { // Last Place Entry Info

                final ReportState n = owner;
                final PlaceInfo parsed = this;
                String lineDate;

                // Null or empty input returns before any field, valid or text is touched.
                if (inString == null) {
                    return;
                }
                try {
                    if (inString.isEmpty()) {
                        return;
                    }

                    // Each field is read only if the previous line was present, so a shorter
                    // string fills only the leading fields. For example, three lines fill
                    // timestamp, placeId and placeLabel, and leave placeName onward unchanged.
                    final Scanner inScanner = new Scanner(inString);

                    if (inScanner.hasNextLine()) {
                        lineDate = inScanner.nextLine();
                        // An empty first line skips every field but still reaches the valid = true
                        // below.
                        if ((lineDate != null) && !lineDate.isEmpty()) {

                            parsed.timestamp = n.app.dateFormatter.parseDateUtc(lineDate);
                            parsed.timestampMs = parsed.timestamp.getTime();

                            if (inScanner.hasNextLine()) {
                                // The line is trimmed so surrounding spaces parse. A non-numeric
                                // id throws NumberFormatException, which ends in the catch.
                                parsed.placeId = Long.parseLong(inScanner.nextLine().trim());

                                if (inScanner.hasNextLine()) {
                                    parsed.placeLabel = inScanner.nextLine();

                                    if (inScanner.hasNextLine()) {
                                        parsed.placeName = inScanner.nextLine();

                                        if (inScanner.hasNextLine()) {
                                            parsed.placeType = inScanner.nextLine();

                                            if (inScanner.hasNextLine()) {
                                                // Coordinates and radii go through
                                                // parseDoubleOrNull, so each can be stored as null.
                                                parsed.latitude = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                if (inScanner.hasNextLine()) {
                                                    parsed.longitude = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                    if (inScanner.hasNextLine()) {
                                                        parsed.innerRadius = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                        if (inScanner.hasNextLine()) {
                                                            parsed.outerRadius = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());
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
                    // Reached however many lines were read, so valid only means that no exception
                    // occurred.
                    parsed.valid = true;
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceEntryInfoClass.fromStringDataOnly: ", null);
                    parsed.text = "Bad Database Data";
                    parsed.valid = false;
                }

            }
            break;

            // Mirrors mode 0 line for line; only the log tag differs.
            default: // Last Place Exit Info
            {
                final ReportState n = owner;
                final PlaceInfo parsed = this;
                String lineDate;

                if (inString == null) {
                    return;
                }
                try {
                    if (inString.isEmpty()) {
                        return;
                    }

                    final Scanner inScanner = new Scanner(inString);

                    if (inScanner.hasNextLine()) {
                        lineDate = inScanner.nextLine();
                        if ((lineDate != null) && !lineDate.isEmpty()) {

                            parsed.timestamp = n.app.dateFormatter.parseDateUtc(lineDate);
                            parsed.timestampMs = parsed.timestamp.getTime();

                            if (inScanner.hasNextLine()) {
                                parsed.placeId = Long.parseLong(inScanner.nextLine().trim());

                                if (inScanner.hasNextLine()) {
                                    parsed.placeLabel = inScanner.nextLine();

                                    if (inScanner.hasNextLine()) {
                                        parsed.placeName = inScanner.nextLine();

                                        if (inScanner.hasNextLine()) {
                                            parsed.placeType = inScanner.nextLine();

                                            if (inScanner.hasNextLine()) {
                                                parsed.latitude = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                if (inScanner.hasNextLine()) {
                                                    parsed.longitude = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                    if (inScanner.hasNextLine()) {
                                                        parsed.innerRadius = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());

                                                        if (inScanner.hasNextLine()) {
                                                            parsed.outerRadius = n.app.dateFormatter.parseDoubleOrNull(inScanner.nextLine());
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

                    parsed.valid = true;
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceExitInfoClass.fromStringDataOnly: ", null);
                    parsed.text = "Bad Database Data";
                    parsed.valid = false;
                }
            }
            break;
        }
    }


    /**
     * Builds the detailed multi-line text of this place info.
     *
     * @return the detailed text, or an error text if the data is bad
     */
    @Override
    public final String toString() {
        // Mode 0 and the default branch share their layout and differ only in the "in" versus
        // "goto" timestamp labels and the error texts.
        switch (mode) {

            case 0: { // Last Place Entry Info

                final ReportState n = owner;

                final StringBuilder outString = new StringBuilder();
                try {
                    // Valid output is the UTC timestamp, the labelled place fields, the raw
                    // milliseconds, then the same milliseconds formatted with one pattern first in
                    // UTC and then through formatEpochMillisWith, and finally the time since the
                    // timestamp.
                    if (valid) {
                        outString.append(n.app.dateFormatter.formatTimestampUtc(timestamp));
                        outString.append("\n");
                        // The logger's locale is used for every formatted number, so decimal
                        // separators follow that locale rather than the device default.
                        outString.append(String.format(n.app.logger.locale,"PlaceID: %d\n", placeId));
                        outString.append("PlaceLabel: " + placeLabel + "\n");
                        outString.append("PlaceName: " + placeName + "\n");
                        outString.append("PlaceType: " + placeType + "\n");
                        outString.append(String.format(n.app.logger.locale,"Latitude: %.7f\n", latitude));
                        outString.append(String.format(n.app.logger.locale,"Longitude: %.7f\n", longitude));
                        // intValue truncates the radius, so 49.9 prints as "49m". A null radius
                        // throws here, and the caught error replaces the whole text.
                        outString.append(String.format(n.app.logger.locale,"InnerRadius: %dm\n", innerRadius.intValue()));
                        outString.append(String.format(n.app.logger.locale,"OuterRadius: %dm\n", outerRadius.intValue()));
                        outString.append(String.format(n.app.logger.locale,"inTimestampUTC_UTCms: %d\n", timestampMs));
                        outString.append("inTimestampUTC_UTCms: ");
                        outString.append(n.app.dateFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z", timestampMs));
                        outString.append("\ninTimestampUTC_UTCms: ");
                        outString.append(n.app.dateFormatter.formatEpochMillisWith("yyyy-MM-dd HH:mm:ss z", timestampMs));
                        outString.append("\n");
                        outString.append("IN: " + n.app.dateFormatter.formatTimeSince(timestampMs) + " ago\n");
                    } else {
                        // Invalid data gives every label with an empty value, so the layout keeps
                        // the same lines.
                        outString.append("inTimestampUTC: \nPlaceID: \nPlaceLabel: \nPlaceName: \nPlaceType: \nLatitude: \nLongitude: \nInnerRadius: \nOuterRadius: \n");
                    }
                    text = outString.toString();
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceEntryInfoClass.toString: ", null);
                    text = "Bad lastPlaceEntryInfo Data";
                    valid = false;
                }
                return text;
            }

            // Same as mode 0 except that the timestamp lines are labelled gotoTimestampUTC instead
            // of inTimestampUTC.
            default: { // Last Place Exit Info

                final ReportState n = owner;

                final StringBuilder outString = new StringBuilder();
                try {
                    if (valid) {
                        outString.append(n.app.dateFormatter.formatTimestampUtc(timestamp));
                        outString.append("\n");
                        outString.append(String.format(n.app.logger.locale,"PlaceID: %d\n", placeId));
                        outString.append("PlaceLabel: " + placeLabel + "\n");
                        outString.append("PlaceName: " + placeName + "\n");
                        outString.append("PlaceType: " + placeType + "\n");
                        outString.append(String.format(n.app.logger.locale,"Latitude: %.7f\n", latitude));
                        outString.append(String.format(n.app.logger.locale,"Longitude: %.7f\n", longitude));
                        outString.append(String.format(n.app.logger.locale,"InnerRadius: %dm\n", innerRadius.intValue()));
                        outString.append(String.format(n.app.logger.locale,"OuterRadius: %dm\n", outerRadius.intValue()));
                        outString.append(String.format(n.app.logger.locale,"gotoTimestampUTC_UTCms: %d\n", timestampMs));
                        outString.append("gotoTimestampUTC_UTCms: ");
                        outString.append(n.app.dateFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z",timestampMs));
                        outString.append("\ngotoTimestampUTC_UTCms: ");
                        outString.append(n.app.dateFormatter.formatEpochMillisWith("yyyy-MM-dd HH:mm:ss z",timestampMs));
                        outString.append("\n");
                        outString.append("IN: " + n.app.dateFormatter.formatTimeSince(timestampMs) + " ago\n");
                    } else {
                        outString.append("gotoTimestampUTC: \nPlaceID: \nPlaceLabel: \nPlaceName: \nPlaceType: \nLatitude: \nLongitude: \nInnerRadius: \nOuterRadius: \n");
                    }
                    text = outString.toString();
                } catch (Exception ex) {
                    n.app.logger.logError(ex, "Lev_ThisApplication.LocatedDeviceClass.LastPlaceExitInfoClass.toString: ", null);
                    text = "Bad lastPlaceExitInfo Data";
                    valid = false;
                }
                return text;
            }
        }
    }

}
