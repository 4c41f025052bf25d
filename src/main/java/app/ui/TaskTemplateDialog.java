/*
 * Builds and shows a dialog for choosing a task template. The constructor resolves the app, its
 * settings and the id used for styling, decides whether the template grid is available, then calls
 * showDialog. showDialog configures an AlertDialog through AlertDialogHelper, fills a GridLayout
 * with items filtered by isTaskAllowed, wires ten toggle buttons and sets button states. Item,
 * toggle and save listeners receive this instance and so share its fields, and the dialog field
 * stays set until onCloseClick clears it.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;
import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.ArrayList;
import java.util.Locale;

public final class TaskTemplateDialog {
    /**
     * Held as Object and cast to Lev_ThisApplication at each use; assigned from the application
     * context in the constructor.
     */
    public final Object app;
    public final Object settings;
    public Object context;
    public Object resources;
    /**
     * GridLayout that showDialog stores here before it calls addTaskItem; addTaskItem casts this
     * field and appends to it, so it depends on showDialog having run first.
     */
    public Object taskGrid;
    /**
     * Boxed id passed to the helper's applyStyle: either the selected activity's themeColour or
     * the assets' default task id. It stays null when no main activity exists.
     */
    public Object selectedTaskId;
    public Object parentTask;
    public final Object host;
    /**
     * Holds the activity given to the constructor; showDialog casts it to LocaleBaseActivity to
     * build the dialog helper.
     */
    public final Object scratchPoint;
    /**
     * Taken from the dialog's context in showDialog and reused by addTaskItem for each grid item.
     */
    public Object inflater;
    /**
     * AlertDialogHelper for the open dialog, or null after onCloseClick.
     */
    public Object dialog;

    /**
     * True when the application is unlocked or its config has full features; decides whether the
     * template grid or the "or" label is shown.
     */
    public boolean gridEnabled;

    /**
     * Length of the toggle button array built in showDialog.
     */
    private static final int NUM_TASK_BTNS = 10;

    public TaskTemplateDialog(ActiveConfig host, LevActivity_Main activity) {
        gridEnabled = false;
        String caller = "Dialog_SelectTaskTemplate"+".NEW: ";
        Context appContext = LocaleHelper.appContext;
        context = appContext;
        resources = appContext.getResources();
        app = (Lev_ThisApplication) ((Context) context).getApplicationContext();
        settings = ((Lev_ThisApplication) app).appSettings;
        this.host = host;
        this.scratchPoint = activity;

        // showDialog unboxes selectedTaskId, so when there is no main activity the exception
        // raised there is caught and logged by the catch below.
        LevActivity_Main mainActivity = ((Lev_ThisApplication) app).mainActivity;
        if (mainActivity != null) {
            mainActivity.updateUi();
            // The host's selected activity, if any, supplies the styling id; otherwise the default
            // task id from the app assets is boxed to a Long.
            parentTask = host.selectedActivity;
            selectedTaskId = parentTask != null ? ((TabPageGroup) parentTask).themeColour : Long.valueOf(((Lev_ThisApplication) app).assets.defaultTaskId);
        }

        try {
            // Must be set before showDialog, which reads it to choose between the grid and the
            // label.
            gridEnabled = ((Lev_ThisApplication) app).unlocked || ((Lev_ThisApplication) app).config.fullFeatures;

            // Any exception during setup, including from showDialog, is logged with the caller
            // prefix and not rethrown, so the object can exist without a visible dialog.
            showDialog();

        } catch (Exception ex) {
            ((Lev_ThisApplication) app).logException(ex, caller, null);
        }
    }

    /**
     * Rebuilds the dialog on each call: refreshes context and resources, creates a new helper and
     * builder, shows the dialog, then finds and configures views in the inflated content.
     */
    public void showDialog() {
        String caller = "Dialog_SelectTaskTemplate"+".showDialog: ";
        Context appContext = LocaleHelper.appContext;
        context = appContext;
        Resources appResources = appContext.getResources();
        resources = appResources;

        // Read before the helper is built and later written into the custom title view, because
        // the builder's own title is set to null.
        String dialogTitleLabel = appResources.getString(2131887688);
        AlertDialogHelper dialogHelper = new AlertDialogHelper((LocaleBaseActivity) scratchPoint, 2131492956, false);
        dialog = dialogHelper;
        View contentView = dialogHelper.contentView;

        AlertDialog.Builder builder = dialogHelper.builder;
        builder.setTitle(null);
        builder.setView(contentView);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, new DismissClickListener2(0));
        builder.setNeutralButton(null, new DialogClickListener6(15, this));
        dialogHelper.dialog = builder.create();

        // Showing must come before applyStyle and the positive button listener below, because
        // AlertDialog creates its buttons only when it is shown.
        dialogHelper.showDialog();
        LinearLayout mainLayout = contentView.findViewById(R.id.LayoutTaskTemplateApp);
        dialogHelper.applyStyle(((Long) selectedTaskId).intValue());
        // Mode 0 of this listener serves the dialog's positive button; the in-layout save button
        // below uses mode 1 of the same class.
        dialogHelper.positiveButton.setOnClickListener(new SaveTemplateClickListener(this, 0));

        TextView tx_dialog_desc = contentView.findViewById(R.id.tx_dialog_desc);
        tx_dialog_desc.setVisibility(View.GONE);

        TextView dialogTitle = contentView.findViewById(R.id.dialog_title);
        dialogTitle.setText(dialogTitleLabel);
        Button btnSaveTemplate = contentView.findViewById(R.id.btnSaveTemplate);
        btnSaveTemplate.setOnClickListener(new SaveTemplateClickListener(this, 1));
        Button btnReset = contentView.findViewById(R.id.reset_default_task);
        btnReset.setVisibility(View.GONE);
        Button btnDelete = contentView.findViewById(R.id.delete_task);
        btnDelete.setVisibility(View.GONE);

        // Built from the dialog's context so grid items inflate with the dialog's theme.
        inflater = LayoutInflater.from(dialogHelper.dialog.getContext());

        Lev_ThisApplication application = (Lev_ThisApplication) this.app;
        int screenWidth = application.getScreenWidthDp();
        GridLayout grid = contentView.findViewById(R.id.GridTaskAllowed);
        taskGrid = grid;
        // Clearing first keeps repeated showDialog calls from stacking duplicate items.
        grid.removeAllViews();
        // One column per 98 dp after 16 dp of margin, rounded down by integer division: a 360 dp
        // screen gives (360-16)/98 = 3 columns, and 411 dp gives 4.
        grid.setColumnCount((screenWidth - 16) / 98);

        grid.setVisibility(gridEnabled ? View.VISIBLE : View.GONE);
        if (gridEnabled) {
            // Each item is added only if isTaskAllowed matches an active app mode; the seven flags
            // follow its parameter order, and the grid order follows the order of these calls.
            if (isTaskAllowed(false, true, true, true, false, true, false)) {
                addTaskItem(201, appResources.getString(2131886449), "emoji_task_activity_nnn_medicine_48");
            }
            if (isTaskAllowed(false, true, true, true, true, false, true)) {
                addTaskItem(202, appResources.getString(2131886444), "emoji_task_activity_94_cutlery_48");
            }
            if (isTaskAllowed(false, true, true, true, false, false, true)) {
                addTaskItem(203, appResources.getString(2131886442), "emoji_task_activity_nnn_drink_48");
            }
            if (isTaskAllowed(false, true, false, true, true, true, true)) {
                addTaskItem(204, appResources.getString(2131886458), "emoji_task_care_208_shopping_48");
            }
            if (isTaskAllowed(false, true, true, true, false, false, false)) {
                addTaskItem(205, appResources.getString(2131886450), "emoji_task_activity_nnn_morning_48");
            }
            // Items 206 and 207 set only the care flag, so they appear only in care mode.
            if (isTaskAllowed(false, true, false, false, false, false, false)) {
                addTaskItem(206, appResources.getString(2131886460), "emoji_task_care_189_toilet2_48");
            }
            if (isTaskAllowed(false, true, false, false, false, false, false)) {
                addTaskItem(207, appResources.getString(2131886446), "emoji_task_care_198_hair_48");
            }
            if (isTaskAllowed(false, true, true, true, false, false, false)) {
                addTaskItem(208, appResources.getString(2131886451), "emoji_task_activity_96_sleep_48");
            }
            if (isTaskAllowed(false, true, true, true, true, false, false)) {
                addTaskItem(209, appResources.getString(2131886462), "emoji_task_activity_105_walking_48");
            }
            if (isTaskAllowed(false, true, true, true, true, false, false)) {
                addTaskItem(210, appResources.getString(2131886453), "emoji_task_activity_nnn_pet_48");
            }
            if (isTaskAllowed(false, true, true, true, true, false, false)) {
                addTaskItem(211, appResources.getString(2131886443), "emoji_task_activity_107_exercise_48");
            }
            if (isTaskAllowed(false, true, true, true, false, true, false)) {
                addTaskItem(212, appResources.getString(2131886439), "emoji_task_activity_97_children_48");
            }
            if (isTaskAllowed(false, true, true, true, false, true, false)) {
                addTaskItem(213, appResources.getString(2131886452), "emoji_task_care_219_nurse_48");
            }
            if (isTaskAllowed(false, false, true, true, false, false, false)) {
                addTaskItem(214, appResources.getString(2131886457), "emoji_task_activity_88_teaching_48");
            }
            if (isTaskAllowed(false, true, true, true, true, true, true)) {
                addTaskItem(215, appResources.getString(2131886454), "emoji_task_activity_78_phone_48");
            }
            if (isTaskAllowed(false, true, true, true, true, true, false)) {
                addTaskItem(216, appResources.getString(2131886461), "emoji_task_activity_nnn_visit_48");
            }
            // All seven flags are set, so this item shows whenever any mode is on, but not when
            // every mode is off.
            if (isTaskAllowed(true, true, true, true, true, true, true)) {
                addTaskItem(217, appResources.getString(2131886456), "emoji_task_activity_93_question_48");
            }
            if (isTaskAllowed(false, false, false, false, false, true, true)) {
                addTaskItem(218, appResources.getString(2131886441), "emoji_task_activity_nnn_deliver_48");
            }
            if (isTaskAllowed(true, false, false, true, true, true, true)) {
                addTaskItem(219, appResources.getString(2131886445), "emoji_task_activity_nnn_goto_48");
            }
            if (isTaskAllowed(true, false, false, true, true, true, true)) {
                addTaskItem(220, appResources.getString(2131886448), "emoji_task_activity_nnn_journey_48");
            }
            if (isTaskAllowed(true, true, true, true, true, true, true)) {
                addTaskItem(221, appResources.getString(2131886437), "emoji_task_care_nnn_alert_48");
            }
            if (isTaskAllowed(false, false, false, false, true, true, true)) {
                addTaskItem(222, appResources.getString(2131886438), "emoji_task_activity_90_clock_48");
            }
            if (isTaskAllowed(false, false, false, false, true, true, true)) {
                addTaskItem(223, appResources.getString(2131886463), "emoji_task_activity_87_work_48");
            }
            if (isTaskAllowed(true, true, true, true, true, true, true)) {
                addTaskItem(224, appResources.getString(2131886459), "emoji_task_task_709_list_48");
            }
            if (isTaskAllowed(true, false, false, true, false, false, true)) {
                addTaskItem(301, appResources.getString(2131886447), "emoji_task_care_212_ice_cold_48");
            }
            // Only the business flag is set, so this item shows only in business mode.
            if (isTaskAllowed(false, false, false, false, false, true, false)) {
                addTaskItem(102, appResources.getString(2131886455), "emoji_task_care_181_medicine2_48");
            }
            if (isTaskAllowed(true, false, false, false, false, false, true)) {
                addTaskItem(1, appResources.getString(2131886436), "emoji_task_activity_91a_alarmclock_48");
            }

            // Shares its emoji with item 224 but has its own label and id.
            if (isTaskAllowed(true, true, true, true, true, true, true)) {
                addTaskItem(999, appResources.getString(2131886440), "emoji_task_task_709_list_48");
            }
            // Requests a redraw after the batch of additions.
            grid.invalidate();
        }
        GridLayout orLabel = contentView.findViewById(R.id.textView_or_label);
        // Always the inverse of the grid: shown exactly when the grid is hidden.
        orLabel.setVisibility(gridEnabled ? View.GONE : View.VISIBLE);

        LinearLayout myTasks = contentView.findViewById(R.id.tasklayoutusr);
        myTasks.setVisibility(View.VISIBLE);
        LinearLayout tasklayout2 = contentView.findViewById(R.id.tasklayout2);
        tasklayout2.setVisibility(application.businessMode ? View.VISIBLE
            : View.GONE);

        // The code handed to each TaskButtonClickListener is not its array index (alarm gets 7,
        // shopping gets 0), so the codes, not the positions, tie a button to its action.
        final ToggleButton toggleButtons[] = new ToggleButton[NUM_TASK_BTNS];
        toggleButtons[0] = contentView.findViewById(R.id.alarm);
        toggleButtons[1] = contentView.findViewById(R.id.meal);
        toggleButtons[2] = contentView.findViewById(R.id.instruction);
        toggleButtons[3] = contentView.findViewById(R.id.coffee);
        toggleButtons[4] = contentView.findViewById(R.id.team);
        toggleButtons[5] = contentView.findViewById(R.id.deliver);
        toggleButtons[6] = contentView.findViewById(R.id.shopping);
        toggleButtons[7] = contentView.findViewById(R.id.contact);
        toggleButtons[8] = contentView.findViewById(R.id.custom);
        toggleButtons[9] = contentView.findViewById(R.id.work);

        toggleButtons[0].setOnClickListener(new TaskButtonClickListener(this, caller, 7));
        toggleButtons[1].setOnClickListener(new TaskButtonClickListener(this, caller, 8));
        toggleButtons[2].setOnClickListener(new TaskButtonClickListener(this, caller, 9));
        toggleButtons[3].setOnClickListener(new TaskButtonClickListener(this, caller, 1));
        toggleButtons[4].setOnClickListener(new TaskButtonClickListener(this, caller, 2));
        toggleButtons[5].setOnClickListener(new TaskButtonClickListener(this, caller, 3));
        toggleButtons[6].setOnClickListener(new TaskButtonClickListener(this, caller, 0));
        toggleButtons[7].setOnClickListener(new TaskButtonClickListener(this, caller, 4));
        toggleButtons[8].setOnClickListener(new TaskButtonClickListener(this, caller, 5));
        toggleButtons[9].setOnClickListener(new TaskButtonClickListener(this, caller, 6));

        GridLayout gridMyTasks = contentView.findViewById(R.id.my_task_grid);
        gridMyTasks.setVisibility(View.VISIBLE);

        LinearLayout filepicker = contentView.findViewById(R.id.filepicker);
        LinearLayout calendar = contentView.findViewById(R.id.calendar);
        TableLayout tableLayout = contentView.findViewById(R.id.calendarview);
        filepicker.setVisibility(View.GONE);
        calendar.setVisibility(View.GONE);
        tableLayout.setVisibility(View.GONE);

        // Runs last, after the dialog is shown, because it touches the helper's positive and
        // negative buttons.
        updateButtons();
    }

    /**
     * Returns true when at least one enabled mode has its paired flag set: hazard with work, bin
     * with leisure, aust with family, rock with home, air with care, astext with basic, thor with
     * business. For example, flags (false,true,false,false,false,false,false) pass only when
     * careMode is on. With no mode on, every call returns false and the grid stays empty.
     */
    public boolean isTaskAllowed(boolean astext, boolean air, boolean aust, boolean rock, boolean bin, boolean thor, boolean hazard) {
        Lev_ThisApplication application = (Lev_ThisApplication) this.app;
        if (application.workMode) {
            if (hazard) return true;
        }
        if (application.leisureMode) {
            if (bin) return true;
        }
        if (application.familyMode) {
            if (aust) return true;
        }
        if (application.homeMode) {
            if (rock) return true;
        }
        if (application.careMode) {
            if (air) return true;
        }
        if (application.basicMode) {
            if (astext) return true;
        }
        return application.businessMode && thor;
    }

    public void addTaskItem(int itemId, String itemText, String emoji) {
        // Inflated with a null root, so the layout attributes of the item's root are not applied,
        // and addView then gives it the grid's default layout params.
        View item = ((LayoutInflater) inflater).inflate(2131493032, null);
        ((GridLayout) taskGrid).addView(item);

        ImageView btn_image = item.findViewById(R.id.btn_image);
        ImageView btn_image_cancel = item.findViewById(R.id.btn_image_cancel);
        TextView tx_task = item.findViewById(R.id.tx_task);
        LinearLayout line = item.findViewById(R.id.line);

        btn_image.setVisibility(View.VISIBLE);
        btn_image_cancel.setVisibility(View.VISIBLE);
        tx_task.setVisibility(View.VISIBLE);

        Lev_ThisApplication application = (Lev_ThisApplication) this.app;
        Locale locale = application.locale;
        // Concatenating with an empty string turns a null label into the text "null" rather than
        // throwing.
        tx_task.setText("" + itemText);

        Drawable emojiDrawable = application.assets.getEmojiDrawable(emoji);
        btn_image.setImageDrawable(emojiDrawable);
        // The cancel image shows an overlay drawable built for the same emoji, and its tag keeps
        // the emoji name for any code that reads it later.
        btn_image_cancel.setImageDrawable(application.assets.getOverlayDrawable(2131231277, emoji));
        btn_image_cancel.setTag(emoji);
        // The whole row carries the click, not just the image; the listener receives the label,
        // emoji and item id.
        line.setOnClickListener(new TaskMenuClickListener(this, itemText, emoji, itemId));
        return;
    }

    /**
     * Enables the positive button and disables the negative one; it needs a live helper, so it
     * fails once onCloseClick has set dialog to null.
     */
    public void updateButtons() {
        ((AlertDialogHelper) dialog).positiveButton.setEnabled(true);
        ((AlertDialogHelper) dialog).negativeButton.setEnabled(false);
    }

    /**
     * Logs the action, dismisses the dialog, drops the helper reference and calls releaseDialog;
     * if any step fails, the error is logged and the later steps are skipped.
     */
    public void onCloseClick() {
        Lev_ThisApplication application = (Lev_ThisApplication) this.app;
        try {
            application.logAction("Dialog_SelectTaskTemplate.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionEventType);
            ((AlertDialogHelper) dialog).dismissDialog();

            // After this, updateButtons and any other use of the helper fail until showDialog runs
            // again.
            dialog = null;
            Lev_ThisApplication.releaseDialog();
        } catch (Exception ex) {
            application.logException(ex, "Dialog_SelectTaskTemplate.CloseClick: ", (String) null);
        }
    }
}
