/*
 * Builds and shows a context menu dialog for one story event record. The constructor copies the
 * application, settings, host, event, and the story's activity state and tab group, registers
 * itself as the app's active dialog, and calls showDialog. showDialog fills the layout from the
 * event: a task row through renderTask, sender and recipient avatars, a place toggle and a hidden
 * debug text. renderTask leaves the loaded template in task and the row result in taskShown. When
 * both are set, showDialog ends by opening TaskDetailFragment and dismissing the menu.
 */
package app.ui;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public final class StoryEventMenuDialog {
    public LinearLayout extraLayout;
    public TextView contextText;
    public Button cancelButton;
    public Button closeButton;
    public LinearLayout taskRow;
    public ToggleButton editToggle;
    public ToggleButton sendToggle;
    public ToggleButton mapToggle;
    public AlertDialogHelper dialog;
    public LinearLayout taskLayout;
    /**
     * Template loaded by renderTask from the event's template id; stays null when the event has no
     * template id or the task table is missing.
     */
    public DialogConfig task = null;
    /**
     * Result of the tab group's buildTaskRow; together with a non-null task it makes showDialog
     * hand over to the task detail.
     */
    public boolean taskShown = false;
    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public final app.device.AppSettings settings;
    public final LocaleBaseActivity host;
    public final RowRecord event;
    public final CloseablePanel dataHolder;
    public final ActivityState group;
    public final TabPageGroup helper;
    public Long eventId;

    public StoryEventMenuDialog(String dialogTitle, LevActivity_Main parent, RowRecord event, CloseablePanel story) {
        String logTag = "Dialog_StoryEventMenu".concat(".NEW: ");
        resources = (context = LocaleHelper.appContext).getResources();
        app = (Lev_ThisApplication) context.getApplicationContext();
        settings = app.settings;
        // Registered before showDialog runs, so the instance stays the active dialog even when
        // showing fails.
        app.activeDialog = this;
        host = parent;
        this.event = event;
        this.dataHolder = story;
        // The story's activity state is required because its tabGroup is read right away; helper
        // itself may be null.
        group = story.activityState;
        helper = group.tabGroup;
        LevActivity_Main activity = app.activity;
        if (activity != null) {
            activity.prepare();
        }
        // With no tab group, the accent colour is boxed into a Long instead. showDialog unboxes
        // this value for applyStyle, so it must not be null at that point.
        eventId = helper != null ? helper.defaultId : Long.valueOf(app.imageHelper.accentColour);
        // Any failure while building the menu is logged, so construction does not throw from here.
        try {
            showDialog(dialogTitle);
        } catch (Exception ex) {
            app.logException(ex, logTag, null);
        }
    }

    /**
     * Returns true when a template was looked up and passed to buildTaskRow without throwing, even
     * if buildTaskRow returned false; that outcome is kept in taskShown. The layout is cleared
     * first so repeated calls do not stack rows.
     */
    public final boolean renderTask() {
        Lev_ThisApplication app = this.app;
        String logTag = "Dialog_StoryEventMenu".concat(".renderTask: ");
        taskLayout.removeAllViews();
        RowRecord event = this.event;
        Long sessionId = event.taskTemplateId;
        boolean rendered = false;
        if (sessionId == null) {
            taskLayout.setVisibility(View.GONE);
        } else {
            try {
                TaskTable taskTable = app.database.taskTable;
                if (taskTable != null) {
                    // task is set before buildTaskRow runs. If that call throws, task can be
                    // non-null while taskShown keeps its previous value and the method returns
                    // false.
                    task = taskTable.getTemplateById(sessionId.intValue());
                    taskLayout.setVisibility(View.VISIBLE);
                    // helper is used without a null check here; if it is null, the exception is
                    // logged below and false is returned.
                    taskShown = helper.buildTaskRow(taskLayout, task, event.eventTimestampMs);
                    rendered = true;
                }
            } catch (Exception ex) {
                app.logError(logTag, ex);
            }
        }
        return rendered;
    }

    public final void showDialog(String text) {
        String logTag = "Dialog_StoryEventMenu".concat(".showDialog: ");
        // Context and resources are re-read from LocaleHelper, so labels follow the current locale
        // even if it changed after construction.
        resources = (this.context = LocaleHelper.appContext).getResources();
        LocaleBaseActivity host = this.host;
        AlertDialogHelper menuDialog = new AlertDialogHelper(host, 2131492963, false);
        this.dialog = menuDialog;
        View contentView = menuDialog.contentView;
        AlertDialog.Builder dialogBuilder = menuDialog.builder;
        dialogBuilder.setCustomTitle(null);
        dialogBuilder.setMessage(null);
        dialogBuilder.setView(contentView);
        dialogBuilder.setPositiveButton(null, new DialogClickListener6(17, this));
        dialogBuilder.setNegativeButton(null, new RunnableDialogListener(2));
        dialogBuilder.setNeutralButton(null, new RunnableDialogListener(3));
        menuDialog.dialog = dialogBuilder.create();
        // The dialog is shown here, before its content is filled in, and shown again at the end of
        // this method.
        this.dialog.showDialog();
        extraLayout = (LinearLayout) contentView.findViewById(2131297361);
        this.dialog.applyStyle(eventId.intValue());
        Button neutralButton = this.dialog.neutralButton;
        Lev_ThisApplication app = this.app;
        Lev_ThisApplication.applyButtonStyle(neutralButton, app.imageHelper.buttonIconId);
        ((TextView) contentView.findViewById(2131298771)).setText(text);
        ((Button) contentView.findViewById(2131297424)).setOnClickListener(new ActionClickListener3(this, 0));
        LinearLayout storyZone = (LinearLayout) contentView.findViewById(2131296991);
        (closeButton = (Button) contentView.findViewById(2131298593)).setVisibility(View.GONE);
        closeButton.setOnClickListener(new ClickDispatcher2(this, 10, contentView));
        (cancelButton = (Button) contentView.findViewById(2131298614)).setOnClickListener(new ActionClickListener3(this, 1));
        // Icons are 32 dp: a density of 2.0 gives 64 px, and a density of 2.625 gives 84 px.
        int iconSize = (int) (app.displayMetrics.density * 32.0F);
        this.taskRow = (LinearLayout) contentView.findViewById(2131297415);
        taskLayout = (LinearLayout) contentView.findViewById(2131297416);
        boolean taskRendered = renderTask();
        TabPageGroup helper = this.helper;
        int minPadding = 1;
        RowRecord event = this.event;
        boolean showEvent;
        // A rendered task hides taskRow and always shows the event zone. Otherwise taskRow stays
        // visible, and the event zone appears only if the tab group builds an event row.
        if (taskRendered) {
            this.taskRow.setVisibility(View.GONE);
            showEvent = true;
        } else {
            this.taskRow.setVisibility(View.VISIBLE);
            showEvent = helper != null && helper.buildEventRow(contentView, event, iconSize);
        }
        View eventZone = (LinearLayout) contentView.findViewById(2131297174);
        if (showEvent) {
            eventZone.setVisibility(View.VISIBLE);
            ((RelativeLayout) contentView.findViewById(2131297702)).setVisibility(View.VISIBLE);
            (editToggle = (ToggleButton) contentView.findViewById(2131298073)).setVisibility(View.VISIBLE);
            editToggle.setChecked(false);
            editToggle.setOnClickListener(new ExclusiveCheckClickListener(this, 0));
            editToggle.setOnLongClickListener(new GroupMemberLongClickListener(this, logTag, 1));
            // The sender avatar and name need a group member id; without one, the event zone is
            // hidden again.
            if (event.regGroupMemberId != null) {
                ImageView leftImage = (ImageView) contentView.findViewById(2131296867);
                RoundedBitmapDrawable drawable;
                if (event.memberPhoto == null) {
                    AppResources imageHelper = app.imageHelper;
                    String address = event.fromMemberLabel;
                    imageHelper.getClass();
                    String iconKey = AppResources.toIconKey(address);
                    // A missing member icon, or one equal to the placeholder key, is replaced by
                    // the key derived from the sender label. In this branch the drawable is built
                    // from that derived key.
                    if (event.memberIcon == null) {
                        event.memberIcon = iconKey;
                    }
                    if (event.memberIcon.equals("alphanum_az09_32")) {
                        event.memberIcon = iconKey;
                    }
                    drawable = helper.buildIconDrawable(event, iconKey);
                } else {
                    drawable = app.imageHelper.roundBitmap(helper.getIconInfo(event).key);
                }
                leftImage.setImageDrawable(drawable);
                leftImage.setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(2131298917)).setVisibility(View.GONE);
                // Generated icons get 6 dp of padding and photos get 1 dp: at a density of 3.0
                // that is 18 px or 3 px.
                int padding = (int) ((event.memberPhoto == null ? 6 : 1) * app.displayMetrics.density);
                leftImage.setPadding(padding, padding, padding, padding);
                TextView leftName = (TextView) contentView.findViewById(2131299189);
                leftName.setText(event.fromMemberLabel);
                Lev_ThisApplication.applyTextStyle(leftName, app.imageHelper.textStyleId);
                eventZone.setVisibility(View.VISIBLE);
            } else {
                eventZone.setVisibility(View.GONE);
            }
            ((TextView) contentView.findViewById(2131298913)).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(2131298912)).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(2131299160)).setVisibility(View.GONE);
        } else {
            eventZone.setVisibility(View.GONE);
        }
        View actionZone = (LinearLayout) contentView.findViewById(2131297175);
        actionZone.setVisibility(View.GONE);
        ((RelativeLayout) contentView.findViewById(2131297703)).setVisibility(View.VISIBLE);
        (this.sendToggle = (ToggleButton) contentView.findViewById(2131298074)).setVisibility(View.VISIBLE);
        this.sendToggle.setChecked(false);
        this.sendToggle.setOnClickListener(new ExclusiveCheckClickListener(this, 1));
        this.sendToggle.setOnLongClickListener(new GroupMemberLongClickListener(this, logTag, 0));
        Long port = event.regGroupMemberId;
        // The recipient side shows only when both member ids are set and differ. The same id twice
        // hides it, and a missing id leaves it hidden from the earlier GONE.
        if (port != null && event.objectRegGroupMemberId != null) {
            if (port.longValue() != event.objectRegGroupMemberId.longValue()) {
                actionZone.setVisibility(View.VISIBLE);
                ImageView rightImage = (ImageView) contentView.findViewById(2131296885);
                RoundedBitmapDrawable drawable;
                if (event.objectMemberPhoto == null) {
                    AppResources imageHelper = app.imageHelper;
                    String phone = event.objectMemberLabel;
                    imageHelper.getClass();
                    String iconKey = AppResources.toIconKey(phone);
                    if (event.objectMemberIcon == null) {
                        event.objectMemberIcon = iconKey;
                    }
                    if (event.objectMemberIcon.equals("alphanum_az09_32")) {
                        event.objectMemberIcon = iconKey;
                    }
                    drawable = helper.getIconDrawableFromKey(event, iconKey);
                } else {
                    drawable = app.imageHelper.roundBitmap(helper.getIconInfoB(event).key);
                }
                rightImage.setImageDrawable(drawable);
                rightImage.setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(2131299227)).setVisibility(View.GONE);
                int padding = (int) ((event.objectMemberPhoto == null ? 6 : minPadding) * app.displayMetrics.density);
                rightImage.setPadding(padding, padding, padding, padding);
                TextView rightName = (TextView) contentView.findViewById(2131299229);
                rightName.setText(event.objectMemberLabel);
                Lev_ThisApplication.applyTextStyle(rightName, app.imageHelper.textStyleId);
                actionZone.setVisibility(View.VISIBLE);
            } else {
                actionZone.setVisibility(View.GONE);
            }
        }
        ((TextView) contentView.findViewById(2131299226)).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(2131299225)).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(2131299228)).setVisibility(View.GONE);
        View targetZone = (TextView) contentView.findViewById(2131299370);
        targetZone.setVisibility(View.GONE);
        // The colour index becomes 0 when it is null, negative, or not below iconArray's length.
        // With five icons, 3 stays 3 and 7 becomes 0. The bound comes from iconArray but indexes
        // colourArray, so colourArray must be at least as long.
        Long modifiedBy = event.placeColourIndex;
        int intValue;
        if (modifiedBy != null) {
            intValue = modifiedBy.intValue();
        } else {
            intValue = 0;
        }
        if (intValue < 0) {
            intValue = 0;
        }
        AppResources imageHelper = app.imageHelper;
        int colourIndex = intValue >= imageHelper.iconArray.length ? 0 : intValue;
        Lev_ThisApplication.applyTextColour(targetZone, resources, imageHelper.colourArray[colourIndex]);
        (this.mapToggle = (ToggleButton) contentView.findViewById(2131297937)).setOnClickListener(new ToggleResetListener(0));
        this.mapToggle.setOnLongClickListener(new DialogLongClickListener(3, this));
        // The same place label is set as the on, off and current text, so toggling does not change
        // what the button shows.
        this.mapToggle.setTextOff(event.placeLabel);
        this.mapToggle.setTextOn(event.placeLabel);
        this.mapToggle.setText(event.placeLabel);
        // With a place, a missing icon name is filled with a default and stored on the event, and
        // both the toggle and the target text show. Without a place, both are hidden.
        if (event.placeId != null) {
            if (event.placeIconName == null) {
                Objects.requireNonNull(app.imageHelper);
                event.placeIconName = "map_geofence_32";
            }
            ToggleButton toggle = this.mapToggle;
            Drawable placeIcon = app.imageHelper.getDrawablePlaceIcon(event.placeIconName);
            helper.getClass();
            TabPageGroup.setToggleIcon(toggle, placeIcon);
            this.mapToggle.setVisibility(View.VISIBLE);
            targetZone.setVisibility(View.VISIBLE);
        } else {
            this.mapToggle.setVisibility(View.GONE);
            targetZone.setVisibility(View.GONE);
        }
        this.mapToggle.setChecked(false);
        contextText = (TextView) contentView.findViewById(2131299306);
        // Debug text listing the event text and type, then recipient fields when toTmmId is set,
        // sender fields, and place fields when placeId is set. It is built but left hidden.
        StringBuilder builder = new StringBuilder("Context story event menu for:\nEventText: ");
        builder.append(event.eventText);
        builder.append("\nEventType: ");
        builder.append(event.eventType);
        if (event.toTmmId != null) {
            builder.append("\nTo_TMM_ID: ");
            builder.append(event.toTmmId);
            builder.append("\nToMemberLabel: ");
            builder.append(event.toMemberLabel);
        }
        builder.append("\nFrom_TMM_ID: ");
        builder.append(event.fromTmmId);
        builder.append("\nFromMemberLabel: ");
        builder.append(event.fromMemberLabel);
        if (event.placeId != null) {
            builder.append("\nPlaceID: ");
            builder.append(event.placeId);
            builder.append("\nPlaceLabel: ");
            builder.append(event.placeLabel);
        }
        contextText.setText(builder.toString());
        contextText.setVisibility(View.GONE);
        this.dialog.showDialog();
        DialogConfig task = this.task;
        // When a template was loaded and buildTaskRow reported it shown, the menu gives way to the
        // task detail for that template and the event's timestamp, then dismisses itself.
        if (task != null && this.taskShown) {
            LevActivity_Main activity = app.activity;
            Long sequence = event.eventTimestampMs;
            ActivityState group = this.group;
            new TaskDetailFragment(group, activity, task, sequence, null);
            this.dialog.dismissDialog();
        }
    }
}
