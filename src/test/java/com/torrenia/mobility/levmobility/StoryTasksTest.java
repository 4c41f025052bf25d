package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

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

    /** Job 36: a message of the group on the server shows in the story timeline; the type filter without messages hides it. */
    @Test
    public void storyTimelineShowsEventsAndFilters() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.createGroup(main, "Family");
        GatewayTables tables = AppSession.gateway.tables;
        synchronized (tables) {
            tables.groups.values().forEach(group -> tables.addEvent(group.regGroupId, 121, AppSession.app().tmm.tmmId, "Hello all"));
        }
        paidGroup(main);
        AppSession.waitFor(() -> {
            try (Cursor events = main.app.store.alertsTable.query(null, null, null)) {
                return events.getCount() > 0;
            }
        }, 10000);
        page(main).controller.storySection.mUndoButton.performClick(); // the story section's header
        AppSession.waitFor(() -> texts(page(main).controller.storySection.eventsList).contains("Hello all"), 10000);
        CloseablePanel story = page(main).controller.storySection;
        story.overrideToggle.performClick(); // the filter settings
        story.alertToggle.performClick(); // messages and alerts off
        story.overrideToggle.performClick(); // applied
        assertEquals(View.VISIBLE, story.filterRow.getVisibility());
        assertTrue(story.filterSummary.contains("EventType IN (") && !story.filterSummary.contains(",121,"));
        AppSession.waitFor(() -> !texts(page(main).controller.storySection.eventsList).contains("Hello all"), 15000);
    }

    /** Job 37: tasks section, add, the alarm clock template; Save without a title is refused; with one it is stored here and on the server. */
    @Test
    public void addTaskFromTemplate() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TaskEditDialog editor = alarmTemplate(main);
        editor.titleEdit.setText("");
        editor.dialogWrapper.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, editor.errorLabel.getVisibility());
        editor.titleEdit.setText("Wake up");
        editor.dialogWrapper.positiveButton.performClick();
        AppSession.waitFor(() -> !AppSession.gateway.tables.tasks.isEmpty(), 10000);
        GatewayTables.Task task = AppSession.gateway.tables.tasks.get(0);
        assertEquals("Wake up", task.taskName);
        assertEquals(1, AppSession.gateway.tables.tasks.size());
        try (Cursor local = main.app.dataModel.taskTable.query(null, null, null)) {
            assertEquals(1, local.getCount());
        }
    }

    /** Job 38: the task of job 37 opened from its row in the tasks section, renamed, saved: the server task is renamed. */
    @Test
    public void taskOpenedFromListAndSaved() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        List<GatewayTables.Task> tasks = AppSession.gateway.tables.tasks;
        TaskEditDialog editor = alarmTemplate(main);
        editor.titleEdit.setText("Wake up");
        editor.dialogWrapper.positiveButton.performClick();
        AppSession.waitFor(() -> !tasks.isEmpty() && !editor.dialogWrapper.dialog.isShowing(), 10000);
        View[] row = new View[1];
        // the section as reloaded when the editor closed: its row carries the server's id (the section's first
        // load may have drawn the new local row before the server answered)
        AppSession.waitFor(() -> (row[0] = taskRow(page(main).pageView, "Wake up")) != null
            && Long.valueOf(tasks.get(0).taskId).equals(((DialogConfig) row[0].getTag()).id), 10000);
        row[0].performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) AppSession.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // edit
        ShadowLooper.idleMainLooper();
        TaskEditDialog edit = main.app.taskEditDialog;
        assertTrue(edit != editor && edit.dialogWrapper.dialog.isShowing());
        edit.titleEdit.setText("Wake up at 7");
        edit.dialogWrapper.positiveButton.performClick();
        AppSession.waitFor(() -> "Wake up at 7".equals(tasks.get(0).taskName) && !edit.dialogWrapper.dialog.isShowing(), 10000);
        assertEquals(1, tasks.size());
    }

    /** Job 34: my device's message button, the new-message dialog; an empty text is refused; a text is sent and the stand-in stores it. */
    @Test
    public void groupMessageSent() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        paidGroup(main);
        AppSession.waitFor(() -> page(main).controller.report != null, 15000); // this device's member, loaded from the server
        page(main).controller.myDeviceSection.vibrateToggle.performClick(); // tbMessage
        ShadowLooper.idleMainLooper();
        NewMessageDialog dialog = main.app.newMessageDialog;
        assertNotNull("message dialog not opened", dialog);
        dialog.footerButton.performClick(); // send without a text
        assertEquals(View.VISIBLE, dialog.statusText.getVisibility());
        dialog.messageField.setText("Home at six");
        dialog.footerButton.performClick();
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> {
            synchronized (tables) {
                return tables.storyEvents.stream().anyMatch(e -> "Home at six".equals(e.eventText));
            }
        }, 15000);
    }

    /** Job 35: my device's emoji button opens the emoji grid of my member; picking an emoji opens its confirmation. */
    @Test
    public void emojiStatusGrid() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        paidGroup(main);
        AppSession.waitFor(() -> page(main).controller.report != null, 15000);
        page(main).controller.myDeviceSection.notifyToggle.performClick(); // tbEmoji
        ShadowLooper.idleMainLooper();
        AlertDialog grid = (AlertDialog) AppSession.latestDialog();
        View emoji = grid.findViewById(R.id.ivEmojiGridItem_emoji_lg);
        assertNotNull("no emoji in the grid", emoji);
        emoji.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSession.latestDialog() != grid && AppSession.latestDialog().isShowing());
        assertNotNull(AppSession.latestDialog().findViewById(2131298587)); // the confirmation's OK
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
        page(main).controller.grid.findViewById(R.id.tbCallMeMyDevice).performClick(); // tbActivityReport
        ShadowLooper.idleMainLooper();
        Dialog report = AppSession.latestDialog();
        report.findViewById(R.id.TabPageFocusButton1).performClick(); // the report
        TextView note = report.findViewById(R.id.LabelNote);
        AppSession.waitFor(() -> !note.getText().toString().endsWith(" ..."), 10000); // the report's task ends
        String shown = note.getText().toString();
        assertTrue(shown, shown.startsWith(main.getString(R.string.motion_no_sensor) + "\n")); // this device's motion state
        assertTrue(shown, shown.contains("69.0%    .   none") && shown.contains("31.0%    4  very high"));
    }

    /** Job 39: a member's detail, table reports, its location log: the server's locations of the member show as rows. */
    @Test
    public void memberLocationTableReport() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = paidGroup(main);
        GatewayTables tables = AppSession.gateway.tables;
        tables.addMember(page.config.groupId, 0, false).memberName = "Ben";
        tables.addLocation(0, null, 51.5, -0.12, 10.0, "gps", tables.now() - 3600000L);
        tables.addLocation(0, null, 51.6, -0.13, 10.0, "gps", tables.now() - 60000L);
        Dialog detail = MembersTest.memberDetail(main, page, "Ben");
        detail.findViewById(2131298241).performClick(); // tbTableReport
        ShadowLooper.idleMainLooper();
        AppSession.latestDialog().findViewById(R.id.btn_p01_1).performClick(); // the location log
        ShadowLooper.idleMainLooper();
        View table = AppSession.latestDialog().getWindow().getDecorView();
        AppSession.waitFor(() -> texts(table).contains("Locations"), 10000);
        List<String> cells = texts(table);
        assertEquals("2", cells.get(cells.indexOf("Locations") + 5)); // header Day, Key, Locations, First_ms, Last_ms; today's row: the two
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
        page.controller.listSection.expandButton.performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup icons = page.controller.listSection.iconGrid;
        for (int i = 0; i < icons.getChildCount(); i++)
            if ("Ben".contentEquals(((TextView) icons.getChildAt(i).findViewById(R.id.DialogSelectMember_ThisMemberName)).getText()))
                icons.getChildAt(i).findViewById(R.id.llSelectMemberIcon).performClick();
        ShadowLooper.idleMainLooper();
        AppSession.latestDialog().findViewById(2131298181).performClick(); // tbSensorReport
        ShadowLooper.idleMainLooper();
        WebView web = AppSession.latestDialog().findViewById(R.id.reportWebView);
        AppSession.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals(main.getString(R.string.Help_UrlSensorReport), Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** Tasks section, add, alarm clock: its editor. */
    static TaskEditDialog alarmTemplate(LevActivity_Main main) throws Exception {
        ActivityContext ctx = paidGroup(main).controller;
        ctx.tasksSection.expandButton.performClick();
        ShadowLooper.idleMainLooper();
        ((ToggleButton) ctx.tasksSection.root.findViewById(R.id.filterToggleC)).performClick(); // tbTasksAddTask
        ShadowLooper.idleMainLooper();
        AppSession.latestDialog().findViewById(R.id.coffee).performClick(); // tbTasksAddTaskAlarmClock
        ShadowLooper.idleMainLooper();
        assertNotNull("no task editor", main.app.taskEditDialog);
        return main.app.taskEditDialog;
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
        for (int i = 1; i <= main.pageCount; i++) {
            TabPageGroup page = (TabPageGroup) main.pagerAdapter.getPage(i);
            if ("Family".equals(page.name)) return page;
        }
        throw new AssertionError("no page of the group");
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
