/*
 * Carries out one of three UI updates, chosen by kind, on a target whose type depends on that
 * kind; the flag's meaning also varies by kind. Kind 0 shows a Yes/No/Cancel dialog for the in-app
 * billing fragment. Kind 1 redraws a group's menu header with its names, dimmed flag views and
 * status indicator. Kind 2 returns the start screen's registration section to its read-only view
 * and may trigger a fast start. Any other kind does nothing. Only kind 1 wraps its work in a try
 * block, so failures in kinds 0 and 2 propagate out of run.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


import app.device.LogKind;
import app.device.SqlUtils;

/**
 * A UI action posted to run later; {@code kind} selects which action runs on {@code target}.
 */
public final class DeferredViewAction implements Runnable {
    /**
     * Selects the action in run: 0, 1 or 2; any other value makes run a no-op.
     */
    public final int kind;
    /**
     * Cast in run to FragmentTask, GroupPageMenuHeader or LevActivity_Start.RegistrationSection
     * for kinds 0, 1 and 2; a target of the wrong type throws ClassCastException.
     */
    public final Object target;
    /**
     * For kind 0 it picks the two-button dialog, for kind 1 true skips updateGroupViews, and for
     * kind 2 true forces a fast start.
     */
    public final boolean flag;

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                LevActivityFrag_Iab fragment = ((FragmentTask) target).frag;
                // True builds a two-part message with confirm and cancel buttons and the
                // fragment's dialog listener; false builds a single message with only a cancel
                // button and no listener. Both use the same title resource, the application's
                // billing fragment and the fragment's alertId.
                if (flag) {
                    String message = fragment.res.getString(2131886660) + "\n" + fragment.res.getString(2131887902) + " ";
                    String title = fragment.res.getString(2131886125);
                    String confirmText = fragment.res.getString(2131886183);
                    String cancelText = fragment.res.getString(2131886146);
                    LevActivityFrag_Iab iabFragment = fragment.app.iabFragment;
                    Long alertId = fragment.alertId;
                    ActivityTickTask dialogListener = fragment.dialogListener;
                    new YesNoCancelDialog(title, null, message, null, confirmText, null, cancelText, dialogListener, null, null, iabFragment, alertId);
                } else {
                    String message = SqlUtils.concat(fragment.res.getString(2131886642), " ");
                    String title = fragment.res.getString(2131886125);
                    String cancelText = fragment.res.getString(2131886146);
                    LevActivityFrag_Iab iabFragment = fragment.app.iabFragment;
                    Long alertId = fragment.alertId;
                    new YesNoCancelDialog(title, null, message, null, null, null, cancelText, null, null, null, iabFragment, alertId);
                }
                return;
            }
            case 1: {
                GroupPageMenuHeader header = (GroupPageMenuHeader) target;
                View flag256View = header.flag256View;
                View flag1024View = header.flag1024View;
                View flag512View = header.flag512View;
                View flag128View = header.flag128View;
                View flag64View = header.flag64View;
                View flag32View = header.flag32View;
                View flag16View = header.flag16View;
                View flag8View = header.flag8View;
                View flag4View = header.flag4View;
                View flag2View = header.flag2View;
                View flag1View = header.flag1View;
                ToggleButton secondaryToggle = header.secondaryToggle;
                ToggleButton primaryToggle = header.primaryToggle;
                LevActivity_Main activity = header.activity;
                // When the application no longer holds a main activity, the header is left
                // untouched and run returns.
                if (activity.app.mainActivity != null) {
                    try {
                        // Reset to 0 first so the tab page keeps 0 when the group has no info or
                        // no update time, rather than keeping a stale value.
                        header.config.tabPage.updatedAt = 0L;
                        ActiveConfig config = header.config;
                        GroupInfo info = config.info;
                        if (info != null) {
                            Long updatedAt = info.updatedAt;
                            if (updatedAt != null) {
                                config.tabPage.updatedAt = updatedAt;
                            }
                        }
                        // config is header.config, so both toggles receive the same name.
                        Lev_ThisApplication.setToggleText(primaryToggle, config.name);
                        Lev_ThisApplication.setToggleText(secondaryToggle, header.config.name);
                        header.expandToggle.setChecked(false);
                        int flags = header.config.flags;
                        // Read once so all three limited-aware views below use the same answer.
                        boolean limited = activity.app.isLimited();
                        // Views whose flag bit is set (or limited ones in limited mode) are dimmed
                        flag1View.setAlpha(Lev_ThisApplication.hasFlag(flags, 1) ? 0.6F : 1.0F);
                        flag2View.setAlpha(Lev_ThisApplication.hasFlag(flags, 2) ? 0.6F : 1.0F);
                        // Flags 4, 8 and 16 also dim whenever the app is limited, whatever their
                        // bits. Alpha and background below use the same condition for each view,
                        // so a dimmed view always gets its dim background.
                        flag4View.setAlpha(limited || Lev_ThisApplication.hasFlag(flags, 4) ? 0.6F : 1.0F);
                        flag8View.setAlpha(limited || Lev_ThisApplication.hasFlag(flags, 8) ? 0.6F : 1.0F);
                        flag16View.setAlpha(limited || Lev_ThisApplication.hasFlag(flags, 16) ? 0.6F : 1.0F);
                        flag32View.setAlpha(Lev_ThisApplication.hasFlag(flags, 32) ? 0.6F : 1.0F);
                        flag64View.setAlpha(Lev_ThisApplication.hasFlag(flags, 64) ? 0.6F : 1.0F);
                        flag128View.setAlpha(Lev_ThisApplication.hasFlag(flags, 128) ? 0.6F : 1.0F);
                        flag256View.setAlpha(Lev_ThisApplication.hasFlag(flags, 256) ? 0.6F : 1.0F);
                        flag512View.setAlpha(Lev_ThisApplication.hasFlag(flags, 512) ? 0.6F : 1.0F);
                        flag1024View.setAlpha(Lev_ThisApplication.hasFlag(flags, 1024) ? 0.6F : 1.0F);
                        flag1View.setBackground(Lev_ThisApplication.hasFlag(flags, 1) ? activity.app.drawables.flag1DimBackground : activity.app.drawables.flag1Background);
                        flag2View.setBackground(Lev_ThisApplication.hasFlag(flags, 2) ? activity.app.drawables.flag2DimBackground : activity.app.drawables.flag2Background);
                        flag4View.setBackground(limited || Lev_ThisApplication.hasFlag(flags, 4) ? activity.app.drawables.flag4DimBackground : activity.app.drawables.flag4Background);
                        flag8View.setBackground(limited || Lev_ThisApplication.hasFlag(flags, 8) ? activity.app.drawables.flag8DimBackground : activity.app.drawables.flag8Background);
                        flag16View.setBackground(limited || Lev_ThisApplication.hasFlag(flags, 16) ? activity.app.drawables.flag16DimBackground : activity.app.drawables.flag16Background);
                        flag32View.setBackground(Lev_ThisApplication.hasFlag(flags, 32) ? activity.app.drawables.flag32DimBackground : activity.app.drawables.flag32Background);
                        flag64View.setBackground(Lev_ThisApplication.hasFlag(flags, 64) ? activity.app.drawables.flag64DimBackground : activity.app.drawables.flag64Background);
                        flag128View.setBackground(Lev_ThisApplication.hasFlag(flags, 128) ? activity.app.drawables.flag128DimBackground : activity.app.drawables.flag128Background);
                        flag256View.setBackground(Lev_ThisApplication.hasFlag(flags, 256) ? activity.app.drawables.flag256DimBackground : activity.app.drawables.flag256Background);
                        flag512View.setBackground(Lev_ThisApplication.hasFlag(flags, 512) ? activity.app.drawables.flag512DimBackground : activity.app.drawables.flag512Background);
                        flag1024View.setBackground(Lev_ThisApplication.hasFlag(flags, 1024) ? activity.app.drawables.flag1024DimBackground : activity.app.drawables.flag1024Background);
                        // An offline group keeps a count of 0, so it can only show the expired
                        // indicator or none.
                        Long count = 0L;
                        ActiveConfig currentConfig = header.config;
                        if (!currentConfig.offline) {
                            // The count comes from the beacon store's group table for this config
                            // id.
                            count = activity.app.beaconStore.groups.countFor(currentConfig.id);
                        }
                        Drawable indicator;
                        // Expiry is checked first: a group whose validUntil is before now shows
                        // the expired indicator even when it has a positive count. With count 0
                        // both indicators are cleared; otherwise both toggles show the active
                        // indicator.
                        if (header.config.info.validUntil < activity.clock.now()) {
                            LevActivity_Main.setToggleIndicator(primaryToggle, activity.app.drawables.expiredIndicator);
                            indicator = activity.app.drawables.expiredIndicator;
                            LevActivity_Main.setToggleIndicator(secondaryToggle, indicator);
                        } else if (count <= 0L) {
                            LevActivity_Main.setToggleIndicator(primaryToggle, null);
                            LevActivity_Main.setToggleIndicator(secondaryToggle, null);
                        } else {
                            LevActivity_Main.setToggleIndicator(primaryToggle, activity.app.drawables.activeIndicator);
                            indicator = activity.app.drawables.activeIndicator;
                            LevActivity_Main.setToggleIndicator(secondaryToggle, indicator);
                        }
                        // With flag true only this header is redrawn; updateGroupViews runs just
                        // when flag is false.
                        if (!flag) {
                            activity.updateGroupViews();
                        }
                        header.refresh();
                    } catch (Exception exception) {
                        // Any failure in the redraw is reported under the refreshMobilityGroup tag
                        // and swallowed, so it does not escape run.
                        activity.app.reportError(exception, "LevActivity_Main.refreshMobilityGroup: ".concat("vroot.post.run: "), null);
                    }
                }
                return;
            }
            case 2: {
                LevActivity_Start.RegistrationSection registrationSection = (LevActivity_Start.RegistrationSection) target;
                // Hides the edit form, its save and unregister toggles, the progress bar and the
                // prompt, leaving only the cancel toggle visible.
                registrationSection.editLayout.setVisibility(View.GONE);
                registrationSection.saveToggle.setVisibility(View.GONE);
                registrationSection.unregisterToggle.setVisibility(View.GONE);
                registrationSection.cancelToggle.setVisibility(View.VISIBLE);
                registrationSection.progressBar.setVisibility(View.GONE);
                registrationSection.promptText.setVisibility(View.GONE);
                LevActivity_Start levActivity_Start = registrationSection.app.startActivity;
                // Takes the start activity out of edit mode before the info is rendered again.
                levActivity_Start.registrationEditing = false;
                registrationSection.renderRegistrationInfo();
                Lev_ThisApplication app = registrationSection.app;
                app.controller.refresh();
                // Fast start runs when flag is true or one is pending. Both app flags are updated
                // before rootView is checked, so a pending request is consumed even when the root
                // view is missing and only a startup log entry is written.
                if (flag || app.fastStartPending) {
                    app.fastStartDone = true;
                    app.fastStartPending = false;
                    View rootView = levActivity_Start.rootView;
                    if (rootView != null) {
                        levActivity_Start.performFastStart();
                    } else {
                        levActivity_Start.app.logMessage("LevActivity_Start.PerformFastStart: ", "vroot == null", LogKind.startup);
                    }
                }
                return;
            }
        }
    }

    /**
     * Argument order is target, flag, kind; kind must match the target's type for run to succeed.
     */
    public DeferredViewAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
