/*
 * Builds, shows and runs a dialog that reports recent device activity and lets the user save a
 * note as a story event. The constructor snapshots the selected member record and calls
 * showDialog, which finds the views, wires listeners, resets the shared motion thresholds to their
 * defaults and then clicks the report button. getMotionMoreString reads the motion log and
 * location log for the last 24 hours plus 2 minutes in one merged pass. It grades each motion row
 * by sensor deviation and each location step by accuracy and speed, then returns the timeline and
 * summary tables as text. onSaveClick validates the note, stores it when the selected report still
 * belongs to this record, and closes the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication.DeviceBase;
import app.device.LocationLogTable;
import app.device.LogEntry;
import app.device.MotionLogTable;
import app.device.MotionRow;
import app.device.MotionThresholds;
import app.device.SqlUtils;
import androidx.core.content.ContextCompat;
import util.AlertDialogLocale;
import util.DistanceCalc;

public final class ActivityReportDialog {

    /**
     * Working record from the ReportState; originalRecord is a copy taken at construction, which
     * setEditing fills with zero defaults.
     */
    public MemberRecord record;
    public MemberRecord originalRecord;
    public Long storyId;
    /**
     * Stays null unless the main activity existed at construction; setEditing enables the negative
     * button only when this is set.
     */
    public Long recordId = null;
    /**
     * showDialog sets this to null just before using it as the neutral button's label.
     */
    public String closeLabel = "Close";
    /**
     * Taken from app.motionInfo.thresholds, the same object getMotionMoreString reads through
     * settings.thresholds, so level changes made here show up in the report.
     */
    public MotionThresholds thresholds;

    public Context context;
    public Resources resources;

    public TextView titleText;
    public LinearLayout contentLayout;
    public TextView errorText;
    public ProgressBar progressBar;
    public ProgressBar progressView;   // the same bar, as the motion text's post (PlotTask kind 0) hides it

    public TableLayout fieldTable;
    public EditText fieldInput;
    public TextView noteText;
    public Button reportButton;
    public TableLayout detailTable;
    public ToggleButton detailToggle;
    public TextView threshold4Text;
    public TextView threshold3Text;
    public TextView threshold2Text;
    public TextView threshold1Text;
    public Button optionButton14;
    public Button optionButton12;
    public Button optionButton10;
    public Button optionButton13;
    public Button optionButton11;
    public Button optionButton0;
    public Button optionButton1;
    public Button optionButton2;
    public Button backButton;
    public Button actionButton;
    public ToggleButton editToggle;

    public final TabPageGroup tabGroup;
    public final Lev_ThisApplication app;
    public final Util timeHelper;

    public AlertDialogHelper dialog;

    /**
     * A single focus listener, attached to fieldInput in showDialog.
     */
    public final ResourceFocusListener focusListener = new ResourceFocusListener(0, this);

    /**
     * The record, its copy, recordId and storyId are set only when the main activity is available.
     * showDialog needs storyId for applyStyle, and any failure inside it is caught and logged
     * there rather than here.
     */
    public ActivityReportDialog(TabPageGroup tabGroup, ReportState rs) {
        this.context = LocaleHelper.appContext;
        this.resources = context.getResources();
        String msg = "Dialog_ActivityReport" + ".NEW: ";
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.timeHelper = app.dateFormatter;
        this.tabGroup = tabGroup;

        LevActivity_Main activity = app.mainActivity;
        if (activity != null) {
            activity.prepareForDialog();
            ActivityState as = tabGroup.activityState;
            this.record = rs.record;
            // The copy keeps the pre-edit values apart from record, so setEditing can patch null
            // start/end values without touching the working record.
            this.originalRecord = this.record.copy();
            this.recordId = this.record.rowId;
            this.storyId = tabGroup.storyId;
        }

        try {
            showDialog();
        } catch (Exception ex) {
            app.logError(ex, msg, null);
        }
    }

    /**
     * Inclusive at both ends: inRange(9.0, 9.0, 11.0) and inRange(11.0, 9.0, 11.0) are both true.
     */
    public static boolean inRange(double val, double min, double max) {
        return val >= min && val <= max;
    }

    /**
     * Saves the current input text in the view's tag, which setEditing later restores. It then
     * leaves edit mode. The inner catch lets a failure to remember the text still fall through to
     * setEditing.
     */
    public final void applyFieldChanges() {
        String msg = "Dialog_ActivityReport.ApplyFieldChanges: ";
        String rfmsg = "Dialog_ActivityReport.RememberFields: ";
        try {
            try {
                fieldInput.setTag(fieldInput.getText().toString());
            } catch (Exception ex) {
                app.logWarning(rfmsg, ex);
            }
            setEditing(false);
        } catch (Exception ex) {
            app.logError(ex, msg, null);
        }
    }

    public final void onCloseClick() {
        String msg = "Dialog_ActivityReport.CloseClick: ";
        try {
            app.logAction(msg, "action CloseClick", Lev_ThisApplication.actionLogLevel);
            dialog.dismissDialog();
        } catch (Exception ex) {
            app.logWarning(msg, ex);
        }
    }

    /**
     * Collects messages for every failed check into one string and shows errorText only on
     * failure. It hides errorText on success so an old message disappears once the input is fixed.
     */
    public final boolean validateFields() {
        boolean rc = true;
        StringBuilder sb = new StringBuilder();

        if (SqlUtils.isBlank(fieldInput)) {
            sb.append(resources.getString(2131886997));
            rc = false;
        }

        fieldInput.getText().toString().isEmpty();

        if (!rc) {
            errorText.setText(sb.toString());
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }

        return rc;
    }

    /**
     * A failed validation returns early, leaving the dialog open with errorText showing. Otherwise
     * the note is saved only when the selection's report belongs to the same group member as this
     * dialog's record. The dialog is then dismissed, dropped and reported closed through the
     * application's static hook.
     */
    public final void onSaveClick() {
        String msg = "Dialog_ActivityReport.SaveClick: ";
        try {
            app.logAction(msg, "action SaveClick", Lev_ThisApplication.actionLogLevel);

            if (!validateFields()) return;
            applyFieldChanges();

            ReportSelection sel = tabGroup.selection;
            ReportState rs;
            // Assigns rs inside the condition, so rs is used only when both the selection and its
            // report are non-null.
            if (sel != null && (rs = sel.report) != null) {
                MemberRecord mr = rs.record;
                Long id = (mr == null ? null : mr.regGroupMemberId);
                // Compares the unboxed values, since == on two Long objects would compare
                // references and could fail for equal ids outside the boxed cache.
                if (id != null && record != null
                        && record.regGroupMemberId != null && id.longValue() == record.regGroupMemberId.longValue()) {

                    String desText = noteText.getText().toString();
                    Lev_ThisApplication app = tabGroup.app;
                    try {
                        // A failed event insert is logged under its own message and does not stop
                        // the refresh and dismissal below.
                        RowRecord er = tabGroup.createStoryEvent(tabGroup.activityState, null, null);
                        if (er != null) {
                            er.eventType = 154L;
                            er.eventText = "ActivityReport";
                            if (desText != null) er.valueString = desText;
                            app.storage.alertsTable.insert(er, true);
                        }
                    } catch (Exception ex) {
                        app.logError(ex, "TabPageGroup.InsertActivityReportStoryEvent: ", null);
                    }

                    tabGroup.refresh(true, true, true);
                }
            }

            dialog.dismissDialog();
            dialog = null;
            Lev_ThisApplication.onDialogClosed();
        } catch (Exception ex) {
            app.logError(ex, msg, null);
        }
    }

    /**
     * Merges two cursors in a single pass: for each motion row, the location cursor is advanced up
     * to that row's trackRowId, so both logs must be ordered by RowID, as both queries request.
     * The result starts with the threshold legend, then the motion timeline (one character per
     * interval), the two summary tables and the location trail. Any exception is logged, and the
     * text built so far is returned.
     */
    public final String getMotionMoreString() {
        String rc = "";
        Util ts = timeHelper;
        StringBuilder sb = new StringBuilder();
        StringBuilder mb = new StringBuilder();
        StringBuilder gb = new StringBuilder();
        Cursor c = null;
        Cursor c0 = null;

        try {
            DeviceBase mx = app.deviceInfo;
            int orient = mx.motion.motionCode;
            // Only when motionCode is 0 does the label at index 0 head the report.
            if (orient == 0) {
                sb.append(((String[]) mx.labels.data)[orient]);
                sb.append("\n");
            }

            long nowT = ts.now();
            // Start of the window is now minus 24 h minus 2 min. For example, now = 100,000,000 ms
            // gives 100,000,000 − 86,400,000 − 120,000 = 13,480,000, and only rows logged after
            // that are selected.
            nowT = nowT - Util.hoursToMillis(24L);
            nowT = nowT - Util.minutesToMillis(2L);
            String ws = String.format(app.locale, "LogEpoch_ms > %d", nowT);
            String os = "RowID ASC";
            c = app.database.motionLog.select(ws, os, null);
            c.moveToFirst();
            c.getColumnCount();
            int rows = c.getCount();

            String ws0 = String.format(app.locale, "LocTime_ms > %d", nowT);
            c0 = app.database.locationLog.select(ws0, os, null);
            c0.moveToFirst();
            c0.getColumnCount();
            int rows0 = c0.getCount();
            long minuteMS = Util.minutesToMillis(1L);
            DistanceCalc dc = new DistanceCalc(app);
            DeviceBase settings = app.motionInfo;
            AlertDialogLocale labels = settings.labels;
            MotionThresholds thr = settings.thresholds;
            // Refreshes level1–level4 before they are printed in the legend and used for grading
            // below.
            thr.syncLevels();

            resources.getString(2131886932);
            String motion = resources.getString(2131887001);
            String start = resources.getString(2131886191);
            String end = resources.getString(2131886157);
            String summary = resources.getString(2131887002);
            String total = resources.getString(2131887023);
            String unit = resources.getString(2131887121);
            String dis = resources.getString(2131887776);
            String idle = resources.getString(2131887774);
            String walk = resources.getString(2131887778);
            String run = resources.getString(2131887775);
            String vehicle = resources.getString(2131887777);
            String level4 = "4  " + resources.getString(2131887020);
            String level3 = "3  " + resources.getString(2131887024);
            String level2 = "2  " + resources.getString(2131887022);
            String level1 = "1  " + resources.getString(2131887021);
            String level0 = ".   " + resources.getString(2131887016);
            sb.append(":   " + resources.getString(2131887014));
            sb.append("\n");
            sb.append(level0);
            sb.append("\n");
            sb.append(level1);
            sb.append(String.format(app.locale, " > %.2f\n", thr.level1));
            sb.append(level2);
            sb.append(String.format(app.locale, " > %.2f\n", thr.level2));
            sb.append(level3);
            sb.append(String.format(app.locale, " > %.2f\n", thr.level3));
            sb.append(level4);
            sb.append(String.format(app.locale, " > %.2f\n", thr.level4));
            // View.post runs the runnable on the UI thread, so progress can be shown while this
            // method runs elsewhere.
            this.contentLayout.post(new ActionRunnable(0, this, 0));
            // Posts progress about every 5% of the motion rows and is at least 1, so the modulo
            // below never divides by zero. For example, 200 rows give block 10, so progress posts
            // 0, 5, … 95 at rows 0, 10, … 190. With 10 rows, block is 1 and every row posts.
            int block = Math.max(1, rows * 5 / 100);

            double walkDistance = 0.0;
            double vehicleDistance = 0.0;
            double runDistance = 0.0;
            double totalDistance = 0.0;
            long idleMs = 0;
            long walkMs = 0;
            long vehicleMs = 0;
            long runMs = 0;
            long movingMs = 0;
            long level0Ms = 0;
            long allMs = 0;
            long level1Ms = 0;
            long level2Ms = 0;
            long level3Ms = 0;
            long level4Ms = 0;
            // lastLoc is the start point of the next distance segment, and loc0 is the most
            // recently read location row. They differ when a short step is skipped, so distance
            // builds up from the same start.
            LogEntry lastLoc = null;
            LogEntry loc0 = null;
            MovementSegment seg = null;
            MotionRow mr = null;

            if (block > 0) {
                int i = 0;
                int j = 0;
                int progress = 0;
                MotionRow mr0 = null;
                while (i < rows) {
                    // Posts the current percentage before it is raised, so the first post is 0,
                    // and the final 100 is posted after the loop.
                    if (i % block == 0) {
                        this.contentLayout.post(new ActionRunnable(progress, this, 0));
                        progress += 5;
                    }
                    mr = app.database.motionLog.fromCursor(c);
                    if (mr.trackRowId != null) {
                        // Advance the location cursor up to the key of the current motion row
                        while (j < rows0) {
                            // A location row read earlier that is already past this motion row's
                            // key waits for a later motion row, so nothing is read here.
                            if (loc0 != null && loc0.rowId > mr.trackRowId) {
                                break;
                            }
                            loc0 = app.database.locationLog.fromCursor(c0);
                            // The first location row read fixes the start time of the location
                            // trail.
                            if (j == 0) {
                                String loc = ts.formatTime(loc0.duration);
                                String s = "\n" + start + " " + dis + " " + loc + " UTC\n";
                                gb.append(s);
                            }
                            ++j;
                            // The cursor moves before loc0 is compared, so when the loop breaks on
                            // a later row, loc0 stays in memory while c0 already points to the
                            // next row. At the end, j = rows0 stops any further reads.
                            if (!c0.moveToNext()) {
                                j = rows0;
                                break;
                            }
                            if (loc0.rowId.longValue() == mr.trackRowId.longValue()) {
                                if (lastLoc == null) break;
                                // Segment from the last accepted point to the location row that
                                // matches this motion row.
                                seg = dc.segment(lastLoc.latitude, lastLoc.longitude, loc0.latitude, loc0.longitude,
                                        lastLoc.duration, loc0.duration);
                                if (seg == null) break;
                                // A fix with accuracy above 75 counts as idle time. So does a move
                                // shorter than the two fixes' accuracies added together:
                                // accuracies 20 and 30 with a 0.04 km (40 m) move give 40 < 50, so
                                // idle, shown as '.'.
                                if (loc0.accuracy > 75.0) {
                                    idleMs += seg.durationMs;
                                    gb.append(".");
                                } else if (seg.distanceKm * 1000.0 < lastLoc.accuracy + loc0.accuracy) {
                                    idleMs += seg.durationMs;
                                    gb.append(".");
                                } else {
                                    // Moves under 125 m break without updating lastLoc, so the
                                    // next segment is measured from the same earlier point. For
                                    // example, 100 m here and another 60 m later are judged
                                    // together as one step of up to 160 m.
                                    if (seg.distanceKm * 1000.0 < 125.0) break;
                                    // Speed bands: below 7 is walk ('w'), 7 up to 21 is run ('r'),
                                    // 21 and above is vehicle ('V'). Each band adds both time and
                                    // distance, and moving time and total distance gather every
                                    // band.
                                    if (seg.speed < 7.0) {
                                        walkMs += seg.durationMs;
                                        walkDistance += seg.distanceKm;
                                        gb.append("w");
                                    } else if (seg.speed < 21.0) {
                                        runMs += seg.durationMs;
                                        runDistance += seg.distanceKm;
                                        gb.append("r");
                                    } else {
                                        vehicleMs += seg.durationMs;
                                        vehicleDistance += seg.distanceKm;
                                        gb.append("V");
                                    }
                                    movingMs += seg.durationMs;
                                    totalDistance += seg.distanceKm;
                                }
                                lastLoc = loc0;
                                break;
                            }
                            // Rows before the key are skipped. The first one becomes the segment
                            // start if none exists yet.
                            if (loc0.rowId <= mr.trackRowId) {
                                if (lastLoc == null) {
                                    lastLoc = loc0;
                                }
                                continue;
                            }
                            break;
                        }
                        // Makes sure a start point exists after the first location rows are read,
                        // even when no exact match was found.
                        if (lastLoc == null) {
                            lastLoc = loc0;
                        }
                    }
                    // The first motion row gives the timeline start time. From the second row on,
                    // the time since the previous row is charged to the current row's grade.
                    if (i == 0) {
                        String loc = ts.formatTime(mr.logEpochMs);
                        String s = "\n" + start + " " + motion + " " + loc + " UTC\n";
                        mb.append(s);
                    }
                    if (i > 0) {
                        // For example, rows logged at 1,000 and 61,000 ms add 60,000 ms (one
                        // minute) to allMs and to the bucket of the second row's grade.
                        long tsts = mr.logEpochMs - mr0.logEpochMs;
                        allMs += tsts;
                        String tiff;
                        int tvp;
                        // Classify by the highest threshold exceeded
                        if (mr.xStd > thr.level4 || mr.yStd > thr.level4
                                || mr.zStd > thr.level4 || mr.gStd > thr.level4) {
                            mr.moving = 1L;
                            mr.stateCode = 1L;
                            tiff = "4";
                            mr.stateLabel = thr.levelName(4);
                            mr.summary = "4" + " " + mr.stateLabel;
                            mr.history = "4" + mr.history;
                            level4Ms += tsts;
                            tvp = 4;
                        } else if (mr.xStd > thr.level3 || mr.yStd > thr.level3
                                || mr.zStd > thr.level3 || mr.gStd > thr.level3) {
                            mr.moving = 1L;
                            mr.stateCode = 1L;
                            tiff = "3";
                            mr.stateLabel = thr.levelName(3);
                            mr.summary = "3" + " " + mr.stateLabel;
                            mr.history = "3" + mr.history;
                            level3Ms += tsts;
                            tvp = 3;
                        } else if (mr.xStd > thr.level2 || mr.yStd > thr.level2
                                || mr.zStd > thr.level2 || mr.gStd > thr.level2) {
                            mr.moving = 0L;
                            mr.stateCode = 1L;
                            tiff = "2";
                            mr.stateLabel = thr.levelName(2);
                            mr.summary = "2" + " " + mr.stateLabel;
                            mr.history = "2" + mr.history;
                            level2Ms += tsts;
                            tvp = 2;
                        } else if (mr.xStd > thr.level1 || mr.yStd > thr.level1
                                || mr.zStd > thr.level1 || mr.gStd > thr.level1) {
                            mr.moving = 0L;
                            mr.stateCode = 1L;
                            tiff = "1";
                            mr.stateLabel = thr.levelName(1);
                            mr.summary = "1" + " " + mr.stateLabel;
                            mr.history = "1" + mr.history;
                            level1Ms += tsts;
                            tvp = 1;
                        } else {
                            mr.moving = 0L;
                            mr.stateCode = 3L;
                            mr.stateLabel = thr.levelName(0);
                            mr.summary = "." + " " + mr.stateLabel;
                            mr.history = "." + mr.history;
                            level0Ms += tsts;
                            tiff = ".";
                            tvp = 0;
                        }
                        // Rows below level 3 are graded again by a jump of more than 1.5 on any
                        // acceleration axis since the previous row. A jump marks "& Moved", and a
                        // quiet row gets '.' in the timeline as ':'; no jump marks "- Still".
                        // Either way, the mark is added to the front of the row's history.
                        if (tvp < 3) {
                            boolean m11 = Math.abs(mr.accelX - mr0.accelX) > 1.5
                                    || Math.abs(mr.accelY - mr0.accelY) > 1.5
                                    || Math.abs(mr.accelZ - mr0.accelZ) > 1.5;
                            String trail;
                            if (m11) {
                                mr.moving = 1L;
                                mr.stateCode = 2L;
                                if (tvp == 0) tiff = ":";
                                mr.stateLabel = "New_Position";
                                mr.summary = "& Moved";
                                trail = "&" + mr.history;
                            } else {
                                mr.moving = 0L;
                                mr.stateCode = 3L;
                                mr.stateLabel = resources.getString(2131887016);
                                mr.summary = "- Still";
                                trail = "-" + mr.history;
                            }
                            mr.history = trail;
                            double Zmax = 11.0;
                            double Zmin = 9.0;
                            double Xmax = 1.5;
                            double Xmin = -1.5;
                            double Ymax = 1.5;
                            double Ymin = -1.5;
                            double Rmax = 1.5;
                            double Rmin = -1.5;
                            // Orientation from the acceleration components
                            if (inRange(mr.accelX, Xmin, Xmax) && inRange(mr.accelY, Zmin, Zmax) && inRange(mr.accelZ, Ymin, Ymax)) {
                                mr.stateCode = 4L;
                                mr.stateLabel = resources.getString(2131887019);
                            } else if (inRange(mr.accelX, Xmin, Xmax) && inRange(mr.accelY, -Zmax, -Zmin) && inRange(mr.accelZ, Ymin, Ymax)) {
                                mr.stateCode = 5L;
                                mr.stateLabel = resources.getString(2131887018);
                            } else if (inRange(mr.accelX, Zmin, Zmax) && inRange(mr.accelY, Xmin, Xmax) && inRange(mr.accelZ, Ymin, Ymax)) {
                                mr.stateCode = 6L;
                                mr.stateLabel = resources.getString(2131887012);
                            } else if (inRange(mr.accelX, -Zmax, -Zmin) && inRange(mr.accelY, Xmin, Xmax) && inRange(mr.accelZ, Ymin, Ymax)) {
                                mr.stateCode = 7L;
                                mr.stateLabel = resources.getString(2131887011);
                            } else if (inRange(mr.accelX, Xmin, Xmax) && inRange(mr.accelY, Xmin, Xmax) && inRange(mr.accelZ, Zmin, Zmax)) {
                                mr.stateCode = 8L;
                                mr.stateLabel = resources.getString(2131887009);
                            } else if (inRange(mr.accelX, Xmin, Xmax) && inRange(mr.accelY, Ymin, Ymax) && inRange(mr.accelZ, -Zmax, -Zmin)) {
                                mr.stateCode = 9L;
                                mr.stateLabel = resources.getString(2131887008);
                            } else if (inRange(mr.accelX, Rmin, Rmax) && inRange(mr.accelY, 7.0, 109.0) && inRange(mr.accelZ, Xmax, 7.0)) {
                                mr.stateCode = 10L;
                                mr.stateLabel = resources.getString(2131887006);
                            } else if (inRange(mr.accelX, Rmin, Rmax) && inRange(mr.accelY, -10.0, -7.0) && inRange(mr.accelZ, Xmax, 7.0)) {
                                mr.stateCode = 11L;
                                mr.stateLabel = resources.getString(2131887005);
                            } else if (inRange(mr.accelX, 7.0, 10.0) && inRange(mr.accelY, Rmin, Rmax) && inRange(mr.accelZ, Xmax, 7.0)) {
                                mr.stateCode = 12L;
                                mr.stateLabel = resources.getString(2131887004);
                            } else if (inRange(mr.accelX, -10.0, -7.0) && inRange(mr.accelY, Rmin, Rmax) && inRange(mr.accelZ, Xmax, 7.0)) {
                                mr.stateCode = 13L;
                                mr.stateLabel = resources.getString(2131887003);
                            }
                        }
                        mb.append(tiff);
                    }
                    // Breaks before ++i on the last row, so mr still holds the last row for the
                    // end-time line. mr0 is set only after a successful move, to serve as the
                    // previous row in the next pass.
                    if (!c.moveToNext()) break;
                    ++i;
                    mr0 = mr;
                }
            }
            // When the last location row read was not accepted as a segment end, the duration of
            // the last computed segment is added to idle time once more.
            if (loc0 != lastLoc && seg != null) {
                idleMs += seg.durationMs;
            }
            this.contentLayout.post(new ActionRunnable(100, this, 0));
            if (loc0 != null) {
                String loc = ts.formatTime(loc0.duration);
                String s = "\n" + end + " " + dis + " " + loc + " UTC\n";
                gb.append(s);
            }
            if (mr != null) {
                String loc = ts.formatTime(mr.logEpochMs);
                String s = "\n" + end + " " + motion + " " + loc + " UTC\n";
                mb.append(s);
            }
            sb.append(mb.toString());
            // At least two motion rows are needed for an interval, so allMs is a sum of time gaps.
            // Minutes use integer division (90,000 ms gives 1 min). The percentages are float: 30
            // min of 120 min gives 25.0%.
            if (rows - 1 > 0) {
                String note = "\n" + summary + " (" + motion + "):";
                sb.append(note);
                sb.append(String.format(app.locale, "\n%4d %s  %8.1f%%    %s", level0Ms / minuteMS, unit, level0Ms * 100.0F / allMs, level0));
                sb.append(String.format(app.locale, "\n  %4d %s   %8.1f%%    %s", level1Ms / minuteMS, unit, level1Ms * 100.0F / allMs, level1));
                sb.append(String.format(app.locale, "\n   %4d %s   %8.1f%%    %s", level2Ms / minuteMS, unit, level2Ms * 100.0F / allMs, level2));
                sb.append(String.format(app.locale, "\n   %4d %s   %8.1f%%    %s", level3Ms / minuteMS, unit, level3Ms * 100.0F / allMs, level3));
                sb.append(String.format(app.locale, "\n   %4d %s   %8.1f%%    %s", level4Ms / minuteMS, unit, level4Ms * 100.0F / allMs, level4));
                sb.append(String.format(app.locale, "\n%4d %s                 %s", allMs / minuteMS, unit, total));
                sb.append("\n");
                sb.append("\n" + summary + " (" + dis + "):");
                // The location table prints minutes with one decimal, using double division
                // (90,000 ms gives 1.5), and distances in km to three decimals.
                sb.append(String.format(app.locale, "\n%7.1f %s                 %s  %s", idleMs / (double) minuteMS, unit, ".", idle));
                sb.append(String.format(app.locale, "\n   %7.1f %s  %9.3f km    %s  %s", walkMs / (double) minuteMS, unit, walkDistance, "w", walk));
                sb.append(String.format(app.locale, "\n   %7.1f %s  %9.3f km    %s  %s", runMs / (double) minuteMS, unit, runDistance, "r", run));
                sb.append(String.format(app.locale, "\n   %7.1f %s  %9.3f km    %s  %s", vehicleMs / (double) minuteMS, unit, vehicleDistance, "V", vehicle));
                sb.append(String.format(app.locale, "\n   %7.1f %s  %9.3f km    %s", movingMs / (double) minuteMS, unit, totalDistance, total));
                sb.append("\n");
                sb.append(gb.toString());
                sb.append("\n");
            }
        } catch (Exception ex) {
            String msg = "Dialog_ActivityReport" + ".getMotionMoreString: ";
            String actionStr = "MotionLog.Select: ";
            app.logWarning(msg + actionStr, ex);
        }

        // Closed after the try/catch, which handles every exception, so the cursors are released
        // whether or not the report ran to completion.
        if (c != null) {
            c.close();
        }
        if (c0 != null) {
            c0.close();
        }
        rc = sb.toString();
        return rc;
    }

    /**
     * Both branches end with the input and its table enabled, the input reset to the text kept in
     * its tag, and only the action button and the positive button showing or enabled. The edit
     * flag only decides whether originalRecord's null start/end values are first set to 0.
     */
    public final void setEditing(boolean edit) {
        if (edit) {
            MemberRecord mr = originalRecord;
            if (mr.startValue == null) mr.startValue = 0L;
            if (mr.endValue == null) mr.endValue = 0L;
        }

        fieldInput.setText((String) fieldInput.getTag());
        fieldTable.setEnabled(true);
        fieldInput.setEnabled(true);
        dialog.positiveButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        dialog.positiveButton.setEnabled(true);
        // Deletion-style negative action is possible only for a record that has a row id.
        dialog.negativeButton.setEnabled(recordId != null);
    }

    /**
     * Syncs the levels first, then shows each as "key name  > value" with two decimals in the app
     * locale, such as "3 name  > 0.60", highest level first.
     */
    public final void updateThresholdTexts() {
        thresholds.syncLevels();
        String[] tsKeys = { "4", "3", "2", "1" };
        String tss = String.format(app.locale, "%s %s  > %.2f",
                tsKeys[0], thresholds.levelName(4), thresholds.level4);
        String ts0 = String.format(app.locale, "%s %s  > %.2f",
                tsKeys[1], thresholds.levelName(3), thresholds.level3);
        String ts1 = String.format(app.locale, "%s %s  > %.2f",
                tsKeys[2], thresholds.levelName(2), thresholds.level2);
        String ts2 = String.format(app.locale, "%s %s  > %.2f",
                tsKeys[3], thresholds.levelName(1), thresholds.level1);
        threshold4Text.setText(tss);
        threshold3Text.setText(ts0);
        threshold2Text.setText(ts1);
        threshold1Text.setText(ts2);
    }

    /**
     * Order matters. The dialog must be created and shown before its content views and buttons are
     * styled. Thresholds are reset to their defaults before their texts are filled in. The
     * remembered input text is set before setEditing restores it, and the final performClick runs
     * the report button's listener as if tapped. Any exception is logged, and the dialog stays as
     * far as it got.
     */
    public final void showDialog() {
        Lev_ThisApplication app = this.app;
        String msg = "Dialog_ActivityReport.showDialog: ";
        try {
            this.context = LocaleHelper.appContext;
            this.resources = context.getResources();
            thresholds = app.motionInfo.thresholds;
            ContextCompat.getColor(context, 2131099881);
            String title = resources.getString(2131887547);
            this.closeLabel = null;
            dialog = new AlertDialogHelper(app.mainActivity, 2131492922, false);
            View contentView = dialog.contentView;
            dialog.builder.setTitle(null);
            dialog.builder.setView(contentView);
            // Each DialogCallback3, ClickListener2 and LongClickListener is built with this dialog
            // and its own code, which tells the shared listener classes which control fired.
            dialog.builder.setPositiveButton(null, new DialogCallback3(this, 1));
            dialog.builder.setNegativeButton(null, new DialogCallback3(this, 0));
            dialog.builder.setNeutralButton(closeLabel, new DialogCallback3(this, 2));
            dialog.dialog = dialog.builder.create();
            dialog.showDialog();
            contentLayout = contentView.findViewById(R.id.PodAlertContentLayout);
            // Throws when storyId is null, which happens when the constructor found no main
            // activity. The catch below logs it.
            dialog.applyStyle(storyId.intValue());
            Lev_ThisApplication.applyButtonStyle(dialog.positiveButton, app.buttonColors.positiveColor);
            Lev_ThisApplication.applyAltButtonStyle(dialog.neutralButton, app.buttonColors.neutralColor);
            errorText = contentView.findViewById(R.id.errorUpdateTextId);
            errorText.setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.descrText)).setVisibility(View.GONE);
            progressBar = contentView.findViewById(R.id.ProgressID);
            // Both fields refer to the same bar, so hiding either one hides it.
            progressView = progressBar;
            progressBar.setVisibility(View.GONE);
            titleText = contentView.findViewById(R.id.titleText);
            titleText.setText(title);
            Button button = contentView.findViewById(R.id.CloserButton);
            button.setOnClickListener(new ClickListener2(this, 5));
            fieldTable = contentView.findViewById(R.id.DetailTable);
            noteText = contentView.findViewById(R.id.LabelNote);
            reportButton = contentView.findViewById(R.id.TabPageFocusButton1);
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setOnClickListener(new ClickListener2(this, 6));
            detailTable = contentView.findViewById(R.id.DescriptionTable);
            detailTable.setVisibility(View.GONE);
            detailToggle = contentView.findViewById(R.id.DetailToggle);
            detailToggle.setOnClickListener(new ClickListener2(this, 7));
            detailToggle.setChecked(false);
            detailToggle.setVisibility(View.VISIBLE);
            threshold4Text = contentView.findViewById(R.id.threshold4Field);
            threshold3Text = contentView.findViewById(R.id.threshold3Field);
            threshold2Text = contentView.findViewById(R.id.threshold2Field);
            threshold1Text = contentView.findViewById(R.id.threshold1Field);
            button = contentView.findViewById(R.id.btnThreshold0);
            button.setOnClickListener(new ClickListener2(this, 8));
            backButton = contentView.findViewById(R.id.btnThreshold1);
            backButton.setOnClickListener(new ClickListener2(this, 9));
            backButton.setVisibility(View.GONE);
            optionButton10 = contentView.findViewById(R.id.btnThreshold2);
            optionButton10.setOnClickListener(new ClickListener2(this, 10));
            optionButton10.setOnLongClickListener(new LongClickListener(this, 3));
            optionButton11 = contentView.findViewById(R.id.btnThreshold3);
            optionButton11.setOnClickListener(new ClickListener2(this, 11));
            optionButton11.setOnLongClickListener(new LongClickListener(this, 4));
            optionButton12 = contentView.findViewById(R.id.btnThreshold4);
            optionButton12.setOnClickListener(new ClickListener2(this, 12));
            optionButton12.setOnLongClickListener(new LongClickListener(this, 5));
            optionButton13 = contentView.findViewById(R.id.btnThreshold5);
            optionButton13.setOnClickListener(new ClickListener2(this, 13));
            optionButton13.setOnLongClickListener(new LongClickListener(this, 6));
            optionButton14 = contentView.findViewById(R.id.btnThreshold6);
            optionButton14.setOnClickListener(new ClickListener2(this, 14));
            optionButton14.setOnLongClickListener(new LongClickListener(this, 7));
            optionButton0 = contentView.findViewById(R.id.btnThreshold7);
            optionButton0.setOnClickListener(new ClickListener2(this, 0));
            optionButton0.setOnLongClickListener(new LongClickListener(this, 0));
            optionButton1 = contentView.findViewById(R.id.btnThreshold8);
            optionButton1.setOnClickListener(new ClickListener2(this, 1));
            optionButton1.setOnLongClickListener(new LongClickListener(this, 1));
            optionButton2 = contentView.findViewById(R.id.btnThreshold9);
            optionButton2.setOnClickListener(new ClickListener2(this, 2));
            optionButton2.setOnLongClickListener(new LongClickListener(this, 2));
            // Every opening puts the shared thresholds back to their default levels and applies
            // them, discarding adjustments made in an earlier dialog. getMotionMoreString reads
            // these same levels.
            thresholds.syncLevels();
            thresholds.level4 = thresholds.defaultLevel4;
            thresholds.level3 = thresholds.defaultLevel3;
            thresholds.level2 = thresholds.defaultLevel2;
            thresholds.level1 = thresholds.defaultLevel1;
            thresholds.applyLevels();
            updateThresholdTexts();
            actionButton = contentView.findViewById(R.id.PodAlertIgnoreButton);
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(new ClickListener2(this, 3));
            fieldInput = contentView.findViewById(R.id.DetailDesc);
            fieldInput.setVisibility(View.GONE);
            fieldInput.setOnFocusChangeListener(focusListener);
            fieldInput.setOnClickListener(new ConsumeClickListener(0));
            editToggle = contentView.findViewById(R.id.EditToggle);
            editToggle.setOnClickListener(new ClickListener2(this, 4));
            editToggle.setChecked(false);
            editToggle.setVisibility(View.GONE);
            {
                try {
                    // Starts the input empty and records that empty text in the tag as the
                    // baseline, so the setEditing call below restores an empty field.
                    fieldInput.setText("");
                    try {
                        fieldInput.setTag(fieldInput.getText().toString());
                    } catch (Exception ex) {
                        app.logWarning("Dialog_ActivityReport.RememberFields: ", ex);
                    }
                } catch (Exception ex) {
                    app.logError(ex, "Dialog_ActivityReport.InitFields: ", null);
                }
            }
            setEditing(true);
            // Runs the report button's click listener (code 6) at once, so the report starts
            // without a tap.
            reportButton.performClick();
        } catch (Exception ex) {
            app.logError(ex, msg, null);
        }
    }

}
