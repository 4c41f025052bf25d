package app.ui;

import android.view.View;

import app.device.MotionThresholds;

/**
 * Long click on a threshold button of the activity report: moves the threshold by 0.1
 * (a click moves it by 0.01), as long as the thresholds stay ordered.
 * kinds 0 to 7: standing up, sitting down, sitting up, running down, running up, walking down, walking up, standing down.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final ActivityReportDialog owner;
    public final int kind;

    public LongClickListener(ActivityReportDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        MotionThresholds thresholds = owner.thresholds;
        float value;
        switch (kind) {
            case 0:
                value = thresholds.stdStandingCurrent + 0.1f;
                if (value <= thresholds.stdWalkingCurrent) {
                    thresholds.stdStandingCurrent = value;
                }
                break;
            case 1:
                value = thresholds.stdSittingCurrent - 0.1f;
                if (value >= 0.01f) {
                    thresholds.stdSittingCurrent = value;
                }
                break;
            case 2:
                value = thresholds.stdSittingCurrent + 0.1f;
                if (value <= thresholds.stdStandingCurrent) {
                    thresholds.stdSittingCurrent = value;
                }
                break;
            case 3:
                value = thresholds.stdRunningCurrent - 0.1f;
                if (value >= thresholds.stdWalkingCurrent) {
                    thresholds.stdRunningCurrent = value;
                }
                break;
            case 4:
                value = thresholds.stdRunningCurrent + 0.1f;
                if (value <= 9.9f) {
                    thresholds.stdRunningCurrent = value;
                }
                break;
            case 5:
                value = thresholds.stdWalkingCurrent - 0.1f;
                if (value >= thresholds.stdStandingCurrent) {
                    thresholds.stdWalkingCurrent = value;
                }
                break;
            case 6:
                value = thresholds.stdWalkingCurrent + 0.1f;
                if (value <= thresholds.stdRunningCurrent) {
                    thresholds.stdWalkingCurrent = value;
                }
                break;
            default:
                value = thresholds.stdStandingCurrent - 0.1f;
                if (value >= thresholds.stdSittingCurrent) {
                    thresholds.stdStandingCurrent = value;
                }
                break;
        }
        owner.updateThresholdTexts();
        owner.backButton.setVisibility(View.VISIBLE);
        return true;
    }
}
