/*
 * Fills one task detail block for a detail fragment and runs as a Runnable. It works out a status
 * for the session user, or for the fragment's group member when one is set, inflates a fresh block
 * and walks at most uiLimit cursor rows. Each row becomes a record that is rendered into the
 * block's two action sections, and the session user's later completion and cancellation times are
 * folded into the task, which is written back once if any of them changed. It then attaches the
 * block to a fragment layout chosen by resetLayout and the member's status. Next it fills the
 * header, debug text, photos, labels, images and buttons, makes sure the fragment has a scheduled
 * record, reads that record's template and renders the task buttons. Any exception is logged and
 * stops the remaining steps.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskDetailLoader implements Runnable {
    /**
     * Rows are read from moveToFirst onward; this class only moves the cursor and never closes it.
     */
    public final Cursor cursor;
    /**
     * When true, the member section is emptied first and the new block always goes there; when
     * false, the block's place depends on the member's status.
     */
    public final boolean resetLayout;
    public final TaskDetailFragment binder;

    /**
     * Turns the cursor's current row into a record; a null result ends the scan.
     */
    public final TaskTable taskRows;
    /**
     * Changed during the scan: its completed, cancelled and ended times can move forward and are
     * then saved.
     */
    public final DialogConfig task;
    /**
     * Caps how many rows are processed.
     */
    public final int uiLimit;

    public TaskDetailLoader(TaskDetailFragment taskDetailDialog, DialogConfig task, boolean memberRepeat, Cursor cursor, int limit, TaskTable taskRows) {
        binder = taskDetailDialog;
        this.task = task;
        resetLayout = memberRepeat;
        this.cursor = cursor;
        uiLimit = limit;
        this.taskRows = taskRows;
    }

    @Override
    public final void run() {
        int MyTaskStatus_Viewer;
        Cursor cursor = this.cursor;
        TaskTable taskRows = this.taskRows;
        TaskDetailFragment taskDetailDialog = binder;
        Lev_ThisApplication application = taskDetailDialog.app;

        long userId = application.session.userId;
        // Starts as the session user's status at the task's start time, and is replaced below by
        // the member's status when the fragment has a group member.
        int status = task.statusFor(userId, this.task.startTime);

        MemberRecord mr = taskDetailDialog.memberRecord;
        if (mr != null && mr.regGroupMemberId != null) {
            Long memberId = mr.regGroupMemberId;
            status = task.statusFor(memberId, task.startTime);
        }
        // Starts true only for a status of 3 or more on a task that carries a flag in this mask;
        // the row scan can still switch it on.
        boolean highlightOutcomes = status >= 3 && Lev_ThisApplication.hasAnyFlag(task.flags, 141863392427112448L);
        // Set to 1 whenever a row moves one of the task's times, so the database update after the
        // loop runs at most once per run.
        int i = 0;
        Long cursor_next = null;

        int widgets = 0;
        try {
            LayoutInflater inInflator = LayoutInflater.from(taskDetailDialog.activityContext);

            if (resetLayout) {
                taskDetailDialog.memberSection.removeAllViewsInLayout();
            }

            // Cleared so that it ends up holding either a record found in this run or a new one
            // built from the template near the end.
            taskDetailDialog.scheduledRecord = null;
            LinearLayout shape = (LinearLayout) inInflator.inflate(2131493031, null);

            // Defaults to the task's start time; each row with an event time replaces it, so it
            // ends as the event time of the last such row in cursor order.
            cursor_next = task.startTime;

            // Both sections of the freshly inflated block are shown and emptied before any rows
            // are rendered into them.
            LinearLayout data_section_1 = shape.findViewById(2131297183);
            data_section_1.setVisibility(View.VISIBLE);
            data_section_1.removeAllViewsInLayout();

            LinearLayout data_section_2 = shape.findViewById(2131297182);
            data_section_2.setVisibility(View.VISIBLE);
            data_section_2.removeAllViewsInLayout();

            if (cursor.moveToFirst()) {
                // a row that cannot be read ends the scan without saving the updated times
                rows:
                {
                    // widgets only grows after a successful moveToNext, so uiLimit bounds the rows
                    // rendered: with uiLimit 3 and five rows, rows one to three are rendered and
                    // the loop stops at widgets 3; with two rows, the failed moveToNext ends it
                    // after row two; with uiLimit 0, no row is rendered.
                    while (widgets < uiLimit) {
                        DialogConfig result = taskRows.taskFromCursor(cursor);

                        if (result == null) {
                            break rows;
                        }

                        if (result.eventTime != null) {
                            cursor_next = result.eventTime;
                        }

                        // Recomputed for the session user on every row rather than reusing status,
                        // which may hold the member's status instead.
                        MyTaskStatus_Viewer = task.statusFor(application.session.userId, task.startTime);

                        // Only the session user's own rows created after the task's start time
                        // count, and the last such row in cursor order becomes the fragment's
                        // scheduled record.
                        if (MyTaskStatus_Viewer >= 3 && (result.actorTmmId.intValue() == application.session.userId && result.createTimestampMs > this.task.startTime)) {
                            taskDetailDialog.scheduledRecord = result;

                            // A later completion time replaces the stored one: with 1000 stored
                            // and a row at 1500, both myCompletedMs and endedAt become 1500, while
                            // a row at 900 changes nothing.
                            if (result.completedAt != null) {
                                if (this.task.myCompletedMs == null) {
                                    i = 1;
                                    this.task.myCompletedMs = result.completedAt;
                                    this.task.endedAt = result.completedAt;
                                } else if (this.task.myCompletedMs < result.completedAt) {
                                    i = 1;
                                    this.task.myCompletedMs = result.completedAt;
                                    this.task.endedAt = result.completedAt;
                                }
                            }
                            // Cancellation is handled the same way but after completion, so when
                            // one row moves both times, endedAt ends up as the cancellation time.
                            if (result.cancelledAt != null) {
                                if (this.task.myCancelledMs == null) {
                                    i = 1;
                                    this.task.myCancelledMs = result.cancelledAt;
                                    this.task.endedAt = result.cancelledAt;
                                } else if (this.task.myCancelledMs < result.cancelledAt) {
                                    i = 1;
                                    this.task.myCancelledMs = result.cancelledAt;
                                    this.task.endedAt = result.cancelledAt;
                                }
                            }
                        }

                        // Every row read is rendered, whether or not it belongs to the session
                        // user.
                        taskDetailDialog.renderTaskActions(data_section_1, data_section_2, result, task);

                        // the member's own row was closed after its event time
                        if (mr != null && mr.regGroupMemberId != null && (result.actorTmmId.intValue() == mr.regGroupMemberId.longValue() && result.eventTime != null)) {
                            if (result.cancelledAt != null && result.cancelledAt > result.eventTime) {
                                highlightOutcomes = true;
                            }
                            if (result.completedAt != null && result.completedAt > result.eventTime) {
                                highlightOutcomes = true;
                            }
                        }

                        // Running out of rows leaves the loop through a plain break, which still
                        // reaches the update below.
                        if (cursor.moveToNext()) {
                            widgets++;
                            continue;
                        } else {
                            break;
                        }
                    }

                    // A single write covers every time changed during the scan.
                    if (i != 0) {
                        application.database.tasks.update(task);
                    }
                }
            }

            // A reset run always attaches the block to the member section, whatever the status.
            if (resetLayout) {
                taskDetailDialog.memberSection.addView(shape);
            } else if (mr != null && mr.regGroupMemberId != null && (status = this.task.statusFor(mr.regGroupMemberId, this.task.startTime)) > 0) {
                if (status == 1) {
                    taskDetailDialog.completionLayout.addView(shape);
                } else if (status == 2) {
                    taskDetailDialog.alarmLayout.addView(shape);
                } else if (highlightOutcomes) {
                    taskDetailDialog.reminderLayout.addView(shape);
                } else {
                    taskDetailDialog.taskActionsLayout.addView(shape);
                }
            }

            shape.findViewById(2131297178).setVisibility(View.VISIBLE);

            TextView textView_11 = shape.findViewById(2131299402);
            // The debug text starts hidden; its view is handed to the long-press listener on the
            // category icon below.
            textView_11.setVisibility(View.GONE);

            // Reports the last event time seen, the task's start time, the session user's status,
            // and the ended, completed and cancelled times, each printed as null when absent.
            String debugInfo = "Event = " + (cursor_next == null ? "null" : taskDetailDialog.timeFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm", cursor_next)) + "\n" + "Next = " + (task.startTime == null ? "null" : taskDetailDialog.timeFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm", task.startTime)) + "\n" + "MyTaskStatus = " + task.statusFor(application.session.userId, task.startTime) + "\n" + "Ended = " + (task.endedAt == null ? "null" : taskDetailDialog.timeFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss", task.endedAt)) + "\n" + "Complete = " + (task.myCompletedMs == null ? "null" : taskDetailDialog.timeFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss", task.myCompletedMs)) + "\n" + "Cancel = " + (task.myCancelledMs == null ? "null" : taskDetailDialog.timeFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss", task.myCancelledMs));
            textView_11.setText(debugInfo);

            textView_11.setAlpha(0.6f);
            RelativeLayout hs_mem_title_bkgrnd = shape.findViewById(2131297179);
            Button mode = shape.findViewById(2131298656);
            hs_mem_title_bkgrnd.setVisibility(View.VISIBLE);
            Lev_ThisApplication.applyBackground(hs_mem_title_bkgrnd, taskDetailDialog.activity, 2131232020);
            // Tasks with a flag in this mask get a header dimmed to 0.6 alpha and a fixed string
            // in place of the time and label lines.
            boolean showLaunchHistory = Lev_ThisApplication.hasAnyFlag(task.flags, 224L);

            mode.setClickable(false);
            hs_mem_title_bkgrnd.setClickable(false);
            hs_mem_title_bkgrnd.setTag(task);
            hs_mem_title_bkgrnd.setAlpha(showLaunchHistory ? 0.6f : 1.0f);

            LinearLayout photo_sect_ = shape.findViewById(2131297389);
            ImageView photo_icon = shape.findViewById(2131296893);
            TextView photo_text = shape.findViewById(2131299401);

            photo_sect_.setVisibility(View.VISIBLE);
            // Index 0 ties these listeners to the first assignee photo; the second photo below
            // uses index 1.
            photo_icon.setOnClickListener(new MemberImageClickListener(taskDetailDialog, task, 0));
            photo_icon.setOnLongClickListener(new TaskMemberLongClickListener(taskDetailDialog, task, 0));

            LinearLayout photo_sect_two = shape.findViewById(2131297399);
            ImageView photo_icon_two = shape.findViewById(2131296896);
            TextView photo_text_two = shape.findViewById(2131299414);

            // The second photo section stays hidden unless a distinct object member name is found
            // further down.
            photo_sect_two.setVisibility(View.GONE);
            photo_icon_two.setOnClickListener(new MemberImageClickListener(taskDetailDialog, task, 1));
            photo_icon_two.setOnLongClickListener(new TaskMemberLongClickListener(taskDetailDialog, task, 1));
            photo_icon.setImageDrawable(application.imageHelper.assigneeIcon(task));
            photo_icon.setVisibility(View.VISIBLE);

            // Padding in pixels scales with display density: at density 2.0 it is 12 px when the
            // actor has no photo and 2 px when there is one.
            int padding = (int) ((task.actorMemberPhoto == null ? 6 : 1) * application.displayMetrics.density);
            photo_icon.setPadding(padding, padding, padding, padding);

            LinearLayout hs_mem_note_sect = shape.findViewById(2131297396);
            hs_mem_note_sect.setOnClickListener(new TaskDetailClickListener(taskDetailDialog, 2));

            ImageView contactMembers = shape.findViewById(2131296859);
            ImageView movePatient = shape.findViewById(2131296853);
            contactMembers.setImageDrawable(application.imageHelper.categoryIcon(task.taskIconName));
            movePatient.setImageDrawable(application.imageHelper.categoryBadge(2131231277, task.taskIconName));

            contactMembers.setOnLongClickListener(new ToggleVisibilityListener(textView_11, 0));

            TextView memberDetails = shape.findViewById(2131299420);
            // Holds the task name and a newline, then either a second newline and a fixed string,
            // or the event time followed by a label chosen by flags.
            StringBuilder datapointDetails = new StringBuilder();

            if (task.taskName != null) {
                datapointDetails.append(task.taskName);
            }

            datapointDetails.append("\n");
            String MyTaskStatus_Network = "";
            // Only a positive event time is printed, as an abbreviated weekday plus hours and
            // minutes; null or 0 leaves the time empty.
            if (cursor_next != null && cursor_next > 0) {
                MyTaskStatus_Network = taskDetailDialog.timeFormatter.formatWithPattern(cursor_next, "%ta %<tH:%<tM");
            }

            if (showLaunchHistory) {
                datapointDetails.append("\n");
                datapointDetails.append(taskDetailDialog.activity.getString(2131887640));
            }
            else {
                datapointDetails.append(MyTaskStatus_Network);
                datapointDetails.append("\n");
                // With flag 0x20 set, nothing follows the time line; otherwise flag 64 selects one
                // string resource, and without it another is used, with the schedule text appended
                // when flag 256 is set.
                if (!Lev_ThisApplication.hasFlag(task.flags, 0x20L)) {
                    if (!Lev_ThisApplication.hasFlag(task.flags, 64L)) {
                        datapointDetails.append(taskDetailDialog.activity.getString(2131887636));
                        if (Lev_ThisApplication.hasFlag(task.flags, 256L)) {
                            datapointDetails.append(" ").append(task.scheduleText());
                        }
                    }
                    else {
                        String reminderLabel = taskDetailDialog.activity.getString(2131887642);
                        datapointDetails.append(reminderLabel);

                    }
                }
            }

            memberDetails.setText(datapointDetails.toString());
            StringBuilder assigneeText = new StringBuilder();
            // The actor's name is preceded by a newline, and an absent name leaves the text empty.
            if (task.actorMemberName != null) {
                assigneeText.append("\n")
                        .append(task.actorMemberName);
            }

            photo_text.setText(assigneeText.toString());
            // The second person is shown only when the object member has a name that differs from
            // the actor's; a named object member with a null actor name is still shown.
            if (task.objectMemberName != null && !task.objectMemberName.equals(task.actorMemberName)) {
                photo_text_two.setText(taskDetailDialog.activity.getString(2131887649) + "\n" + task.objectMemberName);
                photo_sect_two.setVisibility(View.VISIBLE);
                photo_icon_two.setImageDrawable(application.imageHelper.secondAssigneeIcon(task));

                padding = (int) ((task.objectMemberPhoto == null ? 6 : 1) * application.displayMetrics.density);
                photo_icon_two.setPadding(padding, padding, padding, padding);
            } else {
                photo_text_two.setText("");
                photo_sect_two.setVisibility(View.GONE);
            }

            LinearLayout imageSectionLayout = (LinearLayout) shape.findViewById(2131297184);
            LinearLayout imageLayout = (LinearLayout) shape.findViewById(2131297185);
            ImageView imageView1 = (ImageView) shape.findViewById(2131296875);
            ImageView imageView2 = (ImageView) shape.findViewById(2131296874);
            TextView textView_14 = (TextView) shape.findViewById(2131298657);
            // Every image widget starts hidden and untagged, and each of the three checks below
            // reveals only the parts it needs.
            imageSectionLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            imageView1.setTag(null);
            imageView1.setVisibility(View.GONE);
            imageView2.setTag(null);
            imageView2.setVisibility(View.GONE);
            textView_14.setVisibility(View.GONE);
            // Only strings longer than 100 characters are decoded, at 186 by 186, and the original
            // string is kept as the view's tag.
            if (task.taskInfoImage != null && task.taskInfoImage.length() > 100) {
                imageSectionLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                Bitmap bm1 = application.imageHelper.decodeBitmap(task.taskInfoImage, 186, 186, null);
                imageView1.setImageBitmap(bm1);
                imageView1.setTag(task.taskInfoImage);
            }
            if (task.taskInfoPaint != null && task.taskInfoPaint.length() > 100) {
                imageSectionLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                Bitmap bm2 = application.imageHelper.decodeBitmap(task.taskInfoPaint, 186, 186, null);
                imageView2.setImageBitmap(bm2);
                imageView2.setTag(task.taskInfoPaint);
            }
            // A non-empty description shows the text view inside the same section.
            if (task.description != null && !task.description.isEmpty()) {
                imageSectionLayout.setVisibility(View.VISIBLE);
                textView_14.setVisibility(View.VISIBLE);
                textView_14.setText(task.formatText(task.description));
            }
            // Wider than 400 dp places images and text side by side; otherwise they stack.
            if (taskDetailDialog.dialogWidthDp > 400) {
                imageSectionLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                imageSectionLayout.setOrientation(LinearLayout.VERTICAL);
            }

            Button add_consent_btn = shape.findViewById(2131299325);

            add_consent_btn.setVisibility(View.VISIBLE);
            // This listener receives both image views as well as the task.
            add_consent_btn.setOnClickListener(new ClickHandler4(taskDetailDialog, imageView1, imageView2, task, 4));

            Button expandMembers = shape.findViewById(2131299487);
            expandMembers.setVisibility(View.VISIBLE);
            expandMembers.setOnClickListener(new MemberImageClickListener(taskDetailDialog, task, 0));
            if (taskDetailDialog.scheduledRecord == null) {
                taskDetailDialog.scheduledRecord = application.database.taskRows.newTaskFromTemplate(task); // none of mine since the task's time
            }

            // Runs after the fallback, so the template comes from either the session user's row or
            // the newly built record.
            taskDetailDialog.templateRecord = taskDetailDialog.scheduledRecord.getTemplate();

            // Buttons are rendered into the first section after the rows' actions, using the
            // record chosen above.
            taskDetailDialog.renderTaskButtons(data_section_1, task, taskDetailDialog.scheduledRecord);

        } catch (Exception e) {
            // Anything thrown is logged and ends the run; a block that was already attached stays
            // in place, only partly filled.
            application.logError(e, "Dialog_TaskDetailMenu.GetSingleTaskDetails_FromLocal: ", null);
        }
    }
}
