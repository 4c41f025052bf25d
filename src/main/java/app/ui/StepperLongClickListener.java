/*
 * Moves the motion thresholds held by the owning dialog on each long click, with the button code
 * picking which of the four thresholds moves and in which direction. A step is applied only if the
 * result keeps sitting no higher than standing, standing no higher than walking, and walking no
 * higher than running, with sitting at least 0.01 and running at most 9.9. Otherwise the value
 * stays as it was. The dialog's texts are refreshed and its back button shown after every long
 * click, whether or not the value changed.
 */
package app.ui;

import android.view.View;

import app.device.MotionThresholds;

/** Long-click handler for the threshold stepper buttons; each button code nudges one threshold. */
public final class StepperLongClickListener implements View.OnLongClickListener {


   public final ActivityReportDialog owner;

   public StepperLongClickListener(final ActivityReportDialog owner, final int button) {
      this.mButton = button;
      this.owner   = owner;
   }

   /**
    * Codes other than 0 to 6 fall to the default branch, which lowers standing.
    */
   public final int mButton;

   @Override
   public boolean onLongClick(final View v) {
      switch ( mButton ) {
         case 0: {
            // Standing up 0.1, not above walking.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdStandingCurrent;
            final float v2 = c + 0.1f;
            // Example: with standing 1.0 and walking 1.05, the step gives 1.1, which exceeds 1.05,
            // so standing stays 1.0.
            if (v2 <= t.stdWalkingCurrent) t.stdStandingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 1: {
            // Sitting down 0.1, not below 0.01.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdSittingCurrent;
            final float v2 = c - 0.1f;
            // Example: from sitting 0.05 the step gives -0.05, below 0.01, so sitting stays 0.05.
            if (v2 >= 0.01f) t.stdSittingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 2: {
            // Sitting up 0.1, not above standing.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdSittingCurrent;
            final float v2 = c + 0.1f;
            if (v2 <= t.stdStandingCurrent) t.stdSittingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         default: {
            // Standing down 0.1, not below sitting.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdStandingCurrent;
            final float v2 = c - 0.1f;
            if (v2 >= t.stdSittingCurrent) t.stdStandingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 5: {
            // Walking down 0.1, not below standing.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdWalkingCurrent;
            final float v2 = c - 0.1f;
            if (v2 >= t.stdStandingCurrent) t.stdWalkingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 6: {
            // Walking up 0.1, not above running.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdWalkingCurrent;
            final float v2 = c + 0.1f;
            if (v2 <=  t.stdRunningCurrent) t.stdWalkingCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 4: {
            // Running up 0.5, not above 9.9.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdRunningCurrent;
            final float v2 = c + 0.5f;
            // Running moves in 0.5 steps. From 9.5 the step gives 10.0, above 9.9, so 9.5 is kept.
            if (v2 <= 9.9f) t.stdRunningCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
         case 3: {
            // Running down 0.5, not below walking.
            final MotionThresholds t = owner.thresholds;
            final float c = t.stdRunningCurrent;
            final float v2 = c - 0.5f;
            if (v2 >=  t.stdWalkingCurrent) t.stdRunningCurrent = v2;
            owner.updateThresholdTexts();
            owner.backButton.setVisibility(View.VISIBLE);
            break;
         }
      }
      // Returning true tells Android the long click was handled, so the view's ordinary click does
      // not also fire.
      return true; // consumed
   }

}
