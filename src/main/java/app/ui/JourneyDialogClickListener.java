/*
 * Routes each click on the journey dialog to one behaviour chosen by the case number fixed at
 * construction, reading and writing the shared fields of the JourneyDialog it holds. Toggle and
 * option cases flip a flag or copy an Integer tag from a button, then redraw through
 * updateVisibility or updateTimeDisplay; mode cases set modeCode and placeName and call refreshUi.
 * The save and clear cases validate input and apply field edits. They then copy the dialog state
 * into the journey's settings row, may send an SMS through runAsync, save the task entry and
 * settings, and run changeListenerFirst on a new thread.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

import app.tasks.SyncRunnable;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class JourneyDialogClickListener implements View.OnClickListener {

    /**
     * Compared with 0 to 25 in onClick; any other value runs the last branch, which copies place
     * details into the SMS fields.
     */
    public final int caseId;

    public final JourneyDialog dialog;

    public JourneyDialogClickListener(JourneyDialog dialog, int i) {
        this.caseId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (caseId == 0) {
            Lev_ThisApplication localApp = this.dialog.app;
            if (localApp.searchContactsDialog == null) {
                new SearchContactsDialog(this.dialog.state);
            }
            localApp.searchContactsDialog.showDialog(0, this.dialog.changeListenerSecond, null);
            // While the contact search is shown, the SMS input panel is hidden and its edit field
            // disabled.
            this.dialog.smsInputPanel.setVisibility(View.GONE);
            this.dialog.smsEditText.setEnabled(false);
            return;
        }
        if (caseId == 1) {
            Lev_ThisApplication app = this.dialog.app;
            ActiveConfig journey = this.dialog.state;
            // Any exception in the save path is logged under the SaveClick tag; the steps after
            // the failing one, including both saves and the listener thread, do not run.
            try {
                app.logInfo("Dialog_JourneyZZZ.SaveClick: ", "action SaveClick", Lev_ThisApplication.logTag);
                // When validateInputs returns false nothing is stored and the dialog stays open as
                // it is.
                if (this.dialog.validateInputs()) {
                    this.dialog.applyFieldChanges();
                    // The time label carries the chosen time as a Long tag; a null tag stores no
                    // run time.
                    this.dialog.selectedTime = (Long) this.dialog.timeLabel.getTag();
                    // In go-to mode the typed text becomes the place name.
                    if (this.dialog.btnModeGoto.isChecked()) {
                        this.dialog.placeName = this.dialog.smsText;
                    }
                    // Boolean flags are stored as the longs 1 or 0.
                    GroupRegisterRow settings = journey.settings;
                    settings.mode = this.dialog.modeCode;
                    settings.placeName = this.dialog.placeName;
                    settings.placeMoreInfo = this.dialog.placeLabel;
                    settings.placeMoreInfoFull = this.dialog.placeCode;
                    settings.customerName = this.dialog.placeAlias;
                    settings.goToAddress = this.dialog.smsText;
                    settings.goToLastRuntime = this.dialog.selectedTime;
                    settings.useStaticInterval = this.dialog.customDelayEnabled ? 1L : 0L;
                    // goToLateTime is written as null here, so it holds a time only when the late
                    // SMS below is sent and stamped.
                    settings.activeTimeStart = null;
                    settings.goToTemplate = this.dialog.smsTemplateGoto;
                    settings.goToPreview = this.dialog.customDelayText;
                    settings.goToDelaySeconds = this.dialog.delaySeconds;
                    settings.notifyAlerts = this.dialog.notifyEnabled ? 1L : 0L;
                    settings.notifyPhone = this.dialog.smsRecipient;
                    settings.notifyMessage = this.dialog.smsBody;
                    settings.goToLate = this.dialog.notifyLateEnabled ? 1L : 0L;
                    settings.goToLateTime = null;
                    settings.arrivalTemplate = this.dialog.arrivalTemplate;
                    settings.goToLateTemplate = this.dialog.lateTemplate;
                    settings.arrivalPreview = this.dialog.lateMessage;
                    settings.arrivalTimesFired = this.dialog.arrivalEnabled ? 1L : 0L;
                    settings.dueTime = null;
                    settings.dueAddressNotify = this.dialog.radiusTemplate;
                    settings.dueAddressTemplate = this.dialog.arrivalMessage;
                    settings.delayCount = this.dialog.radiusMeters;
                    settings.isPhoneNumber = this.dialog.radiusNotifyEnabled ? 1L : 0L;
                    settings.dueAddressTime = null;
                    settings.arrivedTemplate = this.dialog.arrivedTemplate;
                    settings.finishedTemplate = this.dialog.finishedTemplate;
                    settings.radiusPreview = this.dialog.radiusMessage;
                    // The SMS goes out only when the app has SMS on, a mode is set (modeCode above
                    // 0), smsBody and lateMessage are both non-empty, and both notify flags are
                    // on. Mode 1 formats lateTemplate; any other positive mode formats
                    // arrivalTemplate.
                    if (app.smsEnabled && this.dialog.modeCode > 0L && !this.dialog.smsBody.isEmpty() && !this.dialog.lateMessage.isEmpty() && this.dialog.notifyEnabled && this.dialog.notifyLateEnabled) {
                        if (this.dialog.modeCode.longValue() == 1L) {
                            this.dialog.lateMessage = this.dialog.formatSmsText(this.dialog.lateTemplate);
                        } else {
                            this.dialog.lateMessage = this.dialog.formatSmsText(this.dialog.arrivalTemplate);
                        }
                        // The send runs through runAsync rather than on the click thread, with the
                        // body, the freshly formatted message and the value 2.
                        Lev_ThisApplication.runAsync(new SyncRunnable(app, this.dialog.smsBody, this.dialog.lateMessage, 2));
                        journey.settings.goToLateTime = this.dialog.timeUtil.now();
                    }
                    // The entry is saved before the settings, and the change listener thread
                    // starts only after both calls return.
                    app.storage.taskTable.save(journey.entry);
                    app.storage.settingsTable.save(journey.settings);
                    new Thread(this.dialog.changeListenerFirst).start();
                }
            } catch (Exception e) {
                app.logError(e, "Dialog_JourneyZZZ.SaveClick: ", null);
            }
        } else if (caseId == 2) {
            // XOR with true flips the flag, so each click toggles late notification.
            this.dialog.notifyLateEnabled = this.dialog.notifyLateEnabled ^ true;
            this.dialog.updateVisibility();
        } else if (caseId == 3) {
            this.dialog.arrivalEnabled = this.dialog.arrivalEnabled ^ true;
            this.dialog.updateVisibility();
        } else if (caseId == 4) {
            // Cases 4 to 7 take the radius from the Integer tag of the matching button; these
            // branches have no catch, so a tag that is not an Integer throws out of onClick.
            this.dialog.radiusMeters = ((Integer) this.dialog.btnRadius500m.getTag()).intValue();
            this.dialog.updateVisibility();
        } else if (caseId == 5) {
            this.dialog.radiusMeters = ((Integer) this.dialog.btnRadius1km.getTag()).intValue();
            this.dialog.updateVisibility();
        } else if (caseId == 6) {
            this.dialog.radiusMeters = ((Integer) this.dialog.btnRadius2km.getTag()).intValue();
            this.dialog.updateVisibility();
        } else if (caseId == 7) {
            this.dialog.radiusMeters = ((Integer) this.dialog.btnRadius5km.getTag()).intValue();
            this.dialog.updateVisibility();
        } else if (caseId == 8) {
            this.dialog.radiusNotifyEnabled = this.dialog.radiusNotifyEnabled ^ true;
            this.dialog.updateVisibility();
        } else if (caseId == 9) {
            Lev_ThisApplication app = this.dialog.app;
            ActiveConfig localTask = this.dialog.state;
            try {
                // Clear follows the save sequence but drops the chosen time and resets the mode
                // before writing the settings.
                app.logInfo("Dialog_JourneyZZZ.ClearClick: ", "action ClearClick", Lev_ThisApplication.logTag);
                if (this.dialog.validateInputs()) {
                    this.dialog.applyFieldChanges();
                    // With selectedTime null, the display is redrawn without a time and
                    // goToLastRuntime is stored as null.
                    this.dialog.selectedTime = null;
                    this.dialog.updateTimeDisplay(null);
                    if (this.dialog.btnModeGoto.isChecked()) {
                        this.dialog.placeName = this.dialog.smsText;
                    }
                    // Same SMS rule as save, but on radiusMessage and radiusNotifyEnabled; mode 1
                    // formats finishedTemplate and any other positive mode arrivedTemplate. The
                    // check runs before modeCode is reset below, so it sees the old mode.
                    if (app.smsEnabled && this.dialog.modeCode > 0L && !this.dialog.smsBody.isEmpty() && !this.dialog.radiusMessage.isEmpty() && this.dialog.notifyEnabled && this.dialog.radiusNotifyEnabled) {
                        if (this.dialog.modeCode.longValue() == 1L) {
                            this.dialog.radiusMessage = this.dialog.formatSmsText(this.dialog.finishedTemplate);
                        } else {
                            this.dialog.radiusMessage = this.dialog.formatSmsText(this.dialog.arrivedTemplate);
                        }
                        Lev_ThisApplication.runAsync(new SyncRunnable(app, this.dialog.smsBody, this.dialog.radiusMessage, 2));
                        localTask.settings.dueAddressTime = this.dialog.timeUtil.now();
                    }
                    // Resets to the no-mode state, as case 12 does, but selects btnModeNone
                    // directly instead of a clicked button.
                    this.dialog.selectedPlace = null;
                    this.dialog.destinationPanel.setVisibility(View.GONE);
                    this.dialog.modeCode = 0L;
                    this.dialog.placeName = "none";
                    this.dialog.gotoTextInput.setVisibility(View.GONE);
                    this.dialog.selectedModeButton = this.dialog.btnModeNone;
                    this.dialog.refreshUi();
                    // The settings receive the reset mode 0 and the place name "none".
                    GroupRegisterRow settings = localTask.settings;
                    settings.mode = this.dialog.modeCode;
                    settings.placeName = this.dialog.placeName;
                    settings.placeMoreInfo = this.dialog.placeLabel;
                    settings.placeMoreInfoFull = this.dialog.placeCode;
                    settings.customerName = this.dialog.placeAlias;
                    settings.goToAddress = this.dialog.smsText;
                    settings.goToLastRuntime = this.dialog.selectedTime;
                    settings.useStaticInterval = this.dialog.customDelayEnabled ? 1L : 0L;
                    settings.activeTimeStart = null;
                    settings.goToTemplate = this.dialog.smsTemplateGoto;
                    settings.goToPreview = this.dialog.customDelayText;
                    settings.goToDelaySeconds = this.dialog.delaySeconds;
                    settings.notifyAlerts = this.dialog.notifyEnabled ? 1L : 0L;
                    settings.notifyPhone = this.dialog.smsRecipient;
                    settings.notifyMessage = this.dialog.smsBody;
                    settings.goToLate = this.dialog.notifyLateEnabled ? 1L : 0L;
                    settings.goToLateTime = null;
                    settings.arrivalTemplate = this.dialog.arrivalTemplate;
                    settings.goToLateTemplate = this.dialog.lateTemplate;
                    settings.arrivalPreview = this.dialog.lateMessage;
                    settings.arrivalTimesFired = this.dialog.arrivalEnabled ? 1L : 0L;
                    settings.dueTime = null;
                    settings.dueAddressNotify = this.dialog.radiusTemplate;
                    settings.dueAddressTemplate = this.dialog.arrivalMessage;
                    settings.delayCount = this.dialog.radiusMeters;
                    settings.isPhoneNumber = this.dialog.radiusNotifyEnabled ? 1L : 0L;
                    settings.dueAddressTime = null;
                    settings.arrivedTemplate = this.dialog.arrivedTemplate;
                    settings.finishedTemplate = this.dialog.finishedTemplate;
                    settings.radiusPreview = this.dialog.radiusMessage;
                    app.storage.taskTable.save(localTask.entry);
                    app.storage.settingsTable.save(localTask.settings);
                    new Thread(this.dialog.changeListenerFirst).start();
                }
            } catch (Exception e2) {
                app.logError(e2, "Dialog_JourneyZZZ.ClearClick: ", null);
            }
        } else if (caseId == 10) {
            // Case 10 toggles the custom delay and redraws the time display with the current time,
            // which may be null.
            this.dialog.customDelayEnabled = this.dialog.customDelayEnabled ^ true;
            this.dialog.updateTimeDisplay(this.dialog.selectedTime);
        } else if (caseId == 11) {
            this.dialog.onCloseClick();
        } else {
            if (caseId == 12) {
                // Cases 12 to 14 cast the clicked view to RadioButton, so these listeners must
                // only be attached to radio buttons. Case 12 selects no destination: mode 0 and
                // place name "none".
                RadioButton button = (RadioButton) view;
                this.dialog.destinationPanel.setVisibility(View.GONE);
                this.dialog.modeCode = 0L;
                this.dialog.placeName = "none";
                this.dialog.gotoTextInput.setVisibility(View.GONE);
                this.dialog.selectedModeButton = button;
                this.dialog.selectedPlace = null;
                this.dialog.refreshUi();
            } else if (caseId == 13) {
                RadioButton button = (RadioButton) view;
                this.dialog.destinationPanel.setVisibility(View.GONE);
                // Case 13 is go-to mode: it shows the text input and takes its current text as the
                // place name.
                this.dialog.modeCode = 1L;
                this.dialog.gotoTextInput.setVisibility(View.VISIBLE);
                this.dialog.placeName = this.dialog.gotoTextInput.getText().toString();
                this.dialog.selectedModeButton = button;
                this.dialog.selectedPlace = null;
                this.dialog.refreshUi();
            } else if (caseId == 14) {
                RadioButton button = (RadioButton) view;
                // Case 14 only shows the destination panel; modeCode and placeName keep their
                // values until a place is picked in case 18.
                this.dialog.destinationPanel.setVisibility(View.VISIBLE);
                this.dialog.gotoTextInput.setVisibility(View.GONE);
                this.dialog.selectedModeButton = button;
                this.dialog.refreshUi();
            } else if (caseId == 15) {
                // Case 15 forwards the click to the go-to text edit button.
                this.dialog.btnEditGotoText.performClick();
            } else if (caseId == 16) {
                // Cases 16 and 17 behave the same: each click opens or closes the detail panel. On
                // opening, the time comes from the label tag, or else 3600000 is added to
                // timeUtil.now(), one hour if now() counts milliseconds; for example, now() of
                // 1,000,000 gives 4,600,000.
                if (this.dialog.detailPanel.getVisibility() != View.VISIBLE) {
                    this.dialog.detailPanel.setVisibility(View.VISIBLE);
                    this.dialog.selectedTime = (Long) this.dialog.timeLabel.getTag();
                    if (this.dialog.selectedTime == null) {
                        this.dialog.selectedTime = this.dialog.timeUtil.now() + 3600000L;
                    }
                    this.dialog.updateTimeDisplay(this.dialog.selectedTime);
                } else {
                    this.dialog.detailPanel.setVisibility(View.GONE);
                }
                this.dialog.updateVisibility();
            } else if (caseId == 17) {
                if (this.dialog.detailPanel.getVisibility() != View.VISIBLE) {
                    this.dialog.detailPanel.setVisibility(View.VISIBLE);
                    this.dialog.selectedTime = (Long) this.dialog.timeLabel.getTag();
                    if (this.dialog.selectedTime == null) {
                        this.dialog.selectedTime = this.dialog.timeUtil.now() + 3600000L;
                    }
                    this.dialog.updateTimeDisplay(this.dialog.selectedTime);
                } else {
                    this.dialog.detailPanel.setVisibility(View.GONE);
                }
                this.dialog.updateVisibility();
            } else if (caseId == 18) {
                RadioButton button = (RadioButton) view;
                // The clicked radio button's tag must be a PlaceEntry; its mode and place fields
                // become the dialog's, with placeAddress going into placeAlias.
                PlaceEntry tag = (PlaceEntry) button.getTag();
                this.dialog.modeCode = tag.mode;
                this.dialog.placeName = tag.placeName;
                this.dialog.placeLabel = tag.placeMoreInfo;
                this.dialog.placeCode = tag.placeMoreInfoFull;
                this.dialog.placeAlias = tag.placeAddress;
                this.dialog.gotoTextInput.setVisibility(View.GONE);
                this.dialog.selectedModeButton = this.dialog.btnModePlace;
                this.dialog.selectedPlace = button;
                // The confirm button is clicked in code before the destination panel is hidden and
                // the UI refreshed.
                this.dialog.btnConfirmPlace.performClick();
                this.dialog.destinationPanel.setVisibility(View.GONE);
                this.dialog.refreshUi();
            } else if (caseId == 19) {
                // Cases 19 to 22 take the delay from the Integer tag of the matching button and
                // redraw the time display.
                this.dialog.delaySeconds = ((Integer) this.dialog.btnDelay30s.getTag()).intValue();
                this.dialog.updateTimeDisplay(this.dialog.selectedTime);
            } else if (caseId == 20) {
                this.dialog.delaySeconds = ((Integer) this.dialog.btnDelay60s.getTag()).intValue();
                this.dialog.updateTimeDisplay(this.dialog.selectedTime);
            } else if (caseId == 21) {
                this.dialog.delaySeconds = ((Integer) this.dialog.btnDelay120s.getTag()).intValue();
                this.dialog.updateTimeDisplay(this.dialog.selectedTime);
            } else if (caseId == 22) {
                this.dialog.delaySeconds = ((Integer) this.dialog.btnDelay300s.getTag()).intValue();
                this.dialog.updateTimeDisplay(this.dialog.selectedTime);
            } else if (caseId == 23) {
                // Case 23 toggles notification and redraws.
                this.dialog.notifyEnabled = this.dialog.notifyEnabled ^ true;
                this.dialog.updateVisibility();
            } else if (caseId == 24) {
                // toggle the SMS input panel and enable the edit field only while it is shown
                View smsInputPanel = this.dialog.smsInputPanel;
                smsInputPanel.setVisibility(smsInputPanel.getVisibility() != View.VISIBLE ? 0 : 8);
                this.dialog.smsEditText.setEnabled(this.dialog.smsInputPanel.getVisibility() == View.VISIBLE);
            } else if (caseId == 25) {
                // Case 25 starts UpdatePlaceSmsTask on this dialog with one empty string argument.
                new UpdatePlaceSmsTask(this.dialog).execute(new String[]{""});
            } else {
                // Default case: the place code becomes the SMS recipient and the place alias the
                // SMS body, and the SMS input panel is closed.
                this.dialog.smsRecipient = this.dialog.placeCode;
                this.dialog.smsBody = this.dialog.placeAlias;
                this.dialog.updateVisibility();
                this.dialog.smsInputPanel.setVisibility(View.GONE);
                this.dialog.smsEditText.setEnabled(false);
            }
        }
    }

    public JourneyDialogClickListener(JourneyDialog dialog, String label, int i) {
        this.caseId = i;
        this.dialog = dialog;
    }

}
