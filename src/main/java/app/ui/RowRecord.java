package app.ui;

import java.sql.Timestamp;
import java.util.Locale;

import net.casper.data.model.CDataRowSet;

import app.data.CursorReader;
import app.device.BaseRecord;

public final class RowRecord extends BaseRecord {
    public String fromMemberLabel;
    public Long valueLong;
    public Long placeId;
    public Long taskLogId;
    public String eventText;
    public Long toGroupId;
    public Long placeLogId;
    public Long placeColourIndex;
    public Long createTimestampMs;
    public Long fromGroupId;
    public Double valueDouble4;
    public Long taskTemplateId;
    public Long groupLinkId;
    public Long valueLong3;
    public String objectMemberLabel;
    public String placeLabel;
    public String taskName;
    public Long createdByTmmId;
    public String valueString2;
    public Double valueDouble;
    public Double valueDouble2;
    public Long valueLong2;
    public Long toTmmId;
    public Long fromTmmId;
    public String toMemberLabel;
    public Long linkEventLogId;
    public Long trackLogId;
    public Long eventType = 0L;          // 0 until the new event's caller sets its type (NewStoryEvent formats it before)
    public Timestamp lastUpdate;
    public Long lastUpdateMs;
    public Double valueDouble3;
    public String valueString4;
    public Long valueLong4;
    public boolean isPending;
    public Long regGroupMemberId;
    public Long eventTimestampMs;
    public String valueString3;
    public Timestamp created;
    public Timestamp ackTimestamp;
    public Long ackTimestampMs;
    public String valueString;
    public Long regGroupId;
    public Long objectRegGroupMemberId;
    public final StoryEventsTable owner;
    public Long rowId;
    public Long eventLogId;
    public String memberIcon;
    public String memberPhoto;
    public String objectMemberIcon;
    public String objectMemberPhoto;
    public String placeIconName;
    public String toGroupLabel;
    public String fromGroupLabel;
    public boolean isAlert;
    // the event was sent by the current user (not a column)
    public boolean sent;

    // The names the application class's story-event code uses. Each group below is one value under
    // its column name and the app's names: syncNames gives every name of a group its first value
    // (the column's, else the app's); the table's readRow and upsert and the app's text call it.
    public Long type;                    // EventType
    public String text, userDetails;     // EventText
    public String identityName, senderHandle, displayName, title, originalTitle;  // FromMemberLabel
    public String recipientHandle;       // ToMemberLabel
    public String alternateName;         // ObjectMemberLabel
    public Long senderId, ownerId;       // From_TMM_ID
    public Long recipientId;             // To_TMM_ID
    public Long originId, modifiedBy;    // CreatedBy_TMM_ID
    public Long messageRef;              // LinkEventLogID
    public Long acknowledged;            // AckTimestamp_ms
    public Long createdAt, createdMs;    // CreateTimestamp_ms
    public Timestamp createdDate;        // CreateTimestamp
    public Long modifiedMs;              // LastUpdate_ms
    public Timestamp modifiedDate;       // LastUpdate
    public Long eventTimeMs, syncMs, sortMs;  // EventTimestamp_ms
    public Long placeDate;               // RegGroupID
    public Long memberId, eventDate, originalEventDate;  // RegGroupMemberID
    public Long subjectId;               // ObjectRegGroupMemberID
    public Long geofenceId, deviceId;    // PlaceID
    public Long geofenceColour, palIds;  // PlaceColourIndex
    public String placeName, userString; // PlaceLabel
    public String placeIcon, addrLabel;  // PlaceIconName
    public String photo;                 // MemberPhoto
    public Long value, batteryLevel, userIntegerA;  // ValueLong
    public String statusText, lastContactInfo, placeDetails;  // ValueString
    public Long serverId;                // EventLogID
    public String groupName;             // FromGroupLabel
    public Long localUserId;             // this device's TMM_ID (not a column)
    // the rest of what the app's new story event holds (not columns)
    public boolean isNew, deleted;
    public Timestamp eventTimestamp, remoteDate;
    public Long anonymous, syncId, remoteId;
    public String displayText, note, locationName, comment, link;
    public Double latitude, longitude, accuracy;

    @SafeVarargs
    private static <T> T first(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public final void syncNames() {
        eventType = type = first(eventType, type);
        eventText = text = userDetails = first(eventText, userDetails, text);
        fromMemberLabel = identityName = senderHandle = displayName = title = originalTitle =
                first(fromMemberLabel, identityName, title, displayName, senderHandle, originalTitle);
        toMemberLabel = recipientHandle = first(toMemberLabel, recipientHandle);
        objectMemberLabel = alternateName = first(objectMemberLabel, alternateName);
        fromTmmId = senderId = ownerId = first(fromTmmId, senderId, ownerId);
        toTmmId = recipientId = first(toTmmId, recipientId);
        createdByTmmId = originId = modifiedBy = first(createdByTmmId, originId, modifiedBy);
        linkEventLogId = messageRef = first(linkEventLogId, messageRef);
        ackTimestampMs = acknowledged = first(ackTimestampMs, acknowledged);
        createTimestampMs = createdAt = createdMs = first(createTimestampMs, createdAt, createdMs);
        created = createdDate = first(created, createdDate);
        lastUpdateMs = modifiedMs = first(lastUpdateMs, modifiedMs);
        lastUpdate = modifiedDate = first(lastUpdate, modifiedDate);
        eventTimestampMs = eventTimeMs = syncMs = sortMs = first(eventTimestampMs, eventTimeMs, syncMs, sortMs);
        regGroupId = placeDate = first(regGroupId, placeDate);
        regGroupMemberId = memberId = eventDate = originalEventDate = first(regGroupMemberId, memberId, eventDate, originalEventDate);
        objectRegGroupMemberId = subjectId = first(objectRegGroupMemberId, subjectId);
        placeId = geofenceId = deviceId = first(placeId, geofenceId, deviceId);
        placeColourIndex = geofenceColour = palIds = first(placeColourIndex, geofenceColour, palIds);
        placeLabel = placeName = userString = first(placeLabel, placeName, userString);
        placeIconName = placeIcon = addrLabel = first(placeIconName, placeIcon, addrLabel);
        memberPhoto = photo = first(memberPhoto, photo);
        valueLong = value = batteryLevel = userIntegerA = first(valueLong, userIntegerA, value, batteryLevel);
        valueString = statusText = lastContactInfo = placeDetails = first(valueString, placeDetails, statusText, lastContactInfo);
        eventLogId = serverId = id = first(eventLogId, serverId, id); // id: the event id GetMyStoryNotificationsForGroup reads
        fromGroupLabel = groupName = first(fromGroupLabel, groupName);
        if (localUserId == null) {
            localUserId = (long) owner.context.app.tmm.tmmId;
        }
    }

    public RowRecord(StoryEventsTable owner) {
        this.owner = owner;
        this.isPending = true;
    }

    public final void readRow(ColumnIndex columns, CursorReader reader) {
        CDataRowSet row;
        StoryEventsTable the = this.owner;
        Locale locale = the.context.app.locale;
        try {
            row = reader.rowSet;

            this.eventLogId = row.getLong(columns.eventLogId);
            this.isPending = false;
            this.created = row.getTimestamp(columns.createTimestamp);
            this.toTmmId = row.getLong(columns.toTmmId);
            this.fromTmmId = row.getLong(columns.fromTmmId);
            this.toMemberLabel = row.getString(columns.toMemberLabel);
            this.fromMemberLabel = row.getString(columns.fromMemberLabel);
            this.objectMemberLabel = row.getString(columns.objectMemberLabel);
            this.eventType = row.getLong(columns.eventType);
            this.eventText = row.getString(columns.eventText);
            this.linkEventLogId = row.getLong(columns.linkEventLogId);
            this.lastUpdate = row.getTimestamp(columns.lastUpdate);
            this.lastUpdateMs = row.getLong(columns.lastUpdateMs);
            this.groupLinkId = row.getLong(columns.groupLinkId);
            this.toGroupId = row.getLong(columns.toGroupId);
            this.fromGroupId = row.getLong(columns.fromGroupId);
            this.regGroupId = row.getLong(columns.regGroupId);
            this.regGroupMemberId = row.getLong(columns.regGroupMemberId);
            this.objectRegGroupMemberId = row.getLong(columns.objectRegGroupMemberId);
            this.taskTemplateId = row.getLong(columns.taskTemplateId);
            this.taskLogId = row.getLong(columns.taskLogId);
            this.trackLogId = row.getLong(columns.trackLogId);
            this.placeLogId = row.getLong(columns.placeLogId);
            this.placeId = row.getLong(columns.placeId);
            this.placeColourIndex = row.getLong(columns.placeColourIndex);
            this.placeLabel = row.getString(columns.placeLabel);
            this.taskName = row.getString(columns.taskName);
            this.eventTimestampMs = row.getLong(columns.eventTimestampMs);
            this.createTimestampMs = row.getLong(columns.createTimestampMs);
            this.valueString = row.getString(columns.valueString);
            this.valueDouble = row.getDouble(columns.valueDouble);
            this.valueLong = row.getLong(columns.valueLong);
            this.valueString2 = row.getString(columns.valueString2);
            this.valueDouble2 = row.getDouble(columns.valueDouble2);
            this.valueLong2 = row.getLong(columns.valueLong2);
            this.valueString3 = row.getString(columns.valueString3);
            this.valueDouble3 = row.getDouble(columns.valueDouble3);
            this.valueLong3 = row.getLong(columns.valueLong3);
            this.valueString4 = row.getString(columns.valueString4);
            this.valueDouble4 = row.getDouble(columns.valueDouble4);
            this.valueLong4 = row.getLong(columns.valueLong4);
            this.createdByTmmId = row.getLong(columns.createdByTmmId);
            this.isAlert = the.isAlertEvent(this);
            this.sent = this.fromTmmId != null && this.fromTmmId.intValue() == the.context.app.currentUser.tmmId;
            this.memberIcon = null;
            this.memberPhoto = null;
            this.objectMemberIcon = null;
            this.objectMemberPhoto = null;
            this.placeIconName = null;
        } catch (Exception exception) {
            the.context.app.logException(exception, "Lev_Sqlite.get_rowClass: ", null);
        }
    }
}
