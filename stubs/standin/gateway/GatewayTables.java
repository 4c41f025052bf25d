/*
 * The tables of the gateway stand-in (GatewayStandIn): what the maker's server would keep in its database, here in
 * memory. The server functions (GatewayFunctions) read and change them; a test may seed or read them (lock on the
 * tables object while it does). Ids are given from counters; times are server time (now(), UTC ms).
 */
package standin.gateway;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GatewayTables {

    /** A registered (or once registered) device: the server's TMM record. */
    public static final class Device {
        public int tmmId;
        public long regKeyWifi;
        public long regKeyAnid;
        public long activeKey;
        public long deviceKey;
        public long installKey;
        public String installId;
        public String deviceUuid;
        public String deviceName;
        public String deviceLabel;
        public String levDeviceId;
        public String manufacturer;
        public String model;
        public String sdk;
        public String notes;
        public boolean registered;
        public long registeredMs;
        public long unregisteredMs;
        public long activatedMs;
        public boolean privacyAccepted;
        public String clientInfo;
        public long lastHeartbeatMs;
        public long heartbeatCount;
        public String network;
        public String radio;
        public String locationProvider;
        public String locationSummary;
        public String appStatus;
        public String language;
    }

    /** A device that was never registered, as tmm_saveunregistereddeviceapp_net records it. */
    public static final class UnregisteredDevice {
        public int unregId;
        public String userLabel;
        public String installId;
        public String deviceUuid;
        public String manufacturer;
        public String model;
        public String build;
        public String country;
        public String language;
        public String network;
        public Long tmmId;
        public long lastSeenMs;
    }

    public static final class Group {
        public long regGroupId;
        public long createMs;
        public String groupName;
        public String groupLabel;
        public long propertyBits;
        public int adminTmmId;
        public String groupJson;
        public String groupIcon;
        public String groupIconPhoto; // the group editor's pictures (Base64)
        public String profileImage;
        public String groupColour;
        public String profileWeb;
        public long publicMode;
        public Long expiresMs;
        public long memberLimit = 20;
        public long placeLimit = 20;
        public String gotoPlaceMessage;
        public String costParameters;
        public long lastUpdateMs;
        public boolean deleted;
    }

    public static final class Member {
        public long regGroupMemberId;
        public long regGroupId;
        public int tmmId;
        public boolean admin;
        public boolean pending;
        public long privacyLevel = 1;
        public long consentFlags;
        public long joinedMs;
        public long lastUpdateMs;
        public long deletedMs; // 0 while a member
        // a member the administrator added (tmmId 0: a contact without a device) or edited (tmm_savemember_build151)
        public String memberName;
        public String memberLabel;
        public String memberPhone;
        public String memberEmail;
        public String memberWeb;
        public String memberPhoto;
        public Long emojiIndex;  // the member's status emoji (tmm_savemember_build151)
        public String emojiName;
        // a sensor the administrator added as a member: its address, its full sensor id and its data
        public String bmSensorAddr;
        public Long bmSensorFullSensorId;
        public String bmSensorJsonData;
    }

    public static final class Invite {
        public long inviteId;
        public long regGroupId;
        public String inviteKey;
        public Long inviteType;
        public String inviteName;
        public int createdByTmmId;
        public long createdMs;
        public long expiresMs;
        public Integer usedByTmmId;
        public long lastUpdateMs;
        public boolean deleted;
        public Long regGroupMemberId; // the member (without a device) the invite is for, when it names one
    }

    /** A link between two groups: published by one (with a subscribe key), subscribed by the other. */
    public static final class Link {
        public long linkId;
        public long publisherGroupId;
        public Long subscriberGroupId;
        public String subscribeKey;
        public long keyExpiresMs;
        public long linkMs;
        public Long blockedByGroupId;
        public Integer blockedByTmmId;
        public Long blockedMs;
        public Long clearedByGroupId;
        public Integer clearedByTmmId;
        public Long clearedMs;
        public long lastUpdateMs;
    }

    public static final class Place {
        public long placeId;
        public long regGroupId;
        public String label;
        public String placeType;
        public Double latitude;
        public Double longitude;
        public Double radius;
        public String iconName;
        public String wifiSsid;
        public long colourIndex;
        public boolean disabled;
        public long lastUpdateMs;
    }

    public static final class Task {
        public long taskId;
        public Long templateId;
        public Long regGroupId;
        public String taskName;
        public String jsonTask;
        public int createdByTmmId;
        public long lastUpdateMs;
    }

    /** A story event of a group (messages and what happened in the group). */
    public static final class StoryEvent {
        public long eventLogId;
        public long regGroupId;
        public long eventType;
        public String eventText;
        public Integer fromTmmId;
        public Integer toTmmId;
        public Long regGroupMemberId;
        public Long objectRegGroupMemberId;
        public Long linkEventLogId;
        public Long groupLinkId;
        public Long placeId;
        public String placeLabel;
        public Long taskLogId;
        public Long taskTemplateId;
        public String taskName;
        public String valueString;
        public String valueString2;
        public String valueString3;
        public String valueString4;
        public long eventMs;
        public long lastUpdateMs;
    }

    /** A position of a device (from its heartbeats) or of a sensor (from the sensor logs). */
    public static final class Location {
        public long logId;
        public Integer tmmId;
        public Long fullSensorId;
        public String provider;
        public double latitude;
        public double longitude;
        public Double accuracy;
        public Double altitude;
        public Double bearing;
        public Double speed;
        public long locMs;
    }

    public static final class SensorLog {
        public long sensorLogId;
        public int tmmId;
        public Long fullSensorId;
        public String macAddr;
        public String sensorName;
        public Long rssiDbm;
        public Long batteryPc;
        public String jsonData;
        public Double latitude;
        public Double longitude;
        public long readMs;
    }

    public static final class SystemLogSync {
        public int tmmId;
        public long sinceMs;
        public long atMs;
    }

    public final Map<Integer, Device> devices = new LinkedHashMap<>();
    public final List<UnregisteredDevice> unregisteredDevices = new ArrayList<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Invite> invites = new ArrayList<>();
    public final List<Link> links = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    /** the task rows of members (the app's Tasks rows, as JSON) by TaskLogID */
    public final Map<Long, org.json.JSONObject> taskLogs = new LinkedHashMap<>();
    public final List<StoryEvent> storyEvents = new ArrayList<>();
    public final List<Location> locations = new ArrayList<>();
    public final List<SensorLog> sensorLogs = new ArrayList<>();
    public final List<SystemLogSync> systemLogSyncs = new ArrayList<>();

    /** server time minus UTC now; a test may move the server's clock */
    public volatile long clockOffsetMs = 0;
    /** the versions of the terms of service and privacy policy the server holds */
    public int lastTermsOfService = 1;
    public int lastPrivacyPolicy = 1;
    /** the builds the heartbeat names (0: no minimum, no newer build) */
    public int minAppBuild = 0;
    public int latestAppBuild = 0;
    /** seconds between heartbeats the server asks for */
    public int heartbeatRefreshSec = 300;

    private final SecureRandom random = new SecureRandom();
    private int nextTmmId = 1001;
    private int nextUnregId = 1;
    private long nextId = 5001;

    public long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    public synchronized int newTmmId() {
        return nextTmmId++;
    }

    public synchronized int newUnregId() {
        return nextUnregId++;
    }

    /** a new row id (one sequence for all tables, as ids of different kinds never meet) */
    public synchronized long newId() {
        return nextId++;
    }

    public long randomKey() {
        return random.nextLong() & Long.MAX_VALUE;
    }

    /** a key of the given digits (6: the app's number pad for invites and links), not in use */
    public synchronized String newKey(int digits) {
        while (true) {
            String key = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
            boolean used = false;
            for (Invite invite : invites)
                used |= key.equals(invite.inviteKey);
            for (Link link : links)
                used |= key.equals(link.subscribeKey);
            if (!used)
                return key;
        }
    }

    // --- look-ups and seeding (callers hold the lock)

    public Device device(int tmmId) {
        return devices.get(tmmId);
    }

    public Group group(Long regGroupId) {
        Group group = regGroupId == null ? null : groups.get(regGroupId);
        return group == null || group.deleted ? null : group;
    }

    /** the membership (active or pending) of a device in a group */
    public Member member(long regGroupId, int tmmId) {
        for (Member member : members) {
            if (member.regGroupId == regGroupId && member.tmmId == tmmId && member.deletedMs == 0)
                return member;
        }
        return null;
    }

    public List<Member> membersOf(long regGroupId) {
        List<Member> list = new ArrayList<>();
        for (Member member : members) {
            if (member.regGroupId == regGroupId && member.deletedMs == 0)
                list.add(member);
        }
        return list;
    }

    /** the groups a device is in (also as pending member) */
    public List<Group> groupsOf(int tmmId) {
        List<Group> list = new ArrayList<>();
        for (Member member : members) {
            Group group = group(member.regGroupId);
            if (member.tmmId == tmmId && member.deletedMs == 0 && group != null)
                list.add(group);
        }
        return list;
    }

    public synchronized Device addDevice(String deviceName) {
        Device device = new Device();
        device.tmmId = newTmmId();
        device.deviceName = deviceName;
        device.deviceLabel = deviceName;
        device.registered = true;
        device.registeredMs = now();
        device.regKeyWifi = randomKey();
        device.regKeyAnid = randomKey();
        devices.put(device.tmmId, device);
        return device;
    }

    public synchronized Group addGroup(String name, int adminTmmId) {
        Group group = new Group();
        group.regGroupId = newId();
        group.createMs = group.lastUpdateMs = now();
        group.groupName = name;
        group.groupLabel = name;
        group.adminTmmId = adminTmmId;
        groups.put(group.regGroupId, group);
        Member admin = addMember(group.regGroupId, adminTmmId, false);
        admin.admin = true;
        return group;
    }

    public synchronized Member addMember(long regGroupId, int tmmId, boolean pending) {
        Member member = new Member();
        member.regGroupMemberId = newId();
        member.regGroupId = regGroupId;
        member.tmmId = tmmId;
        member.pending = pending;
        member.joinedMs = member.lastUpdateMs = now();
        members.add(member);
        return member;
    }

    public synchronized Location addLocation(Integer tmmId, Long fullSensorId, double latitude, double longitude, Double accuracy, String provider, long locMs) {
        Location location = new Location();
        location.logId = newId();
        location.tmmId = tmmId;
        location.fullSensorId = fullSensorId;
        location.latitude = latitude;
        location.longitude = longitude;
        location.accuracy = accuracy;
        location.provider = provider;
        location.locMs = locMs;
        locations.add(location);
        return location;
    }

    public synchronized StoryEvent addEvent(long regGroupId, long eventType, Integer fromTmmId, String text) {
        StoryEvent event = new StoryEvent();
        event.eventLogId = newId();
        event.regGroupId = regGroupId;
        event.eventType = eventType;
        event.fromTmmId = fromTmmId;
        event.eventText = text;
        event.eventMs = event.lastUpdateMs = now();
        storyEvents.add(event);
        return event;
    }
}
