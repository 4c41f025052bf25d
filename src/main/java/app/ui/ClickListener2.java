package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.ClickCallback;

public final class ClickListener2 implements View.OnClickListener {
    public final int action;
    public final ActivityReportDialog owner;

    public ClickListener2(ActivityReportDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each step is only applied when the new value keeps the thresholds ordered.
        float value;
        switch (action) {
            case 0:
                value = owner.thresholds.stdStandingCurrent + 0.01f;
                if (value <= owner.thresholds.stdWalkingCurrent) {
                    owner.thresholds.stdStandingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                value = owner.thresholds.stdSittingCurrent - 0.01f;
                if (value >= 0.01f) {
                    owner.thresholds.stdSittingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 2:
                value = owner.thresholds.stdSittingCurrent + 0.01f;
                if (value <= owner.thresholds.stdStandingCurrent) {
                    owner.thresholds.stdSittingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                new YesNoCancelDialog(
                        owner.titleText.getText().toString(),
                        owner.app.icons.titleIcon,
                        null,
                        owner.resources.getString(2131887901),
                        owner.app.icons.messageIcon,
                        null,
                        new ClickCallback(3, owner),
                        owner.app.mainActivity
                );
                break;

            case 4:
                owner.editToggle.setChecked(false);
                InputMethodManager imm = (InputMethodManager) owner.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                owner.errorText.setVisibility(View.GONE);
                owner.errorText.setVisibility(View.GONE);
                break;

            case 5:
                owner.onCloseClick();
                break;

            case 6:
                owner.noteText.setText(owner.resources.getString(2131887547) + " ...");
                owner.progressBar.setVisibility(View.VISIBLE);
                new MotionMoreThread(owner, owner.noteText, 0).start();
                owner.fieldInput.setText(owner.noteText.getText().toString());
                owner.applyFieldChanges();
                break;

            case 7:
                owner.detailTable.setVisibility(owner.detailToggle.isChecked() ? View.VISIBLE : View.GONE);
                break;

            case 8:
                owner.thresholds.stdRunningCurrent = owner.thresholds.stdRunning;
                owner.thresholds.stdWalkingCurrent = owner.thresholds.stdWalking;
                owner.thresholds.stdStandingCurrent = owner.thresholds.stdStanding;
                owner.thresholds.stdSittingCurrent = owner.thresholds.stdSitting;
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.GONE);
                break;

            case 9:
                owner.thresholds.stdRunning = owner.thresholds.stdRunningCurrent;
                owner.thresholds.stdWalking = owner.thresholds.stdWalkingCurrent;
                owner.thresholds.stdStanding = owner.thresholds.stdStandingCurrent;
                owner.thresholds.stdSitting = owner.thresholds.stdSittingCurrent;
                owner.app.preferences.saveFloat("StdThresholdRunningDefault", owner.thresholds.stdRunning);
                owner.app.preferences.saveFloat("StdThresholdWalkingDefault", owner.thresholds.stdWalking);
                owner.app.preferences.saveFloat("StdThresholdStandingDefault", owner.thresholds.stdStanding);
                owner.app.preferences.saveFloat("StdThresholdSittingDefault", owner.thresholds.stdSitting);
                owner.backButton.setVisibility(View.GONE);
                break;

            case 10:
                value = owner.thresholds.stdRunningCurrent - 0.01f;
                if (value >= owner.thresholds.stdWalkingCurrent) {
                    owner.thresholds.stdRunningCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 11:
                value = owner.thresholds.stdRunningCurrent + 0.01f;
                if (value <= 9.9f) {
                    owner.thresholds.stdRunningCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 12:
                value = owner.thresholds.stdWalkingCurrent - 0.01f;
                if (value >= owner.thresholds.stdStandingCurrent) {
                    owner.thresholds.stdWalkingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            case 13:
                value = owner.thresholds.stdWalkingCurrent + 0.01f;
                if (value <= owner.thresholds.stdRunningCurrent) {
                    owner.thresholds.stdWalkingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;

            default:
                value = owner.thresholds.stdStandingCurrent - 0.01f;
                if (value >= owner.thresholds.stdSittingCurrent) {
                    owner.thresholds.stdStandingCurrent = value;
                }
                owner.updateThresholdTexts();
                owner.backButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
