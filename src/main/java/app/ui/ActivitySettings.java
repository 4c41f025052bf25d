package app.ui;

/**
 * The goto-place reminders of a group (arrival, repeat, alarm and distance prompts)
 * that the task editor starts from.
 */
public class ActivitySettings extends GroupSettings {
    public Long targetId;
    public String placeShortName;
    public String placeName;
    public String placeDetail;
    public String placeNote;
    public String senderName;
    public Long arrivalTime;
    public Long reminderEnabled = 0L;
    public String reminderNote;
    public Long reminderLeadSeconds;
    public Long repeatEnabled = 0L;
    public String repeatText;
    public String repeatNote;
    public Long repeatAllowed = 0L;
    public String repeatSummary;
    public Long alarmEnabled = 0L;
    public String alarmSummary;
    public Long distanceMeters;
    public Long distanceEnabled = 0L;
    public String distanceSummary;
}
