package app.ui;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Row of TaskTable: a task template (TaskTemplates, mode 0) or a task (Tasks, mode 1). The prompts,
 * flags and SMS texts are shared; the template keeps its schedule and the times of its own last task.
 */
public final class DialogConfig implements Cloneable {
    public final TaskTable table;

    public Long rowId;
    public Long taskLogId;
    public Long linkTaskLogId;
    public Long regGroupId;
    public boolean isPending;
    public Long createTimestampMs;
    public Timestamp createTimestamp;
    public Long createdBy;
    public Long lastUpdateMs;
    public Timestamp lastUpdate;
    public Long fromTemplateId;
    public String jsonTask;
    public String taskName;
    public String taskIconName;
    public Long eventTime; // Scheduled_ms
    public Long actorTmmId;
    public Long actorMemberId;
    public Long objectMemberId;
    public Long fromPlaceId;
    public Long placeId;
    public Long nearPlaceDistance = 2000L;
    public Long cancelledAt; // Cancelled_ms
    public Long startedMs;
    public Long nearPlaceMs;
    public Long progress1Ms;
    public Long progress2Ms;
    public Long progress3Ms;
    public Long completedAt; // Completed_ms
    public Long estCompleteMs;
    public Long actionPhotoMs;
    public Long actionSignatureMs;
    public Long actionStringMs;
    public Long actionDoubleMs;
    public Long actionLongMs;
    public Long actionString2Ms;
    public Long actionDouble2Ms;
    public Long actionLong2Ms;
    public Long actionString3Ms;
    public Long actionDouble3Ms;
    public Long actionLong3Ms;
    public String label1; // Started_Prompt
    public String label2; // Cancelled_Prompt
    public String text5; // NearPlace_Prompt
    public String text6; // Progress1_Prompt
    public String text7; // Progress2_Prompt
    public String text8; // Progress3_Prompt
    public String label7; // Completed_Prompt
    public String text10; // EstComplete_Prompt
    public String label9; // ActionPhoto_Prompt
    public String text12; // ActionSignature_Prompt
    public String label11; // ActionString_Prompt
    public String text14; // ActionDouble_Prompt
    public String text15; // ActionLong_Prompt
    public String text16; // ActionString2_Prompt
    public String text17; // ActionDouble2_Prompt
    public String text18; // ActionLong2_Prompt
    public String text19; // ActionString3_Prompt
    public String text20; // ActionDouble3_Prompt
    public String text21; // ActionLong3_Prompt
    public String actionPhotoData;
    public String actionSignatureData;
    public String actionStringData;
    public Double actionDoubleData;
    public Long actionLongData;
    public String actionString2Data;
    public Double actionDouble2Data;
    public Long actionLong2Data;
    public String actionString3Data;
    public Double actionDouble3Data;
    public Long actionLong3Data;
    public Long taskEnableFlagsSms = 0L;
    public Long flags = 0L; // TaskEnableFlags
    public Long taskEventFlags = 0L;
    public Long taskAlertFlags = 0L;
    public String nameForSms;
    public String phoneNumberForSms;
    public String startedSmsFormat;
    public String cancelledSmsFormat;
    public String nearPlaceSmsFormat;
    public String progress1SmsFormat;
    public String progress2SmsFormat;
    public String progress3SmsFormat;
    public String completedSmsFormat;
    public String estCompleteSmsFormat;
    public String fromPlaceIconName;
    public String fromPlaceLabel;
    public String fromPlaceName;
    public String placeIconName;
    public String placeLabel;
    public String placeName;
    public String groupLabel;
    public String groupName;
    public String actorMemberLabel;
    public String actorMemberName;
    public String actorMemberIcon;
    public String actorMemberPhoto;
    public String objectMemberLabel;
    public String objectMemberName;
    public String objectMemberIcon;
    public String objectMemberPhoto;
    public Long id; // TaskTemplateID
    public Long linkTaskTemplateId;
    public String jsonTaskTemplate;
    public String taskInfoImage;
    public String taskInfoPaint;
    public String description; // TaskInfoText
    public Long taskPreset;
    public Long schedulingEnabled;
    public Long lastScheduledMs;
    public Long startTime; // NextScheduled_ms
    public Long repeatIntervalMs;
    public Long duration; // EstDuration_ms
    public Long acknowledgedTime; // MyLastScheduled_ms
    public Long myNextScheduledMs;
    public Long myCancelledMs;
    public Long myStartedMs;
    public Long myNearPlaceMs;
    public Long myProgress1Ms;
    public Long myProgress2Ms;
    public Long myProgress3Ms;
    public Long myCompletedMs;
    public Long myEstCompleteMs;
    public Long myActionPhotoMs;
    public Long myActionSignatureMs;
    public Long myActionStringMs;
    public Long myActionDoubleMs;
    public Long myActionLongMs;
    public Long myActionString2Ms;
    public Long myActionDouble2Ms;
    public Long myActionLong2Ms;
    public Long myActionString3Ms;
    public Long myActionDouble3Ms;
    public Long myActionLong3Ms;
    public Long endedAt; // MyTaskEnded_ms

    // A task row as the task detail (Dialog_TaskDetailMenu) names it. readAliases() fills these names
    // from the columns above when a row is read; saveEvent writes the detail's names back and
    // updateEvent the names of the action buttons (DetailButtonAction). A task row has one actor,
    // so every action carries the actor's id.
    public boolean dirty;
    public Long userId;
    public String userName;
    public String iconOverride;
    public Long syncTime;
    public Long viewedTime;
    public Long editableFlags;
    public String startImage, endImage;
    public Long startUserId, checkpoint1Time, checkpoint1UserId, checkpoint2Time, checkpoint2UserId, checkpoint3Time, checkpoint3UserId;
    public Long photoTime, photoUserId, estimateTime, estimateUserId, completeTime, completeUserId, cancelTime, cancelUserId;
    public Long textTime, textUserId, countTime, countUserId, countValue, amountTime, amountUserId;
    public Long text2Time, text2UserId, count2Time, count2UserId, count2Value, amount2Time, amount2UserId;
    public Long text3Time, text3UserId, count3Time, count3UserId, count3Value, amount3Time, amount3UserId;
    public String textValue, text2Value, text3Value;
    public Double amountValue, amount2Value, amount3Value;
    // the action values as the action buttons name them
    public String actionString, actionString2, actionString3;
    public Long actionLong, actionLong2, actionLong3;
    public Double actionDouble, actionDouble2, actionDouble3;
    public Long actionStringTime, actionString2Time, actionString3Time, actionLongTime, actionLong2Time, actionLong3Time;
    public Long actionDoubleTime, actionDouble2Time, actionDouble3Time;
    // a template's times of its own last task as the detail's time pickers name them
    public Long dueTime, spanTime, secondTime, thirdTime, fourthTime;

    public DialogConfig(TaskTable table) {
        this.table = table;
    }

    // fills the names of the task detail and the action buttons from the columns
    public final void readAliases() {
        if (this.table.mode == 1) {
            this.startTime = this.startedMs;
        }
        this.userId = this.actorTmmId;
        this.startUserId = this.checkpoint1UserId = this.checkpoint2UserId = this.checkpoint3UserId = this.actorTmmId;
        this.photoUserId = this.estimateUserId = this.completeUserId = this.cancelUserId = this.actorTmmId;
        this.textUserId = this.countUserId = this.amountUserId = this.actorTmmId;
        this.text2UserId = this.count2UserId = this.amount2UserId = this.actorTmmId;
        this.text3UserId = this.count3UserId = this.amount3UserId = this.actorTmmId;
        this.iconOverride = this.actorMemberPhoto;
        this.syncTime = this.lastUpdateMs;
        this.editableFlags = this.taskEventFlags;
        this.startImage = this.actionPhotoData;
        this.endImage = this.actionSignatureData;
        this.checkpoint1Time = this.progress1Ms;
        this.checkpoint2Time = this.progress2Ms;
        this.checkpoint3Time = this.progress3Ms;
        this.photoTime = this.actionPhotoMs;
        this.estimateTime = this.estCompleteMs;
        this.completeTime = this.completedAt;
        this.cancelTime = this.cancelledAt;
        this.textTime = this.actionStringTime = this.actionStringMs;
        this.textValue = this.actionString = this.actionStringData;
        this.countTime = this.actionLongTime = this.actionLongMs;
        this.countValue = this.actionLong = this.actionLongData;
        this.amountTime = this.actionDoubleTime = this.actionDoubleMs;
        this.amountValue = this.actionDouble = this.actionDoubleData;
        this.text2Time = this.actionString2Time = this.actionString2Ms;
        this.text2Value = this.actionString2 = this.actionString2Data;
        this.count2Time = this.actionLong2Time = this.actionLong2Ms;
        this.count2Value = this.actionLong2 = this.actionLong2Data;
        this.amount2Time = this.actionDouble2Time = this.actionDouble2Ms;
        this.amount2Value = this.actionDouble2 = this.actionDouble2Data;
        this.text3Time = this.actionString3Time = this.actionString3Ms;
        this.text3Value = this.actionString3 = this.actionString3Data;
        this.count3Time = this.actionLong3Time = this.actionLong3Ms;
        this.count3Value = this.actionLong3 = this.actionLong3Data;
        this.amount3Time = this.actionDouble3Time = this.actionDouble3Ms;
        this.amount3Value = this.actionDouble3 = this.actionDouble3Data;
        this.dueTime = this.myEstCompleteMs;
        this.spanTime = this.myStartedMs;
        this.secondTime = this.myProgress1Ms;
        this.thirdTime = this.myProgress2Ms;
        this.fourthTime = this.myProgress3Ms;
    }

    // writes the task detail's names back to the columns (TaskTable.saveEvent)
    public final void writeEvent() {
        this.startedMs = this.startTime;
        this.actionPhotoData = this.startImage;
        this.actionSignatureData = this.endImage;
        this.progress1Ms = this.checkpoint1Time;
        this.progress2Ms = this.checkpoint2Time;
        this.progress3Ms = this.checkpoint3Time;
        this.actionPhotoMs = this.photoTime;
        this.estCompleteMs = this.estimateTime;
        this.completedAt = this.completeTime;
        this.cancelledAt = this.cancelTime;
        this.actionStringMs = this.textTime;
        this.actionStringData = this.textValue;
        this.actionLongMs = this.countTime;
        this.actionLongData = this.countValue;
        this.actionDoubleMs = this.amountTime;
        this.actionDoubleData = this.amountValue;
        this.actionString2Ms = this.text2Time;
        this.actionString2Data = this.text2Value;
        this.actionLong2Ms = this.count2Time;
        this.actionLong2Data = this.count2Value;
        this.actionDouble2Ms = this.amount2Time;
        this.actionDouble2Data = this.amount2Value;
        this.actionString3Ms = this.text3Time;
        this.actionString3Data = this.text3Value;
        this.actionLong3Ms = this.count3Time;
        this.actionLong3Data = this.count3Value;
        this.actionDouble3Ms = this.amount3Time;
        this.actionDouble3Data = this.amount3Value;
    }

    // writes the action buttons' names back to the columns (TaskTable.updateEvent)
    public final void writeActions() {
        this.actionStringMs = this.actionStringTime;
        this.actionStringData = this.actionString;
        this.actionLongMs = this.actionLongTime;
        this.actionLongData = this.actionLong;
        this.actionDoubleMs = this.actionDoubleTime;
        this.actionDoubleData = this.actionDouble;
        this.actionString2Ms = this.actionString2Time;
        this.actionString2Data = this.actionString2;
        this.actionLong2Ms = this.actionLong2Time;
        this.actionLong2Data = this.actionLong2;
        this.actionDouble2Ms = this.actionDouble2Time;
        this.actionDouble2Data = this.actionDouble2;
        this.actionString3Ms = this.actionString3Time;
        this.actionString3Data = this.actionString3;
        this.actionLong3Ms = this.actionLong3Time;
        this.actionLong3Data = this.actionLong3;
        this.actionDouble3Ms = this.actionDouble3Time;
        this.actionDouble3Data = this.actionDouble3;
    }

    // the template a task was made from, or null
    public final DialogConfig getTemplate() {
        return this.fromTemplateId == null ? null : this.table.database.readingsTable.getTemplateById(this.fromTemplateId.intValue());
    }

    // the name of the user who did an action: a task row has one actor
    public final String getUserName(Long id) {
        return id != null && id.equals(this.userId) && this.userName != null ? this.userName : "";
    }

    // the task description (name, prompts, flags, SMS texts) as JSON
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("taskName", this.taskName);
            json.put("taskIconName", this.taskIconName);
            json.put("startedPrompt", this.label1);
            json.put("cancelledPrompt", this.label2);
            json.put("nearPlacePrompt", this.text5);
            json.put("progress1Prompt", this.text6);
            json.put("progress2Prompt", this.text7);
            json.put("progress3Prompt", this.text8);
            json.put("completedPrompt", this.label7);
            json.put("estCompletePrompt", this.text10);
            json.put("actionPhotoPrompt", this.label9);
            json.put("actionSignaturePrompt", this.text12);
            json.put("actionStringPrompt", this.label11);
            json.put("actionDoublePrompt", this.text14);
            json.put("actionLongPrompt", this.text15);
            json.put("actionString2Prompt", this.text16);
            json.put("actionDouble2Prompt", this.text17);
            json.put("actionLong2Prompt", this.text18);
            json.put("actionString3Prompt", this.text19);
            json.put("actionDouble3Prompt", this.text20);
            json.put("actionLong3Prompt", this.text21);
            json.put("taskEnableFlagsSms", this.taskEnableFlagsSms);
            json.put("taskEnableFlags", this.flags);
            json.put("taskEventFlags", this.taskEventFlags);
            json.put("taskAlertFlags", this.taskAlertFlags);
            json.put("nameForSms", this.nameForSms);
            json.put("phoneNumberForSms", this.phoneNumberForSms);
            json.put("startedSmsFormat", this.startedSmsFormat);
            json.put("cancelledSmsFormat", this.cancelledSmsFormat);
            json.put("nearPlaceSmsFormat", this.nearPlaceSmsFormat);
            json.put("progress1SmsFormat", this.progress1SmsFormat);
            json.put("progress2SmsFormat", this.progress2SmsFormat);
            json.put("progress3SmsFormat", this.progress3SmsFormat);
            json.put("completedSmsFormat", this.completedSmsFormat);
            json.put("estCompleteSmsFormat", this.estCompleteSmsFormat);
        } catch (Exception e) {
            this.table.database.app.logException(e, "Lev_Sqlite.TasksTableClass.toJson: ", null);
        }
        return json.toString();
    }

    // a copy of every field, for editing without touching the row read from the table
    public final DialogConfig copy() {
        try {
            return (DialogConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    // writes the row to its table (inserted when it has no RowID yet)
    public final void update(DialogConfig row) {
        this.table.updateTask(row);
    }

    public final void update() {
        update(this);
    }

    // a prompt or note with its $-codes replaced: $m/$M actor member label/name, $o/$O object member,
    // $f/$F from place label/name, $p/$P place label/name
    public final String describe(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c != '$' || i + 1 >= length) {
                builder.append(c);
                continue;
            }
            String value;
            switch (text.charAt(i + 1)) {
                case 'm': value = this.actorMemberLabel; break;
                case 'M': value = this.actorMemberName; break;
                case 'o': value = this.objectMemberLabel; break;
                case 'O': value = this.objectMemberName; break;
                case 'f': value = this.fromPlaceLabel; break;
                case 'F': value = this.fromPlaceName; break;
                case 'p': value = this.placeLabel; break;
                case 'P': value = this.placeName; break;
                default:
                    builder.append(c);
                    continue;
            }
            builder.append(value != null ? value : "");
            i++;
        }
        return builder.toString();
    }

    public final String getLabel(String text) {
        return describe(text);
    }

    public final String formatText(String text) {
        return describe(text);
    }

    // the state of the template for a user or member since a time, from the template's own last-task times:
    // 1 completed, 2 cancelled, 3 open, 0 the task of another actor
    public final int statusFor(long id, Long sinceMs) {
        long since = sinceMs != null ? sinceMs : 0L;
        if (this.myCompletedMs != null && this.myCompletedMs >= since) {
            return 1;
        }
        if (this.myCancelledMs != null && this.myCancelledMs >= since) {
            return 2;
        }
        if (this.acknowledgedTime != null && this.acknowledgedTime >= since) {
            return 1; // nothing was left to do, and it was seen (TaskDetailFragment.renderTaskButtons)
        }
        if (this.actorTmmId != null && this.actorTmmId > 0L && this.actorTmmId != id
                && (this.actorMemberId == null || this.actorMemberId != id)) {
            return 0;
        }
        return 3;
    }

    // the state of the template for the user since a story event's time (PopulateStoryEventsTask marks 3 as overdue)
    public final int statusAt(long id, Long sinceMs) {
        return statusFor(id, sinceMs);
    }

    // how a user or group stands to the task: 3 its own, 4 it is the object, 2 shared (no actor), 1 another's, 0 none
    public final int relationTo(Long id, Long actorId) {
        if (id == null || (actorId == null && this.objectMemberId == null)) {
            return 0;
        }
        if (id.equals(actorId)) {
            return 3;
        }
        if (id.equals(this.objectMemberId)) {
            return 4;
        }
        return actorId == null ? 2 : 1;
    }

    // the repeat of a scheduled template: its week days (flag bits 33..39, Monday first) or its interval
    public final String scheduleText() {
        String[] days = new DateFormatSymbols(this.table.database.app.locale).getShortWeekdays();
        int[] order = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder builder = new StringBuilder();
        long bits = this.flags != null ? this.flags : 0L;
        for (int i = 0; i < order.length; i++) {
            if ((bits & (0x200000000L << i)) != 0L) {
                builder.append(builder.length() > 0 ? " " : "").append(days[order[i]]);
            }
        }
        if (builder.length() == 0 && this.repeatIntervalMs != null) {
            builder.append(this.table.database.locale.formatDuration(this.repeatIntervalMs));
        }
        return builder.toString();
    }
}
