package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The token statistics of a member in the member editor (EditMemberDialog.stats): the token data
 * (JsonUtil) the editor's advanced toggle and button count again (calculate, getSummary).
 */
public class StatsCalculator extends JsonUtil {

    public StatsCalculator(Lev_ThisApplication app) {
        super(app);
    }
}
