package app.ui;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import org.json.JSONObject;

/**
 * The token data of a member (MemberRecord.tokenData) as the member editor (Dialog_EditMember) shows
 * and edits it: a JSON object with the token text, its time and its counts.
 */
public final class JsonUtil {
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
}
