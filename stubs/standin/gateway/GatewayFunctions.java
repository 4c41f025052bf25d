/*
 * The server functions of the gateway stand-in (GatewayStandIn): each tmm_ function the app calls, doing its work
 * over GatewayTables. Every answer has an rs_out row (ReturnCode: >= 0 done, < 0 refused; ResultText; and the
 * function's values, e.g. ID of a new row); selects add rs_data rows with the columns the app's readers look up.
 *
 * Parameters come as the app writes them (DatabaseCommon.quoteValue joined by ", "). Most functions start with
 * the device's time keys (DatabaseCommon.buildDefaultTimeParams): activeKey, TMM_ID, deviceKey, installKey and a
 * date stamp, each mixed with the request time, then the request time itself (now); the mix is undone with now
 * (mix(x) = x ^ (now >> 1) ^ (now << 16)). The caller is the registered device of that TMM_ID.
 * tmm_saveregisterdeviceapp_build141 sends the extended keys and its request time last; the keys it answers
 * (eRegKey, eRegKey2, eTMM_ID) are mixed with that time the same way.
 *
 * Licence: this server grants no licence. Registration and heartbeat answer LicenseExpires "" and LicenseType
 * "Unlicensed" for every device, which the app shows as not licensed; nothing here passes a licence check.
 *
 * Heartbeat "LastUpdates" (one number a line, what changed, for the monitor's sync): 1 server time ms, 2 group
 * count, 3 sum of RegGroupIDs, 4 groups' last update ms, 5 members' last config update ms, 6 last member delete
 * ms, 7 member count, 8 story event count, 9 story events' last update ms, 10 last alert ms, 11 links' last update
 * ms, 12 places' last update ms, 13 tasks' last update ms, 14 invites' last update ms (all over the caller's
 * groups); the heartbeat row carries the same values under their names too.
 *
 * Story event types written: 121 message, 131 member pending (joined by invite), 132 member denied/removed,
 * 133 member accepted, 136 place saved, 191 group information (settings, colour, goto place, links, tasks).
 */
package standin.gateway;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import standin.gateway.GatewayTables.Device;
import standin.gateway.GatewayTables.Group;
import standin.gateway.GatewayTables.Invite;
import standin.gateway.GatewayTables.Link;
import standin.gateway.GatewayTables.Location;
import standin.gateway.GatewayTables.Member;
import standin.gateway.GatewayTables.Place;
import standin.gateway.GatewayTables.SensorLog;
import standin.gateway.GatewayTables.StoryEvent;
import standin.gateway.GatewayTables.Task;
import standin.gateway.GatewayTables.UnregisteredDevice;

public final class GatewayFunctions {
    public static final String LICENSE_EXPIRES = "";
    public static final String LICENSE_TYPE = "Unlicensed";

    public static final long EVENT_MESSAGE = 121;
    public static final long EVENT_MEMBER_PENDING = 131;
    public static final long EVENT_MEMBER_DENIED = 132;
    public static final long EVENT_MEMBER_ACCEPTED = 133;
    public static final long EVENT_PLACE = 136;
    public static final long EVENT_INFO = 191;

    static final long KEY_VALID_MS = 7L * 86400000L;

    // --- result rows

    /** Rows of one result set: column names and one Object[] per row. */
    public static final class Rows {
        public final String[] columns;
        public final List<Object[]> rows = new ArrayList<>();

        public Rows(String... columns) {
            this.columns = columns;
        }

        public Rows add(Object... values) {
            if (values.length != columns.length)
                throw new IllegalArgumentException(values.length + " values for " + columns.length + " columns");
            rows.add(values);
            return this;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(String.join("|", columns));
            for (Object[] row : rows)
                text.append(" / ").append(Arrays.toString(row));
            return text.toString();
        }
    }

    /** The answer of a function: the rs_out row and, for selects, rs_data. */
    public static final class Answer {
        final Map<String, Object> outValues = new LinkedHashMap<>();
        public Rows out;
        public Rows data;

        Answer(int returnCode, String resultText) {
            outValues.put("ReturnCode", returnCode);
            outValues.put("ResultText", resultText);
        }

        Answer put(String column, Object value) {
            outValues.put(column, value);
            return this;
        }

        Answer data(Rows rows) {
            this.data = rows;
            return this;
        }

        Answer finish() {
            out = new Rows(outValues.keySet().toArray(new String[0]));
            out.add(outValues.values().toArray());
            return this;
        }

        @Override
        public String toString() {
            return "rs_out " + out + (data == null ? "" : " rs_data " + data);
        }
    }

    static Answer answer(int returnCode, String resultText) {
        return new Answer(returnCode, resultText);
    }

    // --- parameters

    /** The parameter list of a call: SQL literals ('text' with '' for ', numbers, null, TRUE/FALSE) joined by ", ". */
    public static final class Params {
        final List<Object> values = new ArrayList<>();

        public Params(String text) {
            int i = 0;
            int n = text == null ? 0 : text.length();
            while (i < n) {
                while (i < n && text.charAt(i) == ' ')
                    i++;
                if (i >= n)
                    break;
                if (text.charAt(i) == '\'') {
                    StringBuilder value = new StringBuilder();
                    i++;
                    while (i < n) {
                        char c = text.charAt(i);
                        if (c == '\'') {
                            if (i + 1 < n && text.charAt(i + 1) == '\'') {
                                value.append('\'');
                                i += 2;
                                continue;
                            }
                            i++;
                            break;
                        }
                        value.append(c);
                        i++;
                    }
                    values.add(value.toString());
                    int comma = text.indexOf(',', i);
                    i = comma < 0 ? n : comma + 1;
                } else {
                    int end = text.indexOf(", ", i);
                    if (end < 0)
                        end = n;
                    values.add(literal(text.substring(i, end).trim()));
                    i = end + 1;
                }
            }
        }

        private static Object literal(String token) {
            if (token.isEmpty() || token.equalsIgnoreCase("null"))
                return null;
            if (token.equalsIgnoreCase("TRUE"))
                return Boolean.TRUE;
            if (token.equalsIgnoreCase("FALSE"))
                return Boolean.FALSE;
            try {
                return Long.valueOf(token);
            } catch (NumberFormatException e) {
                // not an integer
            }
            try {
                return Double.valueOf(token.replace(',', '.'));
            } catch (NumberFormatException e) {
                return token;
            }
        }

        public int size() {
            return values.size();
        }

        public Object get(int index) {
            return index < values.size() ? values.get(index) : null;
        }

        public String getString(int index) {
            Object value = get(index);
            return value == null ? null : value.toString();
        }

        public Long getLong(int index) {
            Object value = get(index);
            if (value instanceof Number)
                return ((Number) value).longValue();
            if (value instanceof Boolean)
                return ((Boolean) value) ? 1L : 0L;
            if (value instanceof String) {
                try {
                    return Long.valueOf(((String) value).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }

        public Double getDouble(int index) {
            Object value = get(index);
            if (value instanceof Number)
                return ((Number) value).doubleValue();
            if (value instanceof String) {
                try {
                    return Double.valueOf(((String) value).trim().replace(',', '.'));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }

        /** A value the app mixed with the request time (DatabaseCommon.mixLongs / mixLong), unmixed. */
        public long unmixed(int index, long now) {
            Long value = getLong(index);
            return unmix(value == null ? 0L : value, now);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    /** Undoes (and does) DatabaseCommon.mixLongs: x ^ (now >> 1) ^ (now << 16). */
    public static long unmix(long value, long now) {
        return value ^ (now >> 1) ^ (now << 16);
    }

    // --- dispatch

    public final GatewayTables tables;

    public GatewayFunctions(GatewayTables tables) {
        this.tables = tables;
    }

    /** Runs one server function; an unknown function fails as a missing database function would. */
    public Answer execute(String key, String paramText, Integer clientKey) throws Exception {
        Params p = new Params(paramText);
        synchronized (tables) {
            Answer answer = call(key == null ? "" : key.toLowerCase(Locale.ROOT), p);
            return answer.finish();
        }
    }

    private Answer call(String key, Params p) throws Exception {
        switch (key) {
            case "tmm_saveregisterdeviceapp_build141":
                return registerDevice(p);
            case "tmm_saveunregistereddeviceapp_net":
                return saveUnregisteredDevice(p);
            case "tmm_activatedeviceapp_build112":
                return activateDevice(p);
            case "tmm_heartbeat_build151":
                return heartbeat(p);
            case "tmm_unregisterdeviceapp":
                return unregisterDevice(p);
            default:
                break;
        }
        // the rest are the calls of a registered device: time keys, now, then the function's values
        Device caller = caller(p);
        if (caller == null)
            return answer(-1, "Device not registered");
        long now = tables.now();
        switch (key) {
            case "tmm_setgroupparameters_build151":
                return setGroupParameters(caller, p.getLong(6), p.getString(7), p.getLong(8), now);
            case "tmm_creategroup_build151": // name, colour, json, keepExisting, sortKey, icon photo, profile picture, icon
                return setGroupPictures(setGroupParameters(caller, null, p.getString(6), null, now), p.getString(11), p.getString(12), p.getString(13));
            case "tmm_updategroup_build151": // RegGroupID, name, colour, json, icon photo, profile picture, icon: the group editor counts > 0 as saved
                return updated(setGroupPictures(setGroupParameters(caller, p.getLong(6), p.getString(7), null, now), p.getString(10), p.getString(11), p.getString(12)));
            case "tmm_groupdelete_build151":
                return deleteGroup(caller, p.getLong(6), now);
            case "tmm_setprivacylevel_build151":
                return setPrivacyLevel(caller, p.getLong(6), p.getLong(7), now);
            case "tmm_updateprivacyconsentflags_build151": // RegGroupID (null: all the caller's groups), flags
                return updateConsentFlags(caller, p.getLong(6), p.getLong(7), now);
            case "tmm_updategroupcolour_build151":
                return updateGroupColour(caller, p.getLong(6), p.getString(7), now);
            case "tmm_groupinvitecreate_build151":
                return createInvite(caller, p.getLong(6), p.getLong(7), p.getString(8), now);
            case "tmm_groupinvitedelete_build151":
                return deleteInvite(caller, p.getLong(6), p.getLong(7), now);
            case "tmm_groupinvitejoin_build151": // the key as a number, as the app sends it (Long.parseLong)
                return joinByInvite(caller, p.getLong(6), now);
            case "tmm_groupinviteaccept_build151":
                return answerInvite(caller, p.getLong(6), p.getLong(7), true, now);
            case "tmm_groupinvitedeny_build151":
                return answerInvite(caller, p.getLong(6), p.getLong(7), false, now);
            case "tmm_groupmemberdelete_build151":
                return deleteMember(caller, p.getLong(6), p.getLong(7), now);
            case "tmm_savemember_build151": // RegGroupID, RegGroupMemberID (null: new), name, label, phone, isSMS, isAndroid, email, web, photo ...
                return saveMember(caller, p, now);
            case "tmm_grouplinkpublish_build151":
                return publishLink(caller, p.getLong(6), now);
            case "tmm_grouplinksubscribe_build151":
                return subscribeLink(caller, p.getLong(6), p.getString(7), now);
            case "tmm_grouplinkblock_build151":
                return changeLink(caller, p.getLong(6), p.getLong(7), "block", now);
            case "tmm_grouplinkunblock_build151":
                return changeLink(caller, p.getLong(6), p.getLong(7), "unblock", now);
            case "tmm_grouplinkdelete_build151":
                return changeLink(caller, p.getLong(6), p.getLong(7), "delete", now);
            case "tmm_selectgroupcostparameters_build151":
                return selectCostParameters(caller, p.getLong(6));
            case "tmm_selectgroupplaces_build151":
                return selectGroupPlaces(caller, p.getLong(6));
            case "tmm_updategroupplace_build151":
                return updateGroupPlace(caller, p, now);
            case "tmm_updategotoplace_build151":
                return updateGotoPlace(caller, p.getLong(6), p.getString(7), now);
            case "tmm_savetask_build151":
                return saveTask(caller, p.getLong(6), p.getLong(7), p.getLong(8), p.getString(9), p.getString(10), now);
            case "tmm_savetasklog": // a member's task row, its columns as JSON
                return saveTaskLog(caller, new JSONObject(p.getString(6)), now);
            case "tmm_deletetask_build151":
                return deleteTask(caller, p.getLong(6), now);
            case "tmm_createmessage_build151":
                return createMessage(caller, p, now);
            case "tmm_getstoryevents_build151":
                return storyEvents(caller, p.getLong(6), false, false);
            case "tmm_loadstoryevents":
                return storyEvents(caller, p.getLong(6), true, false);
            case "tmm_loadalerts":
                return storyEvents(caller, p.getLong(6), false, true);
            case "tmm_loadgroupregister":
                return loadGroupRegister(caller);
            case "tmm_loadgrouplinks":
                return loadGroupLinks(caller, p.getLong(6));
            case "tmm_loadlastlocation":
                return loadLastLocation(caller, p.getLong(6));
            case "tmm_loadgroupmembers":
                return loadGroupMembers(caller, p.getLong(6));
            case "tmm_loadgroupdevices":
                return loadGroupDevices(caller, p.getLong(6));
            case "tmm_loadtrack":
                return loadTrack(caller, p.getLong(6), p.getLong(7), p.getLong(8), p.getLong(9));
            case "tmm_savesensorlog_build151":
                return saveSensorLog(caller, p, now);
            case "tmm_savesystemlog":
                return saveSystemLog(caller, p.getLong(6), now);
            case "tmm_syncweb":
                return syncWeb(caller);
            case "tmm_selectmemberreport_build151":
                return memberReport(caller, p.getLong(7), p.getLong(8));
            case "tmm_selectdevicereport_build151":
                return deviceReport(caller, p.getLong(7), p.getLong(8));
            case "tmm_selectactivityreport_build151":
                return groupReport(caller, p.getLong(7), p.getLong(8), false);
            case "tmm_selectsensorreport_build151":
                return groupReport(caller, p.getLong(7), p.getLong(8), true);
            default:
                throw new Exception("function " + key + " does not exist");
        }
    }

    /** The registered device that sent the default time keys (TMM_ID at 1, request time at 5). */
    private Device caller(Params p) {
        Long now = p.getLong(5);
        if (now == null)
            return null;
        Device device = tables.device((int) p.unmixed(1, now));
        return device != null && device.registered ? device : null;
    }

    // --- device registration, activation, heartbeat

    private Answer registerDevice(Params p) {
        long now = p.getLong(p.size() - 1);
        String installId = p.getString(10);
        String deviceUuid = p.getString(11);
        int sentTmmId = (int) p.unmixed(1, now);
        Device device = tables.device(sentTmmId);
        if (device == null) {
            for (Device known : tables.devices.values()) {
                if ((installId != null && installId.equals(known.installId)) || (deviceUuid != null && deviceUuid.equals(known.deviceUuid)))
                    device = known;
            }
        }
        int returnCode = 1; // a device the server knows
        if (device == null) {
            device = new Device();
            device.tmmId = tables.newTmmId();
            tables.devices.put(device.tmmId, device);
            returnCode = 0;
        }
        device.registered = true;
        device.registeredMs = tables.now();
        device.unregisteredMs = 0;
        device.regKeyWifi = tables.randomKey();
        device.regKeyAnid = tables.randomKey();
        device.activeKey = p.unmixed(0, now);
        device.deviceKey = p.unmixed(2, now);
        device.installKey = p.unmixed(3, now);
        device.installId = installId;
        device.deviceUuid = deviceUuid;
        device.deviceName = p.getString(12);
        device.notes = p.getString(13);
        device.deviceLabel = firstLine(device.notes, device.deviceName);
        device.levDeviceId = p.getString(14);
        device.manufacturer = p.getString(15);
        device.model = p.getString(18);
        device.sdk = p.getString(22);
        int groupCount = tables.groupsOf(device.tmmId).size();
        return answer(returnCode, returnCode == 1 ? "Device registered again" : "Device registered")
                .put("LicenseExpires", LICENSE_EXPIRES)
                .put("LicenseType", LICENSE_TYPE)
                .put("AppMode", 0)
                .put("RegEnabled", 1)
                .put("TMMHBRefresh", (long) tables.heartbeatRefreshSec)
                .put("GroupCount", groupCount)
                .put("eRegKey", unmix(device.regKeyWifi, now))
                .put("eRegKey2", unmix(device.regKeyAnid, now))
                .put("eTMM_ID", unmix(device.tmmId, now))
                .put("CountryGroupID", 0)
                .put("TutorGroupID", 0)
                .put("Tutor_TMM_ID", 0)
                .put("TutorMemberLabel", "");
    }

    private Answer saveUnregisteredDevice(Params p) {
        Long unregId = p.getLong(0);
        UnregisteredDevice record = null;
        for (UnregisteredDevice known : tables.unregisteredDevices) {
            if ((unregId != null && known.unregId == unregId) || (p.getString(3) != null && p.getString(3).equals(known.installId)))
                record = known;
        }
        if (record == null) {
            record = new UnregisteredDevice();
            record.unregId = tables.newUnregId();
            tables.unregisteredDevices.add(record);
        }
        record.userLabel = p.getString(1);
        record.installId = p.getString(3);
        record.deviceUuid = p.getString(4);
        record.manufacturer = p.getString(5);
        record.model = p.getString(8);
        record.build = p.getString(18);
        record.country = p.getString(20);
        record.language = p.getString(21);
        record.network = p.getString(22);
        record.tmmId = p.getLong(23);
        record.lastSeenMs = tables.now();
        return answer(0, "Saved").put("UnReg_ID", record.unregId);
    }

    private Answer activateDevice(Params p) {
        Device device = caller(p);
        Answer answer;
        if (device == null) {
            answer = answer(-1, "Device not registered").put("GroupCount", 0);
        } else {
            device.activatedMs = tables.now();
            device.privacyAccepted = "1".equals(p.getString(6));
            device.clientInfo = p.getString(7);
            answer = answer(0, "Device activated").put("GroupCount", tables.groupsOf(device.tmmId).size());
        }
        return answer.put("LastTermsOfService", tables.lastTermsOfService)
                .put("LastPrivacyPolicy", tables.lastPrivacyPolicy)
                .put("P18", null)
                .put("AppFeatures", "")
                .put("IAB_Products", "365day.unlimited");
    }

    private Answer unregisterDevice(Params p) {
        Device device = caller(p);
        if (device == null)
            return answer(-1, "Device not registered");
        long now = tables.now();
        device.registered = false;
        device.unregisteredMs = now;
        for (Member member : tables.members) {
            if (member.tmmId == device.tmmId && member.deletedMs == 0) {
                member.deletedMs = member.lastUpdateMs = now;
                touch(member.regGroupId, now);
            }
        }
        return answer(1, "Device unregistered");
    }

    private static final Pattern LAT_LON = Pattern.compile("(-?\\d{1,3}[.,]\\d+)\\s*[,;\\s]\\s*(-?\\d{1,3}[.,]\\d+)");

    private Answer heartbeat(Params p) {
        Device device = caller(p);
        if (device == null)
            return answer(-1, "Device not registered");
        long now = tables.now();
        device.lastHeartbeatMs = now;
        device.heartbeatCount++;
        device.network = p.getString(6);
        device.radio = p.getString(7);
        device.locationProvider = p.getString(8);
        device.locationSummary = p.getString(9);
        device.language = p.getString(12);
        device.appStatus = p.getString(13);
        device.clientInfo = p.getString(14);
        // the position in the location summary goes to the device's track
        Matcher position = device.locationSummary == null ? null : LAT_LON.matcher(device.locationSummary);
        if (position != null && position.find()) {
            double latitude = Double.parseDouble(position.group(1).replace(',', '.'));
            double longitude = Double.parseDouble(position.group(2).replace(',', '.'));
            if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180)
                tables.addLocation(device.tmmId, null, latitude, longitude, null, device.locationProvider, now);
        }

        List<Group> groups = tables.groupsOf(device.tmmId);
        long groupIdSum = 0, groupsUpdate = 0, memberUpdate = 0, memberDelete = 0, memberCount = 0;
        long eventCount = 0, eventUpdate = 0, lastAlert = 0, linkUpdate = 0, placeUpdate = 0, taskUpdate = 0, inviteUpdate = 0;
        for (Group group : groups) {
            groupIdSum += group.regGroupId;
            groupsUpdate = Math.max(groupsUpdate, group.lastUpdateMs);
        }
        for (Member member : tables.members) {
            if (!inGroups(groups, member.regGroupId))
                continue;
            if (member.deletedMs == 0) {
                memberCount++;
                memberUpdate = Math.max(memberUpdate, member.lastUpdateMs);
            } else {
                memberDelete = Math.max(memberDelete, member.deletedMs);
            }
        }
        for (StoryEvent event : tables.storyEvents) {
            if (inGroups(groups, event.regGroupId)) {
                eventCount++;
                eventUpdate = Math.max(eventUpdate, event.lastUpdateMs);
                lastAlert = Math.max(lastAlert, event.eventMs);
            }
        }
        for (Link link : tables.links) {
            if (inGroups(groups, link.publisherGroupId) || (link.subscriberGroupId != null && inGroups(groups, link.subscriberGroupId)))
                linkUpdate = Math.max(linkUpdate, link.lastUpdateMs);
        }
        for (Place place : tables.places) {
            if (inGroups(groups, place.regGroupId))
                placeUpdate = Math.max(placeUpdate, place.lastUpdateMs);
        }
        for (Task task : tables.tasks) {
            if (task.createdByTmmId == device.tmmId || (task.regGroupId != null && inGroups(groups, task.regGroupId)))
                taskUpdate = Math.max(taskUpdate, task.lastUpdateMs);
        }
        for (Invite invite : tables.invites) {
            if (inGroups(groups, invite.regGroupId))
                inviteUpdate = Math.max(inviteUpdate, invite.lastUpdateMs);
        }
        long[] counts = {now, groups.size(), groupIdSum, groupsUpdate, memberUpdate, memberDelete, memberCount,
                eventCount, eventUpdate, lastAlert, linkUpdate, placeUpdate, taskUpdate, inviteUpdate};
        StringBuilder lastUpdates = new StringBuilder();
        for (long count : counts)
            lastUpdates.append(count).append('\n');

        return answer(0, "OK")
                .put("LicenseExpires", LICENSE_EXPIRES)
                .put("LicenseType", LICENSE_TYPE)
                .put("AppMode", 0)
                .put("RegEnabled", 1)
                .put("TMMHBRefresh", (long) tables.heartbeatRefreshSec)
                .put("LastUpdates", lastUpdates.toString())
                .put("MinAppBuild", tables.minAppBuild)
                .put("LatestAppBuild", tables.latestAppBuild)
                .put("ClientTimeout_ms", 30000)
                .put("DefaultStartURL", "")
                .put("ServerTime_ms", now)
                .put("GroupCount", (long) groups.size())
                .put("GroupLastUpdate_ms", groupsUpdate)
                .put("LastMemberConfigUpdate_ms", memberUpdate)
                .put("LastMemberDelete_ms", memberDelete)
                .put("StoryEventCount", eventCount)
                .put("StoryEventLastUpdate_ms", eventUpdate)
                .put("LastAlertTimestamp_ms", lastAlert);
    }

    private static boolean inGroups(List<Group> groups, long regGroupId) {
        for (Group group : groups) {
            if (group.regGroupId == regGroupId)
                return true;
        }
        return false;
    }

    private static String firstLine(String text, String otherwise) {
        if (text == null || text.trim().isEmpty())
            return otherwise;
        String line = text.split("\n", 2)[0].trim();
        return line.isEmpty() ? otherwise : line;
    }

    // --- groups and members

    private void touch(long regGroupId, long now) {
        Group group = tables.groups.get(regGroupId);
        if (group != null)
            group.lastUpdateMs = now;
    }

    private String labelOf(int tmmId) {
        Device device = tables.device(tmmId);
        if (device == null)
            return null;
        return device.deviceLabel != null ? device.deviceLabel : device.deviceName;
    }

    private StoryEvent event(long regGroupId, long eventType, Device from, String text) {
        StoryEvent event = tables.addEvent(regGroupId, eventType, from == null ? null : from.tmmId, text);
        Member member = from == null ? null : tables.member(regGroupId, from.tmmId);
        event.regGroupMemberId = member == null ? null : member.regGroupMemberId;
        return event;
    }

    /** The caller's active membership of the group, or null. */
    private Member activeMember(Device caller, Long regGroupId) {
        Group group = tables.group(regGroupId);
        Member member = group == null ? null : tables.member(group.regGroupId, caller.tmmId);
        return member == null || member.pending ? null : member;
    }

    private Member adminMember(Device caller, Long regGroupId) {
        Member member = activeMember(caller, regGroupId);
        return member != null && member.admin ? member : null;
    }

    private static Answer notAdmin() {
        return answer(-2, "Only the group's administrator may do this");
    }

    private static Answer noGroup() {
        return answer(-3, "No such group");
    }

    private Answer setGroupParameters(Device caller, Long regGroupId, String name, Long propertyBits, long now) {
        Group group = tables.group(regGroupId);
        if (group == null) {
            // a new group, the caller its administrator
            group = tables.addGroup(name == null ? "Group" : name, caller.tmmId);
            group.propertyBits = propertyBits == null ? 0 : propertyBits;
            event(group.regGroupId, EVENT_INFO, caller, "Group created: " + group.groupName);
            return answer(1, "Group created").put("ID", group.regGroupId);
        }
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        if (name != null) {
            group.groupName = name;
            group.groupLabel = name;
        }
        if (propertyBits != null)
            group.propertyBits = propertyBits;
        group.lastUpdateMs = now;
        event(group.regGroupId, EVENT_INFO, caller, "Group settings changed");
        return answer(0, "Group saved").put("ID", group.regGroupId);
    }

    /** The group editor's pictures, kept with the group the answer names (none given: the group keeps its own). */
    private Answer setGroupPictures(Answer answer, String iconPhoto, String profileImage, String icon) {
        Group group = tables.group((Long) answer.outValues.get("ID"));
        if (group != null && icon != null)
            group.groupIcon = icon;
        if (group != null && iconPhoto != null)
            group.groupIconPhoto = iconPhoto;
        if (group != null && profileImage != null)
            group.profileImage = profileImage;
        return answer;
    }

    private static Answer updated(Answer answer) {
        return Integer.valueOf(0).equals(answer.outValues.get("ReturnCode")) ? answer.put("ReturnCode", 1) : answer;
    }

    private Answer deleteGroup(Device caller, Long regGroupId, long now) {
        Member member = activeMember(caller, regGroupId);
        if (member == null)
            return noGroup();
        Group group = tables.group(regGroupId);
        if (!member.admin) {
            // a member leaves the group
            member.deletedMs = member.lastUpdateMs = now;
            group.lastUpdateMs = now;
            event(group.regGroupId, EVENT_MEMBER_DENIED, caller, labelOf(caller.tmmId) + " left the group");
            return answer(0, "Left the group");
        }
        group.deleted = true;
        group.lastUpdateMs = now;
        for (Member other : tables.membersOf(group.regGroupId))
            other.deletedMs = other.lastUpdateMs = now;
        return answer(1, "Group deleted"); // > 0: deleted (GroupDelete task)
    }

    private Answer setPrivacyLevel(Device caller, Long regGroupId, Long level, long now) {
        Member member = activeMember(caller, regGroupId);
        if (member == null)
            return noGroup();
        member.privacyLevel = level == null ? 0 : level;
        member.lastUpdateMs = now;
        return answer(0, "Privacy level saved");
    }

    /** The caller's privacy consent flags (what it shares) in one group, or in all its groups. */
    private Answer updateConsentFlags(Device caller, Long regGroupId, Long flags, long now) {
        int count = 0;
        for (Member member : tables.members) {
            if (member.tmmId == caller.tmmId && member.deletedMs == 0 && tables.group(member.regGroupId) != null
                    && (regGroupId == null || member.regGroupId == regGroupId)) {
                member.consentFlags = flags == null ? 0 : flags;
                member.lastUpdateMs = now;
                count++;
            }
        }
        return count == 0 ? noGroup() : answer(count, "Privacy settings saved");
    }

    private Answer updateGroupColour(Device caller, Long regGroupId, String colour, long now) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Group group = tables.group(regGroupId);
        group.groupColour = colour;
        group.lastUpdateMs = now;
        return answer(0, "Colour saved");
    }

    private Answer createInvite(Device caller, Long regGroupId, Long inviteType, String inviteName, long now) {
        if (tables.group(regGroupId) == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        Invite invite = new Invite();
        invite.inviteId = tables.newId();
        invite.regGroupId = regGroupId;
        invite.inviteKey = tables.newKey(6); // keyed on the app's 6-digit number pad
        invite.inviteType = inviteType;
        invite.inviteName = inviteName;
        invite.createdByTmmId = caller.tmmId;
        invite.createdMs = invite.lastUpdateMs = now;
        invite.expiresMs = now + KEY_VALID_MS;
        for (Member member : tables.membersOf(regGroupId)) { // the invite of a member the group keeps without a device: by its name
            if (member.tmmId == 0 && inviteName != null && inviteName.equals(member.memberName))
                invite.regGroupMemberId = member.regGroupMemberId;
        }
        tables.invites.add(invite);
        return answer(0, invite.inviteKey).put("ID", invite.inviteId).put("InviteKey", invite.inviteKey)
                .put("InviteExpires_ms", invite.expiresMs);
    }

    private Answer deleteInvite(Device caller, Long regGroupId, Long inviteId, long now) {
        if (adminMember(caller, regGroupId) == null)
            return tables.group(regGroupId) == null ? noGroup() : notAdmin();
        for (Invite invite : tables.invites) {
            if (!invite.deleted && invite.regGroupId == regGroupId && inviteId != null && Long.parseLong(invite.inviteKey) == inviteId) { // the key, as the app's member rows have it
                invite.deleted = true;
                invite.lastUpdateMs = now;
                return answer(0, "Invite deleted");
            }
        }
        return answer(-4, "No such invite");
    }

    private Answer joinByInvite(Device caller, Long key, long now) {
        for (Invite invite : tables.invites) {
            if (invite.deleted || invite.usedByTmmId != null || !Long.valueOf(invite.inviteKey).equals(key))
                continue;
            Group group = tables.group(invite.regGroupId);
            if (group == null || invite.expiresMs < now)
                break;
            if (tables.member(group.regGroupId, caller.tmmId) != null)
                return answer(-5, "Already a member of " + group.groupName).put("ID", group.regGroupId);
            invite.usedByTmmId = caller.tmmId;
            invite.lastUpdateMs = now;
            Member member = tables.addMember(group.regGroupId, caller.tmmId, true);
            group.lastUpdateMs = now;
            StoryEvent event = event(group.regGroupId, EVENT_MEMBER_PENDING, caller, labelOf(caller.tmmId) + " joined");
            event.objectRegGroupMemberId = member.regGroupMemberId;
            return answer(1, group.groupName).put("ID", group.regGroupId); // > 0: joined (JoinGroup task)
        }
        return answer(-4, "Invalid or expired invite key");
    }

    /** An administrator accepts or denies a device that joined the group by a key (the pending member's TMM_ID). */
    private Answer answerInvite(Device caller, Long regGroupId, Long guestTmmId, boolean accept, long now) {
        Group group = tables.group(regGroupId);
        if (group == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        Member member = guestTmmId == null ? null : tables.member(group.regGroupId, guestTmmId.intValue());
        if (member == null || !member.pending)
            return answer(-4, "No member waiting to join");
        member.lastUpdateMs = now;
        if (accept)
            member.pending = false;
        else
            member.deletedMs = now;
        group.lastUpdateMs = now;
        StoryEvent event = event(group.regGroupId, accept ? EVENT_MEMBER_ACCEPTED : EVENT_MEMBER_DENIED, caller,
                labelOf(member.tmmId) + (accept ? " accepted" : " denied"));
        event.objectRegGroupMemberId = member.regGroupMemberId;
        return answer(0, accept ? "Member accepted" : "Member denied");
    }

    private Answer deleteMember(Device caller, Long regGroupId, Long memberOrTmmId, long now) {
        Group group = tables.group(regGroupId);
        if (group == null)
            return noGroup();
        Member target = null;
        for (Member member : tables.membersOf(group.regGroupId)) {
            if (memberOrTmmId != null && (member.regGroupMemberId == memberOrTmmId || member.tmmId == memberOrTmmId))
                target = member;
        }
        if (target == null)
            return answer(-4, "No such member");
        if (target.tmmId != caller.tmmId && adminMember(caller, regGroupId) == null)
            return notAdmin();
        target.deletedMs = target.lastUpdateMs = now;
        group.lastUpdateMs = now;
        StoryEvent event = event(group.regGroupId, EVENT_MEMBER_DENIED, caller, labelOf(target.tmmId) + " removed");
        event.objectRegGroupMemberId = target.regGroupMemberId;
        return answer(0, "Member removed");
    }

    /** A member the administrator adds (a contact, no device of its own) or edits: the member editor's values. */
    private Answer saveMember(Device caller, Params p, long now) {
        Long regGroupId = p.getLong(6);
        Long memberId = p.getLong(7);
        if (tables.group(regGroupId) == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        Member member = null;
        for (Member other : tables.membersOf(regGroupId)) {
            if (memberId != null && other.regGroupMemberId == memberId)
                member = other;
        }
        if (member == null && memberId != null)
            return answer(-4, "No such member");
        if (member == null)
            member = tables.addMember(regGroupId, 0, false);
        member.memberName = p.getString(8);
        member.memberLabel = p.getString(9);
        member.memberPhone = p.getString(10);
        member.memberEmail = p.getString(13);
        member.memberWeb = p.getString(14);
        member.memberPhoto = p.getString(15);
        member.emojiIndex = p.getLong(21);
        member.emojiName = p.getString(22);
        member.bmSensorAddr = p.getString(28);
        member.bmSensorFullSensorId = p.getLong(29);
        member.bmSensorJsonData = p.getString(30);
        member.lastUpdateMs = tables.group(regGroupId).lastUpdateMs = now;
        return answer(1, "Member saved").put("ID", member.regGroupMemberId);
    }

    // --- links between groups

    private Answer publishLink(Device caller, Long regGroupId, long now) {
        if (tables.group(regGroupId) == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        Link link = new Link();
        link.linkId = tables.newId();
        link.publisherGroupId = regGroupId;
        link.subscribeKey = tables.newKey(6); // keyed on the app's 6-digit number pad
        link.keyExpiresMs = now + KEY_VALID_MS;
        link.linkMs = link.lastUpdateMs = now;
        tables.links.add(link);
        return answer(0, link.subscribeKey).put("ID", link.linkId).put("SubscribeKey", link.subscribeKey)
                .put("SubscribeKey_expires_ms", link.keyExpiresMs);
    }

    private Answer subscribeLink(Device caller, Long regGroupId, String key, long now) {
        if (tables.group(regGroupId) == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        for (Link link : tables.links) {
            if (link.subscriberGroupId != null || link.subscribeKey == null || !link.subscribeKey.equals(key == null ? "" : key.trim()))
                continue;
            if (link.keyExpiresMs < now || tables.group(link.publisherGroupId) == null)
                break;
            if (link.publisherGroupId == regGroupId)
                return answer(-5, "A group cannot link to itself");
            link.subscriberGroupId = regGroupId;
            link.linkMs = link.lastUpdateMs = now;
            StoryEvent event = event(regGroupId, EVENT_INFO, caller, "Linked to " + tables.group(link.publisherGroupId).groupName);
            event.groupLinkId = link.linkId;
            return answer(1, tables.group(link.publisherGroupId).groupName).put("ID", link.linkId); // > 0: linked (LinkGroup task)
        }
        return answer(-4, "Invalid or expired link key");
    }

    private Answer changeLink(Device caller, Long regGroupId, Long linkId, String change, long now) {
        if (tables.group(regGroupId) == null)
            return noGroup();
        if (adminMember(caller, regGroupId) == null)
            return notAdmin();
        for (Link link : tables.links) {
            if (linkId == null || link.linkId != linkId || link.clearedMs != null)
                continue;
            if (link.publisherGroupId != regGroupId && (link.subscriberGroupId == null || link.subscriberGroupId.longValue() != regGroupId))
                break;
            switch (change) {
                case "block":
                    link.blockedByGroupId = regGroupId;
                    link.blockedByTmmId = caller.tmmId;
                    link.blockedMs = now;
                    break;
                case "unblock":
                    link.blockedByGroupId = null;
                    link.blockedByTmmId = null;
                    link.blockedMs = null;
                    break;
                default:
                    link.clearedByGroupId = regGroupId;
                    link.clearedByTmmId = caller.tmmId;
                    link.clearedMs = now;
                    break;
            }
            link.lastUpdateMs = now;
            return answer(0, "Link " + change + (change.endsWith("e") ? "d" : "ed"));
        }
        return answer(-4, "No such link");
    }

    static final String[] LINK_COLUMNS = {"MyGroupID", "LinkID", "LinkTimestamp_ms", "PublisherGroupID",
            "SubscriberGroupID", "BlockedBy_GroupID", "BlockedBy_TMM_ID", "BlockedTimestamp_ms", "ClearedBy_GroupID",
            "ClearedBy_TMM_ID", "ClearedTimestamp_ms", "SubscribeKey", "SubscribeKey_expires_ms", "RegGroupID",
            "GroupLabel", "GroupName", "AppPackageKey", "LastUpdate_ms", "GroupExpires_ms", "GroupIcon",
            "GroupIconPhoto", "ProfileImage", "ProfilePaint", "ProfileText", "PublicMode", "ProfilePhone",
            "ProfileEmail", "ProfileWeb", "IsProfilePhoneSMS"};

    private Answer loadGroupLinks(Device caller, Long sinceMs) {
        Rows rows = new Rows(LINK_COLUMNS);
        long since = sinceMs == null ? 0 : sinceMs;
        for (Group mine : tables.groupsOf(caller.tmmId)) {
            for (Link link : tables.links) {
                if (link.lastUpdateMs <= since)
                    continue;
                Long other;
                if (link.publisherGroupId == mine.regGroupId)
                    other = link.subscriberGroupId;
                else if (link.subscriberGroupId != null && link.subscriberGroupId == mine.regGroupId)
                    other = link.publisherGroupId;
                else
                    continue;
                Group group = other == null ? null : tables.groups.get(other);
                rows.add(mine.regGroupId, link.linkId, link.linkMs, link.publisherGroupId, link.subscriberGroupId,
                        link.blockedByGroupId, link.blockedByTmmId, link.blockedMs, link.clearedByGroupId,
                        link.clearedByTmmId, link.clearedMs,
                        link.publisherGroupId == mine.regGroupId ? link.subscribeKey : null,
                        link.publisherGroupId == mine.regGroupId ? link.keyExpiresMs : null,
                        other, group == null ? null : group.groupLabel, group == null ? null : group.groupName, null,
                        link.lastUpdateMs, group == null ? null : group.expiresMs, group == null ? null : group.groupIcon,
                        null, null, null, null, group == null ? null : group.publicMode, null, null,
                        group == null ? null : group.profileWeb, null);
            }
        }
        return answer(0, "OK").data(rows);
    }

    // --- group register

    static final String[] GROUP_COLUMNS = {"RegGroupID", "CreateTimestamp", "GroupName", "GroupPropertyBits",
            "Admin_TMM_ID", "Tester_TMM_ID", "GroupLabel", "GroupJson", "GroupIcon", "GroupIconPhoto", "ProfileImage",
            "ProfilePaint", "ProfileText", "PublicMode", "ProfilePhone", "ProfileEmail", "ProfileWeb",
            "IsProfilePhoneSMS", "GroupColour", "GroupExpires", "GroupExpires_ms", "TMMHBRefresh", "MemberLimit",
            "PlaceLimit", "MyPrivacyLevel", "MyPrivacyConsentFlags", "AmIAdmin", "AmIBasic", "AmIPending",
            "MemberPrivileges", "LastUpdate", "LastUpdate_ms"};

    private Answer loadGroupRegister(Device caller) {
        Rows rows = new Rows(GROUP_COLUMNS);
        for (Group group : tables.groupsOf(caller.tmmId)) {
            Member member = tables.member(group.regGroupId, caller.tmmId);
            rows.add(group.regGroupId, new Timestamp(group.createMs), group.groupName, group.propertyBits,
                    (long) group.adminTmmId, null, group.groupLabel, group.groupJson, group.groupIcon, group.groupIconPhoto, group.profileImage,
                    null, null, group.publicMode, null, null, group.profileWeb, 0L, group.groupColour,
                    group.expiresMs == null ? null : new Timestamp(group.expiresMs), group.expiresMs,
                    (long) tables.heartbeatRefreshSec, group.memberLimit, group.placeLimit, member.privacyLevel,
                    member.consentFlags, member.admin ? 1L : 0L, member.admin ? 0L : 1L, member.pending ? 1L : 0L,
                    member.admin ? 255L : 1L, new Timestamp(group.lastUpdateMs), group.lastUpdateMs);
        }
        return answer(0, "OK").data(rows);
    }

    private Answer syncWeb(Device caller) {
        Rows rows = new Rows("RegGroupID", "GroupName", "ProfileWeb");
        for (Group group : tables.groupsOf(caller.tmmId)) {
            if (group.profileWeb != null)
                rows.add(group.regGroupId, group.groupName, group.profileWeb);
        }
        return answer(0, "OK").data(rows);
    }

    private Answer selectCostParameters(Device caller, Long regGroupId) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        String parameters = tables.group(regGroupId).costParameters;
        return parameters == null ? answer(0, "No cost parameters") : answer(1, parameters);
    }

    // --- places and goto place

    static final String[] PLACE_COLUMNS = {"PlaceID", "PlaceLabel", "PlaceName", "PlaceType", "RegGroupID",
            "Latitude", "Longitude", "InnerRadius", "OuterRadius", "MidRadius", "Wifi_SSID", "PlaceLastUpdate_ms",
            "PlaceLastUpdate", "PlaceDisabled", "SMS_number", "SMS_name", "PlaceIconName", "PlaceColourName",
            "PlaceColourIndex"};

    private Answer selectGroupPlaces(Device caller, Long regGroupId) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Rows rows = new Rows(PLACE_COLUMNS);
        for (Place place : tables.places) {
            if (place.regGroupId == regGroupId)
                rows.add(place.placeId, place.label, place.label, place.placeType, place.regGroupId, place.latitude,
                        place.longitude, place.radius, place.radius, place.radius, place.wifiSsid, place.lastUpdateMs,
                        new Timestamp(place.lastUpdateMs), place.disabled ? 1L : 0L, null, null, place.iconName, null,
                        place.colourIndex);
        }
        return answer(0, "OK").data(rows);
    }

    /** placeId (null: a new place), groupId, label, latitude, longitude, radius, icon name, place type */
    private Answer updateGroupPlace(Device caller, Params p, long now) {
        Long placeId = p.getLong(6);
        Long regGroupId = p.getLong(7);
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Place place = null;
        for (Place known : tables.places) {
            if (placeId != null && known.placeId == placeId)
                place = known;
        }
        if (place == null) {
            Group group = tables.group(regGroupId);
            long count = tables.places.stream().filter(known -> known.regGroupId == regGroupId).count();
            if (count >= group.placeLimit)
                return answer(-6, "The group has its limit of places");
            place = new Place();
            place.placeId = tables.newId();
            place.regGroupId = regGroupId;
            place.colourIndex = count;
            tables.places.add(place);
        }
        place.label = p.getString(8);
        place.latitude = p.getDouble(9);
        place.longitude = p.getDouble(10);
        place.radius = p.getDouble(11);
        place.iconName = p.getString(12);
        place.placeType = p.getString(13);
        place.lastUpdateMs = now;
        touch(regGroupId, now);
        StoryEvent event = event(regGroupId, EVENT_PLACE, caller, place.label);
        event.placeId = place.placeId;
        event.placeLabel = place.label;
        return answer(0, "Place saved").put("ID", place.placeId);
    }

    private Answer updateGotoPlace(Device caller, Long regGroupId, String message, long now) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Group group = tables.group(regGroupId);
        group.gotoPlaceMessage = message;
        group.lastUpdateMs = now;
        StoryEvent event = event(regGroupId, EVENT_INFO, caller, message);
        return answer(0, "Sent").put("ID", event.eventLogId);
    }

    // --- tasks

    private Answer saveTask(Device caller, Long taskId, Long templateId, Long regGroupId, String name, String json, long now) {
        if (regGroupId != null && activeMember(caller, regGroupId) == null)
            return noGroup();
        Task task = null;
        for (Task known : tables.tasks) {
            if (taskId != null && known.taskId == taskId)
                task = known;
        }
        if (task == null) {
            task = new Task();
            task.taskId = tables.newId();
            task.createdByTmmId = caller.tmmId;
            tables.tasks.add(task);
        }
        task.templateId = templateId;
        if (regGroupId != null)
            task.regGroupId = regGroupId;
        if (name != null)
            task.taskName = name;
        task.jsonTask = json;
        task.lastUpdateMs = now;
        if (task.regGroupId != null) {
            touch(task.regGroupId, now);
            StoryEvent event = event(task.regGroupId, EVENT_INFO, caller, task.taskName);
            event.taskLogId = task.taskId;
            event.taskTemplateId = task.templateId;
            event.taskName = task.taskName;
        }
        return answer(1, "Task saved").put("ID", task.taskId);
    }

    /** The action times of a task row, in the order of their story event types (231..238, then 251..261). */
    static final String[] TASK_ACTIONS = {"Started_ms", "Cancelled_ms", "NearPlace_ms", "Progress1_ms", "Progress2_ms",
            "Progress3_ms", "Completed_ms", "EstComplete_ms", "ActionPhoto_ms", "ActionSignature_ms", "ActionString_ms",
            "ActionDouble_ms", "ActionLong_ms", "ActionString2_ms", "ActionDouble2_ms", "ActionLong2_ms", "ActionString3_ms",
            "ActionDouble3_ms", "ActionLong3_ms"};

    /** Keeps a member's task row as its task log; each action time it has newly is a story event of the group. */
    private Answer saveTaskLog(Device caller, JSONObject row, long now) {
        long regGroupId = row.optLong("RegGroupID");
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        long taskLogId = row.optLong("TaskLogID", 0);
        JSONObject known = tables.taskLogs.get(taskLogId);
        if (known == null)
            known = new JSONObject();
        if (taskLogId == 0)
            taskLogId = tables.newId();
        for (int i = 0; i < TASK_ACTIONS.length; i++) {
            String time = row.optString(TASK_ACTIONS[i], null);
            if (time != null && !time.equals(known.optString(TASK_ACTIONS[i], null))) {
                StoryEvent event = event(regGroupId, i < 8 ? 231 + i : 243 + i, caller, row.optString("TaskName", null));
                event.taskLogId = taskLogId;
                event.taskTemplateId = row.has("FromTemplateID") ? row.optLong("FromTemplateID") : null;
                event.taskName = event.eventText;
            }
        }
        tables.taskLogs.put(taskLogId, row);
        touch(regGroupId, now);
        return answer(0, "Task log saved").put("ID", taskLogId).data(new Rows("TaskLogID").add(taskLogId));
    }

    /** A member of the task's group deletes it. */
    private Answer deleteTask(Device caller, long taskId, long now) {
        for (Task task : tables.tasks) {
            if (task.taskId == taskId && activeMember(caller, task.regGroupId) != null) {
                tables.tasks.remove(task);
                touch(task.regGroupId, now);
                return answer(1, "Task deleted").put("ID", taskId);
            }
        }
        return answer(-1, "No such task");
    }

    // --- story events

    /** groupId, text, imageTag, attachmentTag, language, command, parentId, targetId (a TMM_ID) */
    private Answer createMessage(Device caller, Params p, long now) {
        Long regGroupId = p.getLong(6);
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        StoryEvent event = event(regGroupId, EVENT_MESSAGE, caller, p.getString(7));
        event.valueString = p.getString(8);
        event.valueString2 = p.getString(9);
        event.valueString3 = p.getString(10);
        event.valueString4 = p.getString(11);
        event.linkEventLogId = p.getLong(12);
        Long target = p.getLong(13);
        event.toTmmId = target == null ? null : target.intValue();
        touch(regGroupId, now);
        return answer(0, "Message sent").put("ID", event.eventLogId);
    }

    static final String[] EVENT_COLUMNS = {"EventLogID", "CreateTimestamp", "To_TMM_ID", "From_TMM_ID",
            "ToMemberLabel", "FromMemberLabel", "ObjectMemberLabel", "EventType", "EventText", "LinkEventLogID",
            "LastUpdate", "LastUpdate_ms", "GroupLinkID", "ToGroupID", "FromGroupID", "RegGroupID",
            "RegGroupMemberID", "ObjectRegGroupMemberID", "TaskTemplateID", "TaskLogID", "TrackLogID", "PlaceLogID",
            "PlaceID", "PlaceColourIndex", "PlaceLabel", "TaskName", "EventTimestamp_ms", "CreateTimestamp_ms",
            "ValueString", "ValueDouble", "ValueLong", "ValueString2", "ValueDouble2", "ValueLong2", "ValueString3",
            "ValueDouble3", "ValueLong3", "ValueString4", "ValueDouble4", "ValueLong4", "CreatedBy_TMM_ID",
            "LastAlertTimestamp_ms"};

    /**
     * The story events of the caller's groups: changed since (byLastUpdate) or happened since; alerts are those
     * addressed to the caller or to the whole group and not sent by the caller.
     */
    private Answer storyEvents(Device caller, Long sinceMs, boolean byLastUpdate, boolean alerts) {
        long since = sinceMs == null ? 0 : sinceMs;
        List<Group> groups = tables.groupsOf(caller.tmmId);
        List<StoryEvent> events = new ArrayList<>();
        long last = since;
        for (StoryEvent event : tables.storyEvents) {
            if (!inGroups(groups, event.regGroupId) || (byLastUpdate ? event.lastUpdateMs : event.eventMs) <= since)
                continue;
            if (alerts && ((event.fromTmmId != null && event.fromTmmId == caller.tmmId)
                    || (event.toTmmId != null && event.toTmmId != caller.tmmId)))
                continue;
            events.add(event);
            last = Math.max(last, event.eventMs);
        }
        events.sort(Comparator.comparingLong(event -> event.eventMs));
        Rows rows = new Rows(EVENT_COLUMNS);
        for (StoryEvent event : events) {
            Member object = null;
            for (Member member : tables.members) {
                if (event.objectRegGroupMemberId != null && member.regGroupMemberId == event.objectRegGroupMemberId)
                    object = member;
            }
            rows.add(event.eventLogId, new Timestamp(event.eventMs), toLong(event.toTmmId), toLong(event.fromTmmId),
                    event.toTmmId == null ? null : labelOf(event.toTmmId),
                    event.fromTmmId == null ? null : labelOf(event.fromTmmId),
                    object == null ? null : labelOf(object.tmmId), event.eventType, event.eventText,
                    event.linkEventLogId, new Timestamp(event.lastUpdateMs), event.lastUpdateMs, event.groupLinkId,
                    event.regGroupId, event.regGroupId, event.regGroupId, event.regGroupMemberId,
                    event.objectRegGroupMemberId, event.taskTemplateId, event.taskLogId, null, null, event.placeId,
                    null, event.placeLabel, event.taskName, event.eventMs, event.eventMs, event.valueString, null, null,
                    event.valueString2, null, null, event.valueString3, null, null, event.valueString4, null, null,
                    toLong(event.fromTmmId), last);
        }
        return answer(0, "OK").data(rows).put("LastAlertTimestamp_ms", last);
    }

    private static Long toLong(Integer value) {
        return value == null ? null : value.longValue();
    }

    // --- positions

    private Location lastLocation(Integer tmmId, Long fullSensorId) {
        Location last = null;
        for (Location location : tables.locations) {
            boolean mine = tmmId != null ? tmmId.equals(location.tmmId) : fullSensorId != null && fullSensorId.equals(location.fullSensorId);
            if (mine && (last == null || location.locMs >= last.locMs))
                last = location;
        }
        return last;
    }

    private Answer loadLastLocation(Device caller, Long sinceMs) {
        Rows rows = new Rows("TMM_ID", "DeviceName", "DeviceLabel", "Latitude", "Longitude", "Accuracy",
                "IntLocationProvider", "LocTime_ms", "LastHeartbeat_ms");
        Location last = lastLocation(caller.tmmId, null);
        if (last != null && last.locMs > (sinceMs == null ? 0 : sinceMs))
            rows.add((long) caller.tmmId, caller.deviceName, caller.deviceLabel, last.latitude, last.longitude,
                    last.accuracy, last.provider, last.locMs, caller.lastHeartbeatMs);
        return answer(0, "OK").data(rows);
    }

    /** The last position of each member of the group (and of each sensor its members logged) that has one. */
    private Answer loadGroupMembers(Device caller, Long regGroupId) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Rows rows = new Rows("RegGroupID", "RegGroupMemberID", "TMM_ID", "MemberLabel", "MemberName", "Accuracy",
                "Latitude", "Longitude", "LocTime_ms", "BMsensorFullSensorID", "BMsensorVersion", "BMsensorUsage");
        List<Long> sensors = new ArrayList<>();
        for (Member member : tables.membersOf(regGroupId)) {
            if (member.pending)
                continue;
            Location last = lastLocation(member.tmmId, null);
            Device device = tables.device(member.tmmId);
            if (last != null)
                rows.add(regGroupId, member.regGroupMemberId, (long) member.tmmId, labelOf(member.tmmId),
                        device == null ? null : device.deviceName, last.accuracy, last.latitude, last.longitude,
                        last.locMs, null, null, null);
            for (SensorLog log : tables.sensorLogs) {
                if (log.tmmId == member.tmmId && log.fullSensorId != null && !sensors.contains(log.fullSensorId))
                    sensors.add(log.fullSensorId);
            }
        }
        for (Long sensor : sensors) {
            Location last = lastLocation(null, sensor);
            SensorLog log = lastSensorLog(sensor);
            if (last != null)
                rows.add(regGroupId, null, null, log.sensorName, log.macAddr, last.accuracy, last.latitude,
                        last.longitude, last.locMs, sensor, 0L, 0L);
        }
        return answer(0, "OK").data(rows);
    }

    /** The members of a group (also pending ones) for the app's GroupDevices table: who they are, not where. */
    private Answer loadGroupDevices(Device caller, Long regGroupId) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Group group = tables.group(regGroupId);
        Rows rows = new Rows("RegGroupID", "RegGroupMemberID", "TMM_ID", "IsPending", "MemberPrivileges", "IsOwner",
                "MemberLabel", "MemberName", "DeviceLabel", "DeviceName", "MemberPhone", "MemberEmail", "MemberWeb",
                "PrivacyLevel", "PrivacyConsentFlags", "EmojiIndex", "EmojiName", "BMsensorAddr", "BMsensorFullSensorID", "BMsensor_jsonData", "InviteKey", "InviteExpiresUTCms");
        for (Member member : tables.membersOf(regGroupId)) {
            Device device = member.tmmId == 0 ? null : tables.device(member.tmmId);
            Invite open = null; // the member's invitation not used nor withdrawn yet: invited, not joined (pending)
            for (Invite invite : tables.invites) {
                if (!invite.deleted && (invite.usedByTmmId == null ? Long.valueOf(member.regGroupMemberId).equals(invite.regGroupMemberId)
                        : member.pending && invite.usedByTmmId == member.tmmId)) // or the key a pending device joined by
                    open = invite;
            }
            rows.add(regGroupId, member.regGroupMemberId, member.tmmId == 0 ? null : (long) member.tmmId,
                    member.pending || open != null ? 1L : 0L, member.admin ? 255L : 1L, member.tmmId == group.adminTmmId ? 1L : 0L,
                    member.memberLabel != null ? member.memberLabel : labelOf(member.tmmId),
                    member.memberName != null ? member.memberName : device == null ? null : device.deviceName,
                    device == null ? null : device.deviceLabel, device == null ? null : device.deviceName,
                    member.memberPhone, member.memberEmail, member.memberWeb, member.privacyLevel, member.consentFlags,
                    member.emojiIndex, member.emojiName, member.bmSensorAddr, member.bmSensorFullSensorId, member.bmSensorJsonData, open == null ? null : Long.valueOf(open.inviteKey), open == null ? null : open.expiresMs);
        }
        return answer(0, "OK").data(rows);
    }

    private SensorLog lastSensorLog(Long fullSensorId) {
        SensorLog last = null;
        for (SensorLog log : tables.sensorLogs) {
            if (fullSensorId.equals(log.fullSensorId) && (last == null || log.readMs >= last.readMs))
                last = log;
        }
        return last;
    }

    /** The last maxRows positions (oldest first) of a member (tmmId) or a sensor of the group. */
    /** The provider as the number the app reads from IntLocationProvider: 2 GPS, 1 network, 0 other. */
    private static long providerCode(String provider) {
        return "gps".equals(provider) ? 2L : "network".equals(provider) ? 1L : 0L;
    }

    private Answer loadTrack(Device caller, Long regGroupId, Long tmmId, Long maxRows, Long sensorId) {
        if (activeMember(caller, regGroupId) == null)
            return noGroup();
        Rows rows = new Rows("LogID", "LogTimestamp", "IntLocationProvider", "Latitude", "Longitude", "Altitude",
                "Accuracy", "Bearing", "Speed", "LocTime_ms", "LocTimeUTC", "TMM_ID", "FullSensorID",
                "DwellFirstLogID", "DwellLastLogID", "PrivacyLevel", "DwellStartLocTime_ms", "DwellStartLocTimeUTC");
        if (tmmId != null && tables.member(regGroupId, tmmId.intValue()) == null)
            return answer(-4, "No such member").data(rows);
        List<Location> track = new ArrayList<>();
        for (Location location : tables.locations) {
            boolean wanted = tmmId != null ? location.tmmId != null && location.tmmId == tmmId.intValue()
                    : sensorId != null && sensorId.equals(location.fullSensorId);
            if (wanted)
                track.add(location);
        }
        track.sort(Comparator.comparingLong(location -> location.locMs));
        int max = maxRows == null || maxRows <= 0 ? track.size() : (int) Math.min(maxRows, track.size());
        for (Location location : track.subList(track.size() - max, track.size())) {
            Member member = location.tmmId == null ? null : tables.member(regGroupId, location.tmmId);
            rows.add(location.logId, new Timestamp(location.locMs), providerCode(location.provider), location.latitude,
                    location.longitude, location.altitude, location.accuracy, location.bearing, location.speed,
                    location.locMs, new Timestamp(location.locMs), toLong(location.tmmId), location.fullSensorId,
                    null, null, member == null ? null : member.privacyLevel, null, null);
        }
        return answer(0, "OK").data(rows);
    }

    // --- sensors and logs

    /** fullSensorId, mac, name, rssi, battery %, json, latitude, longitude */
    private Answer saveSensorLog(Device caller, Params p, long now) {
        SensorLog log = new SensorLog();
        log.sensorLogId = tables.newId();
        log.tmmId = caller.tmmId;
        log.fullSensorId = p.getLong(6);
        log.macAddr = p.getString(7);
        log.sensorName = p.getString(8);
        log.rssiDbm = p.getLong(9);
        log.batteryPc = p.getLong(10);
        log.jsonData = p.getString(11);
        log.latitude = p.getDouble(12);
        log.longitude = p.getDouble(13);
        log.readMs = now;
        tables.sensorLogs.add(log);
        if (log.latitude != null && log.longitude != null && log.fullSensorId != null)
            tables.addLocation(null, log.fullSensorId, log.latitude, log.longitude, null, "sensor", now);
        return answer(0, "Saved").put("ID", log.sensorLogId);
    }

    private Answer saveSystemLog(Device caller, Long sinceMs, long now) {
        GatewayTables.SystemLogSync sync = new GatewayTables.SystemLogSync();
        sync.tmmId = caller.tmmId;
        sync.sinceMs = sinceMs == null ? 0 : sinceMs;
        sync.atMs = now;
        tables.systemLogSyncs.add(sync);
        return answer(0, "OK");
    }

    // --- reports: rows per day (UTC) over the tables, with the first and last time in rs_out

    private static final long DAY_MS = 86400000L;

    private static final class DayCount {
        long count;
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        Long battery;

        void add(long ms) {
            count++;
            first = Math.min(first, ms);
            last = Math.max(last, ms);
        }
    }

    private Answer report(TreeMap<String, DayCount> days, String countColumn, boolean battery) {
        Rows rows = battery ? new Rows("Day", "Key", countColumn, "First_ms", "Last_ms", "Battery_pc")
                : new Rows("Day", "Key", countColumn, "First_ms", "Last_ms");
        long min = 0, max = 0;
        for (Map.Entry<String, DayCount> entry : days.entrySet()) {
            String[] dayAndKey = entry.getKey().split("\t", 2);
            DayCount day = entry.getValue();
            if (battery)
                rows.add(dayAndKey[0], dayAndKey[1], day.count, day.first, day.last, day.battery);
            else
                rows.add(dayAndKey[0], dayAndKey[1], day.count, day.first, day.last);
            min = min == 0 ? day.first : Math.min(min, day.first);
            max = Math.max(max, day.last);
        }
        return answer(0, "OK").data(rows).put("MIN_Report_ms", min).put("MAX_Report_ms", max);
    }

    private static String dayOf(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().toString();
    }

    private static void count(TreeMap<String, DayCount> days, long ms, String key) {
        days.computeIfAbsent(dayOf(ms) + "\t" + key, k -> new DayCount()).add(ms);
    }

    /** The positions of one member (RegGroupMemberID) of a group the caller is in, per day, up to toMs. */
    private Answer memberReport(Device caller, Long regGroupMemberId, Long toMs) {
        Member target = null;
        for (Member member : tables.members) {
            if (regGroupMemberId != null && member.regGroupMemberId == regGroupMemberId && member.deletedMs == 0)
                target = member;
        }
        if (target == null || activeMember(caller, target.regGroupId) == null)
            return answer(-4, "No such member");
        long to = toMs == null ? tables.now() : toMs;
        TreeMap<String, DayCount> days = new TreeMap<>();
        for (Location location : tables.locations) {
            if (location.tmmId != null && location.tmmId == target.tmmId && location.locMs <= to)
                count(days, location.locMs, labelOf(target.tmmId));
        }
        return report(days, "Locations", false);
    }

    /** The readings of one sensor (FullSensorID) logged by the members of the caller's groups, per day, up to toMs. */
    private Answer deviceReport(Device caller, Long fullSensorId, Long toMs) {
        long to = toMs == null ? tables.now() : toMs;
        List<Integer> seen = membersSeenBy(caller);
        TreeMap<String, DayCount> days = new TreeMap<>();
        for (SensorLog log : tables.sensorLogs) {
            if (fullSensorId != null && fullSensorId.equals(log.fullSensorId) && seen.contains(log.tmmId) && log.readMs <= to) {
                count(days, log.readMs, log.sensorName == null ? String.valueOf(log.fullSensorId) : log.sensorName);
                days.get(dayOf(log.readMs) + "\t" + (log.sensorName == null ? String.valueOf(log.fullSensorId) : log.sensorName)).battery = log.batteryPc;
            }
        }
        return report(days, "Readings", true);
    }

    /** Positions (activity) or sensor readings of the members of the caller's groups between from and to, per day. */
    private Answer groupReport(Device caller, Long fromMs, Long toMs, boolean sensors) {
        long from = fromMs == null ? 0 : fromMs;
        long to = toMs == null ? tables.now() : toMs;
        List<Integer> seen = membersSeenBy(caller);
        TreeMap<String, DayCount> days = new TreeMap<>();
        if (sensors) {
            for (SensorLog log : tables.sensorLogs) {
                if (seen.contains(log.tmmId) && log.readMs >= from && log.readMs <= to) {
                    String key = log.sensorName == null ? String.valueOf(log.fullSensorId) : log.sensorName;
                    count(days, log.readMs, key);
                    days.get(dayOf(log.readMs) + "\t" + key).battery = log.batteryPc;
                }
            }
            return report(days, "Readings", true);
        }
        for (Location location : tables.locations) {
            if (location.tmmId != null && seen.contains(location.tmmId) && location.locMs >= from && location.locMs <= to)
                count(days, location.locMs, labelOf(location.tmmId));
        }
        return report(days, "Locations", false);
    }

    private List<Integer> membersSeenBy(Device caller) {
        List<Integer> seen = new ArrayList<>();
        seen.add(caller.tmmId);
        for (Group group : tables.groupsOf(caller.tmmId)) {
            if (activeMember(caller, group.regGroupId) == null)
                continue;
            for (Member member : tables.membersOf(group.regGroupId)) {
                if (!member.pending && !seen.contains(member.tmmId))
                    seen.add(member.tmmId);
            }
        }
        return seen;
    }
}
