package app.ui;

import app.data.CursorReader;

/**
 * Indexes of the StoryEvents columns in a server row set, read into a RowRecord.
 */
public final class ColumnIndex {
    public final int eventLogId;
    public final int createTimestamp;
    public final int toTmmId;
    public final int fromTmmId;
    public final int toMemberLabel;
    public final int fromMemberLabel;
    public final int objectMemberLabel;
    public final int eventType;
    public final int eventText;
    public final int linkEventLogId;
    public final int lastUpdate;
    public final int lastUpdateMs;
    public final int groupLinkId;
    public final int toGroupId;
    public final int fromGroupId;
    public final int regGroupId;
    public final int regGroupMemberId;
    public final int objectRegGroupMemberId;
    public final int taskTemplateId;
    public final int taskLogId;
    public final int trackLogId;
    public final int placeLogId;
    public final int placeId;
    public final int placeColourIndex;
    public final int placeLabel;
    public final int taskName;
    public final int eventTimestampMs;
    public final int createTimestampMs;
    public final int valueString;
    public final int valueDouble;
    public final int valueLong;
    public final int valueString2;
    public final int valueDouble2;
    public final int valueLong2;
    public final int valueString3;
    public final int valueDouble3;
    public final int valueLong3;
    public final int valueString4;
    public final int valueDouble4;
    public final int valueLong4;
    public final int createdByTmmId;

    public ColumnIndex(CursorReader cursor) {
        eventLogId = cursor.getColumnIndex("EventLogID");
        createTimestamp = cursor.getColumnIndex("CreateTimestamp");
        toTmmId = cursor.getColumnIndex("To_TMM_ID");
        fromTmmId = cursor.getColumnIndex("From_TMM_ID");
        toMemberLabel = cursor.getColumnIndex("ToMemberLabel");
        fromMemberLabel = cursor.getColumnIndex("FromMemberLabel");
        objectMemberLabel = cursor.getColumnIndex("ObjectMemberLabel");
        eventType = cursor.getColumnIndex("EventType");
        eventText = cursor.getColumnIndex("EventText");
        linkEventLogId = cursor.getColumnIndex("LinkEventLogID");
        lastUpdate = cursor.getColumnIndex("LastUpdate");
        lastUpdateMs = cursor.getColumnIndex("LastUpdate_ms");
        groupLinkId = cursor.getColumnIndex("GroupLinkID");
        toGroupId = cursor.getColumnIndex("ToGroupID");
        fromGroupId = cursor.getColumnIndex("FromGroupID");
        regGroupId = cursor.getColumnIndex("RegGroupID");
        regGroupMemberId = cursor.getColumnIndex("RegGroupMemberID");
        objectRegGroupMemberId = cursor.getColumnIndex("ObjectRegGroupMemberID");
        taskTemplateId = cursor.getColumnIndex("TaskTemplateID");
        taskLogId = cursor.getColumnIndex("TaskLogID");
        trackLogId = cursor.getColumnIndex("TrackLogID");
        placeLogId = cursor.getColumnIndex("PlaceLogID");
        placeId = cursor.getColumnIndex("PlaceID");
        placeColourIndex = cursor.getColumnIndex("PlaceColourIndex");
        placeLabel = cursor.getColumnIndex("PlaceLabel");
        taskName = cursor.getColumnIndex("TaskName");
        eventTimestampMs = cursor.getColumnIndex("EventTimestamp_ms");
        createTimestampMs = cursor.getColumnIndex("CreateTimestamp_ms");
        valueString = cursor.getColumnIndex("ValueString");
        valueDouble = cursor.getColumnIndex("ValueDouble");
        valueLong = cursor.getColumnIndex("ValueLong");
        valueString2 = cursor.getColumnIndex("ValueString2");
        valueDouble2 = cursor.getColumnIndex("ValueDouble2");
        valueLong2 = cursor.getColumnIndex("ValueLong2");
        valueString3 = cursor.getColumnIndex("ValueString3");
        valueDouble3 = cursor.getColumnIndex("ValueDouble3");
        valueLong3 = cursor.getColumnIndex("ValueLong3");
        valueString4 = cursor.getColumnIndex("ValueString4");
        valueDouble4 = cursor.getColumnIndex("ValueDouble4");
        valueLong4 = cursor.getColumnIndex("ValueLong4");
        createdByTmmId = cursor.getColumnIndex("CreatedBy_TMM_ID");
    }
}
