package app.ui;

import android.database.Cursor;

import java.sql.Timestamp;

import app.data.CursorReader;
import app.device.Aggregate;
import app.device.Flags;
import app.gateway.connect.PgGatewayConnector;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import net.casper.data.model.CDataRowSet;

/**
 * The server store of a group page and of the dialogs that change a group (log tag
 * "Lev_DB_TMM"): each operation is one function of the maker's server, called through
 * the gateway ({@link PgGatewayConnector#executeQuery}) with the device's time keys
 * first ({@link #buildDefaultTimeParams}) and the operation's values after them.
 * The server answers with an "rs_out" row (ReturnCode, ResultText, and the new row's
 * ID where there is one) and, for selects, "rs_data" rows.
 * An operation returns an {@link Aggregate}: count = ReturnCode, result = ResultText,
 * min = ID, sum = the rs_out row, max = the rs_data rows; null when the server could
 * not be reached or the call failed.
 */
public class ColourList extends DatabaseCommon {
    public static final String TAG = "Lev_DB_TMM";

    /** The rows of the last select of group places (rs_data). */
    public CursorReader groupData;
    /** Set once the store may run its background heartbeat. */
    public boolean ready;

    /**
     * The callers pass the app's server state under the name of the app field they hold it
     * in; the store runs with it when it is the server flags, otherwise with the app's own
     * (app.dbHelper).
     */
    public ColourList(Object state, Lev_ThisApplication app) {
        super(state instanceof Flags ? (Flags) state : app.dbHelper, app);
    }

    // --- connection

    /** Opens the connection to the server for one operation; false when it cannot be reached. */
    public final boolean open(String fName) {
        return checkServerAccess(fName);
    }

    public final boolean begin(String fName) {
        return open(fName);
    }

    public final boolean lock(String fName) {
        return open(fName);
    }

    public final boolean beginOperation(String fName) {
        return open(fName);
    }

    /** Closes the connection opened for an operation. */
    public final void close(String fName) {
        closeConnection(fName);
    }

    public final void end(String fName) {
        closeConnection(fName);
    }

    public final void unlock(String fName) {
        closeConnection(fName);
    }

    public final void endOperation(String fName) {
        closeConnection(fName);
    }

    public final void complete(String fName) {
        closeConnection(fName);
    }

    public final void release(String fName) {
        closeConnection(fName);
    }

    /** Commits what the operation wrote (a direct database connection; the gateway commits each call). */
    public final void commitChanges() {
        commitAndClose(null);
    }

    public final void saveChanges() {
        commitAndClose(null);
    }

    // --- the call

    /**
     * Calls one server function with the time keys and the given values; the answer's
     * rs_out row gives ReturnCode, ResultText and ID.
     */
    public final Aggregate call(String fName, String function, String values) {
        Lev_ThisApplication app = application;
        try {
            if (!state.enabled) {
                return null;
            }
            long now = timeSource.nowTimestamp().getTime();
            String params = buildDefaultTimeParams(now) + ", " + now + (values == null || values.isEmpty() ? "" : ", " + values);
            PgGatewayConnector gateway = root.origin.gateway;
            gateway.executeQuery(function, params);
            CursorReader out = gateway.outputResult;
            if (out == null || out.rowSet.getNumberRows() < 1) {
                return null;
            }
            int code = out.getInt("ReturnCode");
            String text = out.getString("ResultText");
            int idColumn = out.getColumnIndex("ID");
            Long id = idColumn < 0 || out.isNull(idColumn) ? null : out.getLong("ID", 0L);
            Aggregate result = new Aggregate(code, text, out, gateway.dataResult);
            result.min = id;
            return result;
        } catch (Exception e) {
            app.logException(e, fName, function);
        }
        return null;
    }

    private String groupKey(ActiveConfig config) {
        return quoteValue(config.groupId, null);
    }

    private static Long idOf(Object target) {
        if (target instanceof PlaceRecord) {
            return ((PlaceRecord) target).parentId; // LinkID (rowId: MyGroupID)
        }
        if (target instanceof Long) {
            return (Long) target;
        }
        return null;
    }

    // --- the group page's operations

    public final Aggregate deleteGroup(ActiveConfig config) {
        return call(TAG + ".DB_TMM_GroupDelete: ", "tmm_groupdelete_build151", groupKey(config));
    }

    public final Aggregate acceptInvite(ActiveConfig config) {
        return call(TAG + ".DB_TMM_GroupInviteAccept: ", "tmm_groupinviteaccept_build151", groupKey(config)
                + ", " + quoteValue(config.pageGroup == null ? null : config.pageGroup.pendingGuestId, null));
    }

    public final Aggregate createInvite(ActiveConfig config) {
        TabPageGroup page = config.pageGroup;
        return call(TAG + ".DB_TMM_GroupInviteCreate: ", "tmm_groupinvitecreate_build151", groupKey(config)
                + ", " + quoteValue(page == null ? null : page.inviteType, null)
                + ", " + quoteValue(page == null ? null : page.pendingInviteName, 100));
    }

    public final Aggregate deleteInvite(ActiveConfig config) {
        TabPageGroup page = config.pageGroup;
        return call(TAG + ".DB_TMM_GroupInviteDelete: ", "tmm_groupinvitedelete_build151", groupKey(config)
                + ", " + quoteValue(page == null ? null : page.pendingInviteId, null));
    }

    public final Aggregate denyInvite(ActiveConfig config) {
        return call(TAG + ".DB_TMM_GroupInviteDeny: ", "tmm_groupinvitedeny_build151", groupKey(config)
                + ", " + quoteValue(config.pageGroup == null ? null : config.pageGroup.pendingGuestId, null));
    }

    public final Aggregate blockLink(ActiveConfig config, Object link) {
        return call(TAG + ".DB_TMM_GroupLinkBlock: ", "tmm_grouplinkblock_build151", groupKey(config)
                + ", " + quoteValue(idOf(link), null));
    }

    public final Aggregate deleteLink(ActiveConfig config, Object link) {
        return call(TAG + ".DB_TMM_GroupLinkDelete: ", "tmm_grouplinkdelete_build151", groupKey(config)
                + ", " + quoteValue(idOf(link), null));
    }

    public final Aggregate unblockLink(ActiveConfig config, Object link) {
        return call(TAG + ".DB_TMM_GroupLinkUnBlock: ", "tmm_grouplinkunblock_build151", groupKey(config)
                + ", " + quoteValue(idOf(link), null));
    }

    public final Aggregate publishLink(ActiveConfig config) {
        return call(TAG + ".DB_TMM_GroupLinkPublish: ", "tmm_grouplinkpublish_build151", groupKey(config));
    }

    public final Aggregate deleteMember(ActiveConfig config) {
        TabPageGroup page = config.pageGroup;
        return call(TAG + ".DB_TMM_GroupMemberDelete: ", "tmm_groupmemberdelete_build151", groupKey(config)
                + ", " + quoteValue(page == null ? null : page.pendingGuestId, null));
    }

    public final Aggregate setPrivacyLevel(ActiveConfig config, int privacyLevel) {
        return call(TAG + ".DB_TMM_SetPrivacyLevel: ", "tmm_setprivacylevel_build151", groupKey(config)
                + ", " + quoteValue(privacyLevel, null));
    }

    public final Aggregate setGroupParameters(ActiveConfig config) {
        return call(TAG + ".DB_TMM_SetGroupParameters: ", "tmm_setgroupparameters_build151", groupKey(config)
                + ", " + quoteValue(config.name, 100) + ", " + quoteValue(config.flags, null));
    }

    /** Changes a message sent to a member of the group (its text, picture, attachment and command). */
    public final Aggregate updateMessage(ActiveConfig config, Long memberId, Long messageId, String text, String imageTag,
                                         String attachmentTag, String language, String command, Long parentId, Long targetId) {
        return call(TAG + ".DB_TMM_UpdateMessage: ", "tmm_updatemessage_build151", groupKey(config)
                + ", " + quoteValue(memberId, null) + ", " + quoteValue(messageId, null)
                + ", " + quoteValue(text, 2000) + ", " + quoteValue(imageTag, null)
                + ", " + quoteValue(attachmentTag, null) + ", " + quoteValue(language, 10)
                + ", " + quoteValue(command, 100) + ", " + quoteValue(parentId, null)
                + ", " + quoteValue(targetId, null));
    }

    /** Sends a message (a story event) to the group. */
    public final Aggregate createMessage(ActiveConfig config, String text, String imageTag, String attachmentTag,
                                         String language, String command, Long parentId, Long targetId) {
        return call(TAG + ".DB_TMM_CreateMessage: ", "tmm_createmessage_build151", groupKey(config)
                + ", " + quoteValue(text, 2000) + ", " + quoteValue(imageTag, null)
                + ", " + quoteValue(attachmentTag, null) + ", " + quoteValue(language, 10)
                + ", " + quoteValue(command, 100) + ", " + quoteValue(parentId, null)
                + ", " + quoteValue(targetId, null));
    }

    /**
     * Reads the story events the server has for the user since the last alert it sent
     * and stores them in the local story table; true when the call succeeded.
     */
    public final boolean syncStoryEvents() {
        String fName = TAG + ".DB_TMM_SyncStoryEvents: ";
        Lev_ThisApplication app = application;
        Aggregate result = call(fName, "tmm_getstoryevents_build151",
                quoteValue(app.settings.dbLastAlertTime, null));
        if (result == null || result.count < 0) {
            return false;
        }
        CursorReader rows = (CursorReader) result.max;
        if (rows != null) {
            StoryEventsTable table = app.store.alertsTable;
            ColumnIndex columns = new ColumnIndex(rows);
            for (boolean on = rows.rowSet.getNumberRows() > 0; on; on = rows.next()) { // the reader starts on the first row
                RowRecord row = new RowRecord(table);
                row.readRow(columns, rows);
                table.delete("IsPending = 1 AND EventType = " + row.eventType + " AND TaskTemplateID = " + row.taskTemplateId); // the server's event of a task's action replaces ours
                table.insert(row, false);
                if (row.eventTimestampMs != null && row.eventTimestampMs > app.settings.dbLastAlertTime) {
                    app.settings.dbLastAlertTime = row.eventTimestampMs;
                }
            }
        }
        return true;
    }

    /** The id of the newest story event stored on this device. */
    public final long getLatestEventId() {
        Cursor cursor = application.store.alertsTable.query(null, "EventLogID DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow("EventLogID")) : 0L;
        } finally {
            cursor.close();
        }
    }

    /** The time of the newest story event stored on this device. */
    public final long getLatestTimestamp() {
        Cursor cursor = application.store.alertsTable.query(null, "EventTimestamp_ms DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow("EventTimestamp_ms")) : 0L;
        } finally {
            cursor.close();
        }
    }

    // --- joining and linking groups

    /** Joins the group of the invite key the user entered (min = the group's id). */
    public final Aggregate joinGroup() {
        // the invite key keyed on the number pad (JoinGroupDialog.onJoinClick)
        return call(TAG + ".DB_TMM_GroupInviteJoin: ", "tmm_groupinvitejoin_build151", quoteValue(String.valueOf(application.groupRequest.groupId), 20));
    }

    /** Subscribes the user's group to the group of a link key. */
    public final Aggregate linkGroup(GlobalContext context, String linkKey) {
        return call(TAG + ".DB_TMM_GroupLinkSubscribe: ", "tmm_grouplinksubscribe_build151",
                quoteValue(context.groupId, null) + ", " + quoteValue(linkKey, 20));
    }

    /** The group's cost parameters (ResultText) for the cost dialog. */
    public final Aggregate selectCostParameters(GlobalContext context) {
        return call(TAG + ".DB_TMM_Select_GroupCostParameters: ", "tmm_selectgroupcostparameters_build151",
                quoteValue(context.groupId, null));
    }

    // --- places and goto

    /** The group's places (rows kept in {@link #groupData}). */
    public final Aggregate selectGroupPlaces(Long groupId) {
        Aggregate result = call(TAG + ".DB_TMM_Select_GroupPlaces: ", "tmm_selectgroupplaces_build151", quoteValue(groupId, null));
        groupData = result == null ? null : (CursorReader) result.max;
        if (groupData != null) {
            // the caller counts the group's place rows
            groupData.load();
            result.count = groupData.rows.length;
        }
        return result;
    }

    /** Saves a place of the group (min = the place's id). */
    public final Aggregate updatePlace(Long placeId, String label, PlaceRecord2 place) {
        return call(TAG + ".DB_TMM_Update_GroupPlace: ", "tmm_updategroupplace_build151",
                quoteValue(placeId, null) + ", " + quoteValue(place.groupId, null)
                        + ", " + quoteValue(label, 100) + ", " + quoteValue(place.latitude, null)
                        + ", " + quoteValue(place.longitude, null) + ", " + quoteValue(place.accuracy, null)
                        + ", " + quoteValue(place.extra, 100) + ", " + quoteValue(place.notes, 100));
    }

    /** Sends the group's goto-place (journey) message; the answer is kept in the config. */
    public final Aggregate updateGotoPlace(ActiveConfig config, String message) {
        Aggregate result = call(TAG + ".DB_TMM_Update_GotoPlace: ", "tmm_updategotoplace_build151",
                groupKey(config) + ", " + quoteValue(message, 2000));
        if (result != null) {
            config.statusCode = result.count;
            config.statusText = (String) result.result;
        }
        return result;
    }

    public final Aggregate sendUpdate(ActiveConfig config, String message) {
        return updateGotoPlace(config, message);
    }

    /** Saves the group's theme colour. */
    // --- the group dialogs' saves (DB_SaveTask of Dialog_EditGroup, Dialog_EditWhysor, Dialog_PrivacySettings)

    /** Saves a group's name, colour, settings, pictures (icon photo, profile picture) and icon (a thumbnail's key). */
    public final Aggregate updateGroup(GroupRow group) {
        return call(TAG + ".DB_TMM_Update_Group: ", "tmm_updategroup_build151",
                quoteValue(group.groupId, null) + ", " + quoteValue(group.groupName, 100) + ", " + quoteValue(group.colorKey, 50)
                        + ", " + quoteValue(group.groupJson, null) + ", " + quoteValue(group.groupLabel, null) + ", " + quoteValue(group.groupNote, null)
                        + ", " + quoteValue(group.groupCode, 100));
    }

    /** Creates a group (keepExisting: this device stays in its other groups; sortKey: the new group's place). */
    public final Aggregate createGroup(GroupRow group, boolean keepExisting, Long sortKey) {
        return call(TAG + ".DB_TMM_Create_Group: ", "tmm_creategroup_build151",
                quoteValue(group.groupName, 100) + ", " + quoteValue(group.colorKey, 50) + ", " + quoteValue(group.groupJson, null)
                        + ", " + quoteValue(keepExisting, null) + ", " + quoteValue(sortKey, null)
                        + ", " + quoteValue(group.groupLabel, null) + ", " + quoteValue(group.groupNote, null)
                        + ", " + quoteValue(group.groupCode, 100));
    }

    /** Saves this device's privacy consent flags in one group, or in all its groups when config is null. */
    public final Aggregate updateSharing(ActiveConfig config, Object flags) {
        return call(TAG + ".DB_TMM_Update_PrivacyConsentFlags: ", "tmm_updateprivacyconsentflags_build151",
                (config == null ? "null" : groupKey(config)) + ", " + quoteValue(flags, null));
    }

    /**
     * Saves a member or device of a group as the member editor left it (Dialog_EditMember.DB_SaveMember);
     * the answer's row may carry the member's new TokenID/TokenData and an invitation (invitekey, InviteExpiresUTCms).
     */
    public final Aggregate saveMember(MemberRecord member) {
        return call(TAG + ".DB_TMM_SaveMember: ", "tmm_savemember_build151",
                quoteValue(member.regGroupId, null) + ", " + quoteValue(member.regGroupMemberId, null)
                        + ", " + quoteValue(member.firstName, 100) + ", " + quoteValue(member.memberLabel, 100)
                        + ", " + quoteValue(member.memberPhone, 50) + ", " + quoteValue(member.isPhoneSms, null)
                        + ", " + quoteValue(member.isPhoneAndroid, null) + ", " + quoteValue(member.memberEmail, 100)
                        + ", " + quoteValue(member.memberWeb, 200) + ", " + quoteValue(member.memberPhoto, null)
                        + ", " + quoteValue(member.memberInfo1, 200) + ", " + quoteValue(member.memberInfo2, 200)
                        + ", " + quoteValue(member.memberInfo3, 200) + ", " + quoteValue(member.memberInfo4, 200)
                        + ", " + quoteValue(member.memberIcon, 100) + ", " + quoteValue(member.emojiIndex, null)
                        + ", " + quoteValue(member.emojiName, 100) + ", " + quoteValue(member.optionA, null)
                        + ", " + quoteValue(member.privacyConsentFlags, null) + ", " + quoteValue(member.isFlags, null)
                        + ", " + quoteValue(member.selectedType, null) + ", " + quoteValue(member.tokenData, null)
                        + ", " + quoteValue(member.bmSensorAddr, 50) + ", " + quoteValue(member.bmSensorFullSensorId, null)
                        + ", " + quoteValue(member.jsonData, null) + ", " + quoteValue(member.bmSensorJsonExtra, null));
    }

    public final Aggregate updateColour(String colourName, long groupId) {
        return call(TAG + ".DB_TMM_Update_GroupColour: ", "tmm_updategroupcolour_build151",
                quoteValue(groupId, null) + ", " + quoteValue(colourName, 50));
    }

    // --- tasks

    /** Saves a task (min = the task's id). */
    public final Aggregate saveRecord(Long taskId, Long templateId, DialogConfig task) {
        return call(TAG + ".DB_TMM_SaveTask: ", "tmm_savetask_build151",
                quoteValue(taskId, null) + ", " + quoteValue(templateId, null)
                        + ", " + quoteValue(task.regGroupId, null) + ", " + quoteValue(task.taskName, 100)
                        + ", " + quoteValue(task.jsonTask = task.toJson(), null)); // as the local row keeps it
    }

    /** Deletes a task (min = the task's id). */
    public final Aggregate deleteTask(DialogConfig task) {
        return call(TAG + ".DB_TMM_Delete_Task: ", "tmm_deletetask_build151", quoteValue(task.id, null));
    }

    public final Aggregate runQuery(Long taskId, Long templateId, DialogConfig task) {
        return saveRecord(taskId, templateId, task);
    }

    // --- reports

    public final Aggregate queryMemberReport(Long userId, Long regGroupMemberId, Long toMs) {
        return call(TAG + ".DB_TMM_Select_MemberReport: ", "tmm_selectmemberreport_build151",
                quoteValue(userId, null) + ", " + quoteValue(regGroupMemberId, null) + ", " + quoteValue(toMs, null));
    }

    public final Aggregate queryDeviceReport(Long userId, Long deviceId, Long toMs) {
        return call(TAG + ".DB_TMM_Select_DeviceReport: ", "tmm_selectdevicereport_build151",
                quoteValue(userId, null) + ", " + quoteValue(deviceId, null) + ", " + quoteValue(toMs, null));
    }

    public final Aggregate queryActivityReport(int reportType, long fromMs, long toMs) {
        return call(TAG + ".DB_TMM_Select_ActivityReport: ", "tmm_selectactivityreport_build151",
                reportType + ", " + fromMs + ", " + toMs);
    }

    public final Aggregate querySensorReport(int reportType, long fromMs, long toMs) {
        return call(TAG + ".DB_TMM_Select_SensorReport: ", "tmm_selectsensorreport_build151",
                reportType + ", " + fromMs + ", " + toMs);
    }

    // --- sensors

    /** Sends the sensor readings stored on this device to the server and removes the ones it took. */
    public final void loadFrom(SqliteStore store) {
        String fName = TAG + ".DB_TMM_SaveSensorLog: ";
        if (!open(fName)) {
            return;
        }
        Cursor cursor = store.ratesTable.selectRows(null, "Read_ms ASC", "100");
        try {
            if (cursor.moveToFirst()) {
                do {
                    SensorLogRow row = store.ratesTable.readRow(cursor);
                    Aggregate result = call(fName, "tmm_savesensorlog_build151",
                            quoteValue(row.fullSensorId, null) + ", " + quoteValue(row.macAddr, 20)
                                    + ", " + quoteValue(row.sensorName, 50) + ", " + quoteValue(row.rssiDbm, null)
                                    + ", " + quoteValue(row.batteryPc, null) + ", " + quoteValue(row.jsonData, null)
                                    + ", " + quoteValue(row.latitude, null) + ", " + quoteValue(row.longitude, null));
                    if (result == null || result.count < 0) {
                        break;
                    }
                    store.ratesTable.deleteByRowId(row.sensorLogId);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }
}
