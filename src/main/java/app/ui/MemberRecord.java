package app.ui;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;

/**
 * Row of GroupDevices (GroupDevicesTable): a member or sensor of a group with its device details.
 */
public final class MemberRecord implements Cloneable {
    public final GroupDevicesTable table;
    // the member's device details are columns of the same row
    public MemberRecord device = this;

    public Long rowId;
    public boolean isPending;
    public Long regGroupId;
    public String groupLabel;
    public String groupName;
    public Long groupPropertyBits;
    public Long tmmId;
    public Long memberPrivileges;
    public String memberLabel;
    public String firstName;
    public Long isOwner;
    public Long inviteId;
    public Long inviteExpiresUtcMs;
    public Long privacyLevel;
    public Long privacyConsentFlags;
    public Long privacyChangedMs;
    // the sensor event dialog's marks: the member's beacon (null: a person) and the event it hosts (null: none)
    public Object beaconInfo;
    public Object host;
    public String deviceLabel;
    public String deviceName;
    public String devicePhone;
    public String lastPlaceEntryInfo;
    public String lastPlaceExitInfo;
    public String gotoPlaceInfo;
    public Long placeStatus;
    public Long placeId;
    public String placeLabel;
    public Double distanceKm;
    public Double latitude;
    public Double longitude;
    public String netInfo;
    public String batInfo;
    public String locInfo;
    public String appInfo;
    public String motionInfo;
    public Timestamp licenseExpires;
    public Long tmmHbRefresh;
    public Long tmmHbTimeStampMs;
    public Long sys01HbRefresh;
    public Long sys01HbTimeStampMs;
    public String levDeviceId;
    public String deviceWifiMac;
    public String deviceImei;
    public String deviceImsi;
    public String deviceManufacturer;
    public String deviceBrand;
    public String deviceModel;
    public String deviceAndroid;
    public String extraP02;
    public String extraP18;
    public String extraD02;
    public String extraD03;
    public String extraD04;
    public String extraD06;
    public String extraD07;
    public String extraD08;
    public String extraD09;
    public String extraD11;
    public String extraD12;
    public String extraD13;
    public String note;  // Comment
    public String agentName;
    public Long agentId;
    public Long emojiIndex;
    public String emojiName;
    public Long thumbnailIndex;
    public String memberIcon;
    public Long regGroupMemberId;
    public String memberPhone;
    public Long isPhoneSms;
    public Long isPhoneAndroid;
    public String memberEmail;
    public String memberWeb;
    public String memberPhoto;
    public String memberInfo1;
    public String memberInfo2;
    public String memberInfo3;
    public String memberInfo4;
    public Long bmSensorFullSensorId;
    public Long bmSensorId;
    public String bmSensorAddr;
    public Long statusCode;
    public Long bmSensorVersion;
    public String jsonData;
    public String bmSensorJsonExtra;
    public Long bmSensorLastScanMs;
    public Long bmSensorLastTrackMs;
    public Double bmSensorLatitude;
    public Double bmSensorLongitude;
    public Double bmSensorAccuracy;
    public Long tokenId;
    public String tokenData;
    public Long isFlags;
    public Long localUpdateMs;

    // The names the application class's located device (Lev_ThisApplication.LocatedDevice.setFromRecord)
    // reads: GroupDevicesTable.readRow sets them from the columns' values; the ones without a column
    // (the ids parsed from the place infos, online, the time zone) stay unset.
    public int status;                 // PlaceStatus
    public String displayName;         // MemberLabel
    public String nickname;            // DeviceLabel
    public String addressLine;         // MemberInfo1
    public String cityLine;            // MemberInfo2
    public String stateLine;           // MemberInfo3
    public String notes;               // Comment
    public String macAddress;          // DeviceWifiMAC
    public Long deviceId;              // TMM_ID
    public Long deviceKey;             // RegGroupMemberID
    public Long deviceType;            // IsPhoneAndroid
    public Long mode;                  // PrivacyLevel
    public Long notifications;         // PrivacyConsentFlags
    public Long flags;                 // IsFlags
    public Long iconId;                // EmojiIndex
    public Long colorId;               // ThumbnailIndex
    public Long lastUpdateMillis;      // LocalUpdate_ms
    public Long timeFormatter;         // TMMHBTimeStamp_ms (last heartbeat)
    public String statusText;          // PlaceLabel
    public String locationText;        // lastPlaceEntryInfo
    public String arrivalData;         // lastPlaceEntryInfo
    public String lastPlaceExitData;   // lastPlaceExitInfo
    public String gotoPlaceData;       // GotoPlaceInfo
    public String locationData;        // locInfo
    public String motionData;          // motionInfo
    public String statusData;          // appInfo
    public String placeData;           // netInfo
    public Long gotoPlaceId;
    public Long lastExitId;
    public Long arrivalId;
    public Long onlineFlag;
    public String timeZoneId;

    /** Sets the app names again from the columns (the thumbnail dialog opens on an edited member). */
    public final void refresh() {
        fillAppNames();
    }

    public final void fillAppNames() {
        status = placeStatus == null ? 0 : placeStatus.intValue();
        displayName = memberLabel;
        nickname = deviceLabel;
        addressLine = memberInfo1;
        cityLine = memberInfo2;
        stateLine = memberInfo3;
        notes = note;
        macAddress = deviceWifiMac;
        deviceId = tmmId;
        deviceKey = regGroupMemberId;
        deviceType = isPhoneAndroid;
        mode = privacyLevel;
        notifications = privacyConsentFlags;
        flags = isFlags;
        iconId = emojiIndex;
        colorId = thumbnailIndex;
        lastUpdateMillis = localUpdateMs;
        timeFormatter = tmmHbTimeStampMs;
        statusText = placeLabel;
        locationText = arrivalData = lastPlaceEntryInfo;
        lastPlaceExitData = lastPlaceExitInfo;
        gotoPlaceData = gotoPlaceInfo;
        locationData = locInfo;
        motionData = motionInfo;
        statusData = appInfo;
        placeData = netInfo;
        fillMemberNames();
    }

    // ---- The names the member dialogs, sections and listeners use (MemberDialog, EditMemberDialog,
    // SaveMemberTask, MemberClickListener, NewMessageDialog, MainScreenHost...). fillAppNames sets those a
    // column holds (named beside them); the others are the dialogs' own state of the member or details the
    // GroupDevices rows do not carry: they stay unset until a dialog sets them.
    public MemberRecord record = this;   // the same row, under the name the member listeners use
    public boolean isSelf;               // TMM_ID is this device's (app.settings.tmmId)
    public boolean canManage;            // IsOwner
    public boolean trackingEnabled;      // PrivacyConsentFlags: location shared (4)
    public boolean isJoined;             // not IsPending
    public boolean pendingJoin;          // IsPending
    public boolean isGuestMember;        // no TMM_ID (a member without the app of its own) or IsPending (joined by a key, not yet accepted)
    public boolean deletable;            // RegGroupMemberID set and not this device
    public Long guestId;                 // TMM_ID (shown as the member's ID %03d-%d)
    public Long appInstanceId;           // TMM_ID: the member runs the app
    public Long cardNumber;              // TMM_ID
    public Long ownerId;                 // RegGroupMemberID (the member a message dialog is for)
    public Long caretakerId;             // AgentID: looked after from another device
    public Long memberNumber;            // RegGroupMemberID
    public Long conversationId;          // RegGroupMemberID
    public Long memberKey;               // RowID (names the member's photo files)
    public Long recordId;                // RowID (names the message photo files)
    public Long inviteCode;              // InviteKey
    public Long deviceMode;              // BMsensorUsage (600 = tag)
    public String deviceAddress;         // BMsensorAddr
    public String phoneNumber;           // MemberPhone
    public String avatarKey;             // EmojiName
    public String avatarName;            // MemberIcon
    public String avatarUri;             // MemberPhoto
    public String id;                    // LevDeviceID
    public Long statusFlags;             // IsFlags
    public Long capabilities;            // GroupPropertyBits
    public String extraInfo;             // DeviceLabel
    public Timestamp lastSeen;           // TMMHBTimeStamp_ms
    public Timestamp createdAt;          // LocalUpdate_ms
    public Long lastUpdate;              // LocalUpdate_ms
    public Long locationTime;            // TMMHBTimeStamp_ms (the heartbeat that sent the location)
    public String osName;                // "Android" with DeviceAndroid
    public String osVersion;             // DeviceAndroid
    public String appVersion;            // appInfo
    public String networkType;           // netInfo's type
    public app.device.NetInfo network;   // netInfo
    public app.device.DeviceInfo deviceInfo; // batInfo, netInfo, locInfo and the device's make
    public Position position = new Position();          // Latitude, Longitude, TMMHBTimeStamp_ms
    public ContactInfo contactInfo = new ContactInfo(); // MemberPhone, MemberEmail, MemberWeb
    public Details details = new Details();             // BMsensor_jsonData, BMsensor_jsonExtra
    public Details profile = details;                   // the same, as the sensor posts name it
    public String iconName;              // MemberIcon (the map's marker)
    public Long sensorVersion;           // BMsensorVersion
    public Long iconColor;               // ThumbnailIndex (the colour of the map marker's type icon)
    public String name;                  // MemberLabel (the member a shared link is from)
    public Long startValue, endValue;    // the activity report's edited values (ActivityReportDialog.setEditing), no column
    public Long minDate, maxDate, entryId; // the table report's range of the member's log and the entry it edits (TableReportDialog), no column
    public String customIcon;            // MemberPhoto: the member has a photo of its own (the report headers' icon padding)
    public Long removableId;             // BMsensorFullSensorID: a sensor whose log the reports menu shows
    public Object entries, config;       // what the editor's token statistics count (StatsCalculator)
    public String summary;               // the statistics' summary
    public Long optionA;                 // MemberPrivileges: the member is active (toggleActive)
    public Long optionBitsA;             // IsFlags bits 2 and 4 (toggles B and L)
    public Long optionBitsB;             // IsFlags bits 8 and 16 (toggles C and K)
    public Long selectedType;            // the sensor's kind chosen in the editor (1 temperature ... 5 sensor)
    public Long sortKeyA, sortKeyB;
    public String chromebook, appName, modeFlag, extraFlag, autoFlag, autoDetailFlag, autoDetail, vendorFlag;
    public String pendingInfo, account, source;
    public String taskKey;               // RegGroupMemberID (the member's tasks)
    public Long storyId;                 // RegGroupMemberID (the story filtered to the member)
    public boolean hasMotion;
    public Long stillMs, lastMoveTime, lastStillTime;
    public boolean canLocate, canMessage, canCall, canAlert;
    public String photoPath, imagePath;
    public android.net.Uri photoUri, imageUri;
    public Long messageCount, unreadCount;
    // the device status that ReportState.loadFromRc reads
    public Long lowerBound, upperBound, limitA, limitB, powerOnLock, diagnosticBits, firstSeen;
    public String product, sessionId, networkName, runtimeStatus, thumbnailData;
    public Long serialNumber;            // InviteKey
    public Long groupId, registeredGroupId; // RegGroupID

    /** Where the member was last seen. */
    public static final class Position {
        public boolean valid;
        public Long fixTime;
        public Double latitude, longitude;
    }

    /** How the member is reached. */
    public static final class ContactInfo {
        public String phone, email, website, webAddress;
    }

    /** A sensor's settings and extras as JSON. */
    public static final class Details {
        public String deviceJson, extraJson;
    }

    // IsFlags bits the member editor keeps: 1 selected, 2/4 options A, 8/16 options B, 32 address,
    // 64 note 2, 128 note 1, 256 web, 512 editable, 1024 synced, 2048 deleted, 4096 pinned, 8192 muted
    public final boolean isFlag(long bit) {
        return isFlags != null && (isFlags.longValue() & bit) != 0L;
    }

    public final void setFlag(long bit, boolean on) {
        long value = isFlags == null ? 0L : isFlags.longValue();
        isFlags = on ? value | bit : value & ~bit;
        statusFlags = isFlags;
        optionBitsA = (isFlags >> 1) & 3L;
        optionBitsB = (isFlags >> 3) & 3L;
    }

    public final boolean isSelected() { return isFlag(1L); }
    public final void setOptionA(boolean on) { setFlag(1L, on); }
    public final void setFlagsA(boolean first, boolean second) { setFlag(2L, first); setFlag(4L, second); }
    public final void setFlagsB(boolean first, boolean second) { setFlag(8L, first); setFlag(16L, second); }
    public final boolean isFlagC() { return isFlag(32L); }
    public final void setFlagC(boolean on) { setFlag(32L, on); }
    public final boolean isFlagD() { return isFlag(64L); }
    public final void setFlagD(boolean on) { setFlag(64L, on); }
    public final boolean isFlagE() { return isFlag(128L); }
    public final void setFlagE(boolean on) { setFlag(128L, on); }
    public final void setFlagF(boolean on) { setFlag(256L, on); }
    public final void setEditable(boolean on) { setFlag(512L, on); }
    public final void setSynced(boolean on) { setFlag(1024L, on); }
    public final void setDeleted(boolean on) { setFlag(2048L, on); }
    public final void setPinned(boolean on) { setFlag(4096L, on); }
    public final void setMuted(boolean on) { setFlag(8192L, on); }

    // a Blue Maestro or other BLE sensor is registered for the member
    public final boolean hasSensor() {
        return bmSensorId != null || bmSensorFullSensorId != null;
    }

    // the member has a phone number to call ("+" marks one not filled in yet)
    public final boolean canCall() {
        return memberPhone != null && !memberPhone.isEmpty() && !memberPhone.equals("+");
    }

    public final void fillMemberNames() {
        Lev_ThisApplication app = table == null || table.store == null ? null : table.store.app;
        isSelf = tmmId != null && app != null && app.settings != null && tmmId.longValue() == app.settings.tmmId;
        canManage = isOwner != null && isOwner.longValue() != 0L;
        trackingEnabled = privacyConsentFlags != null && Lev_ThisApplication.isShared(privacyConsentFlags.intValue(), 4);
        pendingJoin = isPending;
        isJoined = !isPending;
        isGuestMember = tmmId == null || isPending;
        deletable = regGroupMemberId != null && !isSelf;
        guestId = appInstanceId = cardNumber = tmmId;
        ownerId = regGroupMemberId;
        serialNumber = inviteId;
        groupId = registeredGroupId = regGroupId;
        caretakerId = agentId;
        memberNumber = conversationId = maxDate = regGroupMemberId; // maxDate: the member the table reports ask for (ReportTask)
        memberKey = recordId = rowId;
        inviteCode = inviteId;
        storyId = regGroupMemberId;
        taskKey = regGroupMemberId == null ? null : String.valueOf(regGroupMemberId);
        deviceMode = statusCode;
        deviceAddress = bmSensorAddr;
        phoneNumber = memberPhone;
        avatarKey = emojiName;
        avatarName = iconName = memberIcon;
        sensorVersion = bmSensorVersion;
        iconColor = thumbnailIndex;
        name = memberLabel;
        customIcon = memberPhoto;
        removableId = bmSensorFullSensorId;
        avatarUri = memberPhoto;
        id = levDeviceId;
        statusFlags = isFlags;
        long bits = isFlags == null ? 0L : isFlags.longValue();
        optionBitsA = (bits >> 1) & 3L;
        optionBitsB = (bits >> 3) & 3L;
        optionA = memberPrivileges == null ? 0L : memberPrivileges;
        capabilities = groupPropertyBits;
        extraInfo = deviceLabel;
        lastSeen = tmmHbTimeStampMs == null ? null : new Timestamp(tmmHbTimeStampMs.longValue());
        lastUpdate = localUpdateMs;
        createdAt = new Timestamp(localUpdateMs == null ? 0L : localUpdateMs.longValue());
        locationTime = tmmHbTimeStampMs;
        osVersion = deviceAndroid;
        osName = deviceAndroid == null ? null : "Android";
        appVersion = appInfo;
        position.latitude = latitude;
        position.longitude = longitude;
        position.valid = latitude != null && longitude != null;
        position.fixTime = tmmHbTimeStampMs;
        contactInfo.phone = memberPhone;
        contactInfo.email = memberEmail;
        contactInfo.website = contactInfo.webAddress = memberWeb;
        details.deviceJson = jsonData;
        details.extraJson = bmSensorJsonExtra;
        if (app != null && app.deviceInfo != null) {
            network = new app.device.NetInfo(app.deviceInfo);
            if (netInfo != null) network.load(netInfo);
            networkType = network.parsed ? String.valueOf(network.type) : null;
            networkName = network.networkName;
            deviceInfo = new app.device.DeviceInfo(app);
            deviceInfo.batteryInfo.load(batInfo);
            if (deviceInfo.batteryInfo.parsed) {
                deviceInfo.batteryLevel = deviceInfo.batteryInfo.percent;
                deviceInfo.batteryState = deviceInfo.batteryInfo.statusName(deviceInfo.batteryInfo.status);
            }
            if (netInfo != null) deviceInfo.networkState.load(netInfo);
            deviceInfo.tracker.load(locInfo);
            deviceInfo.deviceLabel = deviceLabel;
            deviceInfo.brand = deviceBrand == null ? "" : deviceBrand;
            deviceInfo.model = deviceModel == null ? "" : deviceModel;
            deviceInfo.manufacturer = deviceManufacturer == null ? "" : deviceManufacturer;
            deviceInfo.sdkVersion = deviceAndroid == null ? "" : deviceAndroid;
            deviceInfo.deviceId = levDeviceId;
            deviceInfo.lastSeen = lastSeen;
        }
    }

    public MemberRecord(GroupDevicesTable table) {
        this.table = table;
    }

    // a copy of every column value, for editing without touching the row read from the table
    public final MemberRecord copy() {
        try {
            MemberRecord copy = (MemberRecord) super.clone();
            copy.device = copy;
            copy.record = copy;
            copy.position = new Position();
            copy.position.valid = position.valid;
            copy.position.fixTime = position.fixTime;
            copy.position.latitude = position.latitude;
            copy.position.longitude = position.longitude;
            copy.contactInfo = new ContactInfo();
            copy.contactInfo.phone = contactInfo.phone;
            copy.contactInfo.email = contactInfo.email;
            copy.contactInfo.website = contactInfo.website;
            copy.contactInfo.webAddress = contactInfo.webAddress;
            copy.details = new Details();
            copy.details.deviceJson = details.deviceJson;
            copy.details.extraJson = details.extraJson;
            copy.profile = copy.details;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
