package app.ui;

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
    }

    public MemberRecord(GroupDevicesTable table) {
        this.table = table;
    }

    // a copy of every column value, for editing without touching the row read from the table
    public final MemberRecord copy() {
        try {
            MemberRecord copy = (MemberRecord) super.clone();
            copy.device = copy;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
