package com.torrenia.mobility.levmobility;

import java.sql.Timestamp;

import app.data.CursorReader;
import app.device.Flags;
import app.gateway.connect.PgGatewayConnector;
import app.ui.DatabaseCommon;
import data.QueryResult;

/**
 * The map's queries on the server (Lev_DB_TMM): the last position of each member and sensor of a group
 * (tmm_loadgroupmembers) and the track of one member or sensor (tmm_loadtrack).
 */
public class NavigationMenuHelper extends DatabaseCommon {
    /** rows of {@link #loadGroupMembers} */
    public QueryResult groupResult = null;
    /** rows of {@link #loadTrack} */
    public QueryResult trackResult = null;

    public NavigationMenuHelper(Flags state, Lev_ThisApplication app) {
        super(state, app);
    }

    /** Last position of each member and sensor of the group (Lev_DB_TMM.DB_TMM_LoadGroupMembers). */
    public boolean loadGroupMembers(long regGroupId, Timestamp now) {
        String tag = "Lev_DB_TMM.DB_TMM_LoadGroupMembers: ";
        groupResult = query(tag, "tmm_loadgroupmembers", String.format(app.numberLocale, ", %d, %d", regGroupId, now.getTime()));
        return groupResult != null;
    }

    /** The last maxRows positions of a member (tmmId) or a sensor (sensorId) of the group (Lev_DB_TMM.DB_TMM_LoadTrack). */
    public boolean loadTrack(long regGroupId, String tmmId, int maxRows, String sensorId) {
        String tag = "Lev_DB_TMM.DB_TMM_LoadTrack: ";
        trackResult = query(tag, "tmm_loadtrack", String.format(app.numberLocale, ", %d, %s, %d, %s", regGroupId,
                tmmId == null ? "NULL" : tmmId.trim(), maxRows, sensorId == null ? "NULL" : sensorId.trim()));
        return trackResult != null;
    }

    /** Ends the connection the queries opened. */
    public void closeQuery(String tag) {
        closeConnection(tag);
    }

    /** Runs a server function; its rows (rs_data) when its ReturnCode is not negative, else null. */
    public QueryResult query(String tag, String function, String moreParams) {
        try {
            if (!canTalkToServer(tag, state.enabled)) {
                return null;
            }
            long now = timeSource.nowTimestamp().getTime();
            PgGatewayConnector commandLine = root.origin.gateway;
            commandLine.executeQuery(function, buildDefaultTimeParams(now) + ", " + now + moreParams);
            CursorReader output = commandLine.outputResult;
            if (output != null && output.rowSet.getNumberRows() >= 1 && output.getInt("ReturnCode") >= 0
                    && commandLine.dataResult != null) {
                return new QueryResult(commandLine.dataResult);
            }
        } catch (Exception e) {
            app.logException(tag, e, null);
        }
        return null;
    }
}
