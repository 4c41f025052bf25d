package util;

/**
 * Blue Maestro reference date: the loggers advertise the time of their first log record as the
 * number yyMMddHHmm; format() gives it as "yyyy-MM-dd HH:mm:ss" for BMDatabase, or "null" when
 * the number is not such a date (BMDatabase then counts back from now).
 */
public final class LongClickListener {

    public String format(String referenceDate) {
        if (referenceDate == null || !referenceDate.matches("[0-9]{10}")) {
            return "null";
        }
        return "20" + referenceDate.substring(0, 2) + "-" + referenceDate.substring(2, 4) + "-" + referenceDate.substring(4, 6)
                + " " + referenceDate.substring(6, 8) + ":" + referenceDate.substring(8, 10) + ":00";
    }
}
