/*
 * One click listener class serves several dialogs. Its mode decides which concrete type the
 * untyped target, extra and payload fields are cast to in onClick, so each field's runtime type
 * must match the branch its mode reaches. The save branches (modes 0, 4 and 5) log, validate, read
 * the fields and send the result through the application's uploader. They then post the optional
 * payload Runnable with a 200 ms delay and dismiss the dialog. A failed validation or an exception
 * stops the branch before dismissal. The other modes apply locale and exit settings, start a
 * member invite, swap toggle visibility, store a chosen place in a story filter, hide views and
 * run a callback, or open a task detail.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * General constructor. Note the argument order: extra comes second and payload third, which is
     * the reverse of the field order.
     */
    public DialogClickListener(Object target, Object extra, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Always mode 1. The locale string is carried in extra and passed to applySettings; the
     * Runnable in payload is posted only after the settings have been applied.
     */
    public DialogClickListener(LocaleExitDialog owner, Runnable finalHandler, String locale) {
        this.mode = 1;
        this.target = owner;
        this.payload = finalHandler;
        this.extra = locale;
    }

    /**
     * opState goes into extra, where string-casting branches use it as a log tag. Payload stays
     * null, so a save branch reached this way dismisses without posting a follow-up action.
     */
    public DialogClickListener(String opState, Object tempOpInstructions, int mode) {
        this.mode = mode;
        this.target = tempOpInstructions;
        this.extra = opState;
        this.payload = null;
    }

    /**
     * Always mode 6 with a fixed log tag. The place record in payload is what gets copied into the
     * story filter state.
     */
    public DialogClickListener(StoryFilterMember a, PlaceRecord2 x) {
        this.mode = 6;
        this.target = a;
        this.extra = "Dialog_StoryFilterMember.PopulateMyPlaces_FromLocal: ";
        this.payload = x;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final MultiModeDialog editTextSimpleDialog = (MultiModeDialog) this.target;
                editTextSimpleDialog.app.logMessage((String) this.extra,
                        "action onPositive "
                                + ((editTextSimpleDialog.target == null) ? ""
                                : ((String) editTextSimpleDialog.target)),
                        Lev_ThisApplication.LOG_ACTION);
                try {
                    Lev_ThisApplication app = editTextSimpleDialog.app;
                    Integer flag = Lev_ThisApplication.LOG_ACTION;
                    app.logMessage("Dialog_EditMyDeviceLabel.SaveClick: ", "action SaveClick", flag);
                    // Invalid input breaks out before readFields, so nothing is sent and the
                    // dialog stays open for correction.
                    if (editTextSimpleDialog.validateFields() == false) {
                        break;
                    }
                    editTextSimpleDialog.readFields();
                    app.uploader.send((String) editTextSimpleDialog.value);
                } catch (Exception ex) {
                    editTextSimpleDialog.app
                            .logException(ex, "Dialog_EditMyDeviceLabel.SaveClick: ", null);
                    break;
                }
                // The payload is an optional follow-up. It is posted on the dialog's content panel
                // with a 200 ms delay, so it runs on the UI thread after this click handler, and
                // therefore after the dismissal below.
                final Runnable action = (Runnable) this.payload;
                try {
                    if (action != null) {
                        ((LinearLayout) editTextSimpleDialog.contentPanel).postDelayed(action, 200L);
                    }
                    editTextSimpleDialog.dialog.dismissDialog();
                } catch (Exception ex) {
                    editTextSimpleDialog.app
                            .logException(ex, "Dialog_EditMyDeviceLabel.SaveClick: ", null);
                    break;
                }
                break;
            }
            case 1: {
                final LocaleExitDialog alertDialogXml = (LocaleExitDialog) this.target;
                ((Button) alertDialogXml.secondaryAction).setVisibility(View.GONE);
                final Runnable action3 = (Runnable) this.payload;
                // Without a Runnable no settings are changed and the dialog just closes.
                if (action3 != null) {

                    // newAppActive is set to the inverse of the DE toggle's checked state and is
                    // written straight to preferences, so the stored value matches the in-memory
                    // one.
                    alertDialogXml.app.settings.newAppActive = ((!alertDialogXml.langDeToggle.isChecked()));
                    alertDialogXml.app.prefs.putBoolean("newAppActive",
                            alertDialogXml.app.settings.newAppActive);
                    // When the IT toggle is checked, the PIN entry time is backdated by the full
                    // validity duration and marked not ok. For example, with now = 1,000,000 and a
                    // duration of 300,000, the entry time becomes 700,000.
                    if (alertDialogXml.langItToggle.isChecked()) {
                        alertDialogXml.app.settings.pinCodeEnteredTime =
                                alertDialogXml.formatter.now() - alertDialogXml.app.settings.pinCodeValidDuration;
                        alertDialogXml.app.settings.pinCodeEnteredOk = false;
                        alertDialogXml.app.settings
                                .setPinCodeEntered(alertDialogXml.app.settings.pinCodeEnteredTime, false);
                    }
                    alertDialogXml.app.applySettings((String) this.extra, false);
                    // The service is started only if it is not already running, so a repeated
                    // confirm does not start it again.
                    if (!alertDialogXml.app.service.isRunning()) {
                        alertDialogXml.app.service.start();
                    }
                    // The positive button is disabled and the progress bar shown while the
                    // Runnable waits 500 ms. Invalidating the panel first makes it redraw with
                    // these changes before the action runs.
                    alertDialogXml.dialogHolder.positiveButton.setEnabled(false);
                    ((ProgressBar) alertDialogXml.primaryAction).setVisibility(View.VISIBLE);
                    ((LinearLayout) alertDialogXml.countryEnUsView).invalidate();
                    ((LinearLayout) alertDialogXml.countryEnUsView).postDelayed(action3, 500L);
                }
                // The dialog closes in both cases, with or without a Runnable.
                alertDialogXml.dialogHolder.dismiss();
                break;
            }
            case 2: {
                final MemberDialog layoutLevDeviceListItemXml = (MemberDialog) this.target;
                Integer flag4 = Lev_ThisApplication.LOG_CLICK;
                Integer flag5 = R.id.tbInvite;
                final Lev_ThisApplication app2 = layoutLevDeviceListItemXml.app;
                app2.logViewEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ",
                        "pressed tbInvite", flag4, flag5);
                ((ToggleButton) view).setChecked(false);
                final TabPageGroup session2 = layoutLevDeviceListItemXml.session;
                // In a read-only controller the invite is skipped, but the dialog still closes.
                // Otherwise the member's first name is stored on the session before the
                // yes/no/cancel dialog is shown. That dialog is given the session's inviteAction,
                // and its title is the payload toggle's text with line breaks replaced by spaces.
                if (session2.controller.isReadOnly() == false) {
                    final String memberName = ((MemberRecord) this.extra).firstName; // the member record the detail hands over (MemberDialog)
                    session2.pendingInviteName = memberName;
                    new YesNoCancelDialog(
                            ((ToggleButton) this.payload).getText().toString().replace("\n", " "),
                            app2.dialogDefaults.icon, null, null,
                            layoutLevDeviceListItemXml.resources
                                    .getString(R.string.hintTurnOnStoryFeed),
                            null,
                            layoutLevDeviceListItemXml.resources
                                    .getString(
                                            R.string.added_member_left_group_text),
                            session2.inviteAction, null, null, app2.mainActivity, null);
                }
                ((ToggleButton) view).setHint(null);
                layoutLevDeviceListItemXml.dialog.dismissDialog();
                break;
            }
            case 3: {
                // This mode swaps two toggles: the target is unchecked and hidden, and the extra
                // toggle is shown. The payload button's height is set to -2, which is
                // ViewGroup.LayoutParams.WRAP_CONTENT, and requestLayout makes the new height take
                // effect.
                final ToggleButton tbEventsMode = (ToggleButton) this.target;
                tbEventsMode.setChecked(false);
                tbEventsMode.setVisibility(View.GONE);
                ((ToggleButton) this.extra).setVisibility(View.VISIBLE);
                final Button payloadButton = (Button) this.payload;
                payloadButton.getLayoutParams().height = -2;
                payloadButton.requestLayout();
                break;
            }
            case 4: {
                // Same save sequence as mode 0, except that it sends the dialog's json field and
                // dismisses through AlertDialogHelper.
                final WhysorDevice xGroupEntryPasteDialog = (WhysorDevice) this.target;
                Lev_ThisApplication app_import = (Lev_ThisApplication) xGroupEntryPasteDialog.app;
                app_import.logMessage((String) this.extra,
                        "action onPositive " + "", Lev_ThisApplication.LOG_ACTION);
                try {
                    app_import.logMessage("Dialog_ReamitMenu.SaveClick: ", "action SaveClick",
                            Lev_ThisApplication.LOG_ACTION);
                    if (xGroupEntryPasteDialog.validateFields() == false) {
                        break;
                    }
                    xGroupEntryPasteDialog.readFields();
                    app_import.uploader.send(xGroupEntryPasteDialog.json);
                } catch (Exception ex) {
                    app_import.logException(ex, "Dialog_ReamitMenu.SaveClick: ", null);
                    break;
                }
                final Runnable action2 = (Runnable) this.payload;
                try {
                    if (action2 != null) {
                        ((LinearLayout) xGroupEntryPasteDialog.additionalInfo)
                                .postDelayed(action2, 200L);
                    }
                    ((AlertDialogHelper) xGroupEntryPasteDialog.dialog).dismiss();
                } catch (Exception ex) {
                    app_import.logException(ex, "Dialog_ReamitMenu.SaveClick: ", null);
                    break;
                }
                break;
            }
            case 5: {
                // Same save sequence again. After dismissal the helper reference is cleared and
                // resources are reclaimed. A failure in that step is logged under a separate tag
                // and does not count as a save failure.
                ReportScreen reportsMenuDialog = (ReportScreen) this.target;
                reportsMenuDialog.app.logMessage((String) this.extra,
                        "action onPositive " + "", Lev_ThisApplication.LOG_ACTION);
                try {
                    reportsMenuDialog.app.logMessage("Dialog_ReportsMenu.SaveClick: ",
                            "action SaveClick", Lev_ThisApplication.LOG_ACTION);
                    if (reportsMenuDialog.validateInput() == false) {
                        break;
                    }
                    reportsMenuDialog.applyFieldChanges();
                    reportsMenuDialog.app.uploader.send(reportsMenuDialog.inputText);
                } catch (Exception ex) {
                    reportsMenuDialog.app
                            .logException(ex, "Dialog_ReportsMenu.SaveClick: ", null);
                    break;
                }
                Runnable action4 = (Runnable) this.payload;
                try {
                    if (action4 != null) {
                        reportsMenuDialog.topLayout.postDelayed(action4, 200L);
                    }
                    try {
                        reportsMenuDialog.dialogHelper.dismissDialog();
                        reportsMenuDialog.dialogHelper = null;
                        Lev_ThisApplication.reclaimResources();
                    } catch (Exception ex) {
                        reportsMenuDialog.app
                                .logException(ex, "Dialog_ReportsMenu.DismissAndReclaimResources: ", null);
                    }
                } catch (Exception ex) {
                    reportsMenuDialog.app
                            .logException(ex, "Dialog_ReportsMenu.SaveClick: ", null);
                    break;
                }
                break;
            }
            case 6: {
                // The place's rowId, label and extra are copied into the filter state. A
                // PostedActionRunnable with mode 5 is then posted on the places list so it runs
                // after this click returns, and the dialog is dismissed.
                final StoryFilterMember storyFilterMember = (StoryFilterMember) this.target;
                Integer flag2 = Lev_ThisApplication.LOG_CLICK, flag3 = R.id.tbPlace;
                final Lev_ThisApplication app3 = storyFilterMember.app;
                final String logTag = (String) this.extra;
                app3.logViewEvent(logTag, "pressed tbPlace", flag2, flag3);
                storyFilterMember.placesList.invalidate();
                final PlaceRecord2 place = (PlaceRecord2) this.payload;
                storyFilterMember.filterState.placeId =
                        place.rowId;
                storyFilterMember.filterState.placeName = place.label;
                storyFilterMember.filterState.placeIconName = place.extra;
                storyFilterMember.placesList.post(new PostedActionRunnable(storyFilterMember, 5, logTag));
                storyFilterMember.dialog.dismissDialog();
                break;
            }
            // Hides two views and runs the callback synchronously; because payload is run
            // directly, this mode needs a Runnable there.
            case 7:
                ((View) target).setVisibility(View.GONE);
                ((LinearLayout) extra).setVisibility(View.GONE);
                ((Runnable) payload).run();
                break;
            default: {
                // The list item's tag holds the task template config, and the task detail opens
                // only when a tag is set, with payload passed as the Long argument. Any open story
                // event menu is then dismissed and its reference cleared. Failures in that step
                // are only logged.
                final TabPageGroup tabPageGroup = (TabPageGroup) this.target;
                Integer flag6 = Lev_ThisApplication.LOG_CLICK;
                Integer flag7 = R.id.tvListItemTaskTemplate;
                final Lev_ThisApplication lev_ThisApplication = tabPageGroup.app;
                lev_ThisApplication.logViewEvent("TabPageGroup.renderTask: ",
                        "pressed tvListItemTaskTemplate", flag6, flag7);
                final View listItem = (View) this.extra;
                final DialogConfig tag = (DialogConfig) listItem.getTag();
                if (tag != null) {
                    new TaskDetailFragment(tabPageGroup.group,
                            lev_ThisApplication.mainActivity, tag,
                            (Long) this.payload,
                            null);
                }
                try {
                    final StoryEventMenuDialog o3 = lev_ThisApplication.storyEventMenu;
                    if (o3 != null && o3.dialog != null) {
                        o3.dialog.dismissDialog();
                        lev_ThisApplication.storyEventMenu = null;
                        Lev_ThisApplication.reclaimResources();
                    }
                } catch (Exception ex) {
                    lev_ThisApplication.logException(ex, "TabPageGroup.renderTask: ", null);
                }
                break;
            }
        }
    }
}
