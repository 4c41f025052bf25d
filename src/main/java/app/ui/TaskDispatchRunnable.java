/*
 * Holds a numeric kind and an untyped payload; the single run method switches on kind, casts
 * payload to the type that branch expects and performs one action. The actions are rescheduling an
 * app animation, stopping a measurement timer and locator, running a wrapped Runnable, offering a
 * group data refresh, drawing member or device icons and status backgrounds, starting a beacon
 * scan, offering to share a captured chart, or clicking a submit button. The general constructor
 * accepts any pairing, while the two typed constructors fix kind at 3 or 7 so payload and branch
 * always agree. Every cast comes before any try block, so a mismatched payload throws
 * ClassCastException out of run.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;
import androidx.core.content.res.ResourcesCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.RepeatingTimer;
import app.device.Util;

import java.util.Objects;

// Runnable that picks one of several posted tasks by kind and runs it on payload.
public final class TaskDispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; only 0 through 9 have a branch, and any other value makes run do
     * nothing.
     */
    public final int kind;

    /**
     * Object the chosen branch works on; only kind 2 tolerates null, every other branch
     * dereferences it.
     */
    public final Object payload;

    /**
     * Nothing checks that kind and payload match; a wrong pairing only shows up as a
     * ClassCastException when run executes.
     */
    public TaskDispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Runs one branch per call and reads all state from the payload at run time, so a task posted
     * now acts on whatever values hold when it finally runs.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int version = Lev_ThisApplication.version;
                Lev_ThisApplication app = (Lev_ThisApplication) payload;
                // getClass dereferences app, so a null payload throws NullPointerException here
                // before the animator is touched.
                app.getClass();
                String callTag = "Lev_ThisApplication" + ".RunnableNotificationNextAnimation.run: ";
                // The animator delay is applied before the next animation starts; the order
                // matters because runNextAnimation follows immediately.
                app.animator.delay(500);
                // A negative pendingAnimations count skips the next animation, while zero still
                // runs it, passing the tag and true.
                if (app.pendingAnimations >= 0) app.runNextAnimation(callTag, true);
                break;
            }
            case 1: {
                MeasurementStore store = (MeasurementStore) payload;
                // The timer is stopped before the field is cleared, since clearing first would
                // drop the only reference this code holds to a running timer; a null timer is
                // simply skipped.
                RepeatingTimer timer = store.fixTask;
                if (timer != null) {
                    timer.stop();
                }
                store.fixTask = null;
                // The locator is stopped last, after fixTask is already null, whether or not a
                // timer existed.
                store.stopLocator();
                break;
            }
            case 2: {
                // This is the one branch where a null payload is harmless: nothing runs and the
                // branch ends.
                Runnable action = (Runnable) payload;
                if (action != null) action.run();
                break;
            }
            case 3: {
                ActivityContext holder = (ActivityContext) payload;
                Util timer = holder.timeFormatter;
                Lev_ThisApplication app = holder.app;
                Resources res = holder.resources;
                TabPageGroup tabPageGroup = holder.tabPageGroup;

                // Tag handed to logError so a failure in this branch can be told apart in the log.
                String callTag = "MemberIconsGrid.PopulateMyMembers_FromLocal: "
                        + "vroot.post.run no rows: ";
                try {
                    // prepare runs inside the try, so if it throws, the refresh and the dialog are
                    // both skipped and the exception is logged.
                    holder.prepare();
                    // Elapsed time since the group's last sync decides between refreshing at once
                    // and asking first.
                    long timeSinceGroupAction = timer.elapsedSince(tabPageGroup.lastSyncTime);
                    TabPageGroupTask groupTask = tabPageGroup.groupTask;
                    // 12 hours
                    if (timeSinceGroupAction > 43200000L) {
                        // Past the threshold the task runs without a prompt; for example an
                        // elapsed value of 50,000,000 exceeds 43,200,000 and runs now, while
                        // 3,600,000 falls to the dialog.
                        groupTask.run();
                    } else {
                        // Dialog title joins the update-chart text and the group row name, such as
                        // "<update text>: <group name>".
                        String title = res.getString(R.string.dialog_update_chart_data)
                                + ": " + tabPageGroup.groupRow.name;
                        String message = res.getString(R.string.dialog_update_data);
                        // Inside the threshold the user is asked first, and groupTask is handed to
                        // the dialog instead of being run here.
                        new YesNoCancelDialog(title, null, message, null,
                                res.getString(R.string.dialog_ok), null,
                                res.getString(R.string.dialog_cancel), groupTask,
                                null, null, app.dialogHost, null);
                    }
                } catch (Exception ex) {
                    app.logError(ex, callTag, null);
                }
                app.getClass();
                // flush sits after the try, so it happens both when the refresh succeeded and when
                // an exception was logged.
                app.timeFormatter.flush();
                break;
            }
            case 4: {
                MemberIconsSection holder = (MemberIconsSection) payload;
                Lev_ThisApplication app = holder.owner.app;
                // With no dialogHost the branch draws nothing, leaving both icons as they were.
                if (app.dialogHost != null) {
                    try {
                        ReportState state = holder.memberData;
                        ImageView personIcon = holder.iconRight;
                        ImageView deviceIcon = holder.iconLeft;

                        Drawable deviceDrawable;
                        // Each link of the chain is checked, so a missing state, record or
                        // avatarKey falls back to the unknown icons instead of throwing.
                        if (state != null && state.record != null
                                && state.record.avatarKey != null) {
                            // Left icon shows the emoji for avatarKey, and the right icon gets a
                            // layered drawable combining the person image with the same key.
                            deviceIcon.setImageDrawable(app.imageHelper.getEmojiDrawable(
                                    holder.memberData.record.avatarKey));
                            deviceDrawable = app.imageHelper.getLayeredDrawable(
                                    R.drawable.iconic_person_inv811,
                                    holder.memberData.record.avatarKey);
                        } else {
                            // Fallback uses the preset unknown emoji on the left and a layered
                            // drawable built with the unknown key name on the right.
                            deviceIcon.setImageDrawable(app.imageHelper.unknownEmojiIcon);
                            AppResources imageHelper = app.imageHelper;
                            // requireNonNull throws NullPointerException for a missing helper,
                            // which the catch below logs.
                            Objects.requireNonNull(imageHelper);
                            deviceDrawable = imageHelper.getLayeredDrawable(R.drawable.iconic_person_inv811,
                                    "emoji_unknown_blue_pad_48");
                        }
                        // Right icon is set last, after whichever branch built its drawable.
                        personIcon.setImageDrawable(deviceDrawable);

                    } catch (Exception ex) {
                        // logException takes the tag first and the exception second, the reverse
                        // of logError's order.
                        app.logException("MemberIconsGrid.renderMyEmoji: "
                                + "ParentView.post.run: ", ex);
                    }
                }
                break;
            }
            case 5: {
                HelpPanel helpPanel = (HelpPanel) payload;
                TabPageGroup tabPage = helpPanel.dialog.tabPage;
                // Starts a GroupActionTask for the help dialog's tab page with 0, executing it
                // with an empty string argument.
                new GroupActionTask(tabPage, 0).execute("");
                break;
            }
            case 6: {
                // Renders the user's own device row: title, repeat toggle background, status text,
                // avatar, per-flag hint styling and track toggle; with no device info only a
                // default icon is shown.
                MainScreenHost grid = (MainScreenHost) payload;

                View hintText0 = grid.hintText0;
                ToggleButton trackToggle = grid.trackToggle;
                View hintText11 = grid.hintText11,
                        hintText10 = grid.hintText10,
                        hintText9 = grid.hintText9,
                        hintText8 = grid.hintText8,
                        hintText6 = grid.hintText6,
                        hintText5 = grid.hintText5,
                        hintText4 = grid.hintText4,
                        hintText3 = grid.hintText3,
                        hintText2 = grid.hintText2,
                        hintText1 = grid.hintText1;
                ToggleButton repeatToggle = grid.repeatToggle;

                ActivityContext contextTest = grid.activityContext;
                Lev_ThisApplication app = contextTest.app;
                Resources res = contextTest.resources;

                if (app.dialogHost != null) {
                    try {
                        ReportState state = grid.deviceInfo;
                        ImageView editIcon = grid.editIcon, infoIcon = grid.infoIcon;

                        if (state != null) {
                            // state.record must be non-null here, since its id is copied into
                            // deviceState before any other work.
                            grid.deviceState.memberId = state.record.id;
                            String title = res.getString(R.string.text_my_device_desc),
                                    message = res.getString(R.string.text_my_device_desc);
                            grid.titleView.setText(title);
                            grid.summaryText.setText(message);
                            grid.title = title;

                            // Padding is read before the background swap and restored after it,
                            // because setting a background drawable can replace the view's padding
                            // with the drawable's own.
                            int paddingLeft = repeatToggle.getPaddingLeft();
                            int paddingTop = repeatToggle.getPaddingTop();
                            int paddingRight = repeatToggle.getPaddingRight();
                            int paddingBottom = repeatToggle.getPaddingBottom();

                            DeviceSettings root = grid.deviceState.settings;
                            // A null repeatValue is stored back as 0L so the unboxing comparison
                            // below cannot throw NullPointerException.
                            if (root.repeatValue == null) root.repeatValue = 0L;
                            // A positive value picks off0; zero or negative, including the
                            // defaulted null, picks off00.
                            int backgroundId = (grid.deviceState.settings.repeatValue > 0L)
                                    ? R.drawable.toggle_button_custom_off0
                                    : R.drawable.toggle_button_custom_off00;

                            repeatToggle.setBackgroundDrawable(
                                    ResourcesCompat.getDrawable(res, backgroundId, null));
                            repeatToggle.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                            // Status text is shown only when isFlagSet reports the record's
                            // statusFlags against this mask, otherwise removed from layout with
                            // GONE.
                            boolean loadErrorInt2 = Lev_ThisApplication.isFlagSet(
                                    grid.deviceInfo.record.statusFlags, 3583);
                            View statusText = grid.statusText;
                            if (loadErrorInt2)
                                statusText.setVisibility(View.VISIBLE);
                            else statusText.setVisibility(View.GONE);

                            // A null lastUpdate is written back as 0L in the record itself.
                            if (grid.deviceInfo.record.lastUpdate == null)
                                grid.deviceInfo.record.lastUpdate = 0L;

                            // Without an avatarUri a generated avatar is drawn on infoIcon and
                            // editIcon is hidden; with one, the loaded image goes on editIcon and
                            // infoIcon is hidden.
                            if (grid.deviceInfo.record.avatarUri == null) {
                                AppResources imageHelper = app.imageHelper;
                                String id = grid.deviceInfo.record.id;
                                imageHelper.getClass();
                                String avatarKey = AppResources.getAvatarImageName(id);

                                String avatarImageName = avatarKey;
                                // A missing avatarName defaults to the key generated from the
                                // record id, and the name alphanum_az09_32 is also replaced by
                                // that key.
                                if (grid.deviceInfo.record.avatarName == null)
                                    grid.deviceInfo.record.avatarName = avatarImageName;
                                if (grid.deviceInfo.record.avatarName.equals("alphanum_az09_32"))
                                    grid.deviceInfo.record.avatarName = avatarKey;

                                infoIcon.setImageDrawable(app.imageHelper
                                        .getAvatarDrawable(grid.deviceInfo.record.avatarName, avatarKey));
                                infoIcon.setVisibility(View.VISIBLE);
                                editIcon.setVisibility(View.GONE);
                            } else {
                                infoIcon.setVisibility(View.GONE);
                                editIcon.setVisibility(View.VISIBLE);
                                // The URI is kept as the view's tag so later code can read which
                                // image the view shows.
                                editIcon.setTag(grid.deviceInfo.record.avatarUri);
                                AppResources helper = app.imageHelper;
                                Bitmap original = helper
                                        .loadBitmap(grid.deviceInfo.record.avatarUri);
                                Drawable drawable = null;
                                // If loadBitmap returns null the drawable stays null, so editIcon
                                // is cleared instead of keeping an old image.
                                if (original != null) {
                                    drawable = helper.createAvatarDrawable(original, true,
                                            helper.avatarSize, helper.avatarPadding, helper.avatarRadius);
                                }
                                editIcon.setImageDrawable(drawable);
                            }
                            Drawable bound1,
                                    bound2,
                                    bound3,
                                    bound4,
                                    bound5,
                                    bound6,
                                    bound7,
                                    bound8,
                                    bound9,
                                    bound10,
                                    bound11;
                            // Each bit of eventFlags styles one hint view: set means alpha 0.6 and
                            // the Set background, clear means alpha 1.0 and the Clear background;
                            // for example flags 5 (bits 1 and 4) dim hintText1 and hintText3 and
                            // leave the rest at full alpha.
                            int statusEventsFlags = grid.deviceState.eventFlags;
                            boolean nightMode = app.isNightMode();
                            float alpha1 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1) ?
                                    0.6f : 1.0f;
                            hintText1.setAlpha(alpha1);
                            float alpha2 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 2) ?
                                    0.6f : 1.0f;
                            hintText2.setAlpha(alpha2);
                            // In night mode the views for bits 4, 8 and 16 are dimmed whatever
                            // their bits say.
                            float alpha3 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 4)) ?
                                    0.6f : 1.0f;
                            hintText3.setAlpha(alpha3);
                            float alpha4 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 8)) ?
                                    0.6f : 1.0f;
                            hintText4.setAlpha(alpha4);
                            float alpha5 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 16)) ?
                                    0.6f : 1.0f;
                            hintText5.setAlpha(alpha5);
                            float alpha6 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 32) ?
                                    0.6f : 1.0f;
                            hintText6.setAlpha(alpha6);
                            float alpha7 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 64) ?
                                    0.6f : 1.0f;
                            // Bit 64 drives hintText0, which is why the alpha7 value lands on that
                            // view.
                            hintText0.setAlpha(alpha7);
                            float alpha8 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 128) ?
                                    0.6f : 1.0f;
                            hintText8.setAlpha(alpha8);
                            float alpha9 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 256) ?
                                    0.6f : 1.0f;
                            hintText9.setAlpha(alpha9);
                            float alpha10 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 512) ?
                                    0.6f : 1.0f;
                            hintText10.setAlpha(alpha10);
                            float alpha11 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1024) ?
                                    0.6f : 1.0f;
                            hintText11.setAlpha(alpha11);

                            // Backgrounds use the same condition as the alpha above, so each
                            // view's transparency and background stay in step, night-mode override
                            // included.
                            bound1 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1) ?
                                    app.imageHelper.flag1SetBackground : app.imageHelper.flag1ClearBackground;
                            hintText1.setBackground(bound1);
                            bound2 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 2) ?
                                    app.imageHelper.flag2SetBackground : app.imageHelper.flag2ClearBackground;
                            hintText2.setBackground(bound2);
                            bound3 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 4)) ?
                                    app.imageHelper.flag4SetBackground : app.imageHelper.flag4ClearBackground;
                            hintText3.setBackground(bound3);
                            bound4 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 8)) ?
                                    app.imageHelper.flag8SetBackground : app.imageHelper.flag8ClearBackground;
                            hintText4.setBackground(bound4);
                            bound5 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 16)) ?
                                    app.imageHelper.flag16SetBackground : app.imageHelper.flag16ClearBackground;
                            hintText5.setBackground(bound5);
                            bound6 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 32) ?
                                    app.imageHelper.flag32SetBackground : app.imageHelper.flag32ClearBackground;
                            hintText6.setBackground(bound6);
                            bound7 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 64) ?
                                    app.imageHelper.flag64SetBackground : app.imageHelper.flag64ClearBackground;
                            hintText0.setBackground(bound7);
                            bound8 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 128) ?
                                    app.imageHelper.flag128SetBackground : app.imageHelper.flag128ClearBackground;
                            hintText8.setBackground(bound8);
                            bound9 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 256) ?
                                    app.imageHelper.flag256SetBackground : app.imageHelper.flag256ClearBackground;
                            hintText9.setBackground(bound9);
                            bound10 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 512) ?
                                    app.imageHelper.flag512SetBackground : app.imageHelper.flag512ClearBackground;
                            hintText10.setBackground(bound10);
                            bound11 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1024) ?
                                    app.imageHelper.flag1024SetBackground : app.imageHelper.flag1024ClearBackground;
                            hintText11.setBackground(bound11);

                            // Night mode and pause state are read again and passed to
                            // updateTrackToggle, and the toggle is visible only when at least one
                            // of them is true.
                            boolean dark = app.isNightMode();
                            boolean outPaused = app.isOutPaused();
                            app.updateTrackToggle(trackToggle, dark, outPaused);
                            int visibility = ((dark || outPaused) ? View.VISIBLE : View.GONE);
                            trackToggle.setVisibility(visibility);
                        } else {
                            // With no device info only the default icon is shown, and the title,
                            // toggle and hint views keep their earlier state.
                            infoIcon.setImageDrawable(app.imageHelper.defaultDeviceIcon);
                            infoIcon.setVisibility(View.VISIBLE);
                            editIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        app.logError(ex, "MemberIconsGrid.renderMyDevice: "
                                + "ParentView.post.run: ", null);
                    }
                }
                break;
            }
            case 7: {
                BeaconMemberView holder = (BeaconMemberView) payload;
                // A scan is started only when none is running, so posting this repeatedly does not
                // restart an active scan.
                if (!holder.scanning) {
                    holder.scanBleBeacons(true);
                }
                // Toggle is set from scanning after the possible start, so it reflects whatever
                // state scanBleBeacons left.
                holder.scanToggle.setChecked(holder.scanning);
                break;
            }
            case 8: {
                WebAppBridge bridge = (WebAppBridge) payload;
                TabPageGroup tabPage = bridge.tabPage;

                String callTag = "TabPageGroup.WebAppInterface.CaptureChartImage: "
                        + ".run: ";
                try {
                    Resources res = tabPage.resources;
                    String title = res.getString(R.string.finished_chart_capture);
                    String message = res.getString(R.string.share_now);
                    // The share_now text fills the slot case 3 uses for its title, and the dialog
                    // receives tabPage.shareTask rather than running it here.
                    new YesNoCancelDialog(message, null, title, null,
                            res.getString(R.string.btnYes), null,
                            res.getString(R.string.dialog_cancel), tabPage.shareTask,
                            null, null, tabPage.app.dialogHost, null);

                } catch (Exception ex) {
                    tabPage.app.logError(ex, callTag, null);
                }
                break;
            }
            // performClick fires the submit button's click listener as if tapped, so the
            // fragment's submit logic is reused unchanged.
            case 9: {
                ((NewGroupFragment) payload).submitButton.performClick();
                break;
            }
        }
    }

    /**
     * Fixes kind at 3, so the ActivityContext payload always reaches the group refresh branch.
     */
    public TaskDispatchRunnable(ActivityContext activityContext, int i) {
        this.kind = 3;
        this.payload = activityContext;
    }

    /**
     * Fixes kind at 7, so the member view always reaches the beacon scan branch.
     */
    public TaskDispatchRunnable(BeaconMemberView memberView, String str) {
        this.kind = 7;
        this.payload = memberView;
    }
}
