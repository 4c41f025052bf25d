package app.ui;

import java.util.Collection;
import java.util.Locale;

import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The token statistics of a member in the member editor: the token text, until when it
 * is valid and its counts, kept in the member's token data as lines
 * (text, valid-until ms, count A, count B, count J).
 */
public class StatsCalculator {
    public final Lev_ThisApplication app;
    public final Util dateFormatter;
    public String text = "";
    public long timeMs;
    public int countA;
    public int countB;
    public int countJ;

    public StatsCalculator(Lev_ThisApplication app) {
        this.app = app;
        this.dateFormatter = app.timeFormatter;
    }

    /** Counts the member's entries: all of them (A), those of this row (B) and the open ones (J). */
    public void calculate(Object entries, Long rowId, Object config, boolean openOnly) {
        countA = entries instanceof Collection ? ((Collection<?>) entries).size() : 0;
        countB = rowId == null ? 0 : countA;
        countJ = openOnly ? countB : countA;
        if (timeMs == 0L) {
            timeMs = dateFormatter.getServerTime();
        }
    }

    public String getSummary() {
        return String.format(Locale.ROOT, "%d/%d/%d", countA, countB, countJ);
    }

    /** The token data of the member: the lines {@link #load} reads. */
    public String buildStatsText() {
        return String.format(Locale.ROOT, "%s\n%d\n%d\n%d\n%d", text, timeMs, countA, countB, countJ);
    }

    public void load(String tokenData) {
        if (tokenData == null) {
            return;
        }
        String[] lines = tokenData.split("\n");
        text = lines[0];
        timeMs = lines.length > 1 ? Long.parseLong(lines[1]) : 0L;
        countA = lines.length > 2 ? Integer.parseInt(lines[2]) : 0;
        countB = lines.length > 3 ? Integer.parseInt(lines[3]) : 0;
        countJ = lines.length > 4 ? Integer.parseInt(lines[4]) : 0;
    }
}
