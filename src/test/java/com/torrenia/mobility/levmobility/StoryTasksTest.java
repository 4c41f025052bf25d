package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.ui.ActivityContext;
import app.ui.CloseablePanel;
import app.ui.DialogConfig;
import app.ui.MemberRecord;
import app.ui.NewMessageDialog;
import app.ui.TabPageGroup;
import app.ui.TaskEditDialog;
import standin.gateway.GatewayTables;

/** Story and tasks (jobs 36, 37) as a user reaches them from a group page. */
@RunWith(RobolectricTestRunner.class)
public class StoryTasksTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /**
     * Job 36: a message of the group on the server shows in the story timeline; its menu shows the event and its sender,
     * whose events it filters; the type filter without messages hides it; the member filter lists the members.
     */
    @Test
    public void storyTimelineShowsEventsAndFilters() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.createGroup(main, "Family");
        GatewayTables tables = AppSession.gateway.tables;
        synchronized (tables) {
            int me = AppSession.app().tmm.tmmId;
            tables.groups.values().forEach(group -> tables.addEvent(group.regGroupId, 121, me, "Hello all").regGroupMemberId
                = tables.member(group.regGroupId, me).regGroupMemberId);
        }
        paidGroup(main);
        AppSession.waitFor(() -> {
            try (Cursor events = main.app.store.alertsTable.query(null, null, null)) {
                return events.getCount() > 0;
            }
        }, 10000);
        AppSession.tap(page(main).controller.storySection.mUndoButton); // the story section's header
        AppSession.waitFor(() -> texts(page(main).controller.storySection.eventsList).contains("Hello all"), 10000);
        CloseablePanel story = page(main).controller.storySection;
        Button more = button(story.eventsList, "Hello all"); // the event's more button
        AppSession.tap(more); // the first press acknowledges the event
        ShadowLooper.idleMainLooper();
        AppSession.tap(more); // then it opens the event's menu, filled from the event
        ShadowLooper.idleMainLooper();
        Dialog menu = AppSession.latestDialog();
        TextView from = menu.findViewById(R.id.DialogSelectMember_ThisMemberName);
        assertTrue(button(menu.getWindow().getDecorView(), "Hello all").isShown());
        assertTrue(from.isShown());
        assertEquals("Anna", from.getText().toString());
        AppSession.tap(menu.findViewById(R.id.tbListItemMemberBtn)); // the sender's events only
        AppSession.tap(menu.findViewById(R.id.btnStoryEventCancel));
        ShadowLooper.idleMainLooper();
        assertTrue(story.filterSummary.contains("RegGroupMemberID = "));
        AppSession.tap(story.overrideToggle); // the filter settings
        AppSession.tap(story.alertToggle); // messages and alerts off
        AppSession.tap(story.overrideToggle); // applied
        assertEquals(View.VISIBLE, story.filterRow.getVisibility());
        assertTrue(story.filterSummary.contains("EventType IN (") && !story.filterSummary.contains(",121,"));
        AppSession.waitFor(() -> !texts(page(main).controller.storySection.eventsList).contains("Hello all"), 15000);

        AppSession.waitForMyMemberRow(main, page(main));
        AppSession.tap(story.memberFilterToggle);
        ShadowLooper.idleMainLooper();
        Dialog members = AppSession.latestDialog();
        ViewGroup list = members.findViewById(R.id.viaWhysorList);
        assertEquals(1, list.getChildCount()); // Anna, this device
        assertTrue(list.getChildAt(0).isShown());
        AppSession.tap(list.getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertTrue(!members.isShowing());
        synchronized (tables) {
            long memberId = tables.member(page(main).group.id, AppSession.app().tmm.tmmId).regGroupMemberId;
            assertTrue(story.filterSummary.contains("RegGroupMemberID = " + memberId));
        }
    }

    /** Job 37: tasks section, add, the alarm clock template; no Save without a title; with one it is stored here and on the server. */
    @Test
    public void addTaskFromTemplate() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TaskEditDialog editor = alarmTemplate(main);
        editor.titleEdit.setText("");
        assertFalse(editor.dialogWrapper.positiveButton.isShown()); // no Save without a title
        editor.titleEdit.setText("Wake up");
        press(editor.dialogWrapper.positiveButton);
        AppSession.waitFor(() -> !AppSession.gateway.tables.tasks.isEmpty() && !editor.dialogWrapper.dialog.isShowing(), 10000);
        GatewayTables.Task task = AppSession.gateway.tables.tasks.get(0);
        assertEquals("Wake up", task.taskName);
        assertEquals(1, AppSession.gateway.tables.tasks.size());
        try (Cursor local = main.app.dataModel.taskTable.query(null, null, null)) {
            assertEquals(1, local.getCount());
        }
    }

    /** Job 38: the task of job 37 opened from its row in the tasks section (its detail shows edit, copy and close), renamed, a camera photo then a gallery one, saved: the server task is renamed, the task keeps the photo; closed; copied and saved: a second server task of its values (its JSON too), the original kept here; one deleted. */
    @Test
    public void taskOpenedFromListAndSaved() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        List<GatewayTables.Task> tasks = AppSession.gateway.tables.tasks;
        TaskEditDialog editor = alarmTemplate(main);
        editor.titleEdit.setText("Wake up");
        press(editor.dialogWrapper.positiveButton);
        AppSession.waitFor(() -> !tasks.isEmpty() && !editor.dialogWrapper.dialog.isShowing(), 10000);
        View[] row = new View[1];
        // the section as reloaded when the editor closed: its row carries the server's id (the section's first
        // load may have drawn the new local row before the server answered)
        AppSession.waitFor(() -> (row[0] = taskRow(page(main).pageView, "Wake up")) != null
            && Long.valueOf(tasks.get(0).taskId).equals(((DialogConfig) row[0].getTag()).id), 10000);
        press(row[0]);
        AlertDialog detail = (AlertDialog) AppSession.latestDialog();
        assertTrue(detail.getButton(AlertDialog.BUTTON_NEGATIVE).isShown() && detail.getButton(AlertDialog.BUTTON_NEUTRAL).isShown()); // copy, close
        press(detail.getButton(AlertDialog.BUTTON_POSITIVE)); // edit
        TaskEditDialog edit = main.app.taskEditDialog;
        assertTrue(edit != editor && edit.dialogWrapper.dialog.isShowing());
        edit.titleEdit.setText("Wake up at 7");
        Shadows.shadowOf(main.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // the photos, as the user allows them
        AppSession.tap(edit.addPhotoButton); // the camera
        AppSession.answerPicture(main, 64);
        String camera = (String) edit.photoImage.getTag();
        assertTrue(camera != null && edit.photoImage.isShown() && edit.removeImageButton.isShown());
        AppSession.tap(edit.removeImageButton); // the gallery, instead
        AppSession.answerPicture(main, 48);
        String photo = (String) edit.photoImage.getTag();
        assertTrue(photo != null && !photo.equals(camera) && edit.photoImage.isShown());
        press(edit.dialogWrapper.positiveButton);
        AppSession.waitFor(() -> "Wake up at 7".equals(tasks.get(0).taskName) && !edit.dialogWrapper.dialog.isShowing(), 10000);
        assertEquals(1, tasks.size());
        try (Cursor local = main.app.dataModel.taskTable.query(null, null, null)) { // the task as kept here, with its photo
            assertTrue(local.moveToFirst());
            assertEquals(photo, local.getString(local.getColumnIndexOrThrow("TaskInfoImage")));
        }
        AppSession.waitFor(() -> (row[0] = taskRow(page(main).pageView, "Wake up at 7")) != null && row[0].isShown(), 10000);
        press(row[0]);
        AlertDialog again = (AlertDialog) AppSession.latestDialog();
        press(again.getButton(AlertDialog.BUTTON_NEUTRAL)); // close
        assertFalse(again.isShowing());
        AppSession.waitFor(() -> (row[0] = taskRow(page(main).pageView, "Wake up at 7")) != null && row[0].isShown(), 10000);
        press(row[0]);
        press(((AlertDialog) AppSession.latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)); // copy: a new task with this one's values
        TaskEditDialog copy = main.app.taskEditDialog;
        assertTrue(copy != edit && copy.taskRecord.id == null);
        press(copy.dialogWrapper.positiveButton);
        AppSession.waitFor(() -> tasks.size() == 2 && "Wake up at 7".equals(tasks.get(1).taskName) && !copy.dialogWrapper.dialog.isShowing(), 10000);
        assertTrue(tasks.get(1).jsonTask, tasks.get(1).jsonTask.contains("\"taskName\":\"Wake up at 7\"")); // the task's details, for the group's other devices
        assertEquals(2, main.app.dataModel.taskTable.count(null)); // the original kept beside its copy
        AppSession.waitFor(() -> taskRows(page(main).pageView, "Wake up at 7") == 2, 10000); // rows: the page's story may name the task too
        press(taskRow(page(main).pageView, "Wake up at 7"));
        press(((AlertDialog) AppSession.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // edit
        TaskEditDialog doomed = main.app.taskEditDialog;
        press(doomed.dialogWrapper.negativeButton); // delete, confirmed: gone on the server, here and from the page
        MembersTest.confirm();
        AppSession.waitFor(() -> tasks.size() == 1 && !doomed.dialogWrapper.dialog.isShowing(), 10000);
        assertEquals(1, main.app.dataModel.taskTable.count(null));
        AppSession.waitFor(() -> taskRows(page(main).pageView, "Wake up at 7") == 1, 10000);
    }

    /** Job 38, doing a task: the list task's detail; started, a camera photo replaced by a gallery one and saved:
     *  the monitor's heartbeat sends the row; in the detail left open, a count saved: the refresh sends it on the same
     *  task log; completed, and sent there too;
     *  the page's story sync puts the server's events in place of ours. A second task, cancelled unstarted: no more Cancel. */
    @Test
    public void taskDoneFromDetail() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        List<GatewayTables.Task> tasks = AppSession.gateway.tables.tasks;
        press(paidGroup(main).controller.tasksSection.expandButton);
        press(dueListTask(main, "Feed the cat"));
        View detail = AppSession.latestDialog().getWindow().getDecorView();
        press(detail.findViewById(R.id.startButton));
        press(detail.findViewById(R.id.btnTaskClose)); // at the time shown
        assertFalse(detail.findViewById(R.id.startButton).isShown());
        Shadows.shadowOf(main.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        press(detail.findViewById(R.id.photoRow));
        press(detail.findViewById(R.id.photoStartButton)); // the camera
        AppSession.answerPicture(main, 64);
        press(detail.findViewById(R.id.resetImagesButton));
        press(detail.findViewById(R.id.photoEndButton)); // the gallery, instead
        AppSession.answerPicture(main, 48);
        String photo = (String) detail.findViewById(R.id.startIV).getTag();
        press(detail.findViewById(R.id.photoSaveButton));
        press(detail.findViewById(R.id.btnTaskClose));
        BackgroundTest.startMonitorHeartbeat(main.app);
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> main.app.database.taskRows.count("IsPending = 0 AND TaskLogID IS NOT NULL") == 1, 20000);
        ((TextView) detail.findViewById(R.id.countInput)).setText("41"); // the detail, left open over the sync
        press(detail.findViewById(R.id.countSaveButton));
        assertFalse(detail.findViewById(R.id.countInput).isShown());
        press(((AlertDialog) AppSession.latestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL));
        press(main.tbFabRefresh); // the count, saved after the row was sent, is sent too
        AppSession.waitFor(() -> { synchronized (tables) { return tables.storyEvents.stream().filter(e -> e.eventType >= 231 && "Feed the cat".equals(e.taskName)).count() == 3; } }, 20000);
        press(taskRow(page(main).pageView, "Feed the cat"));
        press(AppSession.latestDialog().findViewById(R.id.completeButton));
        press(AppSession.latestDialog().findViewById(R.id.btnTaskClose));
        String done = "Started_ms IS NOT NULL AND Completed_ms IS NOT NULL AND ActionLong_Data = 41 AND ActionPhoto_Data = ?";
        try (Cursor local = main.app.database.taskRows.database().query("Tasks", null, done, new String[] {photo}, null, null, null)) {
            assertEquals(1, local.getCount()); // one row of mine, with every action
        }
        press(main.tbFabRefresh); // the completion goes too, all on the one task log the sync gave the row
        AppSession.waitFor(() -> { synchronized (tables) { return tables.storyEvents.stream().anyMatch(e -> e.eventType == 237 && "Feed the cat".equals(e.taskName)); } }, 20000);
        assertEquals(1, tables.taskLogs.size());
        String actions = "EventType IN (231, 251, 255) AND TaskTemplateID = " + tasks.get(0).taskId;
        assertEquals(1, main.app.dataManager.events.count("EventType = 237"));
        press(dueListTask(main, "Water the roses"));
        press(AppSession.latestDialog().findViewById(R.id.btnTaskCancel));
        press(AppSession.latestDialog().findViewById(R.id.btnTaskClose));
        assertEquals(1, main.app.database.taskRows.count("Cancelled_ms IS NOT NULL AND Started_ms IS NULL"));
        assertEquals(1, main.app.dataManager.events.count("EventType = 232"));
        press(taskRow(page(main).pageView, "Water the roses"));
        assertFalse(AppSession.latestDialog().findViewById(R.id.btnTaskCancel).isShown());
        press(((AlertDialog) AppSession.latestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL));
        AppSession.tap(page(main).controller.storySection.mUndoButton); // the story section opened: the page's story sync
        AppSession.waitFor(() -> main.app.dataManager.events.count(actions + " AND IsPending = 0") == 3, 20000); // the server's, for ours
        assertEquals(3, main.app.dataManager.events.count(actions));
    }

    /** A list task made from the page's tasks section, its time dragged to the start of today: due now (a new task's
     *  is in an hour); its row in the section once it carries the server's id. */
    static View dueListTask(LevActivity_Main main, String name) throws Exception {
        press(page(main).controller.tasksSection.root.findViewById(R.id.filterToggleC)); // tbTasksAddTask
        press(AppSession.latestDialog().findViewById(R.id.meal)); // the list task
        TaskEditDialog editor = main.app.taskEditDialog;
        editor.titleEdit.setText(name);
        editor.dateSeekBar.setProgress(1);
        editor.dateSeekBar.setProgress(0);
        press(editor.dialogWrapper.positiveButton);
        View[] row = new View[1];
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> { synchronized (tables) { return !editor.dialogWrapper.dialog.isShowing() && (row[0] = taskRow(page(main).pageView, name)) != null
            && tables.tasks.stream().anyMatch(t -> name.equals(t.taskName) && Long.valueOf(t.taskId).equals(((DialogConfig) row[0].getTag()).id)); } }, 10000);
        return row[0];
    }

    /** Job 34: my device's message button, the new-message dialog; an empty text is refused; a camera picture, then a gallery one; the text is sent with the picture and the stand-in stores both. */
    @Test
    public void groupMessageSent() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        paidGroup(main);
        AppSession.waitFor(() -> page(main).controller.report != null, 15000); // this device's member, loaded from the server
        AppSession.tap(page(main).controller.myDeviceSection.vibrateToggle); // tbMessage
        ShadowLooper.idleMainLooper();
        NewMessageDialog dialog = main.app.newMessageDialog;
        assertNotNull("message dialog not opened", dialog);
        AppSession.tap(dialog.footerButton); // send without a text
        assertEquals(View.VISIBLE, dialog.statusText.getVisibility());
        assertEquals("Please type a message.", dialog.statusText.getText().toString());
        Shadows.shadowOf(main.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // the photos, as the user allows them
        AppSession.tap(dialog.dialog.contentView.findViewById(R.id.record_button)); // the camera
        AppSession.answerPicture(main, 64);
        String camera = (String) dialog.pictureImage.getTag();
        assertTrue(camera != null && dialog.pictureImage.isShown());
        AppSession.tap(dialog.dialog.contentView.findViewById(R.id.edit_button)); // the gallery, instead
        AppSession.answerPicture(main, 48);
        String picture = (String) dialog.pictureImage.getTag();
        assertTrue(picture != null && !picture.equals(camera) && dialog.pictureImage.isShown());
        dialog.messageField.setText("Home at six");
        AppSession.tap(dialog.footerButton);
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> {
            synchronized (tables) {
                return tables.storyEvents.stream().anyMatch(e -> "Home at six".equals(e.eventText) && picture.equals(e.valueString));
            }
        }, 15000);
    }

    /** Job 35: my device's emoji button opens the emoji grid of my member; an emoji picked, confirmed and saved is my member's on the server and on the page. */
    @Test
    public void emojiStatusGrid() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        paidGroup(main);
        AppSession.waitFor(() -> page(main).controller.report != null, 15000);
        press(page(main).controller.myDeviceSection.notifyToggle); // tbEmoji
        AlertDialog grid = (AlertDialog) AppSession.latestDialog();
        View emoji = grid.findViewById(R.id.ivEmojiGridItem_emoji_lg);
        assertNotNull("no emoji in the grid", emoji);
        String chosen = (String) ((View) emoji.getParent()).findViewById(R.id.ivEmojiGridBtnImg).getTag();
        press(emoji);
        assertTrue(AppSession.latestDialog() != grid && AppSession.latestDialog().isShowing());
        press(AppSession.latestDialog().findViewById(2131298587)); // the confirmation's OK
        press(grid.getButton(AlertDialog.BUTTON_POSITIVE)); // the grid's OK
        GatewayTables.Member mine = AppSession.gateway.tables.member(page(main).config.groupId, main.app.tmm.tmmId);
        AppSession.waitFor(() -> chosen.equals(mine.emojiName) && chosen.equals(page(main).controller.report.member.avatarKey), 15000);
    }

    /** Job 40: 30 minutes of motion samples, 10 above the highest threshold, 20 still: my device's activity report gives their shares. */
    @Test
    public void activityReportFromMotionLog() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        paidGroup(main);
        long now = main.app.timeFormatter.now();
        for (int i = 0; i < 30; i++) { // what the motion sensor's thread logs, a sample a minute: 10 shaken, 20 lying still
            double level = i % 3 == 0 ? 9.0 : 0.0;
            ContentValues sample = new ContentValues();
            sample.put("LogEpoch_ms", now - 1800000L + i * 60000L);
            sample.put("MotionTime_ms", now - 1800000L + i * 60000L);
            sample.put("xStd", level);
            sample.put("yStd", 0.0);
            sample.put("zStd", 0.0);
            sample.put("gStd", level);
            sample.put("xAvg", 0.0); // the averages, with which the report compares a sample below "high" with the one before
            sample.put("yAvg", 0.0);
            sample.put("zAvg", 9.8);
            ((SQLiteDatabase) main.app.database.motionLog.context.context).insert("MotionLog", null, sample);
        }
        AppSession.waitFor(() -> page(main).controller.report != null, 15000);
        AppSession.tap(page(main).controller.grid.findViewById(R.id.tbCallMeMyDevice)); // tbActivityReport
        ShadowLooper.idleMainLooper();
        Dialog report = AppSession.latestDialog();
        AppSession.tap(report.findViewById(R.id.TabPageFocusButton1)); // the report
        TextView note = report.findViewById(R.id.LabelNote);
        AppSession.waitFor(() -> !note.getText().toString().endsWith(" ..."), 10000); // the report's task ends
        String shown = note.getText().toString();
        assertTrue(shown, shown.startsWith(main.getString(R.string.motion_no_sensor) + "\n")); // this device's motion state
        assertTrue(shown, shown.contains("69.0%    .   none") && shown.contains("31.0%    4  very high"));
    }

    /** Job 39: a member's detail, table reports, its location log: the server's locations of the member show as rows; the drawer's reports menu. */
    @Test
    public void memberLocationTableReport() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = paidGroup(main);
        GatewayTables tables = AppSession.gateway.tables;
        tables.addMember(page.config.groupId, 0, false).memberName = "Ben";
        tables.addLocation(0, null, 51.5, -0.12, 10.0, "gps", tables.now() - 3600000L);
        tables.addLocation(0, null, 51.6, -0.13, 10.0, "gps", tables.now() - 60000L);
        Dialog detail = MembersTest.memberDetail(main, page, "Ben");
        AppSession.tap(detail.findViewById(2131298241)); // tbTableReport
        ShadowLooper.idleMainLooper();
        Button locationLog = AppSession.latestDialog().findViewById(R.id.btn_p01_1);
        assertEquals("Location log", locationLog.getText().toString());
        AppSession.tap(locationLog);
        ShadowLooper.idleMainLooper();
        View table = AppSession.latestDialog().getWindow().getDecorView();
        AppSession.waitFor(() -> texts(table).contains("Locations"), 10000);
        List<String> cells = texts(table);
        assertEquals("2", cells.get(cells.indexOf("Locations") + 5)); // header Day, Key, Locations, First_ms, Last_ms; today's row: the two

        AppSession.openMainMenu(main);
        AppSession.tap(main.tableReportToggle); // the drawer's reports: no member, no group
        ShadowLooper.idleMainLooper();
        View menu = AppSession.latestDialog().getWindow().getDecorView();
        assertEquals("Reports", ((TextView) menu.findViewById(R.id.vehicleName)).getText().toString());
        assertEquals(List.of(), deadButtons(menu));
    }

    /** Job 41: a member with a sensor (its address stored by the sensor scan), its detail, the sensor report: the report page loads in the WebView. */
    @Test
    public void sensorReportWebView() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.startWhysor();
        TabPageGroup page = paidGroup(main);
        AppSession.gateway.tables.addMember(page.config.groupId, 0, false).memberName = "Ben";
        main.syncGroupDevices();
        String where = "RegGroupID=" + page.config.groupId + " AND MemberName='Ben'";
        AppSession.waitFor(() -> { try (Cursor c = main.app.memberStore.memberTable.select(where, null, null)) { return c.getCount() > 0; } }, 10000);
        MemberRecord ben;
        try (Cursor c = main.app.memberStore.memberTable.select(where, null, null)) { c.moveToFirst(); ben = main.app.memberStore.memberTable.readRow(c); }
        ben.bmSensorAddr = "C0:11:22:33:44:55";
        ben.statusCode = 600L; // BMsensorUsage
        ben.jsonData = "{}";
        main.app.memberStore.memberTable.updateOnly(ben);
        AppSession.tap(page.controller.listSection.expandButton);
        ShadowLooper.idleMainLooper();
        ViewGroup icons = page.controller.listSection.iconGrid;
        for (int i = 0; i < icons.getChildCount(); i++)
            if ("Ben".contentEquals(((TextView) icons.getChildAt(i).findViewById(R.id.DialogSelectMember_ThisMemberName)).getText()))
                AppSession.tap(icons.getChildAt(i).findViewById(R.id.llSelectMemberIcon));
        ShadowLooper.idleMainLooper();
        AppSession.tap(AppSession.latestDialog().findViewById(2131298181)); // tbSensorReport
        ShadowLooper.idleMainLooper();
        WebView web = AppSession.latestDialog().findViewById(R.id.reportWebView);
        AppSession.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals(main.getString(R.string.Help_UrlSensorReport), Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** Tasks section, add, alarm clock: its editor. */
    static TaskEditDialog alarmTemplate(LevActivity_Main main) throws Exception {
        ActivityContext ctx = paidGroup(main).controller;
        press(ctx.tasksSection.expandButton);
        press(ctx.tasksSection.root.findViewById(R.id.filterToggleC)); // tbTasksAddTask
        press(AppSession.latestDialog().findViewById(R.id.coffee)); // tbTasksAddTaskAlarmClock
        assertNotNull("no task editor", main.app.taskEditDialog);
        return main.app.taskEditDialog;
    }

    /** A tap of a user: only on what is on screen. */
    static void press(View view) {
        AppSession.tap(view);
        ShadowLooper.idleMainLooper();
    }

    /** The task rows of that name in the view. */
    static int taskRows(View view, String name) {
        int rows = view.getTag() instanceof DialogConfig && name.equals(((DialogConfig) view.getTag()).taskName) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) rows += taskRows(((ViewGroup) view).getChildAt(i), name);
        return rows;
    }

    static View taskRow(View view, String name) {
        if (view.getTag() instanceof DialogConfig && name.equals(((DialogConfig) view.getTag()).taskName)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = taskRow(((ViewGroup) view).getChildAt(i), name);
            if (row != null) return row;
        }
        return null;
    }

    /** A group "Family" made through the app and paid on the server ({@link MembersTest#licensedGroup}). */
    static TabPageGroup paidGroup(LevActivity_Main main) throws Exception {
        return MembersTest.licensedGroup(main, "Family");
    }

    /** The group's page as the main screen has it now (a reload makes new pages). */
    static TabPageGroup page(LevActivity_Main main) {
        TabPageGroup page = page(main, "Family");
        if (page == null) throw new AssertionError("no page of the group");
        return page;
    }

    /** The named group's page, null while the main screen has none. */
    static TabPageGroup page(LevActivity_Main main, String name) {
        for (int i = 1; i <= main.pageCount; i++)
            if (name.equals(((TabPageGroup) main.pagerAdapter.getPage(i)).name)) return (TabPageGroup) main.pagerAdapter.getPage(i);
        return null;
    }

    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The buttons shown in a view that do nothing when pressed. */
    static List<View> deadButtons(View view) {
        List<View> found = new ArrayList<>();
        if (view instanceof android.widget.Button && view.isShown() && !view.hasOnClickListeners()) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found.addAll(deadButtons(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
