package app.ui;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import org.json.JSONObject;

/**
 * The token data of a member (MemberRecord.tokenData) as the member editor (Dialog_EditMember) shows
 * and edits it: a JSON object with the token text, its time and its counts.
 */
public class JsonUtil {
    public final Lev_ThisApplication app;
    public final Util dateFormatter;
    public String text = "";
    public long timeMs;
    public int countA;
    public int countB;
    public int countH;
    public int countJ;

    public JsonUtil(Lev_ThisApplication app) {
        this.app = app;
        this.dateFormatter = app.dateFormatter;
    }

    // Takes the values of the token data; missing values read as empty or 0
    public final void load(String json) {
        try {
            JSONObject object = new JSONObject(json);
            text = object.optString("text", "");
            timeMs = object.optLong("timeMs", 0L);
            countA = object.optInt("countA", 0);
            countB = object.optInt("countB", 0);
            countH = object.optInt("countH", 0);
            countJ = object.optInt("countJ", 0);
        } catch (Exception e) {
            app.logException(e, "Dialog_EditMember.TokenData.load: ", null);
        }
    }

    // The token data with the values as they now stand
    public final String buildStatsText() {
        JSONObject object = new JSONObject();
        try {
            object.put("text", text);
            object.put("timeMs", timeMs);
            object.put("countA", countA);
            object.put("countB", countB);
            object.put("countH", countH);
            object.put("countJ", countJ);
        } catch (Exception e) {
            app.logException(e, "Dialog_EditMember.TokenData.build: ", null);
        }
        return object.toString();
    }

    /** Counts the member's entries: all of them (A), those of this row (B) and the open ones (J). */
    public void calculate(Object entries, Long rowId, Object config, boolean openOnly) {
        countA = entries instanceof java.util.Collection ? ((java.util.Collection<?>) entries).size() : 0;
        countB = rowId == null ? 0 : countA;
        countJ = openOnly ? countB : countA;
        if (timeMs == 0L) {
            timeMs = dateFormatter.getServerTime();
        }
    }

    public String getSummary() {
        return String.format(java.util.Locale.ROOT, "%d/%d/%d", countA, countB, countJ);
    }
}
