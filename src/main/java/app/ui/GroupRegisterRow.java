package app.ui;

/**
 * Row of L2GroupRegisterLocal (GroupTable): the group's local settings (goto place, SMS texts,
 * refresh times). The Long fields with defaults keep them when the column is null.
 */
public final class GroupRegisterRow {
    public Long rowId;
    public Long taskId;
    public String groupName;
    public String vehicleName;
    public Long arrivalTime;
    public Long startTime;
    public Long endTime;
    public Long eta;
    public Long distance;
    public Long retryCount;
    public String status;
    public String notes;
    public String driverName;
    public String customerName;
    public String location;
    public Long lateThreshold;
    public Long repeatCount = 0L;
    public Long lastRunTime;
    public String lateMessageTemplate;
    public String lateMessageExample;
    public Long lateDelaySeconds = 120L;
    public Long snoozeCount = 0L;
    public String message;
    public String subject;
    public Long notifyLevel = 0L;
    public Long notifyTime;
    public String untilMessageTemplate;
    public String arrivingMessageTemplate;
    public String arrivingMessageExample;
    public Long nearDistanceKm = 0L;
    public Long nearTime;
    public String nearMessageTemplate;
    public String nearMessageExample;
    public Long nearRadiusMetres = 2000L;
    public Long arrivedCount = 0L;
    public Long arrivedTime;
    public String finishedMessageTemplate;
    public String arrivedMessageTemplate;
    public String arrivedMessageExample;
    public String signingKey;
    public String themeName;
    public Long sortOrder = 0L;
}
