package app.ui;

import java.sql.Timestamp;

import org.json.JSONObject;

/**
 * Row of TaskTable: a task template (TaskTemplates, mode 0) or a task (Tasks, mode 1). The prompts,
 * flags and SMS texts are shared; the template keeps its schedule and the times of its own last task.
 */
public final class DialogConfig {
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
    public Long scheduledMs;
    public Long actorTmmId;
    public Long actorMemberId;
    public Long objectMemberId;
    public Long fromPlaceId;
    public Long placeId;
    public Long nearPlaceDistance = 2000L;
    public Long cancelledMs;
    public Long startedMs;
    public Long nearPlaceMs;
    public Long progress1Ms;
    public Long progress2Ms;
    public Long progress3Ms;
    public Long completedMs;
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
    public String startedPrompt;
    public String cancelledPrompt;
    public String nearPlacePrompt;
    public String progress1Prompt;
    public String progress2Prompt;
    public String progress3Prompt;
    public String completedPrompt;
    public String estCompletePrompt;
    public String actionPhotoPrompt;
    public String actionSignaturePrompt;
    public String actionStringPrompt;
    public String actionDoublePrompt;
    public String actionLongPrompt;
    public String actionString2Prompt;
    public String actionDouble2Prompt;
    public String actionLong2Prompt;
    public String actionString3Prompt;
    public String actionDouble3Prompt;
    public String actionLong3Prompt;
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
    public Long taskEnableFlags = 0L;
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
    public Long taskTemplateId;
    public Long linkTaskTemplateId;
    public String jsonTaskTemplate;
    public String taskInfoImage;
    public String taskInfoPaint;
    public String taskInfoText;
    public Long taskPreset;
    public Long schedulingEnabled;
    public Long lastScheduledMs;
    public Long nextScheduledMs;
    public Long repeatIntervalMs;
    public Long estDurationMs;
    public Long myLastScheduledMs;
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
    public Long myTaskEndedMs;

    public DialogConfig(TaskTable table) {
        this.table = table;
    }

    // the task description (name, prompts, flags, SMS texts) as JSON
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("taskName", this.taskName);
            json.put("taskIconName", this.taskIconName);
            json.put("startedPrompt", this.startedPrompt);
            json.put("cancelledPrompt", this.cancelledPrompt);
            json.put("nearPlacePrompt", this.nearPlacePrompt);
            json.put("progress1Prompt", this.progress1Prompt);
            json.put("progress2Prompt", this.progress2Prompt);
            json.put("progress3Prompt", this.progress3Prompt);
            json.put("completedPrompt", this.completedPrompt);
            json.put("estCompletePrompt", this.estCompletePrompt);
            json.put("actionPhotoPrompt", this.actionPhotoPrompt);
            json.put("actionSignaturePrompt", this.actionSignaturePrompt);
            json.put("actionStringPrompt", this.actionStringPrompt);
            json.put("actionDoublePrompt", this.actionDoublePrompt);
            json.put("actionLongPrompt", this.actionLongPrompt);
            json.put("actionString2Prompt", this.actionString2Prompt);
            json.put("actionDouble2Prompt", this.actionDouble2Prompt);
            json.put("actionLong2Prompt", this.actionLong2Prompt);
            json.put("actionString3Prompt", this.actionString3Prompt);
            json.put("actionDouble3Prompt", this.actionDouble3Prompt);
            json.put("actionLong3Prompt", this.actionLong3Prompt);
            json.put("taskEnableFlagsSms", this.taskEnableFlagsSms);
            json.put("taskEnableFlags", this.taskEnableFlags);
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
}
