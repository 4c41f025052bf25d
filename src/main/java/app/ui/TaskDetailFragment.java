/*
 * Builds and drives a modal dialog that lists a group's tasks and the action events recorded on
 * them inside a 24-hour window, and lets the session user record further actions. The constructor
 * closes any dialog still registered on the application object and registers this instance in its
 * place. It then works out the window and its SQL filter and calls showDialog to build the layout
 * and wire its buttons. loadTaskDetails queries the task and event tables and queues loader tasks
 * on the content layout, while renderTaskActions and renderTaskButtons inflate one read-only row
 * and one input row per event. The estimate slider, photo and time fields are shared state that
 * the last rendered row and its listeners read and write.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.callbacks.CancelCallback;
import app.device.SqlUtils;
import app.device.Util;
import androidx.appcompat.app.AlertDialog;

/**
 * Every view and value is a public field, so the separate listener and loader classes, which are
 * all given this instance, can read and change them; many view fields stay null until showDialog
 * or renderTaskButtons assigns them.
 */
public final class TaskDetailFragment
{
    public ToggleButton                                  toggleRepeat;
    public LinearLayout                                  bottomSheetRow;
    public RelativeLayout                                estCompleteRow;
    public ToggleButton                                  toggleMuted;
    public ImageView                                     memberPhotoView;
    public TextView                                      statusLabel;
    public TextView                                      titleLabel;
    public TextView                                      detailLabel;
    public TextView                                      dateLabel;
    public TextView                                      timeLabel;
    public TextView                                      estCompleteLabel;
    public Button                                        estCompleteSaveButton;
    public Button                                        estCompleteMinusButton;
    public Button                                        estCompletePlusButton;
    public SeekBar                                       estCompleteSeekBar;
    /**
     * Set to one minute (60,000 ms) each time showDialog runs.
     */
    public long                                          adjustStepMs;
    /**
     * Current time rounded down to whole seconds, taken in showDialog and again in showTimeAdjust;
     * updateTimeLabel falls back to it when it is given no time.
     */
    public Long                                          currentTimeMs;
    /**
     * End of the time being adjusted, rounded down to whole seconds by showTimeAdjust;
     * setTimeValue overwrites it without rounding.
     */
    public Long                                          endTimeMs;
    /**
     * Base of the one-day window used by the estimate slider: showDialog sets it to twelve hours
     * before now and showTimeAdjust replaces it with the chosen start time.
     */
    public long                                          startTimeMs;
    /**
     * Screen width divided by the scaled density, so 1080 px at a scaled density of 2.625 gives
     * 411.
     */
    public int                                           dialogWidthDp;
    public LinearLayout                                  listView;
    public LinearLayout                                  contentLayout;
    public RelativeLayout                                headerLayout;
    public String                                        photoNameKey;
    public NestedScrollView                              scrollView;
    public Uri                                           photoUri;
    public TextView                                      titleTextView;
    public TextView                                      subtitleTextView;
    public Button                                        prevButton;
    public Button                                        nextButton;
    public LinearLayout                                  memberSection;
    public LinearLayout                                  groupSection;
    public TextView                                      memberHeaderLabel;
    public TextView                                      groupHeaderLabel;
    public TextView                                      memberDateLabel;
    public TextView                                      memberStatusLabel;
    public TextView                                      memberTimeLabel;
    public LinearLayout                                  taskActionsLayout;
    public LinearLayout                                  reminderLayout;
    public LinearLayout                                  alarmLayout;
    public LinearLayout                                  completionLayout;
    public TableLayout                                   detailTable;
    public ToggleButton                                  toggleAllDay;
    /**
     * Event that updateTimeLabel measures elapsed time from; while it is null the label shows only
     * the absolute time.
     */
    public DialogConfig                                  scheduledRecord       = null;
    /**
     * Built in the constructor before showDialog puts it into the subtitle view; in group mode it
     * is a fixed string, a newline and the member's first name.
     */
    public String                                        dialogTitle           = null;
    public DialogConfig                                  selectedEntry         = null;
    public DialogConfig                                  templateRecord        = null;
    /**
     * True only when the constructor got a member but no task; it selects the group branch of
     * loadTaskDetails, shows the header layout and lets renderTaskButtons offer the menu button.
     */
    public boolean                                       isGroupMode;
    /**
     * SQL fragment appended to every event query; the constructor fills it with a Scheduled_ms
     * range, and getSingleTaskDetailsFromLocal builds a creation-time filter only while it is
     * still null, then keeps that one.
     */
    public String                                        scheduleFilter;
    public final CancelCallback                          dialogHolder0;
    public Button                                        photoBtnLeft;
    public Button                                        photoBtnRight;
    public Button                                        photoBtnCenter;
    public LinearLayout                                  photoContainer;
    public ImageView                                     photoView;
    public ImageView                                     photoThumbView;
    /**
     * Bitmaps last shown in photoView and photoThumbView; setActionImage updates each together
     * with its view's tag, which holds the encoded form.
     */
    public Bitmap                                        photoBitmap;
    public Bitmap                                        thumbBitmap;
    /**
     * Record that LoadImageFromFile writes the encoded start image into; the caller has to set it
     * before that method runs, otherwise the method ends in its exception handler.
     */
    public DialogConfig                                  pendingRecord;
    public Context                                       activityContext;
    public Resources                                     resources;
    public final Lev_ThisApplication                     app;
    /**
     * Shared formatter from the application object, used here for the current time, durations,
     * amounts, counts and clock texts.
     */
    public final Util                           timeFormatter;
    /**
     * Wrapper around the visible dialog; every close path dismisses it, sets this field to null
     * and tells the application that a dialog closed.
     */
    public AlertDialogHelper                                 dialogHolder;
    public final ActivityState                           groupRecord;
    // the page of the group (groupRecord.group), as the member images' listeners name it
    public TabPageGroup                                  ownerRecord;
    public TabPageGroup                                  messenger;     // the page told of the saved task actions (= ownerRecord)
    public Runnable                                      logger;        // asks for the storage permission (the page's grantStorageRunnable)
    public long                                          photoThumbKey; // the id a camera picture of the task is named with (its row id)
    /**
     * The group's scheduled time, looked up in the group table when the record lacks one, or 0
     * when neither has it.
     */
    public final long                                    groupScheduledMs;
    public SqliteStore                                   taskRecord            = null;
    public final DialogHost                              activity;
    /**
     * Group settings taken from groupRecord, set only when the main activity exists; onCopyClick
     * and onEditClick read its page, showDialog its permissions and loadTaskDetails its check-in
     * state.
     */
    public GroupSettings                                 dueTimeMs;
    /**
     * Header colour handed to applyStyle and ToastDialog: the group settings' colour, or the
     * shared default colour when the group has no settings.
     */
    public Long                                          dueTimeHolder;
    public final MemberRecord                          memberRecord;
    /**
     * Task shown in single-task mode; in group mode loadTaskDetails overwrites it with each task
     * it reads, so it ends up holding the last one.
     */
    public DialogConfig                                    dueTime;
    /**
     * True when a task was passed in; only then does renderTaskButtons wire and show the
     * individual action buttons and input rows.
     */
    public final boolean                                 isMemberMode;
    /**
     * Start of the event window; windowEndMs is always this plus 86,400,000 ms, and
     * showMyActionButtons offers actions only while windowEndMs is still in the future.
     */
    public long                                          windowStartMs;
    public long                                          windowEndMs;

    /**
     * groupRecord must not be null. Passing a task opens single-task mode, passing only a member
     * opens group mode, and passing neither returns after registration without building a dialog.
     */
    public TaskDetailFragment(final ActivityState groupRecord, final LevActivity_Main activity, final DialogConfig dueTime, final Long calendarStartMs, final MemberRecord memberRecord)
    {
        isGroupMode = false;
        scheduleFilter = null;
        new MultiSeekBarListener(4, this);
        new ClickHandler(7, this);
        new LongClickHandler2(3, this);
        dialogHolder0 = new CancelCallback(14, this);
        photoBtnLeft = null;
        photoBtnRight = null;
        photoBtnCenter = null;
        photoContainer = null;
        photoView = null;
        photoThumbView = null;
        photoBitmap = null;
        thumbBitmap = null;
        this.pendingRecord = null;

        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".NEW: ");
        // Context and resources come from LocaleHelper's application context rather than from the
        // activity argument; showDialog reads them again before it builds any view.
        resources = (this.activityContext = LocaleHelper.appContext).getResources();
        this.app = (Lev_ThisApplication) this.activityContext.getApplicationContext();
        timeFormatter = this.app.timeFormatter;
        try
        {
            // Only one task detail dialog is kept: a previous instance still registered on the
            // application object is dismissed and unregistered first. A failure in this step is
            // reported but does not stop construction.
            final TaskDetailFragment myTaskEditDialog = this.app.taskDetailDialog;
            if (myTaskEditDialog != null)
            {
                final AlertDialogHelper myCurrentDialog = myTaskEditDialog.dialogHolder;
                if (myCurrentDialog != null)
                {
                    myCurrentDialog.dismissDialog();
                    this.app.taskDetailDialog.dialogHolder = null;
                    Lev_ThisApplication.onDialogClosed();
                }
            }
        }
        catch (final Exception ex)
        {
            this.app.handleException(ex, METHOD_TAG, null);
        }

        final Lev_ThisApplication app = this.app;
        // Registered in two slots of the application object; the first is the slot the close check
        // above reads, so the next construction will dismiss this dialog.
        app.taskDetailDialog = this;
        app.taskActionEditor = this;
        this.groupRecord = groupRecord;
        this.ownerRecord = this.messenger = groupRecord.group;
        // Without a page there is no permission runnable, so logger stays null.
        this.logger = this.ownerRecord == null ? null : this.ownerRecord.grantStorageRunnable;
        // The scheduled time is cached on groupRecord after the first lookup, so later dialogs for
        // the same record skip the query.
        if (groupRecord.scheduledTime == null)
        {
            groupRecord.scheduledTime = app.database.groupTable.findScheduledTime(groupRecord.groupId, app.session.userId);
        }

        final Long scheduledTime = groupRecord.scheduledTime;
        groupScheduledMs = (scheduledTime == null) ? 0L : scheduledTime.longValue();
        this.activity = activity;
        final LevActivity_Main mainActivity = this.app.mainActivity;
        // Without the main activity, dueTimeMs and dueTimeHolder stay null, while showDialog and
        // the copy and edit handlers read them.
        if (mainActivity != null)
        {
            mainActivity.updateUi();
            dueTimeMs = groupRecord.settings;
            Long headerColor;
            if (dueTimeMs != null)
            {
                headerColor = dueTimeMs.color;
            }
            else
            {
                // A group without settings falls back to the default colour of the shared
                // resources.
                final AppResources q = this.app.appResources;
                final String defaultName = q.defaultGroupName;
                headerColor = (long) q.defaultColor;
            }
            dueTimeHolder = headerColor;
        }

        this.memberRecord = memberRecord;
        this.dueTime = dueTime;
        // A task makes this single-task mode: isGroupMode stays false and the title is one fixed
        // string.
        if (dueTime != null)
        {
            isGroupMode = false;
            isMemberMode = true;
            try
            {
                dialogTitle = "" + resources.getString(2131887697);

                // Without a calendar start the window begins at the task's own start time. Only
                // the fallback to the current time and an explicit calendar start are moved back
                // twelve hours, which puts that point in the middle of the 24-hour window.
                if (calendarStartMs == null)
                {
                    final Long createTimestamp = this.dueTime.startTime;
                    if (createTimestamp != null)
                    {
                        windowStartMs = createTimestamp;
                    }
                    else
                    {
                        windowStartMs = timeFormatter.now();
                        windowStartMs = windowStartMs - 43200000 /* 12 hours */;
                    }
                }
                else
                {
                    windowStartMs = calendarStartMs;
                    windowStartMs = windowStartMs - 43200000 /* 12 hours */;
                }
                windowEndMs = windowStartMs;
                // Example: a calendar start of 1,000,000,000 ms gives windowStartMs 956,800,000
                // and windowEndMs 1,043,200,000.
                windowEndMs = windowEndMs + 86400000; /* 24 hours */

                // Formatted with the application's query locale; the range includes windowStartMs
                // and excludes windowEndMs, so an event scheduled exactly at the end falls
                // outside.
                scheduleFilter = String.format(this.app.queryLocale, " AND Scheduled_ms >= %d AND Scheduled_ms < %d", Long.valueOf(windowStartMs), Long.valueOf(windowEndMs));

                // Building the dialog inside the try means a failure while inflating or wiring
                // views is reported through handleException instead of being thrown to the caller.
                showDialog();
            }
            catch (final Exception ex)
            {
                this.app.handleException(ex, METHOD_TAG, null);
            }
        }
        else
        {
            isMemberMode = false;
            // With neither a task nor a member there is nothing to show: the instance is already
            // registered, but no dialog is built.
            if (memberRecord == null)
            {
                return;
            }

            isGroupMode = true;
            try
            {
                // The title joins a fixed string and the member's first name on two lines.
                dialogTitle = resources.getString(2131887354) + "\n" + memberRecord.firstName;

                if (calendarStartMs == null)
                {
                    windowStartMs = timeFormatter.now();
                }
                else
                {
                    windowStartMs = calendarStartMs;
                }

                // Unlike the task branch, group mode always centres the window on its start point,
                // whether that is now or the calendar start.
                windowStartMs = windowStartMs - 43200000; // 12*60*60*1000;
                windowEndMs = windowStartMs;
                windowEndMs = windowEndMs + 86400000; // 24*60*60*1000;
                scheduleFilter = String.format(this.app.queryLocale, " AND Scheduled_ms >= %d AND Scheduled_ms < %d", Long.valueOf(windowStartMs), Long.valueOf(windowEndMs));

                showDialog();
            }
            catch (final Exception ex)
            {
                this.app.handleException(ex, METHOD_TAG, null);
            }
        }
    }

    /**
     * Re-enables the positive and negative dialog buttons; copy and edit call it first. A missing
     * dialog or button is reported to handleException instead of thrown.
     */
    public final void applyFieldChanges()
    {
        try
        {
            dialogHolder.positiveButton.setEnabled(true);
            dialogHolder.negativeButton.setEnabled(true);
        }
        catch (final Exception ex)
        {
            app.handleException(ex, "Dialog_TaskDetailMenu.ApplyFieldChanges: ", null);
        }
    }

    /**
     * Close button click handler
     */
    public final void onCloseClick()
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".CloseClick: ");
        try
        {
            app.logAction(METHOD_TAG, "action CloseClick", Lev_ThisApplication.actionLevel);

            // The refresh task is posted before dismissal, so it runs on the UI thread only after
            // this click handler, dismissal included, has finished.
            listView.post(new TaskDetailRefreshTask(this, 2, (byte) 0));
            dialogHolder.dismissDialog();
            // Clearing the field means the registration check in the next constructor finds no
            // dialog to dismiss a second time.
            dialogHolder = null;
            Lev_ThisApplication.onDialogClosed();
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG, null);
        }
    }

    public final void onCopyClick()
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".CopyClick: ");
        try
        {
            app.logAction(METHOD_TAG, "action CopyClick", Lev_ThisApplication.actionLevel);
            applyFieldChanges();
            // settings must not be null, since its page is what the editor opens on.
            final GroupSettings settings = dueTimeMs;
            final DialogConfig source = dueTime;
            DialogConfig taskCopy;
            // Without a task, a null copy is handed to the editor.
            if (source != null)
            {
                taskCopy = source.copy();
                // mark the copy and clear its id so that it is stored as a new task
                taskCopy.flags = taskCopy.flags | 2L;
                taskCopy.id = null;
                taskCopy.rowId = null; // and its local row: the original keeps its own
            }
            else
            {
                taskCopy = null;
            }
            // The third argument is true only here; onEditClick passes false together with the
            // original task.
            new TaskEditDialog(settings.page, taskCopy, true, false, false);
            // The detail dialog closes after the editor is created, with the same three steps as
            // onCloseClick but without queuing a refresh.
            dialogHolder.dismissDialog();
            dialogHolder = null;
            Lev_ThisApplication.onDialogClosed();
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG, null);
        }
    }

    /**
     * Shows message in a ToastDialog headed by the subtitle's text and its left compound drawable
     * (index 0 of getCompoundDrawables), coloured with the header colour.
     */
    public final void showTaskInfo(final String message)
    {
        new ToastDialog(subtitleTextView.getText().toString(), null, null, message, null, subtitleTextView.getCompoundDrawables()[0], app.mainActivity, dueTimeHolder);
    }

    /**
     * Opens the editor on the task itself, not a copy, forwarding both option flags unchanged,
     * then closes this dialog.
     */
    public final void onEditClick(final boolean firstOption, final boolean secondOption)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".EditClick: ");
        try
        {
            app.logAction(METHOD_TAG, "action EditClick", Lev_ThisApplication.actionLevel);
            applyFieldChanges();
            new TaskEditDialog(dueTimeMs.page, dueTime, false, firstOption, secondOption);
            dialogHolder.dismissDialog();
            dialogHolder = null;
            Lev_ThisApplication.onDialogClosed();
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG, null);
        }
    }

    /**
     * Does nothing until showDialog has set listView. It reads the group's events made from the
     * given template within the current filter and hands the open cursor to a TaskDetailLoader
     * posted on listView, so the rows are built later on the UI thread.
     */
    public final void getSingleTaskDetailsFromLocal(final DialogConfig dueTime, final boolean b)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat("");
        try
        {
            if (listView != null)
            {
                StringBuilder myDetailStringBuilder = new StringBuilder();
                // Example: group 12 and template 34 with the window filter give "RegGroupID = 12
                // AND FromTemplateID = 34 AND Scheduled_ms >= start AND Scheduled_ms < end"; both
                // ids pass through intValue before formatting.
                myDetailStringBuilder = myDetailStringBuilder.append(String.format(app.queryLocale, "RegGroupID = %d", Integer.valueOf(groupRecord.groupId.intValue())));
                myDetailStringBuilder = myDetailStringBuilder.append(String.format(app.queryLocale, " AND FromTemplateID = %d", Integer.valueOf(dueTime.id.intValue())));
                // The fallback is stored in the field, so later calls reuse it for every template
                // instead of building a new one.
                if (scheduleFilter == null)
                {
                    scheduleFilter = String.format(app.queryLocale, " AND CreateTimestamp_ms > %d", dueTime.startTime);
                }
                myDetailStringBuilder = myDetailStringBuilder.append(scheduleFilter);

                // Events are read oldest first by creation time.
                final Cursor myScheduledTasksCursor = app.database.eventTable.query(myDetailStringBuilder.toString(), "CreateTimestamp_ms ASC", null);

                final TaskTable myRegisteredMembersTable = app.database.eventTable;
                if (myRegisteredMembersTable != null)
                {
                    // The cursor is moved to its first row and is not closed here; the loader
                    // receives it together with its row count and table.
                    myScheduledTasksCursor.moveToFirst();
                    myScheduledTasksCursor.getColumnCount();

                    final int recordCount = myScheduledTasksCursor.getCount();
                    listView.post(new TaskDetailLoader(this, dueTime, b, myScheduledTasksCursor, recordCount, myRegisteredMembersTable));
                }
            }
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG + "GetSingleTaskDetails_FromLocal: ", null);
        }
    }

    /**
     * Loads a picture from an attachment path or an incoming Uri, encodes it, stores the encoded
     * string on pendingRecord and shows the picture in photoView. With neither source, or on a
     * failure while loading, the placeholder bitmap is shown and null is stored.
     */
    public final void LoadImageFromFile(final String AttachmentURI, final Uri incomingIntentUri)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".ProcessImageFile: ");
        try
        {
            photoBitmap = null;
            Bitmap cameraImageBitmap;
            String recordImageUri;
            if ((incomingIntentUri == null) && (AttachmentURI == null))
            {
                cameraImageBitmap = app.appResources.placeholderBitmap;
                photoBitmap = cameraImageBitmap;
                recordImageUri = null;
            }
            else
            {
                try
                {
                    int maxWidth;
                    int maxHeight;
                    // Phones get a bound of 372 px and tablets or large screens 1352 px, in both
                    // directions.
                    if (!app.isTablet && !app.isLargeScreen)
                    {
                        maxWidth = 372;
                        maxHeight = 372;
                    }
                    else
                    {
                        maxWidth = 1352;
                        maxHeight = 1352;
                    }

                    final Bitmap myPhotoBitmap = app.appResources.loadBitmap(AttachmentURI, incomingIntentUri, maxWidth, maxHeight);
                    photoBitmap = myPhotoBitmap;
                    // A null result from loadBitmap is treated like no image: nothing is encoded
                    // and the placeholder is shown below.
                    if (myPhotoBitmap != null)
                    {
                        recordImageUri = app.appResources.encodeBitmap(myPhotoBitmap);
                        cameraImageBitmap = photoBitmap;
                    }
                    else
                    {
                        cameraImageBitmap = null;
                        recordImageUri = null;
                    }
                }
                catch (final Exception ex)
                {
                    app.handleException(ex, METHOD_TAG, null);
                    cameraImageBitmap = app.appResources.placeholderBitmap;
                    photoBitmap = cameraImageBitmap;
                    recordImageUri = null;
                }
            }

            if (cameraImageBitmap == null)
            {
                cameraImageBitmap = app.appResources.placeholderBitmap;
            }

            // Initialize the Record View
            if (recordImageUri != null)
            {
                if (!recordImageUri.equals("DELETE"))
                {
                    photoBtnLeft.setVisibility(View.GONE);
                    photoBtnRight.setVisibility(View.GONE);
                    photoBtnCenter.setVisibility(View.VISIBLE);
                    photoContainer.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.VISIBLE);
                    photoThumbView.setVisibility(View.VISIBLE);
                }
                else
                {
                    photoBtnLeft.setVisibility(View.VISIBLE);
                    photoBtnRight.setVisibility(View.VISIBLE);
                    photoBtnCenter.setVisibility(View.GONE);
                    photoContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                    photoThumbView.setVisibility(View.GONE);
                }
            }
            else
            {
                photoBtnLeft.setVisibility(View.VISIBLE);
                photoBtnRight.setVisibility(View.VISIBLE);
                photoBtnCenter.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);
                photoThumbView.setVisibility(View.GONE);
            }

            // pendingRecord must be set by the caller; a null record throws here, the exception is
            // reported, and the finally block still hides the title.
            pendingRecord.startImage = recordImageUri;

            // photoView's tag mirrors the stored value, the same pairing of view and encoded tag
            // that setActionImage keeps.
            photoView.setTag(recordImageUri);

            photoBtnLeft.setVisibility(View.GONE);
            photoBtnRight.setVisibility(View.GONE);
            photoBtnCenter.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            photoThumbView.setVisibility(View.VISIBLE);

            photoView.setImageBitmap(cameraImageBitmap);
            photoView.invalidate();

            photoContainer.invalidate();
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG, null);
        }
        finally
        {
            // The title text is hidden even when loading fails.
            titleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the bitmap through a Matrix rotated by rotationAngle degrees and hands the result to
     * setActionImage. A null or recycled source skips the matrix and is passed on unchanged, so
     * setActionImage can receive null.
     */
    public final void bitmapRotate(final Bitmap source, final boolean is_thumbnail)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".bitmapRotate: ");

        try
        {
            Bitmap NewIMG = source;
            final int rotationAngle = 0;
            if ((source != null) && !source.isRecycled())
            {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);

                // Now create a new image (matrix handles any rotation)
                NewIMG = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            }
            setActionImage(NewIMG, is_thumbnail);
        }
        catch (final Exception ex)
        {
            app.handleException(ex, METHOD_TAG, null);
        }
    }

    /**
     * Moves the estimate value, read from the save button's tag, by the step stored in the clicked
     * button's tag (minus or plus five minutes, as renderTaskButtons sets them). Missing tags
     * count as zero.
     */
    public final void onEstCompleteAdjustClick(final View view)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".btnEstCompleteAdjust_onClick: ");
        final Long currentTag = (Long) estCompleteSaveButton.getTag();
        long current;
        if (currentTag == null)
        {
            current = 0L;
        }
        else
        {
            current = currentTag;
        }
        final Long stepTag = (Long) view.getTag();
        long step;
        if (stepTag == null)
        {
            step = 0L;
        }
        else
        {
            step = stepTag;
        }
        final Long remainderTag = (Long) estCompleteSeekBar.getTag();
        long remainder;
        if (remainderTag == null)
        {
            remainder = 0L;
        }
        else
        {
            remainder = remainderTag;
        }
        // A remainder means the value sits between five-minute marks: it is snapped down to the
        // lower mark and, for a minus step, moved up one step, so one click lands on the nearest
        // mark in its direction. Example: 720,000 ms with remainder 120,000 gives 900,000 for plus
        // and 600,000 for minus.
        if (remainder > 0L)
        {
            current -= remainder;
            if (step < 0L)
            {
                current -= step;
            }
            // The remainder is cleared so that a following click moves a whole step.
            estCompleteSeekBar.setTag(Long.valueOf(0L));
        }
        long adjusted = current + step;
        // A step that would go below zero or reach a full day (86,400,000 ms) is undone, so the
        // value stays where it was at either end.
        if (adjusted < 0L)
        {
            adjusted -= step;
        }
        // keep the adjustment within one day
        setEstCompleteAdjustProgress(adjusted >= 86400000L ? adjusted - step : adjusted);
    }

    /**
     * A long press moves by one minute (60,000 ms), down when the button's tag is negative and up
     * otherwise, ignoring the slider's remainder. The same bounds as for a click apply: from
     * 30,000 ms a minus step would give -30,000 and is undone.
     */
    public final void btnEstCompleteAdjustOnLongClick(final View view)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".btnEstCompleteAdjust_onLongClick: ");
        final Long currentTag = (Long) estCompleteSaveButton.getTag();
        final long current = currentTag == null ? 0L : currentTag.longValue();
        final Long stepTag = (Long) view.getTag();
        long step;
        if ((stepTag == null ? 0L : stepTag.longValue()) < 0L)
        {
            step = -60000L;
        }
        else
        {
            step = 60000L;
        }
        long adjusted = current + step;
        if (adjusted < 0L)
        {
            adjusted -= step;
        }
        setEstCompleteAdjustProgress(adjusted >= 86400000L ? adjusted - step : adjusted);
    }

    /**
     * Returns the departure time as an abbreviated weekday and HH:MM:SS and, when an arrival is
     * given, a second line with the time elapsed between the two. A null departure gives an empty
     * string.
     */
    public final String formatActionTime(final Long dtm_arrival, final Long dtm_departure)
    {
        String tVal = "";
        if (dtm_departure == null)
        {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        final Util formatter = this.timeFormatter;

        sb.append(formatter.formatWithPattern(dtm_departure, "%ta %<tH:%<tM:%<tS"));

        if (dtm_arrival != null)
        {
            sb.append("\n");
            long tds = (dtm_departure - dtm_arrival);
            // A departure before the arrival gets a leading minus sign; the parts are then taken
            // from the absolute difference.
            if (tds < 0L)
            {
                tVal = "-";
            }
            // Example: a difference of 93,784,000 ms is 93,784 s, which splits into 4 s, 3 min, 2
            // h and 1 day.
            tds = Math.abs(tds) / 1000L;
            final int sec = (int) (tds % 60L);
            tds /= 60L;
            final int min = (int) (tds % 60L);
            tds /= 60L;
            final int hr = (int) (tds % 24L);
            final int day = (int) (tds / 24L);

            final Lev_ThisApplication logger = formatter.context;
            // Larger units appear only when non-zero: a day count brings all four parts, hours
            // bring three, otherwise minutes and seconds are shown even when both are zero, each
            // number followed by the formatter's unit suffix.
            if (day > 0)
            {
                sb.append(String.format(logger.displayLocale, "%s%d%s %d%s %d%s %d%s", tVal, Integer.valueOf(day), formatter.dayShort, Integer.valueOf(hr), formatter.hourShort, Integer.valueOf(min), formatter.minuteShort, Integer.valueOf(sec), formatter.secondShort));
            }
            else if (hr > 0)
            {
                sb.append(String.format(logger.displayLocale, "%s%d%s %d%s %d%s", tVal, Integer.valueOf(hr), formatter.hourShort, Integer.valueOf(min), formatter.minuteShort, Integer.valueOf(sec), formatter.secondShort));
            }
            else
            {
                sb.append(String.format(logger.displayLocale, "%s%d%s %d%s", tVal, Integer.valueOf(min), formatter.minuteShort, Integer.valueOf(sec), formatter.secondShort));
            }
        }

        return sb.toString();
    }

    /**
     * Decides whether a read-only action row is clickable. The drawable is kept only when the
     * event was synced no earlier than the task's last update and belongs to the session user; the
     * action bit is always stored as the row's tag.
     */
    public final void setActionRowDrawable(final LinearLayout parentLayout, final LinearLayout rowLayout, final TextView userView, Drawable drawable, final Long actionFlag, final DialogConfig rowHolder, final DialogConfig dueTime)
    {
        final long eventSyncTime = rowHolder.syncTime;
        final long taskUpdatedTime = dueTime.lastUpdateMs;
        Drawable rowDrawable = null;
        // events older than the task definition get no action drawable
        if (eventSyncTime < taskUpdatedTime)
        {
            drawable = null;
        }
        // rowHolder.userId must not be null here, since it is unboxed.
        if (rowHolder.userId.intValue() == app.session.userId)
        {
            rowDrawable = drawable;
        }
        Lev_ThisApplication.setStartDrawable(userView, rowDrawable);
        rowLayout.setTag(actionFlag);
        // Only a row that kept its drawable is enabled and gets a click listener carrying the
        // parent layout, the event and the task.
        if (rowDrawable != null)
        {
            rowLayout.setEnabled(true);
            rowLayout.setOnClickListener(new ClickHandler4(this, parentLayout, rowHolder, dueTime, 5));
        }
        else
        {
            rowLayout.setEnabled(false);
        }
    }

    /**
     * Writes formatActionTime's text to timeLabel: the given time, or currentTimeMs when null,
     * with the time elapsed since scheduledRecord's start when such a record exists.
     */
    public final void updateTimeLabel(final Long time)
    {
        final Long value = time == null ? currentTimeMs : time;
        final DialogConfig event = scheduledRecord;
        timeLabel.setText(formatActionTime(event == null ? null : event.startTime, value));
    }

    /**
     * Inflates one read-only summary row for an event, appends it to container and shows a sub-row
     * for each action the event has a time for, with who did it and when. Exceptions are only
     * logged, so a failure can leave a partly filled row in the container.
     */
    public final void renderTaskActions(final LinearLayout parentLayout, final LinearLayout container, final DialogConfig rowHolder, final DialogConfig dueTime)
    {
        final Lev_ThisApplication app = this.app;
        try
        {
            final View rowView = (LinearLayout) LayoutInflater.from(this.activityContext).inflate(2131493133, null);
            container.addView(rowView);
            ((LinearLayout) rowView.findViewById(2131297388)).setVisibility(View.VISIBLE);
            final Button userButton = (Button) rowView.findViewById(2131298793);
            userButton.setVisibility(View.VISIBLE);

            Drawable ActivateActionButton_bmd;
            // The action drawable is offered only on events not yet viewed, completed or
            // cancelled, and only when showMyActionButtons lets the user act; otherwise every
            // sub-row gets null and stays disabled.
            if (rowHolder.viewedTime == null && rowHolder.completeTime == null && rowHolder.cancelTime == null && showMyActionButtons(dueTime))
            {
                ActivateActionButton_bmd = app.appResources.actionDrawable;
            }
            else
            {
                ActivateActionButton_bmd = null;
            }

            Lev_ThisApplication.setStartDrawable(userButton, null);
            userButton.setTag(null);

            final StringBuilder sb = new StringBuilder();
            if (rowHolder.userId != null)
            {
                // A missing user name makes the event table load the user and the name; if the
                // name is still null, the button text stays empty.
                if (rowHolder.userName == null)
                {
                    app.database.eventTable.loadUser(rowHolder);
                    app.database.eventTable.loadUserName(rowHolder);
                }
                final String userName = rowHolder.userName;
                if (userName != null)
                {
                    sb.append(userName);
                }
            }
            userButton.setText(sb.toString());

            final ImageView iconView = (ImageView) rowView.findViewById(2131296819);
            iconView.setImageDrawable(app.appResources.getEventIcon(rowHolder));
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new MemberImageClickListener(this, rowHolder, 0));
            iconView.setOnLongClickListener(new LongClickHandler(this, 0, rowHolder));
            // Padding is 6 dp without an icon override and 1 dp with one, converted to pixels, so
            // 18 px or 3 px at density 3.
            final int icon_padding = (int) ((rowHolder.iconOverride == null ? 6 : 1) * app.displayMetrics.density);
            iconView.setPadding(icon_padding, icon_padding, icon_padding, icon_padding);

            final LinearLayout startRow = (LinearLayout) rowView.findViewById(2131296964);
            final LinearLayout checkpoint1Row = (LinearLayout) rowView.findViewById(2131296958);
            final LinearLayout checkpoint2Row = (LinearLayout) rowView.findViewById(2131296960);
            final LinearLayout checkpoint3Row = (LinearLayout) rowView.findViewById(2131296962);
            final LinearLayout photoRow = (LinearLayout) rowView.findViewById(2131296955);
            final LinearLayout textRow = (LinearLayout) rowView.findViewById(2131296966);
            final LinearLayout countRow = (LinearLayout) rowView.findViewById(2131296948);
            final LinearLayout amountRow = (LinearLayout) rowView.findViewById(2131296936);
            final LinearLayout text2Row = (LinearLayout) rowView.findViewById(2131296967);
            final LinearLayout count2Row = (LinearLayout) rowView.findViewById(2131296949);
            final LinearLayout amount2Row = (LinearLayout) rowView.findViewById(2131296937);
            final LinearLayout text3Row = (LinearLayout) rowView.findViewById(2131296969);
            final LinearLayout count3Row = (LinearLayout) rowView.findViewById(2131296951);
            final LinearLayout amount3Row = (LinearLayout) rowView.findViewById(2131296939);
            final LinearLayout estimateRow = (LinearLayout) rowView.findViewById(2131296942);
            final View extraRow = (LinearLayout) rowView.findViewById(2131296954);
            final View completeRow = (LinearLayout) rowView.findViewById(2131296932);
            final View cancelRow = (LinearLayout) rowView.findViewById(2131296930);

            // Every sub-row starts hidden so that only actions with a recorded time appear.
            startRow.setVisibility(View.GONE);
            checkpoint1Row.setVisibility(View.GONE);
            checkpoint2Row.setVisibility(View.GONE);
            checkpoint3Row.setVisibility(View.GONE);
            photoRow.setVisibility(View.GONE);
            textRow.setVisibility(View.GONE);
            countRow.setVisibility(View.GONE);
            amountRow.setVisibility(View.GONE);
            text2Row.setVisibility(View.GONE);
            count2Row.setVisibility(View.GONE);
            amount2Row.setVisibility(View.GONE);
            text3Row.setVisibility(View.GONE);
            count3Row.setVisibility(View.GONE);
            amount3Row.setVisibility(View.GONE);
            estimateRow.setVisibility(View.GONE);
            extraRow.setVisibility(View.GONE);
            completeRow.setVisibility(View.GONE);
            cancelRow.setVisibility(View.GONE);

            if (rowHolder.startTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298833);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298832);
                // The start row shows only the absolute time, having nothing earlier to measure
                // from, while every later row measures from startTime. The bit passed as each
                // row's tag is the same task flag bit renderTaskButtons checks for that action.
                setActionRowDrawable(parentLayout, startRow, startTv2, ActivateActionButton_bmd, 4096L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.startUserId));
                startTv.setText(formatActionTime(null, rowHolder.startTime));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                startRow.setVisibility(View.VISIBLE);
            }

            if (rowHolder.checkpoint1Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298827);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298826);
                setActionRowDrawable(parentLayout, checkpoint1Row, startTv2, ActivateActionButton_bmd, 32768L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.checkpoint1UserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.checkpoint1Time));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                checkpoint1Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.checkpoint2Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298829);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298828);
                setActionRowDrawable(parentLayout, checkpoint2Row, startTv2, ActivateActionButton_bmd, 65536L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.checkpoint2UserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.checkpoint2Time));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                checkpoint2Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.checkpoint3Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298831);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298830);
                setActionRowDrawable(parentLayout, checkpoint3Row, startTv2, ActivateActionButton_bmd, 131072L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.checkpoint3UserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.checkpoint3Time));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                checkpoint3Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.photoTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298823);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298824);
                final View filmStripLayout = (LinearLayout) rowView.findViewById(2131296956);
                final ImageView startIV = (ImageView) rowView.findViewById(2131296818);
                final ImageView endIV = (ImageView) rowView.findViewById(2131296817);
                final View previewBtn = (Button) rowView.findViewById(2131299325);
                final View revertBtn = (Button) rowView.findViewById(2131299487);
                setActionRowDrawable(parentLayout, photoRow, startTv2, ActivateActionButton_bmd, 134217728L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.photoUserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.photoTime));
                startTv.setVisibility(View.VISIBLE);
                photoRow.setVisibility(View.VISIBLE);

                filmStripLayout.setVisibility(View.GONE);
                final String startImage = rowHolder.startImage;
                // short values are no encoded images
                if (startImage == null || startImage.length() <= 100)
                {
                    filmStripLayout.setVisibility(View.GONE);
                }
                else
                {
                    filmStripLayout.setVisibility(View.VISIBLE);

                    // Loading start image
                    startIV.setTag(rowHolder.startImage);
                    // Both images are decoded to at most 372 by 372 px, the start image passing
                    // the placeholder bitmap and the end image passing null.
                    final AppResources q = app.appResources;
                    startIV.setImageBitmap(q.decodeBitmap(rowHolder.startImage, 372, 372, q.placeholderBitmap));

                    // Loading End image
                    endIV.setTag(rowHolder.endImage);
                    endIV.setImageBitmap(app.appResources.decodeBitmap(rowHolder.endImage, 372, 372, null));
                }

                // Preview and revert buttons appear whenever the event has a photo time, even when
                // the film strip stays hidden.
                previewBtn.setVisibility(View.VISIBLE);
                previewBtn.setOnClickListener(new ThumbnailTagClickListener(this, startIV, endIV, rowHolder, 0));

                revertBtn.setVisibility(View.VISIBLE);
                revertBtn.setOnClickListener(new MemberImageClickListener(this, rowHolder, 1));
            }

            if (rowHolder.textTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298841);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298842);
                final TextView startTv3 = (TextView) rowView.findViewById(2131298834);
                setActionRowDrawable(parentLayout, textRow, startTv2, ActivateActionButton_bmd, 536870912L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.textUserId));
                startTv3.setText(rowHolder.textValue);
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.textTime));
                startTv.setVisibility(View.VISIBLE);
                startTv3.setVisibility(View.VISIBLE);
                textRow.setVisibility(View.VISIBLE);
            }

            if (rowHolder.countTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298819);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298820);
                final TextView startTv4 = (TextView) rowView.findViewById(2131298812);
                setActionRowDrawable(parentLayout, countRow, startTv2, ActivateActionButton_bmd, 2147483648L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.countUserId));
                // Counts are formatted with the display locale, while amounts go through the
                // formatter's amount format.
                startTv4.setText(String.format(app.displayLocale, "%d", rowHolder.countValue));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.countTime));
                startTv.setVisibility(View.VISIBLE);
                startTv4.setVisibility(View.VISIBLE);
                countRow.setVisibility(View.VISIBLE);
            }

            final Util formatter = this.timeFormatter;
            if (rowHolder.amountTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298805);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298806);
                final TextView startTv5 = (TextView) rowView.findViewById(2131298798);
                setActionRowDrawable(parentLayout, amountRow, startTv2, ActivateActionButton_bmd, 1073741824L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.amountUserId));
                startTv5.setText(formatter.formatAmount(rowHolder.amountValue));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.amountTime));
                startTv.setVisibility(View.VISIBLE);
                startTv5.setVisibility(View.VISIBLE);
                amountRow.setVisibility(View.VISIBLE);
            }

            if (rowHolder.text2Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298836);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298837);
                final TextView startTv3 = (TextView) rowView.findViewById(2131298835);
                setActionRowDrawable(parentLayout, text2Row, startTv2, ActivateActionButton_bmd, 2251799813685248L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.text2UserId));
                startTv3.setText(rowHolder.text2Value);
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.text2Time));
                startTv.setVisibility(View.VISIBLE);
                startTv3.setVisibility(View.VISIBLE);
                text2Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.count2Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298814);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298815);
                final TextView startTv4 = (TextView) rowView.findViewById(2131298813);
                setActionRowDrawable(parentLayout, count2Row, startTv2, ActivateActionButton_bmd, 9007199254740992L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.count2UserId));
                startTv4.setText(String.format(app.displayLocale, "%d", rowHolder.count2Value));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.count2Time));
                startTv.setVisibility(View.VISIBLE);
                startTv4.setVisibility(View.VISIBLE);
                count2Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.amount2Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298800);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298801);
                final TextView startTv5 = (TextView) rowView.findViewById(2131298799);
                setActionRowDrawable(parentLayout, amount2Row, startTv2, ActivateActionButton_bmd, 4503599627370496L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.amount2UserId));
                startTv5.setText(formatter.formatAmount(rowHolder.amount2Value));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.amount2Time));
                startTv.setVisibility(View.VISIBLE);
                startTv5.setVisibility(View.VISIBLE);
                amount2Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.text3Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298839);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298840);
                final TextView startTv3 = (TextView) rowView.findViewById(2131298838);
                setActionRowDrawable(parentLayout, text3Row, startTv2, ActivateActionButton_bmd, 18014398509481984L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.text3UserId));
                startTv3.setText(rowHolder.text3Value);
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.text3Time));
                startTv.setVisibility(View.VISIBLE);
                startTv3.setVisibility(View.VISIBLE);
                text3Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.count3Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298817);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298818);
                final TextView startTv4 = (TextView) rowView.findViewById(2131298816);
                setActionRowDrawable(parentLayout, count3Row, startTv2, ActivateActionButton_bmd, 72057594037927936L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.count3UserId));
                startTv4.setText(String.format(app.displayLocale, "%d", rowHolder.count3Value));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.count3Time));
                startTv.setVisibility(View.VISIBLE);
                startTv4.setVisibility(View.VISIBLE);
                count3Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.amount3Time != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298803);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298804);
                final TextView startTv5 = (TextView) rowView.findViewById(2131298802);
                setActionRowDrawable(parentLayout, amount3Row, startTv2, ActivateActionButton_bmd, 36028797018963968L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.amount3UserId));
                startTv5.setText(formatter.formatAmount(rowHolder.amount3Value));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.amount3Time));
                startTv.setVisibility(View.VISIBLE);
                startTv5.setVisibility(View.VISIBLE);
                amount3Row.setVisibility(View.VISIBLE);
            }

            if (rowHolder.estimateTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298807);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298808);
                setActionRowDrawable(parentLayout, estimateRow, startTv2, ActivateActionButton_bmd, 524288L, rowHolder, dueTime);
                startTv2.setText(rowHolder.getUserName(rowHolder.estimateUserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.estimateTime));
                startTv.setVisibility(View.VISIBLE);
                estimateRow.setVisibility(View.GONE);
            }

            // Complete and cancel rows are shown disabled and get no drawable or listener, so they
            // are never clickable from here.
            if (rowHolder.completeTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298797);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298796);
                completeRow.setEnabled(false);
                startTv2.setText(rowHolder.getUserName(rowHolder.completeUserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.completeTime));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                completeRow.setVisibility(View.VISIBLE);
            }

            if (rowHolder.cancelTime != null)
            {
                final TextView startTv = (TextView) rowView.findViewById(2131298795);
                final TextView startTv2 = (TextView) rowView.findViewById(2131298794);
                cancelRow.setEnabled(false);
                startTv2.setText(rowHolder.getUserName(rowHolder.cancelUserId));
                startTv.setText(formatActionTime(rowHolder.startTime, rowHolder.cancelTime));
                startTv.setVisibility(View.VISIBLE);
                startTv2.setVisibility(View.VISIBLE);
                cancelRow.setVisibility(View.VISIBLE);
            }
        }
        catch (final Exception ex)
        {
            app.logException("Dialog_TaskDetailMenu.renderTaskActions: ", ex);
        }
    }

    /**
     * Inflates the input panel for one event under myDetailRowLayout and offers each action the
     * task enables and the event still allows. When nothing is left to offer, it instead marks the
     * event and the task as seen, saves both and reloads the details.
     */
    public final void renderTaskButtons(final LinearLayout myDetailRowLayout, final DialogConfig dueTime, final DialogConfig rowHolder)
    {
        final Lev_ThisApplication app = this.app;
        final Util formatter = this.timeFormatter;
        try
        {
            final LinearLayout btnlayout = (LinearLayout) LayoutInflater.from(this.activityContext).inflate(2131493134, null);
            myDetailRowLayout.addView(btnlayout);

            final View actionsHeader = (LinearLayout) btnlayout.findViewById(2131297390);
            actionsHeader.setVisibility(View.GONE);
            final View adjustPanel = (LinearLayout) btnlayout.findViewById(2131296935);
            final View menuButton = (Button) btnlayout.findViewById(2131296420);
            menuButton.setVisibility(View.GONE);
            final Button startButton = (Button) btnlayout.findViewById(2131296385);
            final Button checkpoint1Button = (Button) btnlayout.findViewById(2131296382);
            final Button checkpoint2Button = (Button) btnlayout.findViewById(2131296383);
            final Button checkpoint3Button = (Button) btnlayout.findViewById(2131296384);
            final LinearLayout photoRow = (LinearLayout) btnlayout.findViewById(2131296955);
            final TextView photoLabel = (TextView) btnlayout.findViewById(2131298824);
            final Button photoStartButton = (Button) btnlayout.findViewById(2131296471);
            final Button photoEndButton = (Button) btnlayout.findViewById(2131296409);
            final Button photoSaveButton = (Button) btnlayout.findViewById(2131296381);
            final LinearLayout filmStripLayout = (LinearLayout) btnlayout.findViewById(2131296956);
            final ImageView startImageView = (ImageView) btnlayout.findViewById(2131296818);
            final ImageView endImageView = (ImageView) btnlayout.findViewById(2131296817);
            final Button previewButton = (Button) btnlayout.findViewById(2131299325);
            final Button startImageButton = (Button) btnlayout.findViewById(2131298926);
            final Button endImageButton = (Button) btnlayout.findViewById(2131298928);
            final Button resetImagesButton = (Button) btnlayout.findViewById(2131298896);
            final LinearLayout textRow = (LinearLayout) btnlayout.findViewById(2131296966);

            final TextView textLabel = (TextView) btnlayout.findViewById(2131298842);
            final Button textSaveButton = (Button) btnlayout.findViewById(2131296386);
            final EditText textInput = (EditText) btnlayout.findViewById(2131296595);
            final LinearLayout countRow = (LinearLayout) btnlayout.findViewById(2131296948);
            final TextView countLabel = (TextView) btnlayout.findViewById(2131298820);
            final Button countSaveButton = (Button) btnlayout.findViewById(2131296377);
            final EditText countInput = (EditText) btnlayout.findViewById(2131296576);
            final LinearLayout amountRow = (LinearLayout) btnlayout.findViewById(2131296936);
            final TextView amountLabel = (TextView) btnlayout.findViewById(2131298806);
            final Button amountSaveButton = (Button) btnlayout.findViewById(2131296373);
            final EditText amountInput = (EditText) btnlayout.findViewById(2131296563);
            final LinearLayout text2Row = (LinearLayout) btnlayout.findViewById(2131296967);
            final TextView text2Label = (TextView) btnlayout.findViewById(2131298837);
            final Button text2SaveButton = (Button) btnlayout.findViewById(2131296387);
            final EditText text2Input = (EditText) btnlayout.findViewById(2131296596);
            final LinearLayout count2Row = (LinearLayout) btnlayout.findViewById(2131296949);
            final TextView count2Label = (TextView) btnlayout.findViewById(2131298815);
            final Button count2SaveButton = (Button) btnlayout.findViewById(2131296378);
            final EditText count2Input = (EditText) btnlayout.findViewById(2131296577);
            final LinearLayout amount2Row = (LinearLayout) btnlayout.findViewById(2131296937);
            final TextView amount2Label = (TextView) btnlayout.findViewById(2131298801);
            final Button amount2SaveButton = (Button) btnlayout.findViewById(2131296374);
            final EditText amount2Input = (EditText) btnlayout.findViewById(2131296564);
            final LinearLayout text3Row = (LinearLayout) btnlayout.findViewById(2131296969);
            final TextView text3Label = (TextView) btnlayout.findViewById(2131298840);
            final Button text3SaveButton = (Button) btnlayout.findViewById(2131296388);
            final EditText text3Input = (EditText) btnlayout.findViewById(2131296599);
            final LinearLayout count3Row = (LinearLayout) btnlayout.findViewById(2131296951);
            final TextView count3Label = (TextView) btnlayout.findViewById(2131298818);
            final Button count3SaveButton = (Button) btnlayout.findViewById(2131296379);
            final EditText count3Input = (EditText) btnlayout.findViewById(2131296580);
            final LinearLayout amount3Row = (LinearLayout) btnlayout.findViewById(2131296939);
            final TextView amount3Label = (TextView) btnlayout.findViewById(2131298804);
            final Button amount3SaveButton = (Button) btnlayout.findViewById(2131296375);
            final EditText amount3Input = (EditText) btnlayout.findViewById(2131296567);
            final LinearLayout estimateRow = (LinearLayout) btnlayout.findViewById(2131296942);
            final View extraButton = (Button) btnlayout.findViewById(2131296380);
            final Button completeButton = (Button) btnlayout.findViewById(2131296370);
            final Button cancelButton = (Button) btnlayout.findViewById(2131296369);
            final LinearLayout completeRow = (LinearLayout) btnlayout.findViewById(2131296933);
            adjustPanel.setVisibility(View.GONE);
            // These estimate fields are replaced on every call, so the adjust handlers and
            // setEstCompleteAdjustProgress always work on the most recently rendered panel.
            estCompleteLabel = (TextView) btnlayout.findViewById(2131298808);
            estCompleteSaveButton = (Button) btnlayout.findViewById(2131296376);
            estCompleteMinusButton = (Button) btnlayout.findViewById(2131296407);
            estCompletePlusButton = (Button) btnlayout.findViewById(2131296408);
            estCompleteSeekBar = (SeekBar) btnlayout.findViewById(2131297729);
            final View minusView = estCompleteMinusButton;
            // The buttons' tags carry the signed step that onEstCompleteAdjustClick adds: minus
            // and plus five minutes.
            minusView.setTag(Long.valueOf(Util.minutesToMillis(-5L)));
            estCompletePlusButton.setTag(Long.valueOf(Util.minutesToMillis(5L)));

            startButton.setVisibility(View.GONE);
            checkpoint1Button.setVisibility(View.GONE);
            checkpoint2Button.setVisibility(View.GONE);
            checkpoint3Button.setVisibility(View.GONE);
            photoRow.setVisibility(View.GONE);
            textRow.setVisibility(View.GONE);
            countRow.setVisibility(View.GONE);
            amountRow.setVisibility(View.GONE);
            text2Row.setVisibility(View.GONE);
            count2Row.setVisibility(View.GONE);
            amount2Row.setVisibility(View.GONE);
            text3Row.setVisibility(View.GONE);
            count3Row.setVisibility(View.GONE);
            amount3Row.setVisibility(View.GONE);
            estimateRow.setVisibility(View.GONE);
            extraButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            completeRow.setVisibility(View.GONE);

            int actionCount;
            // No action is offered when there is no event, it is already completed or cancelled,
            // or showMyActionButtons refuses.
            if (rowHolder == null || rowHolder.completeTime != null || rowHolder.cancelTime != null || !showMyActionButtons(dueTime))
            {
                actionCount = 0;
            }
            else
            {
                actionsHeader.setVisibility(View.VISIBLE);
                final boolean isMemberMode = this.isMemberMode;
                actionCount = 0;

                // an action is offered when the task allows it and it is not done yet or may be redone
                if (Lev_ThisApplication.hasFlag(dueTime.flags, 4096L)
                        && (rowHolder.startTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 4096L)))
                {
                    // In group mode the action is counted but no button is wired; the count alone
                    // decides whether the menu button appears.
                    if (isMemberMode)
                    {
                        startButton.setText(dueTime.getLabel(dueTime.label1));
                        startButton.setOnClickListener(new ActionButtonClickListener(this, btnlayout, dueTime, startButton, rowHolder, 0));
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setEnabled(true);
                    }
                    // Start is checked first, so setting the count to 1 equals an increment from
                    // zero.
                    actionCount = 1;
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 32768L)
                        && (rowHolder.checkpoint1Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 32768L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        checkpoint1Button.setText(dueTime.getLabel(dueTime.text6));
                        checkpoint1Button.setOnClickListener(new ActionButtonClickListener(this, btnlayout, dueTime, checkpoint1Button, rowHolder, 1));
                        checkpoint1Button.setVisibility(View.VISIBLE);
                        checkpoint1Button.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 65536L)
                        && (rowHolder.checkpoint2Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 65536L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        checkpoint2Button.setText(dueTime.getLabel(dueTime.text7));
                        checkpoint2Button.setOnClickListener(new ActionButtonClickListener(this, btnlayout, dueTime, checkpoint2Button, rowHolder, 2));
                        checkpoint2Button.setVisibility(View.VISIBLE);
                        checkpoint2Button.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 131072L)
                        && (rowHolder.checkpoint3Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 131072L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        checkpoint3Button.setText(dueTime.getLabel(dueTime.text8));
                        checkpoint3Button.setOnClickListener(new ActionButtonClickListener(this, btnlayout, dueTime, checkpoint3Button, rowHolder, 3));
                        checkpoint3Button.setVisibility(View.VISIBLE);
                        checkpoint3Button.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 134217728L)
                        && (rowHolder.photoTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 134217728L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        photoLabel.setText(dueTime.getLabel(dueTime.label9));
                        // The event's row id, or 0 when it has none, becomes photoThumbKey before
                        // any photo listener is created.
                        this.photoThumbKey = rowHolder.rowId == null ? 0L : rowHolder.rowId;
                        photoStartButton.setOnClickListener(new TaskPhotoClickListener(this, photoStartButton, photoEndButton, photoSaveButton, filmStripLayout,
                                startImageButton, endImageButton, startImageView, endImageView, rowHolder, 0));
                        photoEndButton.setOnClickListener(new TaskPhotoClickListener(this, photoStartButton, photoEndButton, photoSaveButton, filmStripLayout,
                                startImageButton, endImageButton, startImageView, endImageView, rowHolder, 1));
                        photoRow.setOnClickListener(new SectionClickListener(filmStripLayout, photoSaveButton, photoEndButton, photoStartButton, photoRow));
                        final String startImage = (String) Util.nullToEmpty(rowHolder.startImage);
                        final String endImage = (String) Util.nullToEmpty(rowHolder.endImage);
                        // When the photo may not be redone, the strip and its buttons start hidden
                        // behind the row's click listener; an editable photo shows them at once.
                        if (!Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 134217728L))
                        {
                            filmStripLayout.setVisibility(View.GONE);
                            photoSaveButton.setVisibility(View.GONE);
                            photoEndButton.setVisibility(View.GONE);
                            photoStartButton.setVisibility(View.GONE);
                            photoRow.setEnabled(true);
                        }
                        else
                        {
                            filmStripLayout.setVisibility(View.VISIBLE);
                            photoSaveButton.setVisibility(View.VISIBLE);
                            photoEndButton.setVisibility(View.VISIBLE);
                            photoStartButton.setVisibility(View.VISIBLE);
                            photoRow.setEnabled(false);
                        }

                        // Stored images of 100 characters or fewer are not decoded and leave the
                        // view empty and without a tag.
                        if (startImage.length() > 100)
                        {
                            startImageView.setTag(startImage);
                            final AppResources q = app.appResources;
                            startImageView.setImageBitmap(q.decodeBitmap(startImage, 372, 372, q.placeholderBitmap));
                        }
                        else
                        {
                            startImageView.setTag(null);
                            startImageView.setImageBitmap(null);
                        }

                        if (endImage.length() > 100)
                        {
                            endImageView.setTag(endImage);
                            endImageView.setImageBitmap(app.appResources.decodeBitmap(endImage, 372, 372, null));
                        }
                        else
                        {
                            endImageView.setTag(null);
                            endImageView.setImageBitmap(null);
                        }

                        previewButton.setVisibility(View.VISIBLE);
                        previewButton.setOnClickListener(new ThumbnailTagClickListener(this, startImageView, endImageView, rowHolder, 1));
                        startImageButton.setVisibility(View.VISIBLE);
                        startImageButton.setOnClickListener(new TaskPhotoClickListener(this, photoStartButton, photoEndButton, photoSaveButton, filmStripLayout,
                                startImageButton, endImageButton, startImageView, endImageView, rowHolder, 2));
                        endImageButton.setVisibility(View.VISIBLE);
                        endImageButton.setOnClickListener(new TaskPhotoClickListener(this, photoStartButton, photoEndButton, photoSaveButton, filmStripLayout,
                                startImageButton, endImageButton, startImageView, endImageView, rowHolder, 3));
                        resetImagesButton.setVisibility(View.VISIBLE);
                        resetImagesButton.setOnClickListener(new ResetPhotosClickListener(this, rowHolder, startImageView, endImageView, filmStripLayout, photoSaveButton,
                                photoEndButton, photoStartButton));
                        photoStartButton.setEnabled(true);
                        photoEndButton.setEnabled(true);
                        photoSaveButton.setEnabled(true);
                        previewButton.setEnabled(true);
                        startImageButton.setEnabled(true);
                        endImageButton.setEnabled(true);
                        resetImagesButton.setEnabled(true);
                        // The save listener receives every photo control, both image views with
                        // their tags, the task and the event.
                        photoSaveButton.setOnClickListener(new ApplyClickListener(this, photoStartButton, photoEndButton, photoSaveButton, previewButton,
                                startImageButton, endImageButton, resetImagesButton, btnlayout, dueTime, photoRow, startImageView, endImageView, rowHolder));
                        photoRow.setVisibility(View.VISIBLE);
                        photoRow.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 536870912L)
                        && (rowHolder.textTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 536870912L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        textLabel.setText(dueTime.getLabel(dueTime.label11));
                        textInput.setText((String) Util.nullToEmpty(rowHolder.textValue));
                        // Each value row gets an editor action listener and a save listener whose
                        // last argument picks the field: 0 to 8 for text, count, amount and then
                        // their second and third variants in the same order.
                        textInput.setOnEditorActionListener(new EditorDoneListener());
                        textSaveButton.setEnabled(true);
                        textInput.setEnabled(true);
                        textSaveButton.setOnClickListener(new ValueSaveClickListener(this, textSaveButton, textInput, btnlayout, dueTime, textRow, rowHolder, 0));
                        textRow.setVisibility(View.VISIBLE);
                        textRow.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 2147483648L)
                        && (rowHolder.countTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 2147483648L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        countLabel.setText(dueTime.getLabel(dueTime.text15));
                        // Counts and amounts are pre-filled through the formatter, while text
                        // fields show an empty string for null.
                        countInput.setText(formatter.formatCount(rowHolder.countValue));
                        countInput.setOnEditorActionListener(new EditorDoneListener());
                        countSaveButton.setEnabled(true);
                        countInput.setEnabled(true);
                        countSaveButton.setOnClickListener(new ValueSaveClickListener(this, countSaveButton, countInput, btnlayout, dueTime, countRow, rowHolder, 1));
                        countRow.setVisibility(View.VISIBLE);
                        countRow.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 1073741824L)
                        && (rowHolder.amountTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 1073741824L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        amountLabel.setText(dueTime.getLabel(dueTime.text14));
                        amountInput.setText(formatter.formatAmount(rowHolder.amountValue));
                        amountInput.setOnEditorActionListener(new EditorDoneListener());
                        amountSaveButton.setEnabled(true);
                        amountInput.setEnabled(true);
                        amountSaveButton.setOnClickListener(new ValueSaveClickListener(this, amountSaveButton, amountInput, btnlayout, dueTime, amountRow, rowHolder, 2));
                        amountRow.setVisibility(View.VISIBLE);
                        amountRow.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 2251799813685248L)
                        && (rowHolder.text2Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 2251799813685248L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        text2Label.setText(dueTime.getLabel(dueTime.text16));
                        text2Input.setText((String) Util.nullToEmpty(rowHolder.text2Value));
                        text2Input.setOnEditorActionListener(new EditorDoneListener());
                        text2SaveButton.setEnabled(true);
                        text2Input.setEnabled(true);
                        text2SaveButton.setOnClickListener(new ValueSaveClickListener(this, text2SaveButton, text2Input, btnlayout, dueTime, text2Row, rowHolder, 3));
                        text2Row.setVisibility(View.VISIBLE);
                        text2Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 9007199254740992L)
                        && (rowHolder.count2Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 9007199254740992L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        count2Label.setText(dueTime.getLabel(dueTime.text18));
                        count2Input.setText(formatter.formatCount(rowHolder.count2Value));
                        count2Input.setOnEditorActionListener(new EditorDoneListener());
                        count2SaveButton.setEnabled(true);
                        count2Input.setEnabled(true);
                        count2SaveButton.setOnClickListener(new ValueSaveClickListener(this, count2SaveButton, count2Input, btnlayout, dueTime, count2Row, rowHolder, 4));
                        count2Row.setVisibility(View.VISIBLE);
                        count2Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 4503599627370496L)
                        && (rowHolder.amount2Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 4503599627370496L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        amount2Label.setText(dueTime.getLabel(dueTime.text17));
                        amount2Input.setText(formatter.formatAmount(rowHolder.amount2Value));
                        amount2Input.setOnEditorActionListener(new EditorDoneListener());
                        amount2SaveButton.setEnabled(true);
                        amount2Input.setEnabled(true);
                        amount2SaveButton.setOnClickListener(new ValueSaveClickListener(this, amount2SaveButton, amount2Input, btnlayout, dueTime, amount2Row, rowHolder, 5));
                        amount2Row.setVisibility(View.VISIBLE);
                        amount2Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 18014398509481984L)
                        && (rowHolder.text3Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 18014398509481984L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        text3Label.setText(dueTime.getLabel(dueTime.text19));
                        text3Input.setText((String) Util.nullToEmpty(rowHolder.text3Value));
                        text3Input.setOnEditorActionListener(new EditorDoneListener());
                        text3SaveButton.setEnabled(true);
                        text3Input.setEnabled(true);
                        text3SaveButton.setOnClickListener(new ValueSaveClickListener(this, text3SaveButton, text3Input, btnlayout, dueTime, text3Row, rowHolder, 6));
                        text3Row.setVisibility(View.VISIBLE);
                        text3Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 72057594037927936L)
                        && (rowHolder.count3Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 72057594037927936L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        count3Label.setText(dueTime.getLabel(dueTime.text21));
                        count3Input.setText(formatter.formatCount(rowHolder.count3Value));
                        count3Input.setOnEditorActionListener(new EditorDoneListener());
                        count3SaveButton.setEnabled(true);
                        count3Input.setEnabled(true);
                        count3SaveButton.setOnClickListener(new ValueSaveClickListener(this, count3SaveButton, count3Input, btnlayout, dueTime, count3Row, rowHolder, 7));
                        count3Row.setVisibility(View.VISIBLE);
                        count3Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 36028797018963968L)
                        && (rowHolder.amount3Time == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 36028797018963968L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        amount3Label.setText(dueTime.getLabel(dueTime.text20));
                        amount3Input.setText(formatter.formatAmount(rowHolder.amount3Value));
                        amount3Input.setOnEditorActionListener(new EditorDoneListener());
                        amount3SaveButton.setEnabled(true);
                        amount3Input.setEnabled(true);
                        amount3SaveButton.setOnClickListener(new ValueSaveClickListener(this, amount3SaveButton, amount3Input, btnlayout, dueTime, amount3Row, rowHolder, 8));
                        amount3Row.setVisibility(View.VISIBLE);
                        amount3Row.setEnabled(true);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 524288L)
                        && (rowHolder.estimateTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 524288L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        // The label's tag holds the task's estimate caption, which
                        // setEstCompleteAdjustProgress puts on the first line; calling it with
                        // null places the slider at startTimeMs.
                        estCompleteLabel.setTag(dueTime.text10);
                        setEstCompleteAdjustProgress(null);
                        estCompleteMinusButton.setOnClickListener(new TaskDetailClickListener(this, 4));
                        estCompleteMinusButton.setOnLongClickListener(new AdjustLongClickListener(this, 0));
                        estCompletePlusButton.setOnClickListener(new TaskDetailClickListener(this, 5));
                        estCompletePlusButton.setOnLongClickListener(new AdjustLongClickListener(this, 1));
                        estCompleteSeekBar.setOnSeekBarChangeListener(new ProgressTagListener());
                        estCompleteSeekBar.setOnClickListener(new ToggleResetListener(1));
                        estCompleteSaveButton.setOnClickListener(new SectionClickListener(this, btnlayout, dueTime, estimateRow, rowHolder));
                        estimateRow.setVisibility(View.GONE);
                        estimateRow.setEnabled(true);
                    }
                }

                // Complete and cancel share completeRow, which appears when either button is
                // offered; each listener also receives the other button.
                if (Lev_ThisApplication.hasFlag(dueTime.flags, 262144L)
                        && (rowHolder.completeTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 262144L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        completeButton.setText(dueTime.getLabel(dueTime.label7));
                        completeButton.setOnClickListener(new DatePickClickListener(this, btnlayout, dueTime, completeButton, completeRow, cancelButton, rowHolder, 0));
                        completeButton.setVisibility(View.VISIBLE);
                        completeButton.setEnabled(true);
                        completeRow.setVisibility(View.VISIBLE);
                    }
                }

                if (Lev_ThisApplication.hasFlag(dueTime.flags, 2048L)
                        && (rowHolder.cancelTime == null || Lev_ThisApplication.hasFlag(rowHolder.editableFlags, 2048L)))
                {
                    actionCount++;
                    if (isMemberMode)
                    {
                        cancelButton.setText(dueTime.getLabel(dueTime.label2));
                        cancelButton.setOnClickListener(new DatePickClickListener(this, btnlayout, dueTime, cancelButton, completeRow, completeButton, rowHolder, 1));
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setEnabled(true);
                        completeRow.setVisibility(View.VISIBLE);
                    }
                }

                // The menu button is offered only in group mode, where the individual action
                // buttons stay hidden.
                if (isGroupMode && actionCount > 0)
                {
                    menuButton.setVisibility(View.VISIBLE);
                    menuButton.setOnClickListener(new TaskClickListener(this, dueTime, 1));
                }
            }

            if (actionCount > 0)
            {
                return;
            }

            // nothing left to do: mark the event and the task as seen
            if (dueTime.statusFor(app.session.userId, dueTime.createTimestampMs) != 3)
            {
                return;
            }
            // Besides statusFor giving 3 at the task's creation time, marking needs a dialog
            // without a member or with the session user's own member.
            final MemberRecord memberRecord = this.memberRecord;
            if (memberRecord != null && memberRecord.regGroupMemberId.intValue() != app.session.userId)
            {
                return;
            }
            if (rowHolder != null)
            {
                // The viewed time is set to now when missing or older than the task's creation
                // timestamp; the event is flagged dirty before it is saved.
                final Long viewedTime = rowHolder.viewedTime;
                if (viewedTime == null)
                {
                    rowHolder.viewedTime = formatter.now();
                }
                else if (viewedTime < dueTime.createTimestampMs)
                {
                    rowHolder.viewedTime = formatter.now();
                }
                rowHolder.dirty = true;
                app.database.eventTable.saveEvent(rowHolder);
            }
            // The task's acknowledged time follows the same rule, and is updated even when there
            // is no event.
            final Long acknowledgedTime = dueTime.acknowledgedTime;
            if (acknowledgedTime == null)
            {
                dueTime.acknowledgedTime = formatter.now();
            }
            else if (acknowledgedTime < dueTime.createTimestampMs)
            {
                dueTime.acknowledgedTime = formatter.now();
            }
            app.database.taskTable.saveTask(dueTime);
            // Reloading rebuilds the details from the saved state.
            loadTaskDetails();
        }
        catch (final Exception ex)
        {
            app.logException("Dialog_TaskDetailMenu.renderTaskButtons: ", ex);
        }
    }

    /**
     * Fills the dialog for the current mode and relies on the views showDialog found. Group mode
     * shows the member header and passes every task of the group to getSingleTaskDetailsFromLocal;
     * single-task mode reads only the current task.
     */
    public final void loadTaskDetails()
    {
        if (isGroupMode)
        {
            memberSection.setVisibility(View.GONE);
            groupSection.setVisibility(View.VISIBLE);

            final Lev_ThisApplication myAppLogger = this.app;
            final MemberRecord myMemberRecord = this.memberRecord;
            // Without a member the bottom sheet row stays hidden and only the task list is built.
            if (myMemberRecord == null)
            {
                bottomSheetRow.setVisibility(View.GONE);
            }
            else
            {
                bottomSheetRow.setVisibility(View.VISIBLE);
                estCompleteRow.setVisibility(View.VISIBLE);
                toggleMuted.setVisibility(View.VISIBLE);
                toggleMuted.setOnClickListener(new TaskDetailClickListener(this, 1));

                memberPhotoView.setImageDrawable(myAppLogger.appResources.getMemberIcon(myMemberRecord));
                memberPhotoView.setVisibility(View.VISIBLE);
                // Padding is 6 dp without a member photo and 1 dp with one.
                final int threeNineOfDensity = (int) (((myMemberRecord.memberPhoto == null) ? 6 : 1) * myAppLogger.displayMetrics.density);
                memberPhotoView.setPadding(threeNineOfDensity, threeNineOfDensity, threeNineOfDensity, threeNineOfDensity);

                statusLabel.setVisibility(View.GONE);
                SqlUtils.setJoinedText(resources.getString(2131887354), " : ", myMemberRecord.firstName, titleLabel);
                // The title is drawn in the inactive colour when the member has no group member
                // id, otherwise in the active colour.
                titleLabel.setTextColor(myMemberRecord.regGroupMemberId == null ? myAppLogger.appResources.inactiveColor
                        : myAppLogger.appResources.activeColor);

                String myGroupDetails = resources.getString(2131886961);
                String myRepeatingTasks = resources.getString(2131886913);
                String myPinnedTasks = resources.getString(2131886884);
                String isCheckedIn = resources.getString(2131886935);
                String isUnlocked = resources.getString(2131886114);

                // Each state text takes part only when its condition holds: checked in according
                // to the group settings, a non-zero bmSensorFullSensorId, an invite expiry, and
                // bit 1 of the privacy flags clear or no flags at all for the repeating or pinned
                // text.
                final boolean myMemberDetailShowsCheckInStatus = dueTimeMs.isCheckedIn(myMemberRecord.regGroupMemberId);
                final Long linkedId = myMemberRecord.bmSensorFullSensorId;
                final boolean myMemberDetailShowsGroupDetails = linkedId != null && linkedId.longValue() != 0L;
                final Long memberFlags = myMemberRecord.privacyConsentFlags;
                final boolean myMemberDetailShowsRepeatingTasks = !(memberFlags != null && (memberFlags.longValue() & 1L) != 0L);

                // build a comma separated list of the member states
                if (!myMemberDetailShowsCheckInStatus)
                {
                    isCheckedIn = "";
                }
                // A comma goes before a part only when something precedes it. Example: checked in,
                // no linked id, an invite and the repeating text give "A, C, D", where A, C and D
                // are those strings.
                if (myMemberDetailShowsGroupDetails)
                {
                    if (!isCheckedIn.isEmpty())
                    {
                        myGroupDetails = ", ".concat(myGroupDetails);
                    }
                }
                else
                {
                    myGroupDetails = "";
                }
                String myMemberDetail = isCheckedIn.concat(myGroupDetails);
                if (myMemberRecord.inviteExpiresUtcMs != null)
                {
                    if (!myMemberDetail.isEmpty())
                    {
                        isUnlocked = ", ".concat(isUnlocked);
                    }
                }
                else
                {
                    isUnlocked = "";
                }
                myMemberDetail = myMemberDetail.concat(isUnlocked);
                // useRepeatingLabel picks which of the two last strings is used; both depend on
                // the same privacy bit.
                if (myAppLogger.useRepeatingLabel)
                {
                    if (myMemberDetailShowsRepeatingTasks)
                    {
                        if (!myMemberDetail.isEmpty())
                        {
                            myRepeatingTasks = ", ".concat(myRepeatingTasks);
                        }
                    }
                    else
                    {
                        myRepeatingTasks = "";
                    }
                    myMemberDetail = myMemberDetail.concat(myRepeatingTasks);
                }
                else
                {
                    if (myMemberDetailShowsRepeatingTasks)
                    {
                        if (!myMemberDetail.isEmpty())
                        {
                            myPinnedTasks = ", ".concat(myPinnedTasks);
                        }
                    }
                    else
                    {
                        myPinnedTasks = "";
                    }
                    myMemberDetail = myMemberDetail.concat(myPinnedTasks);
                }

                // The detail line hides when no state applies; the date and time labels are not
                // used in this header.
                detailLabel.setVisibility(!myMemberDetail.isEmpty() ? View.VISIBLE : View.GONE);
                detailLabel.setText(myMemberDetail);
                dateLabel.setVisibility(View.GONE);
                timeLabel.setVisibility(View.GONE);
            }

            try
            {
                if (listView != null)
                {
                    final String myTasksForGroupSelection = String.format(myAppLogger.queryLocale, "RegGroupID = %d", Integer.valueOf(groupRecord.groupId.intValue()));

                    // Tasks are read in order of their next scheduled time.
                    final Cursor myRegisteredTasksCursor = myAppLogger.database.taskTable.query(myTasksForGroupSelection, "NextScheduled_ms ASC", null);

                    final TaskTable myRegisteredTasksTable = myAppLogger.database.taskTable;
                    if (myRegisteredTasksTable != null)
                    {
                        myRegisteredTasksCursor.moveToFirst();
                        myRegisteredTasksCursor.getColumnCount();

                        final int recordCount = myRegisteredTasksCursor.getCount();
                        // Runnables posted to listView run in the order posted: refresh 4 first,
                        // then the loaders queued by each getSingleTaskDetailsFromLocal call, then
                        // the refresh that carries recordCount.
                        listView.post(new TaskDetailRefreshTask(this, 4, (byte) 0));
                        if (recordCount > 0)
                        {
                            if (myRegisteredTasksCursor.moveToFirst())
                            {
                                for (int index = 0; index < recordCount; index++)
                                {
                                    // Reading stops early when a row yields no task or the cursor
                                    // has no next row, and the dueTime field keeps the last task
                                    // read.
                                    final DialogConfig taskRecord = myRegisteredTasksTable.templateFromCursor(myRegisteredTasksCursor);
                                    if (taskRecord == null)
                                    {
                                        break;
                                    }
                                    dueTime = taskRecord;
                                    // false is passed for every task here, while single-task mode
                                    // passes true.
                                    getSingleTaskDetailsFromLocal(taskRecord, false);
                                    if (!myRegisteredTasksCursor.moveToNext())
                                    {
                                        break;
                                    }
                                }
                            }
                            listView.post(new TaskDetailRefreshTask(this, recordCount));
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                myAppLogger.handleException(e, "Dialog_TaskDetailMenu".concat(".GetMemberTaskDetails_FromLocal: "), null);
            }
        }
        else
        {
            memberSection.setVisibility(View.VISIBLE);
            groupSection.setVisibility(View.GONE);
            // Single-task mode reads only the current task's events, then queues refresh 3 behind
            // its loader.
            getSingleTaskDetailsFromLocal(dueTime, true);
            listView.post(new TaskDetailRefreshTask(this, 3, (byte) 0));
        }
    }

    /**
     * Stores the end time exactly as given, without the rounding showTimeAdjust applies.
     */
    public final void setTimeValue(final Long time)
    {
        endTimeMs = time;
    }

    /**
     * Places the estimate slider for a time value, where null means startTimeMs. The value is
     * folded into the day starting at startTimeMs and split into five-minute steps and a
     * remainder; the label then shows the caption, the duration from the start and the resulting
     * clock time.
     */
    public final void setEstCompleteAdjustProgress(final Long seekValue)
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".setEstCompleteAdjustProgress: ");
        final Util formatter = this.timeFormatter;

        final int max = estCompleteSeekBar.getMax();
        final int range = max + 1;

        long now;
        if (seekValue == null)
        {
            now = startTimeMs;
        }
        else
        {
            now = seekValue;
        }
        final long dayEnd = startTimeMs + 86400000L;

        // bring the value into the one day window
        while (now < startTimeMs)
        {
            now += 86400000L;
        }
        // Example: startTimeMs minus 1,000 ms becomes startTimeMs plus 86,399,000, while a value
        // exactly at the day's end stays there.
        while (now > dayEnd)
        {
            now -= 86400000L;
        }

        // each seekbar step is 5 minutes
        int adjustment = (int) ((now - startTimeMs) / 300000L);
        // Steps above the bar's maximum wrap around by max + 1. An offset of 1,000,000 ms gives 3
        // steps (900,000 ms) and a remainder of 100,000 ms.
        while (adjustment > max)
        {
            adjustment -= range;
        }

        final long remainder = (now - startTimeMs) % 300000L;
        // The remainder goes into the slider's tag, where onEstCompleteAdjustClick reads it to
        // snap the next click to a five-minute mark.
        estCompleteSeekBar.setTag(Long.valueOf(remainder));
        estCompleteSeekBar.setProgress(adjustment);

        final long adjusted_time = adjustment * 300000L + remainder;
        // adjusted_time rebuilds the offset from the step and the remainder, so label and slider
        // agree; the clock part is startTimeMs plus that offset in HH:mm.
        final String estCompleteText = String.format("%s\n%s\n%s", estCompleteLabel.getTag(), formatter.formatDuration(Long.valueOf(adjusted_time)), formatter.formatEpochMillis("HH:mm", startTimeMs + adjusted_time));
        estCompleteLabel.setText(estCompleteText);
    }

    /**
     * Shows a bitmap in the thumbnail view or the main photo view, keeps it in the matching field,
     * stores its encoded form as that view's tag and asks the view to redraw.
     */
    public final void setActionImage(final Bitmap bitmap, final boolean is_thumbnail)
    {
        final Lev_ThisApplication app = this.app;
        View targetView;
        if (is_thumbnail)
        {
            this.thumbBitmap = bitmap;
            this.photoThumbView.setTag(app.appResources.encodeBitmap(bitmap));
            this.photoThumbView.setImageBitmap(bitmap);
            targetView = this.photoThumbView;
        }
        else
        {
            photoBitmap = bitmap;
            photoView.setTag(app.appResources.encodeBitmap(bitmap));
            photoView.setImageBitmap(bitmap);
            targetView = photoView;
        }
        targetView.invalidate();
    }

    /**
     * Turns an input panel into the time adjust panel: scrolls the dialog to the top, records the
     * times, hides the header and every action control, shows only anchorView, disabled, and shows
     * the adjust panel with its confirm and close buttons.
     */
    public final void showTimeAdjust(final View rowView, final Long startTime, final View anchorView, final Long endTime, final Runnable onClose)
    {
        scrollView.scrollTo(0, 0);
        // Times are rounded down to whole seconds, so 1,234,567 ms becomes 1,234,000.
        currentTimeMs = timeFormatter.now() / 1000L * 1000L;
        // startTime and endTime must not be null, as both are unboxed.
        startTimeMs = startTime;
        endTimeMs = endTime / 1000L * 1000L;
        final View headerRow = (LinearLayout) rowView.findViewById(2131296947);
        headerRow.setVisibility(View.GONE);
        final View adjustPanel = (LinearLayout) rowView.findViewById(2131296935);
        final View confirmButton = (Button) rowView.findViewById(2131296371);
        final View closeButton = (Button) rowView.findViewById(2131296372);
        ((Button) rowView.findViewById(2131296420)).setVisibility(View.GONE);
        final View startButton = (Button) rowView.findViewById(2131296385);
        final View checkpoint1Button = (Button) rowView.findViewById(2131296382);
        final View checkpoint2Button = (Button) rowView.findViewById(2131296383);
        final View checkpoint3Button = (Button) rowView.findViewById(2131296384);
        final View photoRow = (LinearLayout) rowView.findViewById(2131296955);
        final View textRow = (LinearLayout) rowView.findViewById(2131296966);
        final View text2Row = (LinearLayout) rowView.findViewById(2131296967);
        final View text3Row = (LinearLayout) rowView.findViewById(2131296969);
        final View countRow = (LinearLayout) rowView.findViewById(2131296948);
        final View count2Row = (LinearLayout) rowView.findViewById(2131296949);
        final View count3Row = (LinearLayout) rowView.findViewById(2131296951);
        final View amountRow = (LinearLayout) rowView.findViewById(2131296936);
        final View amount2Row = (LinearLayout) rowView.findViewById(2131296937);
        final View amount3Row = (LinearLayout) rowView.findViewById(2131296939);
        final View estimateRow = (LinearLayout) rowView.findViewById(2131296942);
        final View extraButton = (Button) rowView.findViewById(2131296380);
        final View completeButton = (Button) rowView.findViewById(2131296370);
        final View cancelButton = (Button) rowView.findViewById(2131296369);
        final View completeRow = (LinearLayout) rowView.findViewById(2131296933);
        startButton.setVisibility(View.GONE);
        checkpoint1Button.setVisibility(View.GONE);
        checkpoint2Button.setVisibility(View.GONE);
        checkpoint3Button.setVisibility(View.GONE);
        photoRow.setVisibility(View.GONE);
        textRow.setVisibility(View.GONE);
        countRow.setVisibility(View.GONE);
        amountRow.setVisibility(View.GONE);
        text2Row.setVisibility(View.GONE);
        count2Row.setVisibility(View.GONE);
        amount2Row.setVisibility(View.GONE);
        text3Row.setVisibility(View.GONE);
        count3Row.setVisibility(View.GONE);
        amount3Row.setVisibility(View.GONE);
        estimateRow.setVisibility(View.GONE);
        extraButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        completeRow.setVisibility(View.GONE);
        anchorView.setVisibility(View.VISIBLE);
        anchorView.setEnabled(false);
        if (completeButton.getVisibility() == View.VISIBLE || cancelButton.getVisibility() == View.VISIBLE)
        {
            completeRow.setVisibility(View.VISIBLE);
        }
        adjustPanel.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new DialogClickListener(anchorView, adjustPanel, onClose, 7));
        confirmButton.setOnClickListener(new ClickDispatcher2(this, 12, adjustPanel));
    }

    // the time adjust panel, as the action listeners name it
    public final void setupDialogLayout(final View rowView, final Long startTime, final View anchorView, final Long endTime, final Runnable onClose)
    {
        showTimeAdjust(rowView, startTime, anchorView, endTime, onClose);
    }

    /**
     * Creates and shows the dialog, looks up and wires every view of its layout, and queues two
     * refresh tasks. The constructor calls it after the mode fields and the window are set; it
     * needs dueTimeHolder in every mode and dueTimeMs in single-task mode.
     */
    public final void showDialog()
    {
        final String METHOD_TAG = "Dialog_TaskDetailMenu".concat(".showDialog: ");

        // Context and resources are read again from LocaleHelper's application context before any
        // string is looked up.
        resources = (this.activityContext = LocaleHelper.appContext).getResources();
        final Util formatter = this.timeFormatter;

        // Initialize the start and end for the problem details
        adjustStepMs = 60000L;
        final long now = formatter.now() / 1000L * 1000L;
        currentTimeMs = now;
        // The estimate slider's base starts twelve hours before now; showTimeAdjust replaces it
        // later.
        startTimeMs = now - 43200000L;

        final boolean isMemberMode = this.isMemberMode;
        // Navigation needs single-task mode and the schedule permission; in group mode the check
        // stops before dueTimeMs is read.
        final boolean canNavigate = isMemberMode && dueTimeMs.config.permissions.canSchedule;

        // create the dialog dW
        final AlertDialogHelper wrapper = new AlertDialogHelper(activity, 2131492956, false);
        dialogHolder = wrapper;

        // store the content panel in the system View
        final View view = wrapper.contentView;
        final AlertDialog.Builder builder = wrapper.builder;
        // Title and buttons are null on the builder; the layout's own views and the wrapper's
        // button fields are used instead.
        builder.setTitle(null);
        builder.setView(view);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        builder.setNeutralButton(null, null);
        wrapper.dialog = builder.create();
        // The dialog is shown before the views are looked up, and every lookup below goes through
        // the content view held by the wrapper.
        dialogHolder.showDialog();

        // Initialize the layout size
        final LinearLayout layout = contentLayout = (LinearLayout) view.findViewById(2131297306);
        final Lev_ThisApplication app = this.app;
        // The content takes 98 percent of the screen height in pixels, so 1,960 px on a 2,000 px
        // screen.
        Lev_ThisApplication.setHeight(layout, app.displayMetrics.heightPixels * 98 / 100);

        // listView and contentLayout are the same layout, and loaders and refresh tasks are posted
        // to it.
        listView = contentLayout;

        final RelativeLayout header = this.headerLayout = (RelativeLayout) view.findViewById(2131297713);
        final boolean isGroupMode = this.isGroupMode;
        header.setVisibility(isGroupMode ? View.VISIBLE : View.GONE);

        // Hookup the dialog buttons
        dialogHolder.applyStyle(dueTimeHolder.intValue());

        Lev_ThisApplication.setBackgroundResource(dialogHolder.negativeButton, resources, 2131232049);

        // The code given to TaskDetailClickListener selects the action it runs; the same class
        // serves the mute, repeat and estimate buttons with other codes.
        dialogHolder.positiveButton.setOnClickListener(new TaskDetailClickListener(this, 3));
        dialogHolder.negativeButton.setOnClickListener(new TaskDetailClickListener(this, 6));
        dialogHolder.neutralButton.setOnClickListener(new TaskDetailClickListener(this, 7));
        dialogHolder.neutralButton.setCompoundDrawablePadding(0);
        // The neutral button shows only the refresh drawable: its text is cleared and its drawable
        // padding set to zero.
        Lev_ThisApplication.setTopDrawable(dialogHolder.neutralButton, app.appResources.refreshDrawable);
        dialogHolder.neutralButton.setText("");

        scrollView = (NestedScrollView) view.findViewById(2131297567);

        // Hookup the TitleText
        titleTextView = (TextView) view.findViewById(2131298943);
        titleTextView.setVisibility(View.GONE);
        listView.invalidate();

        subtitleTextView = (TextView) view.findViewById(2131298771);
        subtitleTextView.setText(dialogTitle);

        // Hookup the action button click handler
        ((Button) view.findViewById(2131297424)).setOnClickListener(new TaskDetailClickListener(this, 8));

        prevButton = (Button) view.findViewById(2131298591);
        prevButton.setOnClickListener(new TaskDetailClickListener(this, 9));

        nextButton = (Button) view.findViewById(2131298565);
        nextButton.setOnClickListener(new TaskDetailClickListener(this, 10));

        int navigationVisibility;
        if (canNavigate)
        {
            navigationVisibility = View.VISIBLE;
        }
        else
        {
            navigationVisibility = View.GONE;
        }
        prevButton.setVisibility(navigationVisibility);
        nextButton.setVisibility(navigationVisibility);

        /* Define Filters button */
        final GridLayout psPanelLayout = (GridLayout) view.findViewById(2131296740);
        // Clear the Filters Frame
        psPanelLayout.removeAllViews();
        psPanelLayout.setVisibility(View.GONE);

        ((TextView) view.findViewById(2131299416)).setVisibility(View.GONE);
        ((GridLayout) view.findViewById(2131296739)).setVisibility(View.GONE);
        ((GridLayout) view.findViewById(2131296741)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(2131297401)).setVisibility(View.GONE);

        memberSection = (LinearLayout) view.findViewById(2131297349);
        groupSection = (LinearLayout) view.findViewById(2131297198);

        // Both sections start hidden; loadTaskDetails shows the one for the current mode.
        memberSection.setVisibility(View.GONE);
        groupSection.setVisibility(View.GONE);

        memberHeaderLabel = (TextView) view.findViewById(2131299205);
        memberHeaderLabel.setVisibility(View.GONE);
        groupHeaderLabel = (TextView) view.findViewById(2131299206);
        groupHeaderLabel.setVisibility(View.VISIBLE);
        memberStatusLabel = (TextView) view.findViewById(2131299209);
        memberStatusLabel.setVisibility(View.VISIBLE);
        memberDateLabel = (TextView) view.findViewById(2131299207);
        memberDateLabel.setVisibility(View.VISIBLE);
        memberTimeLabel = (TextView) view.findViewById(2131299208);
        memberTimeLabel.setVisibility(View.VISIBLE);

        // useAlternateLabels picks between two sets of column captions, and the member header
        // label is hidden in both.
        if (app.useAlternateLabels)
        {
            memberHeaderLabel.setVisibility(View.GONE);
            groupHeaderLabel.setText(resources.getString(2131887693));
            memberStatusLabel.setText(resources.getString(2131887680));
            memberDateLabel.setText(resources.getString(2131887675));
            memberTimeLabel.setText(resources.getString(2131887691));
        }
        else
        {
            memberHeaderLabel.setVisibility(View.GONE);
            groupHeaderLabel.setText(resources.getString(2131887683));
            memberStatusLabel.setText(resources.getString(2131887686));
            memberDateLabel.setText(resources.getString(2131887684));
            memberTimeLabel.setText(resources.getString(2131887685));
        }

        taskActionsLayout = (LinearLayout) view.findViewById(2131297211);
        // removeAllViewsInLayout empties each list without the layout request that removeAllViews
        // would make; the invalidate calls redraw them.
        taskActionsLayout.removeAllViewsInLayout();
        taskActionsLayout.setVisibility(View.VISIBLE);
        taskActionsLayout.invalidate();
        reminderLayout = (LinearLayout) view.findViewById(2131297212);
        reminderLayout.removeAllViewsInLayout();
        reminderLayout.setVisibility(View.VISIBLE);
        reminderLayout.invalidate();
        alarmLayout = (LinearLayout) view.findViewById(2131297214);
        alarmLayout.removeAllViewsInLayout();
        alarmLayout.setVisibility(View.VISIBLE);
        alarmLayout.invalidate();
        completionLayout = (LinearLayout) view.findViewById(2131297213);
        completionLayout.removeAllViewsInLayout();
        completionLayout.setVisibility(View.VISIBLE);
        completionLayout.invalidate();

        detailTable = (TableLayout) view.findViewById(2131298414);
        detailTable.setVisibility(View.GONE);

        toggleAllDay = (ToggleButton) view.findViewById(2131298260);
        // The toggle shows the same caption whether it is on or off.
        String EnableAction = (app.useAlternateLabels ? resources.getString(2131887691) : resources.getString(2131887648));
        toggleAllDay.setTextOn(EnableAction);
        toggleAllDay.setTextOff(EnableAction);
        toggleAllDay.setText(EnableAction);

        toggleRepeat = (ToggleButton) view.findViewById(2131298249);
        EnableAction = (app.useAlternateLabels ? resources.getString(2131887630) : resources.getString(2131887642));
        toggleRepeat.setTextOn(EnableAction);
        toggleRepeat.setTextOff(EnableAction);
        toggleRepeat.setText(EnableAction);
        toggleRepeat.setOnClickListener(new TaskDetailClickListener(this, 11));

        ((ToggleButton) view.findViewById(2131298247)).setOnClickListener(new TaskDetailClickListener(this, 0));

        final DisplayMetrics metrics = app.displayMetrics;
        dialogWidthDp = (int) (metrics.widthPixels / metrics.scaledDensity);

        bottomSheetRow = (LinearLayout) view.findViewById(2131297174);
        // The bottom sheet row shows only in group mode with a member, matching what
        // loadTaskDetails does.
        bottomSheetRow.setVisibility((!isGroupMode || memberRecord == null) ? View.GONE : View.VISIBLE);
        estCompleteRow = (RelativeLayout) view.findViewById(2131297702);
        toggleMuted = (ToggleButton) view.findViewById(2131298073);
        memberPhotoView = (ImageView) view.findViewById(2131296879);
        statusLabel = (TextView) view.findViewById(2131298917);
        titleLabel = (TextView) view.findViewById(2131299189);
        detailLabel = (TextView) view.findViewById(2131298913);
        dateLabel = (TextView) view.findViewById(2131298912);
        timeLabel = (TextView) view.findViewById(2131299160);

        // Both refresh tasks are queued after every view field above is assigned; refresh 0 runs
        // once the current UI work is done and refresh 1 at least 100 ms later.
        listView.post(new TaskDetailRefreshTask(this, 0, (byte) 0));
        listView.postDelayed(new TaskDetailRefreshTask(this, 1, (byte) 0), 100L);
    }

    /**
     * Tells whether the session user may act on a task: the window must not have ended, statusFor
     * must give 3 for the user at the task's start time, and the dialog must have no member or the
     * user's own member. Any exception counts as no; a window that ended one second ago gives
     * false whatever the status.
     */
    public final boolean showMyActionButtons(final DialogConfig dueTime)
    {
        final Lev_ThisApplication app = this.app;
        boolean show_my_action_buttons = false;
        try
        {
            if ((windowEndMs > timeFormatter.now()) && (dueTime.statusFor(app.session.userId, dueTime.startTime) == 3))
            {
                final MemberRecord memberRecord = this.memberRecord;
                if ((memberRecord == null) || (memberRecord.regGroupMemberId.intValue() == app.session.userId))
                {
                    show_my_action_buttons = true;
                }
            }
        }
        catch (final Exception ex)
        {
            app.logException("Dialog_TaskDetailMenu.show_my_action_buttons: ", ex);
        }

        return show_my_action_buttons;
    }
}
