package app.ui;

import android.database.Cursor;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.RemoteSync;

import app.data.CursorReader;
import app.device.Aggregate;
import app.device.Flags;
import data.GroupCursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lev_DB: the sync of the local tables with the server that the monitor runs (system log, groups,
 * story events, tasks, alerts) and the main screen's refresh of the groups and their links.
 * Each step is one server function through the gateway (RemoteSync.query); the rows it returns
 * stay in the fields for the caller to import.
 */
public final class LevDatabase extends RemoteSync implements DbSession {
    public final DbSession session = this;
    public GroupCursor groups; /*c_ fetchedGroups is the same rows. */
    public GroupCursor fetchedGroups;
    public CursorReader fetchedEvents;
    public CursorReader changes;
    public CursorReader alerts;
    public CursorReader groupDevices;

    public LevDatabase(Flags state, Lev_ThisApplication app) {
        super(state, app);
    }

    /** Whether the server can be reached now (Lev_DB.Open). */
    public boolean open(String tag) {
        return checkServerAccess(tag);
    }

    @Override
    public boolean loadGroups() {
        boolean loaded = super.loadGroups();
        groups = fetchedGroups = groupCursor;
        return loaded;
    }

    public boolean fetchGroups() {
        return loadGroups();
    }

    /** Replaces the local groups with the rows the server sent; returns how many came. */
    public static int storeGroups(Lev_ThisApplication app, GroupCursor rows) {
        rows.load();
        int length = rows.ids.length;
        app.dataManager.groupTable.clear(null); // a group the server no longer sends is gone
        if (length > 0) {
            GroupRow row = new GroupRow(app.dataManager.groupTable);
            GroupColumns columns = new GroupColumns(rows.reader);
            for (int i = 0; i < length; i++) {
                row.loadRow(columns, rows.reader);
                app.dataManager.groupTable.insertGroup(row);
                rows.advance();
                if (rows.cursor.isAfterLast()) {
                    break;
                }
            }
        }
        app.dataManager.groupTable.notifyChanged();
        app.groupsLoaded = false;
        return length;
    }

    /** The members (devices) of a group, for the local GroupDevices table (Lev_DB.LoadGroupDevices). */
    public boolean loadGroupDevices(long regGroupId) {
        groupDevices = query("Lev_DB.LoadGroupDevices: ", "tmm_loadgroupdevices", ", " + regGroupId);
        return groupDevices != null;
    }

    /** Stores the rows of {@link #loadGroupDevices} in the local GroupDevices table (one sync at a time: a row is
     *  inserted once); returns how many came. */
    public static synchronized int storeGroupDevices(Lev_ThisApplication app, GroupRow group, CursorReader rows) {
        GroupDevicesTable devices = app.dataManager.devices;
        int length = rows.rowSet.getNumberRows();
        for (int i = 0; i < length; i++) {
            MemberRecord member = devices.newMemberOrDevice(group);
            member.regGroupMemberId = rows.optLong("RegGroupMemberID", 0L);
            member.tmmId = rows.isNull(rows.getColumnIndex("TMM_ID")) ? null : rows.optLong("TMM_ID", 0L);
            member.isPending = rows.optInt("IsPending") != 0;
            member.memberPrivileges = rows.optLong("MemberPrivileges", 1L);
            member.isOwner = rows.optLong("IsOwner", 0L);
            member.memberLabel = rows.getString("MemberLabel");
            member.firstName = rows.getString("MemberName");
            member.deviceLabel = rows.getString("DeviceLabel");
            member.deviceName = rows.getString("DeviceName");
            member.memberPhone = rows.getString("MemberPhone");
            member.memberEmail = rows.getString("MemberEmail");
            member.memberWeb = rows.getString("MemberWeb");
            member.privacyLevel = rows.optLong("PrivacyLevel", 0L);
            member.privacyConsentFlags = rows.optLong("PrivacyConsentFlags", 0L);
            member.emojiIndex = rows.rowSet.getLong(rows.getColumnIndex("EmojiIndex"));
            member.emojiName = rows.getString("EmojiName");
            // a sensor member: its sensor, and the sensor id the scans look it up by (the key of its address)
            member.bmSensorFullSensorId = rows.isNull(rows.getColumnIndex("BMsensorFullSensorID")) ? null : rows.optLong("BMsensorFullSensorID", 0L);
            member.bmSensorAddr = rows.getString("BMsensorAddr");
            member.bmSensorId = app.addressToKey(member.bmSensorAddr);
            member.jsonData = rows.getString("BMsensor_jsonData");
            member.inviteId = rows.rowSet.getLong(rows.getColumnIndex("InviteKey")); // an open invitation of the member: its key
            member.inviteExpiresUtcMs = rows.rowSet.getLong(rows.getColumnIndex("InviteExpiresUTCms"));
            member.fillAppNames();
            devices.updateOrInsert(member);
            rows.next();
        }
        return length;
    }

    private static Aggregate count(CursorReader rows) {
        if (rows == null) {
            return null;
        }
        rows.load();
        return new Aggregate(rows.rows.length, "", null);
    }

    /** Story events changed on the server since sinceMs (Lev_DB.LoadStoryEvents). */
    public Aggregate fetchEventsSince(long sinceMs) {
        fetchedEvents = query("Lev_DB.LoadStoryEvents: ", "tmm_loadstoryevents", ", " + sinceMs);
        return count(fetchedEvents);
    }

    /** Group links changed on the server since sinceMs (Lev_DB.LoadGroupLinks). */
    public Aggregate fetchChanges(long sinceMs) {
        changes = query("Lev_DB.LoadGroupLinks: ", "tmm_loadgrouplinks", ", " + sinceMs);
        return count(changes);
    }

    /** Sends the system log rows of the last day to the server (Lev_DB.SyncSystemLog). */
    public void syncSystemLog() {
        String tag = "Lev_DB.SyncSystemLog: ";
        long since = timeSource.getServerTime() - 86400000L;
        query(tag, "tmm_savesystemlog", ", " + since);
    }

    /** Web links of the account (Lev_DB.SyncWeb). */
    public void syncWeb() {
        query("Lev_DB.SyncWeb: ", "tmm_syncweb", "");
    }

    /** Alerts since the last one this device has (Lev_DB.SyncAlerts). */
    public void syncAlerts() {
        String tag = "Lev_DB.SyncAlerts: ";
        alerts = query(tag, "tmm_loadalerts", ", " + application.settings.localLastAlertTime);
        Aggregate fetched = count(alerts);
        if (fetched != null && fetched.count > 0) {
            application.importEvents(alerts); // kept, as the story sync asks only for what came after them
            application.settings.dbLastAlertTime = alerts.getLong("LastAlertTimestamp_ms", application.settings.localLastAlertTime);
        }
    }

    /** Whether task rows wait to go to the server (Tasks.IsPending). */
    public boolean hasPendingTasks() {
        Cursor cursor = application.database.eventsTable.query("IsPending = 1", null, null);
        boolean pending = cursor.getCount() > 0;
        cursor.close();
        return pending;
    }

    /**
     * Sends each pending task row (its columns as JSON) to the server, which keeps it as a task log and tells the
     * group of each new action; a sent row takes the log's TaskLogID and is no longer pending (Lev_DB.SyncTasks).
     */
    public void uploadTasks() throws JSONException {
        String tag = "Lev_DB.SyncTasks: ";
        TaskTable tasks = application.database.eventsTable;
        Cursor cursor = tasks.query("IsPending = 1", null, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                for (String column : cursor.getColumnNames()) {
                    json.put(column, cursor.getString(cursor.getColumnIndex(column)));
                }
                CursorReader saved = query(tag, "tmm_savetasklog", ", " + quoteValue(json.toString(), null));
                if (saved != null) {
                    DialogConfig row = tasks.taskFromCursor(cursor);
                    row.taskLogId = saved.getLong("TaskLogID", 0L);
                    row.isPending = false;
                    tasks.updateTaskLogIdByRowId(row);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
