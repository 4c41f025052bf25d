package app.device;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.Base64;
import org.json.JSONObject;

public final class Util {
    public final Util self;
    public long dbDateDiffms = 0;
    /**
     * Updated by getServerTime, nowTimestamp and timestampPlus. It holds the device clock without
     * the offset.
     */
    public long lastNowMillis = Calendar.getInstance().getTimeInMillis();
    public long lastResetMillis = 0;
    public Lev_ThisApplication context = null;

    /**
     * A null context is accepted, but every method that reads context.locale or calls into context
     * then needs one.
     */
    public Util(Lev_ThisApplication context) {
        this.context = context;
        if (context != null) {
            String dir = context.dir;
            String base = context.base;
        }
        // Set before the catch below uses it.
        self = this;
        // restore the stored database time offset
        if (context == null) {
            dbDateDiffms = 0;
        } else
            try {
                // The default is the current value, 0, so a missing key keeps 0. Text that does
                // not parse also resets the offset to 0 in the catch.
                dbDateDiffms = Long.parseLong(context.settings.getValue("dbDateDiffms", String.format(context.dataLocale, "%d", dbDateDiffms)));
            }
            catch (Exception e) {
                self.dbDateDiffms = 0;
            }
    }

    /**
     * Format a {@link Timestamp date and time} in UTC time.<br>
     *
     * @param timestamp date and time to format
     * @return string with {@code YYYY-MM-DD hh:mm:ss time-zone} if timestamp is <b>not</b> null,<br>
     * otherwise empty string
     */
    public final String formatTimestampUtc(Timestamp timestamp) {
        return formatDate2(timestamp, "yyyy-MM-dd HH:mm:ss z", "", "UTC");
    }

    /**
     * Format a double without trailing zeros.<br>
     * Whole numbers are formatted with one decimal, other values with up to 15 decimals.
     *
     * @param value double to format
     * @return formatted value, empty string for {@code null}, or the exception message on error
     */
    public final String formatDoubleNoTrailingZeros(Double value) {
        String rc = "";
        if (value != null)
            try {
                // no fractional part: format with one decimal
                if (!(Math.abs(value - value.longValue()) > 0.0))
                    rc = String.format(context.locale, "%.1f", value);
                // fractional part: format with 15 decimals and remove trailing zeros
                else {
                    // Fifteen decimals, then trailing zeros are cut: 2.5 becomes
                    // "2.500000000000000" and then "2.5".
                    rc = String.format(context.locale, "%.15f", value);
                    int pos = rc.length() - 1;
                    final int posMax = pos; // save initially
                    // while digit is a '0' and position is above the first character
                    while ((rc.charAt(pos) == '0') && (pos > 0)) {
                        pos--;
                    }
                    if (pos < posMax)
                        rc = rc.substring(0, pos + 1);
                }
            } catch (Exception e) {
                // The exception's message becomes the result, not an empty string.
                context.logError("util.formatDoubleNoTrailingZeros: ", e);
                rc = e.getMessage();
            }
        return rc;
    }

    /**
     * Format long value without thousands separator.
     *
     * @param value value to format
     * @return String containing the value
     */
    public final String formatLong(Long value) {
        if (value == null)
            return "";
        else
            try {
                // No grouping flag, so no thousands separator. This uses context.locale, while the
                // stored offset is written with dataLocale.
                return String.format(context.locale, "%d", value);
            } catch (Exception e) {
                context.logError("util.formatLong: ", e);
                return e.getMessage();
            }
    }

    /**
     * Get approximate DB time based on {@link #lastNowMillis last "now" as UTC} time and
     * {@link #dbDateDiffms previously calculated database date offset}
     *
     * @return approximate current DB time
     */
    public final long getServerTime() {
        // A Calendar's epoch milliseconds do not depend on its time zone, so this is the device
        // clock. The stored offset turns it into DB time.
        lastNowMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        return new Timestamp(lastNowMillis + dbDateDiffms).getTime();
    }

    /**
     * Parse {@link Double} value from JSON object.
     *
     * @param rc       status/return code:
     *                 <ul>
     *                 <li>rc value: {@code 0} is <b>not</b> set (value = 'null')</li>
     *                 <li>rc value: {@code 1} is set</li>
     *                 <li>rc value: {@code -1} not found</li>
     *                 <li>rc value: {@code -2} error</li>
     *                 </ul>
     * @param jo       source data ('JSON Object')
     * @param key      key to get double value for
     * @param ifnotset return value in case the key is missing or on error
     * @return Set: double value of <b>{@code key}</b> in <b>{@code jo}</b><br>
     * Value 'null': {@code null}<br>
     * Not found or error: {@code ifnotset}
     */
    public final Double getDoubleFromJson(AtomicInteger rc, JSONObject jo, String key, Double ifnotset) {
        try {
            // rc must be non-null, since the catch writes it too. The 1 set here is only
            // provisional: a missing key gives -1, and a null jo lands in the catch as -2.
            rc.set(jo.has(key) ? 1 : -1);
            if (rc.get() != 1)
                return ifnotset;
            // getStringOrNull also returns null when getString fails, so such a value reports 0,
            // not -2.
            String fs = self.getStringOrNull(jo, key);
            if (fs == null) {
                rc.set(0);
                return null;
            }
            try {
                // Double.parseDouble allows surrounding whitespace as well as "NaN" and
                // "Infinity". Any other unparsable text gives -2 with ifnotset.
                double d = Double.parseDouble(fs);
                rc.set(1);
                return d;
            } catch (Exception e) {
                String.format("Exception %s - %s parseDouble(%s)", e, key, fs);
                rc.set(-2);
                return ifnotset;
            }
        } catch (Exception e) {
            String.format("Exception %s - %s", e, key);
            rc.set(-2);
        }
        return ifnotset;
    }

    /**
     * Parse long value from JSON object.
     *
     * @param rc       status/return code:
     *                 <ul>
     *                 <li>rc value: {@code 0} is <b>not</b> set (value = 'null')</li>
     *                 <li>rc value: {@code 1} is set</li>
     *                 <li>rc value: {@code -1} not found</li>
     *                 <li>rc value: {@code -2} error</li>
     *                 </ul>
     * @param jo       source data
     * @param key      key to get long value for
     * @param ifnotset value in case the key is missing or on error
     * @return Set: long value of <b>{@code key}</b> in <b>{@code jo}</b><br>
     * Value 'null': {@code null}<br>
     * Not found or error: {@code ifnotset}
     */
    public final Long getLongFromJson(AtomicInteger rc, JSONObject jo, String key, Long ifnotset) {
        try {
            rc.set(jo.has(key) ? 1 : -1);
            if (rc.get() != 1)
                return ifnotset;
            String ls = self.getStringOrNull(jo, key);
            if (ls == null) {
                rc.set(0);
                return null;
            }
            try {
                // Long.parseLong rejects "1.0", "1e3" and surrounding whitespace, each giving -2
                // with ifnotset.
                long l = Long.parseLong(ls);
                rc.set(1);
                return l;
            } catch (Exception e) {
                String.format("Exception %s - %s parseLong(%s)", e, key, ls);
                rc.set(-2);
                return ifnotset;
            }
        } catch (Exception e) {
            String.format("Exception %s - %s", e, key);
            rc.set(-2);
        }
        return ifnotset;
    }

    /**
     * Parse {@link String string} value from JSON object.
     *
     * @param rc       status/return code:
     *                 <ul>
     *                 <li>rc value: {@code 0} is <b>not</b> set (value = 'null')</li>
     *                 <li>rc value: {@code 1} is set</li>
     *                 <li>rc value: {@code -1} not found</li>
     *                 <li>rc value: {@code -2} error</li>
     *                 </ul>
     * @param jo       {@link JSONObject} to get the value of
     * @param key      key to get string value for
     * @param ifnotset value in case the key is missing or on error
     * @return Set: String value of <b>{@code key}</b> in <b>{@code jo}</b><br>
     * Value 'null': {@code null}<br>
     * Not found or error: {@code ifnotset}
     */
    public final String getStringFromJson(AtomicInteger rc, JSONObject jo, String key, String ifnotset) {
        try {
            rc.set(jo.has(key) ? 1 : -1);
            if (rc.get() != 1)
                return ifnotset;
            String s = self.getStringOrNull(jo, key);
            if (s == null) {
                rc.set(0);
                return null;
            }
            rc.set(1);
            // Any string, including "", counts as set. -2 arises only from an exception thrown
            // before this point.
            return s; // can be any string
        } catch (Exception e) {
            String.format("Exception %s - %s", e, key);
            rc.set(-2);
        }
        return ifnotset;
    }

    /**
     * Get a format pattern for a measurement time.<br>
     * The pattern varies with the age of the measurement.
     *
     * @param then last measurement
     * @return format pattern, empty string for {@code null}
     * <ul>
     * <li>less than a week old: HH:MM DAYOFWEEK</li>
     * <li>older: DD MONTH-ABBR YYYY</li>
     * </ul>
     */
    public final String formatTimeOrDate(final Long then) {
        if (then == null)
            return "";
        var diff = Math.abs(self.elapsedSince(then));
        // Returns a java.util.Formatter pattern for formatWithPattern, not a SimpleDateFormat one.
        // Under a day and under a week give the same "%tH:%<tM %<ta", e.g. "14:05 Mon". A week or
        // more gives day, month abbreviation and year. Future times count by their distance too.
        var fmt = diff < daysToMillis(7) ? "%" + (diff < hoursToMillis(24) ? "tH:%<tM" : "tH:%<tM") + " %<ta" : "%td %<tb %<tY";
        return fmt;
    }

    /**
     * Format value with dynamic (run-time specified) format
     *
     * @param value        local time in epoch milliseconds
     * @param javaTimeStr2 String with Java time definition string
     * @return the local time as Java conformed string representation as formatted with {@code javaTimeStr2}
     */
    public final String formatWithPattern(final Long value, final String javaTimeStr2) {
        // The pattern is a java.util.Formatter one whose %t conversions read value as epoch
        // milliseconds. A null value gives null, not "".
        return value == null ? null : String.format(context.locale, javaTimeStr2, value);
    }

    /**
     * Format {@code value} with {@code recentFormat} when it is at most a day away from the current DB time,
     * otherwise with {@code olderFormat}.
     *
     * @param value        time in epoch milliseconds
     * @param ifNull       result for {@code null}
     * @param recentFormat format for times at most a day away
     * @param olderFormat  format for times more than a day away
     * @return formatted time
     */
    public final String formatTimeOrDay(final Long value, final String ifNull, final String recentFormat, final String olderFormat) {
        if (value == null)
            return ifNull;
        // Distance in either direction from the current DB time. Exactly 24 h still takes
        // recentFormat.
        final long diff = Math.abs(self.getServerTime() - value);
        final Locale locale = context.locale;
        if (diff > hoursToMillis(24))
            return String.format(locale, olderFormat, value);
        return String.format(locale, recentFormat, value);
    }

    /**
     * Format {@code value} depending on its distance to {@code reference}.
     *
     * @param value     time in epoch milliseconds
     * @param reference time to compare with
     * @return more than a week: DAYOFWEEK DD MONTH-ABBR, more than a day: HH:MM DAYOFWEEK, otherwise HH:MM;
     * empty string when one of the values is {@code null}
     */
    public final String formatTimeRelativeTo(final Long value, final Long reference) {
        if (value == null)
            return "";
        if (reference == null)
            return "";
        final long diff = Math.abs(reference - value);
        // Both boundaries are exclusive: exactly 7 days falls to the next test, and exactly 24 h
        // to HH:MM.
        if (diff > daysToMillis(7))
            return String.format(context.locale, "%ta %<td %<tb", value);
        if (Math.abs(reference - value) > hoursToMillis(24))
            return String.format(context.locale, "%tH:%<tM %<ta", value);
        return String.format(context.locale, "%tH:%<tM", value);
    }

    public final String formatTimeOrMonthDay(final Long value, final String ifNull) {
        return formatTimeOrDay(value, ifNull, "%tH:%<tM", "%tb %<td");
    }

    public final String formatTimeOrMonthDayTwoLines(final Long value) {
        // "??:??" for null. Older times put the month abbreviation and the day on separate lines.
        return formatTimeOrDay(value, "??:??", "%tH:%<tM", "%tb\n%<td");
    }

    public final String formatTimeOrNumericDate(final Long value) {
        return formatTimeOrDay(value, "", "%tH:%<tM", "%tm/%<td");
    }

    /**
     * Round to nearest hour
     *
     * @param value local time in epoch milliseconds
     * @return {@code value} rounded to the nearest hour
     */
    public final long roundToNearestHour(final long value) {
        // remainder within the hour in milliseconds
        final var d = value
                - parseDate(self.formatEpochMillis("yyyy-MM-dd HH:00", value), "yyyy-MM-dd HH:mm").getTime();
        // d is the offset into the local hour, recovered by formatting the hour start and parsing
        // it back, both in the default time zone. Half an hour rounds up: 10:29:59 gives 10:00 and
        // 10:30 gives 11:00. An exact hour (d = 0) stays as it is.
        return d > 0
                ? (d < minutesToMillis(30)
                ? value - d
                : value + hoursToMillis(1) - d
        )
                : value;
    }

    /**
     * Round to nearest day
     *
     * @param value local time in epoch milliseconds
     * @return {@code value} rounded to the nearest day
     */
    public final long roundToNearestDay(final long value) {
        // remainder within the day in milliseconds
        final var d = value
                - parseDate(self.formatEpochMillis("yyyy-MM-dd", value), "yyyy-MM-dd").getTime();
        // Same scheme with local midnight. Under 12 h goes back to midnight, and 12 h or more adds
        // 24 h minus d, so 11:59 goes to the same day's midnight and 12:00 to the next.
        return d > 0
                ? (d < hoursToMillis(12) ? value - d : value
                + hoursToMillis(24) - d)
                : value;
    }

    /**
     * Parse {@link Timestamp date and time} from string.
     *
     * @param sDate string representation
     * @param pFormat string format as used in  {@link java.text.SimpleDateFormat}
     * @return {@link Timestamp} value of formated string or {@code null} in case of exceptions
     */
    public static Timestamp parseDate(String sDate, String pFormat) {
        String functionName = "util".concat(".parseDate( String sDate, String pFormat ): ");
        Timestamp formatedDate = null;
        try {
            // Locale.UK fixes month and day names, and the default time zone applies. Any failure,
            // including null input, yields null. DateFormat.parse(String) may ignore trailing
            // text.
            DateFormat df = new SimpleDateFormat(pFormat, Locale.UK);
            Date now = df.parse(sDate);
            if (now != null)
                formatedDate = new Timestamp(now.getTime());
        } catch (Exception e) {
        }
        return formatedDate;
    }

    /**
     * Parse {@code String} representation of a value to {@link Double}.
     *
     * @param value value to parse
     * @return Double value of parameter {@code value}, {@code null} when empty or invalid
     */
    public static Double parseDoubleOrNull(String value) {
        Double rc = null;
        try {
            // A null value throws here and ends as null. parseDouble does not accept "1,5", which
            // also gives null.
            String s = value.trim();
            if (s.isEmpty())
                rc = null;
            else
                rc = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return rc;
    }

    /**
     * Convert {@code °Celsius} to {@code °Fahrenheit}.
     *
     * @param celsius {@code °Celsius} value
     * @return {@code °Fahrenheit} value
     */
    public static double c_to_f(double celsius) {
        // 100 gives 212, and -40 gives -40.
        return celsius * 1.8 + 32;
    }

    /**
     * Check whether {@code String} is not {@code null} && not {@code "" (!String.isEmpty()}
     *
     * @param value string to check
     * @return {@code true} value is != {@code null} && value != empty, {@code false} otherwise
     */
    public static boolean hasText(String value) {
        // Whitespace-only text counts as text.
        if (value == null)
            return false;
        else if (value.isEmpty())
            return false;
        else
            return true;
    }

    /**
     * Convert null to empty string.
     *
     * @param value string to convert
     * @return {@code value}, or "" for {@code null}
     */
    public static Object nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static final String getStringOrNull(JSONObject jo, String key) {
        if (jo == null)
            return null;
        else try {
            // In org.json, isNull is also true for a missing key, so a missing key and JSON null
            // both give null.
            return jo.isNull(key) ? null : jo.getString(key);
        } catch (Exception ignore) {
            return null;
        }
    }

    // cut to at most 16 characters
    public static String truncateTo16(String value) {
        // Strings of 16 characters or fewer, and null, come back unchanged.
        return (value != null) && (value.length() > 16) ? value.substring(0, 16) : value;
    }

    /**
     * Convert days to milliseconds.
     *
     * @param days number of days
     * @return {@code days} * 86,400,000 (24 h * 60 min * 60 s * 1,000 ms)
     */
    public static long daysToMillis(long days) {
        // Long arithmetic, since days is long: 7 days give 604,800,000.
        return days * 86_400_000;
    }

    /**
     * Convert hours to milliseconds.
     *
     * @param hours number of hours
     * @return {@code hours} * 3,600,000 (60 min * 60 s * 1,000 ms)
     */
    public static long hoursToMillis(long hours) {
        return hours * 3_600_000;
    }

    /**
     * Convert minutes to milliseconds.
     *
     * @param minutes number of minutes
     * @return {@code minutes} * 60,000 (60 s * 1,000 ms)
     */
    public static long minutesToMillis(long minutes) {
        return minutes * 60_000;
    }

    /**
     * Unit names used by the duration formatters. formatDurationShort picks the singular form for
     * a count of 1.
     */
    public String dayShort = "d",
            day = "day",
            days = "days",
            hourShort = "h",
            hour = "hr",
            hours = "hrs",
            minuteShort = "m",
            minute = "min",
            minutes = "mins",
            secondShort = "s",
            second = "sec",
            seconds = "secs",
            millisecondShort = "ms";
    /**
     * Indexed by API level from 0 to 36, with index 0 empty. Higher levels are out of range.
     */
    public final String[] androidVersions = {"", "1.0", "1.1", "Cupcake 1.5", "Donut 1.6", "Eclair 2.0", "Eclair 2.0.1", "Eclair 2.1",
            "Froyo 2.2.x", "Gingerbread 2.3 - 2.3.2", "Gingerbread 2.3.3 - 2.3.7", "Honeycomb 3.0", "Honeycomb 3.1",
            "Honeycomb 3.2.x", "Ice Cream Sandwich 4.0.1 - 4.0.2", "Ice Cream Sandwich 4.0.3 - 4.0.4", "Jelly Bean 4.1.x",
            "Jelly Bean 4.2.x", "Jelly Bean 4.3.x", "KitKat 4.4 - 4.4.4", "KitKat Watch 4.4.x", "Lollipop 5.0", "Lollipop 5.1",
            "Marshmallow 6.0", "Nougat 7.0", "Nougat 7.1", "Oreo 8.0.0", "Oreo 8.1.0", "Pie 9", "Q 10", "R 11",
            "S 12", "S_V2 12L", "T 13", "U 14", "V 15", "W? 16?"
    };
    // names of the TelephonyManager.NETWORK_TYPE_* values, by value
    public final String[] networkTypeNames = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT",
            "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN", "LTE_CA", "NR"
    };

    /**
     * Build and return a timestamp that represents the current time
     * shifted by {@link #dbDateDiffms}.
     *
     * @return Timestamp of current time + {@link #dbDateDiffms}
     */
    public final Timestamp nowTimestamp() {
        // Device clock plus the DB offset: the same instant getServerTime returns, as a Timestamp.
        lastNowMillis = Calendar.getInstance().getTimeInMillis();
        return new Timestamp(lastNowMillis + dbDateDiffms);
    }

    /**
     * Create a new {@link Timestamp} of the current DB time plus an offset.
     *
     * @param timezoneOffsetMillis milliseconds to add (or subtract) from the current time
     * @return Timestamp of current time + {@link #dbDateDiffms} + {@code timezoneOffsetMillis} milliseconds
     */
    public final Timestamp timestampPlus(final long timezoneOffsetMillis) {
        lastNowMillis = Calendar.getInstance().getTimeInMillis();
        // The parameter is added as is; nothing time-zone related is applied.
        return new Timestamp(lastNowMillis + dbDateDiffms + timezoneOffsetMillis);
    }

    public final synchronized void flush() {
    }

    /**
     * Reload the stored database time offset (see {@link #refresh()}) and return it; the app keeps it
     * as its registration's last sync. There is one stored offset: {@code key} is not used.
     */
    public final Long load(String key) {
        refresh();
        return dbDateDiffms;
    }

    /** {@code value} with {@code pFormat} when one is given, else as {@link #formatDateTime(Long, String)}. */
    public final String formatDateTime(final Long value, final String pFormat, final String ifNull) {
        // A null pFormat falls back to the time-or-month-day form, with ifNull for a null value.
        return pFormat == null ? formatDateTime(value, ifNull) : formatDate(value, pFormat, ifNull);
    }

    /** {@link #formatDateTime(Long, String)} with an empty text for no time. */
    public final String formatDateTime(final Long value) {
        return formatDateTime(value, "");
    }

    /**
     * Current DB time in epoch milliseconds ({@link #getServerTime()}).
     */
    public final long now() {
        return getServerTime();
    }

    public final long nowMs() {
        return getServerTime();
    }

    public final long nowMillis() {
        return getServerTime();
    }

    /**
     * Timestamp a year before the current DB time; older times count as not seen.
     */
    public final Timestamp cutoffDate() {
        // 365 days of 86,400,000 ms each, not a calendar year.
        return timestampPlus(-daysToMillis(365));
    }

    /**
     * Reload the stored database time offset from the settings.
     */
    public final void refresh() {
        try {
            // Unlike the constructor, a missing or unparsable value keeps the offset in use, and
            // the failure is only logged.
            dbDateDiffms = Long.parseLong(context.settings.getValue("dbDateDiffms", String.format(context.dataLocale, "%d", dbDateDiffms)));
        } catch (Exception e) {
            context.logError("util.refresh: ", e);
        }
    }

    /**
     * Start a new period for {@link #updateDbDateDiff(long)}.
     */
    public final void start() {
        // Device clock, matching the clock that updateDbDateDiff compares it with.
        lastResetMillis = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Format {@code millis} to local time using {@code pFormat} ({@link java.text.SimpleDateFormat}).
     */
    public final String format(long millis, String pFormat) {
        return formatEpochMillisWith(pFormat, millis);
    }

    /**
     * Format a duration with {@link #formatDurationShort(Long)}.
     */
    public final String formatDuration(final Long duration) {
        return formatDurationShort(duration);
    }

    /** Duration from {@code beginMs} to {@code endMs} with {@link #formatDurationShort(Long)}. */
    public final String formatDuration(final Long beginMs, final Long endMs) {
        return formatElapsedLong(beginMs, endMs);
    }

    public final String formatTimestampUtc(Timestamp timestamp, String pFormat) {
        return formatDate2(timestamp, pFormat, "", "UTC");
    }

    public final String formatTimestampLocal(Timestamp timestamp, String pFormat) {
        return formatDate2(timestamp, pFormat, "", null);
    }

    public final String formatAmount(Double value) {
        return formatDoubleNoTrailingZeros(value);
    }

    public final String formatCount(Long value) {
        return formatLong(value);
    }

    /**
     * {@link java.text.SimpleDateFormat} pattern for a time, by its distance to the current DB time.
     *
     * @return less than a day: HH:MM, less than a week: DAYOFWEEK HH:MM, older: DD MONTH-ABBR YYYY
     */
    public final String datePatternFor(final Long then) {
        if (then == null)
            return "";
        final long diff = Math.abs(elapsedSince(then));
        // SimpleDateFormat patterns, unlike formatTimeOrDate. Exactly 24 h already counts as "EEE
        // HH:mm", and exactly 7 days as "dd MMM yyyy".
        return diff < hoursToMillis(24) ? "HH:mm" : diff < daysToMillis(7) ? "EEE HH:mm" : "dd MMM yyyy";
    }

    /** Hexadecimal text of {@code bytes}, two upper case digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        // bytes must not be null. %02X prints a byte as unsigned, so -1 gives "FF" and 10 gives
        // "0A".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
            sb.append(String.format(Locale.UK, "%02X", b));
        return sb.toString();
    }

    public final long currentTime() {
        return getServerTime();
    }

    public final long getCurrentTime() {
        return getServerTime();
    }

    public final long getTimestamp() {
        return getServerTime();
    }

    public final long millisSince(final Long beginMs) {
        return elapsedSince(beginMs);
    }

    /** Milliseconds since {@code beginMs} (callers divide them into minutes). */
    public final long elapsedMinutes(final Long beginMs) {
        return elapsedSince(beginMs);
    }

    public final void sleep(final int millis) {
        sleepMillis(millis);
    }

    public static Double parseDouble(String value) {
        return parseDoubleOrNull(value);
    }

    public static Timestamp parseTimestamp(String sDate) {
        return parseDate(sDate, "yyyy-MM-dd HH:mm:ss");
    }

    public static Timestamp parseTimestamp(String sDate, String pFormat) {
        return parseDate(sDate, pFormat);
    }

    /**
     * Parse {@link Timestamp date and time} given in the time zone {@code tz}.
     *
     * @return {@link Timestamp} of the string or {@code null} in case of exceptions
     */
    public static Timestamp parseTimestamp(String sDate, String pFormat, String tz) {
        Timestamp formatedDate = null;
        try {
            DateFormat df = new SimpleDateFormat(pFormat, Locale.UK);
            // TimeZone.getTimeZone returns GMT for an unknown id.
            df.setTimeZone(TimeZone.getTimeZone(tz));
            Date date = df.parse(sDate);
            if (date != null)
                formatedDate = new Timestamp(date.getTime());
        } catch (Exception e) {
        }
        return formatedDate;
    }

    public static Timestamp parseTimestampInZone(String sDate, String pFormat, String tz) {
        return parseTimestamp(sDate, pFormat, tz);
    }

    public static Timestamp convertDate(String sDate, String pFormat) {
        return parseDate(sDate, pFormat);
    }

    public static String safeText(String value) {
        return value == null ? "" : value;
    }

    public final String formatTimestamp(Timestamp timestamp) {
        return formatTimestampLocal(timestamp);
    }

    public final String formatTimestamp(Timestamp timestamp, String pFormat) {
        return formatDate2(timestamp, pFormat, "", null);
    }

    public final String formatTimestamp(Timestamp timestamp, String pFormat, String nullSubst, String tz) {
        return formatDate2(timestamp, pFormat, nullSubst, tz);
    }

    public final String formatTimestampZone(Timestamp timestamp, String pFormat, String nullSubst, String tz) {
        return formatDate2(timestamp, pFormat, nullSubst, tz);
    }

    public final String formatMillisUtc(Long millis, String pFormat) {
        return millis == null ? "" : formatEpochMillisUtcWith(pFormat, millis);
    }

    public final String formatMillisLocal(Long millis, String pFormat) {
        return millis == null ? "" : formatEpochMillisWith(pFormat, millis);
    }

    public final String formatUtc(long millis) {
        return formatEpochMillisUtc(millis);
    }

    public final String formatUtc(String pFormat, long millis) {
        return formatEpochMillisUtcWith(pFormat, millis);
    }

    public final String formatLocal(String pFormat, long millis) {
        return formatEpochMillisWith(pFormat, millis);
    }

    /**
     * Format local time {@code value} with {@code pFormat} ({@link java.text.SimpleDateFormat}).
     *
     * @return formatted time, {@code ifNull} for {@code null}
     */
    public final String formatDate(Long value, String pFormat, String ifNull) {
        return value == null ? ifNull : formatDate2(new Timestamp(value), pFormat, ifNull, null);
    }

    /**
     * Format local time {@code value} with {@code pFormat} ({@link java.text.SimpleDateFormat}).
     *
     * @return formatted time, empty string for {@code null}
     */
    public final String formatTime(Long value, String pFormat) {
        return formatDate(value, pFormat, "");
    }

    /** formatTime with the pattern first, as the group link dialog calls it. */
    public final String formatTime(String pFormat, long value) {
        return formatTime(Long.valueOf(value), pFormat);
    }

    /** Format {@code value} with the pattern of {@link #formatTimeOrDate(Long)}. */
    public final String formatTime(Long value) {
        return formatWithPattern(value, formatTimeOrDate(value));
    }

    public final String formatTimeOrFallback(final Long value, final String ifNull) {
        return formatTimeOrMonthDay(value, ifNull);
    }

    public final String formatDateTime(final Long value, final String ifNull) {
        return formatTimeOrMonthDay(value, ifNull);
    }

    public final String formatShortTime(final Long value, final String ifNull) {
        return formatTimeOrMonthDay(value, ifNull);
    }

    public final String formatCompactTime(final Long value, final String ifNull, final String recentFormat, final String olderFormat) {
        return formatTimeOrDay(value, ifNull, recentFormat, olderFormat);
    }

    public final String formatElapsed(final Long timestamp) {
        return formatAgeFromNow(timestamp);
    }

    public final String formatAge(final Long timestamp) {
        return formatAgeFromNow(timestamp);
    }

    public final String formatTimeAgo(final Long timestamp) {
        return formatAgeFromNow(timestamp);
    }

    public final String formatAgeShort(final Long timestamp) {
        return formatElapsedCompact(timestamp, getServerTime());
    }

    /** Time (or day) of {@code timestamp} followed by the time since then. */
    public final String formatTimeWithAgo(final Long timestamp) {
        // E.g. "14:05 (2 hrs 3 mins)".
        return timestamp == null ? "" : formatTimeOrMonthDay(timestamp, "") + " (" + formatAgeFromNow(timestamp) + ")";
    }

    /**
     * Get elapsed time from {@code beginMs} to now.
     * When null passed, return current db time in milliseconds.
     *
     * @param beginMs beginning timestamp
     * @return milliseconds time difference from {@code beginMs} to now or {@code getServerTime()}/dbTime in milliseconds
     */
    public final long elapsedSince(final Long beginMs) {
        final long endMs = getServerTime();
        // A null begin returns the DB time itself, not 0. Callers that format the result check for
        // null first.
        return beginMs == null ? endMs : endMs - beginMs;
    }

    /**
     * Format a duration with short unit names as days, hours, minutes, seconds and milliseconds.
     *
     * @param timestamp duration in milliseconds
     * @return String formatted as {@code <days>d <hours>h <minutes>m <seconds>s <milliseconds>ms}
     */
    public final String formatDurationFull(final Long timestamp) {
        // Each unit is taken by division and remainder: 90,061,001 ms gives "1d 1h 1m 1s 1ms". A
        // null argument fails on unboxing, and negative durations give negative parts.
        return String.format(context.locale, "%d%s %d%s %d%s %d%s %d%s", timestamp / 3_600_000 / 24 // days
                , dayShort, timestamp / 3_600_000 % 24 // hours
                , hourShort, timestamp / 60_000 % 60 // minutes
                , minuteShort, timestamp / 1_000 % 60 // seconds
                , secondShort, timestamp % 1_000 // milliseconds
                , millisecondShort);
    }

    /**
     * Format the absolute value of a duration with long unit names.<br>
     * Shows days and hours, hours and minutes, or minutes only; more than 9 days show days only.
     *
     * @param timestamp duration in milliseconds
     * @return String formatted as e.g. {@code X hrs Y mins}, empty string for {@code null}
     */
    public final String formatDurationShort(final Long timestamp) {
        if (timestamp == null)
            return "";
        // The sign is dropped, so future and past times read the same.
        final var d = Math.abs(timestamp);
        final var totalHours = d / 3_600_000;
        final var dd = totalHours / 24; // days
        final var hh = totalHours % 24; // hours
        final var mm = d / 60_000 % 60; // minutes
        // Example: 26.5 h gives "1 day 2 hrs" with the minutes dropped, 10 days give "10 days",
        // and 59,999 ms give "0 mins". A count of one takes the singular name.
        if (dd > 9)
            return String.format(context.locale, "%d %s", dd, days);
        else if (dd > 0)
            return String.format(context.locale, "%d %s %d %s", dd, dd == 1 ? day : days, hh, hh == 1 ? hour : hours);
        else if (hh > 0)
            return String.format(context.locale, "%d %s %d %s", hh, hh == 1 ? hour : hours, mm, mm == 1 ? minute : minutes);
        else
            return String.format(context.locale, "%d %s", mm, mm == 1 ? minute : minutes);
    }

    /**
     * Format the absolute value of a duration with short unit names.<br>
     * Shows days and hours, hours and minutes, or minutes only; more than 9 days show days only.
     *
     * @param timestamp duration in milliseconds
     * @return String formatted as e.g. {@code Xh Ym}, empty string for {@code null}
     */
    public final String formatDurationCompact(final Long timestamp) {
        if (timestamp == null)
            return "";
        final var d = Math.abs(timestamp);
        final var totalHours = d / 3_600_000;
        final var dd = totalHours / 24; // days
        final var hh = totalHours % 24; // hours
        final var mm = d / 60_000 % 60; // minutes
        // Same thresholds as formatDurationShort: 26.5 h gives "1d 2h".
        if (dd > 9)
            return String.format(context.locale, "%d%s", dd, dayShort);
        else if (dd > 0)
            return String.format(context.locale, "%d%s %d%s", dd, dayShort, hh, hourShort);
        else if (hh > 0)
            return String.format(context.locale, "%d%s %d%s", hh, hourShort, mm, minuteShort);
        else
            return String.format(context.locale, "%d%s", mm, minuteShort);
    }

    /**
     * Format the time from {@code timestamp} to the current DB time
     * with {@link #formatDurationFull(Long)}.
     *
     * @param timestamp time for which to get the difference
     * @return Time difference between timestamp and current time, empty string for {@code null}
     */
    public final String formatTimeSince(final Long timestamp) {
        // The clock is read even when timestamp is null.
        final var nowTs = getServerTime();
        return timestamp == null ? "" : formatDurationFull((nowTs - timestamp));
    }

    /**
     * Format the time from {@code timestamp} to the current DB time
     * with {@link #formatDurationShort(Long)}.
     *
     * @param timestamp time for which to get the difference
     * @return Time difference between timestamp and current time.
     */
    public final String formatAgeFromNow(final Long timestamp) {
        return formatElapsedLong(timestamp, getServerTime());
    }

    /**
     * Format time difference between endMs and beginMs (null-save for {@code beginMs}).
     *
     * @param beginMs timestamp for which to get the difference
     * @param endMs   end timestamp
     * @return Time difference between both timestamps.
     */
    public final String formatElapsedLong(final Long beginMs, final Long endMs) {
        if (beginMs == null)
            return "";
        // endMs must not be null, since unboxing it would throw.
        return formatDurationShort(endMs - beginMs);
    }

    /**
     * Format time difference between endMs and beginMs (null-save for {@code beginMs}).
     *
     * @param beginMs timestamp for which to get the difference
     * @param endMs   end timestamp
     * @return Time difference between both timestamps.
     */
    public final String formatElapsedCompact(final Long beginMs, final Long endMs) {
        if (beginMs == null)
            return "";
        return formatDurationCompact(endMs - beginMs);
    }

    /**
     * Format {@code millis} to local time {@link String} representation.
     *
     * @param millis UTC epoch milliseconds to be formated to string
     * @return time as string in local time
     */
    public final String formatEpochMillisLocal(long millis) {
        return formatTimestampLocal(new Timestamp(millis));
    }

    /**
     * Format {@code millis} to local time {@link String} representation
     * using {@code pFormat}.
     *
     * @param pFormat format used for String representation of result
     * @param millis  UTC epoch milliseconds to be formatted to string
     * @return time as string in local time
     */
    public final String formatEpochMillisWith(String pFormat, long millis) {
        return formatDate2(new Timestamp(millis), pFormat, "", null);
    }

    /**
     * Format {@code timestamp} to local time {@link String} representation.
     *
     * @param timestamp timestamp to be formated to string
     * @return time as string in local time
     */
    public final String formatTimestampLocal(Timestamp timestamp) {
        return formatDate2(timestamp, "yyyy-MM-dd HH:mm:ss", "", null);
    }

    /**
     * Format {@code pDate} to {@link String} representation and
     * substitute null date with {@code nullSubst}.
     *
     * @param pDate     date to be formated to string
     * @param pFormat   format used for String representation
     * @param nullSubst string to be shown (substitute) for {@code null} dates
     * @param tz        when not {@code null}, the date is formatted in UTC
     * @return formated date (as string)
     */
    public final String formatDate2(final Timestamp pDate, final String pFormat, final String nullSubst, final String tz) {
        final String functionName = "util".concat(".formatDate( Date pDate, String pFormat, String nullSubst, String tz ): ");
        final String sRet;
        // The substitute also comes back when pFormat is null or invalid, since the catch leaves
        // formatedDate at sRet. A null nullSubst turns both cases into "<Invalid Date>".
        if (nullSubst == null)
            sRet = "<Invalid Date>";
        else
            sRet = nullSubst;
        String formatedDate = sRet;
        try {
            if (pDate == null)
                formatedDate = sRet;
            else {
                // This branch ignores the rest of pFormat and tz. Timestamp.toString gives local
                // time with trailing zeros trimmed from the fraction, so zeros are appended and
                // the text is cut to 26 characters: the 20 of "yyyy-MM-dd HH:mm:ss." plus six
                // digits. A value ending in :03.5 becomes :03.500000, and nine digits are cut to
                // six.
                if (pFormat.contains(".SSSSSS")) // "yyyy-MM-dd HH:mm:ss.SSSSSS"
                    formatedDate = pDate.toString().concat("000000").substring(0, 26);
                else {
                    // Locale.UK keeps month and day names independent of the device locale. A new
                    // formatter per call shares no state between threads.
                    final DateFormat df = new SimpleDateFormat(pFormat, Locale.UK);
                    // Any non-null tz selects UTC, and its value is not read. Without tz, the
                    // default time zone applies.
                    if (tz != null)
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    formatedDate = df.format(pDate);
                }
            }
        } catch (Exception e) {
        }
        return formatedDate;
    }

    /**
     * Decrypt {@link String} which has been initially encoded with converting it to a Base64 string,
     * followed by swapping nibbles on each byte and flipping
     * each bit with a bitwise not operation.
     *
     * @param encryptedString encrypted string
     * @return decrypted string, or {@code null} on error
     */
    public final String decryptString(String encryptedString) {
        String
                functionName = "util".concat(".DecryptString: ");
        try {
            // Invalid Base64 or a null input ends in the catch, which reports through
            // handleException and returns null.
            var byteArray = Base64.decode(encryptedString, Base64.DEFAULT);
            for (int i = 0; i < byteArray.length; i++) {
                // swap both nibbles
                byteArray[i] = (byte) (((byteArray[i] & 0x0F) & 0xFF) << 4 & 0xFF0
                        | ((byteArray[i] & 0xF0) & 0xFF) >> 4 & 0x0F);
                // Bitwise NOT follows the nibble swap. The two steps commute, since NOT flips
                // every bit wherever it sits. Example: 0x12 swaps to 0x21 and inverts to 0xDE.
                byteArray[i] = (byte) ~byteArray[i];
            }
            return new String(byteArray, StandardCharsets.UTF_8);
        } catch (Exception e) {
            context.handleException(e, functionName, null);
        }
        return null;
    }

    /**
     * Format {@code epochMs} to local time {@link String} representation using {@code pFormat}.
     *
     * @param pFormat format used for String representation of result
     * @param epochMs epoch milliseconds to be formatted to string
     * @return time as string in local time
     */
    public final String formatEpochMillis(String pFormat, long epochMs) {
        return formatDate2(new Timestamp(epochMs), pFormat, "", null);
    }

    /**
     * Format {@code millis} to UTC time {@link String} representation.
     *
     * @param millis UTC epoch milliseconds to be formated to string
     * @return time as string in UTC time
     */
    public final String formatEpochMillisUtc(long millis) {
        return formatDate2(new Timestamp(millis), "yyyy-MM-dd HH:mm:ss", "", "UTC");
    }

    /**
     * Format {@code millis} to UTC time {@link String} representation
     * using {@code pFormat}.
     *
     * @param pFormat format used for String representation of result
     * @param millis  UTC epoch milliseconds to be formatted to string
     * @return time as string in UTC time
     */
    public final String formatEpochMillisUtcWith(String pFormat, long millis) {
        return formatDate2(new Timestamp(millis), pFormat, "", "UTC");
    }

    public final Timestamp parseDateUtc(String sDate) {
        String functionName = "util".concat(".parseDateUTC( String sDate, String pFormat ): ");
        Timestamp formatedDate = null;
        try {
            // Parses in UTC. DateFormat.parse(String) may stop before the end, so trailing text
            // such as milliseconds is ignored, while a shorter text yields null.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date now = df.parse(sDate);
            if (now != null)
                formatedDate = new Timestamp(now.getTime());
        } catch (Exception e) {
        }
        return formatedDate;
    }

    public final Long parseDateUtcMillis(String sDate) {
        String functionName = "util".concat(".parseDateUTCms( String sDate, String pFormat ): ");
        Long formatedDate = null;
        try {
            // Cut to the 23 characters of "yyyy-MM-dd HH:mm:ss.SSS" before replacing 'T'. An ISO
            // text like yyyy-MM-ddTHH:mm:ss.SSSSSSZ thus loses the extra digits and the zone
            // suffix and reads as UTC. Text without milliseconds does not parse and yields null.
            String s = ((sDate.length() > 23) ? sDate.substring(0, 23) : sDate).replace("T", " ");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date now = df.parse(s);
            if (now != null)
                formatedDate = now.getTime();
        } catch (Exception e) {
        }
        return formatedDate;
    }

    /**
     * Parse a JSON fragment (members without surrounding braces, optionally with a leading comma)
     * to a {@link JSONObject}.
     *
     * @param jsonStr JSON fragment or JSON object text
     * @return parsed object, or {@code null} when empty or invalid
     */
    public final JSONObject parseJsonFragment(final String jsonStr) {
        String functionName = "util".concat(".JSONObject_from_JSONfragment(): ");
        JSONObject rcJO = null;
        try {
            if (jsonStr != null) {
                String jsonFr = jsonStr.trim();
                if (!jsonFr.isEmpty()) {
                    if (jsonFr.startsWith(",")) {
                        // Only the first comma is removed, which is the leading one checked above.
                        // A lone "," gives null.
                        jsonFr = jsonFr.replaceFirst(",", "").trim();
                        if (jsonFr.isEmpty())
                            return null;
                    }

                    if (jsonFr.startsWith("{"))
                        rcJO = new JSONObject(jsonFr);
                    else
                        rcJO = new JSONObject("{\n" + jsonFr + "\n}");
                }
            }
        } catch (Exception e) {
            functionName += "Exception: ";
            context.logError(functionName, e);
        }
        return rcJO;
    }

    /**
     * Wait for {@code millis} milliseconds until execution continues.
     *
     * @param millis milliseconds to wait
     */
    public final void sleepMillis(final int millis) {
        try {
            // An interrupt ends the wait early, and no exception reaches the caller.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Set {@link Util#dbDateDiffms} to {@code diffMs}
     * and store the value in the settings.
     *
     * @param diffMs new database time offset in milliseconds
     */
    public final void updateDbDateDiff(long diffMs) {
        String functionName = "util".concat(".set_dbDateDiffms: ");
        Lev_ThisApplication app = context;
        // Change relative to the offset in use. Its absolute value decides whether the new offset
        // is taken.
        final long msDiff = diffMs - dbDateDiffms;
        // lastResetMillis starts at 0, so unless start() ran within the last day, the first call
        // only opens a period and drops diffMs. The offset changes only on a later call within 24
        // hours of that reset.
        final long now = Calendar.getInstance().getTimeInMillis();
        // more than a day after the last reset: only restart the period
        if (now > lastResetMillis + 24 * 60 * 60 * 1000) {
            lastResetMillis = now;
            return;
        } else if (Math.abs(msDiff) < 5 * 1000)
            return;
        // Reached within the period only for a change of at least 5 s. With a stored offset of
        // 1000, a diffMs of 4000 (change 3000) is ignored, and 7000 (change 6000) is applied.
        try {
            app.logDebug(functionName, String.format(app.dataLocale, "Changing dbDateDiffms from %d to %d diff = %d", dbDateDiffms, diffMs, msDiff), null, null);
            dbDateDiffms = diffMs;
            // Persisted as decimal text under "dbDateDiffms" with dataLocale, the same key and
            // locale that the constructor and refresh() parse it back with.
            app.settings.putValue("dbDateDiffms", String.format(app.dataLocale, "%d", diffMs));
        } catch (Exception e) {
            app.handleException(e, functionName, null);
        }
    }

    /** The string value of {@code key} in {@code jo}, {@code null} when missing (the Whysor sensor's name). */
    public final String parse(JSONObject jo, String key) {
        return getStringOrNull(jo, key);
    }

    /** Format {@code value} as UTC time (MotionInfo's data lines); empty string for {@code null}. */
    public final String formatTimeUtc(Long value) {
        return value == null ? "" : formatEpochMillisUtc(value);
    }

    @Override
    public final void finalize() {
    }
}
