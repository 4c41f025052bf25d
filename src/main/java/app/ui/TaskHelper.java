/*
 * Builds task records for a group from presets. scheduleNowOnce copies the earliest-scheduled
 * stored preset row into a new task that starts now, then hands it to a save task. The create
 * methods fill a new or renewed template record for each built-in preset. The constructor caches
 * the application, its time formatter and localized resources, which the other methods read, so it
 * must finish before they are called. Each template creator follows one pattern: makeRecord plus
 * default resource strings when no record is passed, renewTaskTemplate otherwise, then optional
 * flag bits ORed onto either result.
 */
package app.ui;

import android.content.res.Resources;
import android.database.Cursor;

import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.Calendar;

public final class TaskHelper {
    public static final int NONE = 0;
    public ColourList cachedTask = null;
    public boolean ready = false;
    public Lev_ThisApplication app;
    /**
     * The application's timeFormatter, whose currentTime stamps the start of tasks built by
     * scheduleNowOnce.
     */
    public Util store;
    /**
     * Localized strings for template names and default labels, taken from LocaleHelper.appContext.
     */
    public Resources resources;

    static {
        Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Resources come from LocaleHelper.appContext, not from the application argument. The log
     * prefix is built before the try so the catch block can use it.
     */
    public TaskHelper(Lev_ThisApplication application) {
            String str = "TaskHelper" + ".TaskHelper NEW: ";
        try {
            app = application;
            store = application.timeFormatter;
            resources = LocaleHelper.appContext.getResources();
        } catch (Exception ex) {
            app.logException(ex, str, null);
        }
    }

    /**
     * Copies the earliest-scheduled preset row of the group into a new task owned by taskStore,
     * sets it to start now with no repeat interval, and passes it to DbSaveTask. Returns null when
     * there is no task table, no matching row, or an exception before makeRecord. After
     * makeRecord, an exception is logged and the partly filled task is still returned. extra
     * becomes objectMemberId, while actorMemberId comes from the preset.
     */
    public final DialogConfig scheduleNowOnce (ActiveConfig taskStore, Integer taskPreset, Long extra) {
        DialogConfig outTask = null;
        try {
            TaskTable table = app.database.taskTable;
            // A missing task table returns null before any query is made.
            if (table == null)  return outTask;
            // Both ids are formatted with %d in app.locale. A null regGroupId throws and is
            // caught. A null taskPreset prints as null in the clause. Example: group 7 and preset
            // 102 give RegGroupID=7 AND TaskPreset=102.
            String where = String.format ( app.locale, "RegGroupID=%d AND TaskPreset=%d", taskStore.regGroupId.intValue(), taskPreset);
            // Ascending NextScheduled_ms puts the row with the earliest next run first, and only
            // that row is read below.
            Cursor cursor = table.query(where, "NextScheduled_ms ASC", null);
            // An empty result returns null with nothing created or saved.
            if (!cursor.moveToFirst())  return outTask;
            cursor.getCount();
            // templateFromCursor reads the cursor's current row, which is the first, earliest row
            // after moveToFirst.
            DialogConfig presetTask = app.database.taskTable.templateFromCursor(cursor);
            // makeRecord takes the preset's name, icon name and taskPreset as its fourth argument.
            // The assignments below copy the remaining template fields one by one, so a field not
            // listed here does not reach the scheduled task.
            outTask = app.database.taskTable.makeRecord(taskStore, presetTask.taskName, presetTask.taskIconName, presetTask.taskPreset);
            outTask.duration = presetTask.duration;
            outTask.nearPlaceDistance = presetTask.nearPlaceDistance;
            outTask.label1 = presetTask.label1;
            outTask.label2 = presetTask.label2;
            outTask.text5 = presetTask.text5;
            outTask.text6 = presetTask.text6;
            outTask.text7 = presetTask.text7;
            outTask.text8 = presetTask.text8;
            outTask.label7 = presetTask.label7;
            outTask.text10 = presetTask.text10;
            outTask.label9 = presetTask.label9;
            outTask.text12 = presetTask.text12;
            outTask.label11 = presetTask.label11;
            outTask.text14 = presetTask.text14;
            outTask.text15 = presetTask.text15;
            outTask.text16 = presetTask.text16;
            outTask.text17 = presetTask.text17;
            outTask.text18 = presetTask.text18;
            outTask.text19 = presetTask.text19;
            outTask.text20 = presetTask.text20;
            outTask.text21 = presetTask.text21;
            outTask.nameForSms = presetTask.nameForSms;
            outTask.phoneNumberForSms = presetTask.phoneNumberForSms;
            outTask.startedSmsFormat = presetTask.startedSmsFormat;
            outTask.cancelledSmsFormat = presetTask.cancelledSmsFormat;
            outTask.nearPlaceSmsFormat = presetTask.nearPlaceSmsFormat;
            outTask.progress1SmsFormat = presetTask.progress1SmsFormat;
            outTask.progress2SmsFormat = presetTask.progress2SmsFormat;
            outTask.progress3SmsFormat = presetTask.progress3SmsFormat;
            outTask.completedSmsFormat = presetTask.completedSmsFormat;
            outTask.estCompleteSmsFormat = presetTask.estCompleteSmsFormat;
            // The start is the formatter's current time. repeatIntervalMs is set to null, so no
            // repeat is carried over from the preset.
            outTask.startTime = store.currentTime();
            outTask.repeatIntervalMs = null;
            // Java binds & before |, so this is ((preset | 2) & mask) | 0x40. Bit 1 is forced on,
            // bits 2 to 8 and bit 62 are cleared, then bit 6 is set, and all other bits keep the
            // preset's values. Example: preset flags 0xFF stay 0xFF after | 2, become 0x03 after
            // the mask, and end as 0x43.
            long flags = (presetTask.flags | 2L) & 0xbffffffffffffe03L | 0x40L;
            outTask.flags = flags;
            // 192 is 0xC0, which is bits 6 and 7. After the line above, bit 6 is always set and
            // bit 7 always clear, so the result rests on how hasFlags treats a value holding only
            // bit 6 of that mask.
            outTask.schedulingEnabled = Lev_ThisApplication.hasFlags(flags, 192L) ? 1L : 0L;
            // Event and alert flags are copied unchanged, unlike flags, which are reshaped above.
            outTask.taskEventFlags = presetTask.taskEventFlags;
            outTask.taskAlertFlags = presetTask.taskAlertFlags;
            outTask.objectMemberId = extra;
            outTask.actorMemberId = presetTask.actorMemberId;
            outTask.update(outTask);
            // the task scheduled now is sent to the server (TaskHelper.DB_TMM_Save_Task)
            DbSaveTask saveTask = new DbSaveTask(this);
            // The finished record is handed over before execute starts the save, and the same
            // object is then returned to the caller.
            saveTask.setRecord(outTask);
            saveTask.execute("");
            return outTask;
        }
        catch (Exception ex) {
            // Failures are logged under the tag TaskHelper.setActorObjectTaskScheduleNowOnce.
            app.logException (ex, "TaskHelper.setActorObjectTaskScheduleNowOnce: ", null);
        }
        return outTask;
    }

    /**
     * Alarm-clock template, preset 1. A null task becomes a new record named from
     * taskTemplate_AlarmClock, with default resource-string labels. A non-null task goes through
     * renewTaskTemplate with the same icon name and preset. This creator adds no flag bits to
     * either result.
     */
    public final DialogConfig createAlarmClockTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            // The fourth makeRecord argument is the preset number, the same slot scheduleNowOnce
            // fills from a preset's taskPreset; here it is 1.
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.taskTemplate_AlarmClock), "emoji_task_activity_91a_alarmclock_48", 1L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            // label7 uses keyWords here, where the tools, list, document, medicine and activity
            // templates use keyIcon.
            task.label7 = resources.getString(R.string.keyWords);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_91a_alarmclock_48", 1L);
        }
        return task;
    }

    /**
     * Tools template, preset 0. It is built or renewed like the alarm clock, but with keyIcon in
     * label7 and flag bits added afterwards.
     */
    public final DialogConfig createToolsTask(ActiveConfig taskStore, DialogConfig task)  {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.taskTemplate_Tools), "emoji_task_activity_86_tools_48", 0L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_86_tools_48", 0L);
        }

        // Each mask contains the one before it, so these three ORs together set the bits of
        // 0x41800 (0x800, 0x1000 and 0x40000) and leave other bits as they were. They apply to new
        // and renewed records alike.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x41800L;

        return task;
    }

    /**
     * List template, preset 999. It has the same default labels as tools and differs only in name,
     * icon, preset and the flag bits ORed in after creation or renewal.
     */
    public final DialogConfig createListTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.taskTemplate_List),  "emoji_task_activity_84_list_48", 999L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_84_list_48", 999L);
        }
        // Each mask is a superset of the previous one, so the chain amounts to ORing in
        // 0x1f80000e8049800, which is bits 11, 12, 15, 18, 27, 29, 30, 31 and 51 through 56.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x9800L;
        task.flags |= 0x8009800L;
        task.flags |= 0x28009800L;
        task.flags |= 0x68009800L;
        task.flags |= 0xe8009800L;
        task.flags |= 0x80000e8009800L;
        task.flags |= 0x180000e8009800L;
        task.flags |= 0x380000e8009800L;
        task.flags |= 0x780000e8009800L;
        task.flags |= 0xf80000e8009800L;
        task.flags |= 0x1f80000e8009800L;
        task.flags |= 0x1f80000e8049800L;
        return task;
    }

    /**
     * Examine-document template, preset 101. It is built or renewed like the others, with keyIcon
     * in label7.
     */
    public final DialogConfig createExamineDocumentTask(ActiveConfig taskStore, DialogConfig documentTask) {
        if (documentTask == null) {
            documentTask = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_ExamineDocument), "emoji_task_activity_84a_examine_document_48", 101L);
            documentTask.label1 = resources.getString(R.string.taskPicture2);
            documentTask.label2 = resources.getString(R.string.notUsedText);
            documentTask.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            documentTask.text6 = resources.getString(R.string.prompts);
            documentTask.text7 = resources.getString(R.string.preferredResourcesExtract);
            documentTask.text8 = resources.getString(R.string.externalAssets);
            documentTask.label7 = resources.getString(R.string.keyIcon);
            documentTask.text10 = resources.getString(R.string.incidentalIcons);
            documentTask.label9 = resources.getString(R.string.positions);
            documentTask.text12 = resources.getString(R.string.encoding);
            documentTask.label11 = resources.getString(R.string.event);
            documentTask.text14 = resources.getString(R.string.title);
            documentTask.text15 = resources.getString(R.string.type);
            documentTask.text16 = resources.getString(R.string.event2);
            documentTask.text17 = resources.getString(R.string.title2);
            documentTask.text18 = resources.getString(R.string.type2);
            documentTask.text19 = resources.getString(R.string.event3);
            documentTask.text20 = resources.getString(R.string.title3);
            documentTask.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(documentTask, taskStore, "emoji_task_activity_84a_examine_document_48", 101L);
        }
        // The masks nest, so the result is flags | 0x28040000, which is bits 18, 27 and 29. The
        // 0x800 and 0x1000 bits set by the tools, list, medicine and activity templates are not
        // added here.
        documentTask.flags |= 0x8000000L;
        documentTask.flags |= 0x28000000L;
        documentTask.flags |= 0x28040000L;
        return documentTask;
    }

    /**
     * Take-medicine template, preset 102. It shares its icon name with the medicine reminder but
     * has a different preset number and flag set.
     */
    public final DialogConfig createMedicineTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_TakeMedicine), "emoji_task_care_181_medicine2_48", 102L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_care_181_medicine2_48", 102L);
        }
        // The masks nest, ending at 0x28079800, so the chain sets bits 11, 12, 15, 16, 17, 18, 27
        // and 29.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x9800L;
        task.flags |= 0x19800L;
        task.flags |= 0x39800L;
        task.flags |= 0x8039800L;
        task.flags |= 0x28039800L;
        task.flags |= 0x28079800L;
        return task;
    }

    /**
     * Activity-one template, preset 111. createActivityTwoTask and createActivityThreeTask match
     * it except for template name, icon name and preset (112 and 113).
     */
    public final DialogConfig createActivityOneTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_ActivityOne), "emoji_task_activity_118_one_48", 111L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_118_one_48", 111L);
        }

        // The masks nest, ending at 0xa0041800, so the chain sets bits 11, 12, 18, 29 and 31.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x20001800L;
        task.flags |= 0xa0001800L;
        task.flags |= 0xa0041800L;
        return task;
    }

    public final DialogConfig createActivityTwoTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_ActivityTwo), "emoji_task_activity_119_two_48", 112L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_119_two_48", 112L);
        }

        // Same flag bits as the activity-one template: 0xa0041800.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x20001800L;
        task.flags |= 0xa0001800L;
        task.flags |= 0xa0041800L;
        return task;
    }

    public final DialogConfig createActivityThreeTask (ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_ActivityThree), "emoji_task_activity_120_three_48", 113L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyIcon);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_activity_120_three_48", 113L);
        }
        // Same flag bits as the other two activity templates: 0xa0041800.
        task.flags |= 0x800L;
        task.flags |= 0x1800L;
        task.flags |= 0x20001800L;
        task.flags |= 0xa0001800L;
        task.flags |= 0xa0041800L;
        return task;
    }

    /**
     * Medicine-reminder template, preset 2. label7 takes keyWordsMedicine. The only flag bit added
     * is 0x40000 (bit 18), which every template creator here also sets except the alarm clock and
     * createRecord.
     */
    public final DialogConfig createMedicineReminderTask(ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            task = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_MedicineReminder), "emoji_task_care_181_medicine2_48", 2L);
            task.label1 = resources.getString(R.string.taskPicture2);
            task.label2 = resources.getString(R.string.notUsedText);
            task.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            task.text6 = resources.getString(R.string.prompts);
            task.text7 = resources.getString(R.string.preferredResourcesExtract);
            task.text8 = resources.getString(R.string.externalAssets);
            task.label7 = resources.getString(R.string.keyWordsMedicine);
            task.text10 = resources.getString(R.string.incidentalIcons);
            task.label9 = resources.getString(R.string.positions);
            task.text12 = resources.getString(R.string.encoding);
            task.label11 = resources.getString(R.string.event);
            task.text14 = resources.getString(R.string.title);
            task.text15 = resources.getString(R.string.type);
            task.text16 = resources.getString(R.string.event2);
            task.text17 = resources.getString(R.string.title2);
            task.text18 = resources.getString(R.string.type2);
            task.text19 = resources.getString(R.string.event3);
            task.text20 = resources.getString(R.string.title3);
            task.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(task, taskStore, "emoji_task_care_181_medicine2_48", 2L);
        }
        task.flags |= 0x40000L;
        return task;
    }

    /**
     * Question template, preset 3. label2 holds the question string and label7 holds
     * externalAssetForText instead of keyIcon.
     */
    public final DialogConfig createQuestionTask(ActiveConfig taskStore, DialogConfig questionTask) {
        if (questionTask == null) {
            questionTask = app.database.taskTable.makeRecord(taskStore, resources.getString(R.string.TaskTemplate_Question),  "emoji_task_activity_93_question_48", 3L);
            questionTask.label1 = resources.getString(R.string.taskPicture2);
            questionTask.label2 = resources.getString(R.string.question);
            questionTask.text5 = resources.getString(R.string.preferredResourcesInterpolate);
            questionTask.text6 = resources.getString(R.string.prompts);
            questionTask.text7 = resources.getString(R.string.preferredResourcesExtract);
            questionTask.text8 = resources.getString(R.string.externalAssets);
            questionTask.label7 = resources.getString(R.string.externalAssetForText);
            questionTask.text10 = resources.getString(R.string.incidentalIcons);
            questionTask.label9 = resources.getString(R.string.positions);
            questionTask.text12 = resources.getString(R.string.encoding);
            questionTask.label11 = resources.getString(R.string.event);
            questionTask.text14 = resources.getString(R.string.title);
            questionTask.text15 = resources.getString(R.string.type);
            questionTask.text16 = resources.getString(R.string.event2);
            questionTask.text17 = resources.getString(R.string.title2);
            questionTask.text18 = resources.getString(R.string.type2);
            questionTask.text19 = resources.getString(R.string.event3);
            questionTask.text20 = resources.getString(R.string.title3);
            questionTask.text21 = resources.getString(R.string.type3);
        }
        else {
            app.database.taskTable.renewTaskTemplate(questionTask, taskStore, "emoji_task_activity_93_question_48", 3L);
        }
        // The two masks nest, giving 0x40800, which is bits 11 and 18.
        questionTask.flags |= 0x800L;
        questionTask.flags |= 0x40800L;
        return questionTask;
    }

    /** A plain task of the group for a template mode without presets (the template menu's other items). */
    public final DialogConfig createRecord(ActiveConfig taskStore, DialogConfig task) {
        if (task == null) {
            // Passes a null name, a null icon and preset 0. Unlike the template creators, a
            // passed-in task is returned as is, with no renewTaskTemplate call and no flag change.
            task = app.database.taskTable.makeRecord(taskStore, null, null, 0L);
        }
        return task;
    }
}
