/*
 * Handles clicks for a CloseablePanel, with the action code choosing the behaviour: 0 unchecks and
 * hides the all-types toggle and shows the other-types toggle, while any other code unchecks the
 * event filter and swaps which type toggle is visible. Both paths hide the hidden label and finish
 * with updateToggleStates.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

public final class ToggleClickListener4 implements View.OnClickListener {
    public final int action;
    public final CloseablePanel controller;

    public ToggleClickListener4(CloseablePanel controllerVar, int i) {
        this.action = i;
        this.controller = controllerVar;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 has its own case; every other value, negative included, takes the default branch.
        switch (action) {
            case 0:
                CloseablePanel ctrl2 = controller;
                ToggleButton allBtn = ctrl2.allTypesToggle;
                allBtn.setChecked(false);
                allBtn.setVisibility(View.GONE);
                ctrl2.otherTypesToggle.setVisibility(View.VISIBLE);
                ctrl2.hiddenLabel.setVisibility(View.GONE);
                ctrl2.updateToggleStates();
                return;
            default:
                CloseablePanel ctrl = controller;
                ctrl.eventFilterToggle.setChecked(false);
                ctrl.hiddenLabel.setVisibility(View.GONE);
                View otherBtn = ctrl.otherTypesToggle;
                // Whichever of the two type toggles is currently gone becomes visible and the
                // other is hidden, so repeated clicks alternate them.
                if (otherBtn.getVisibility() == View.GONE) {
                    ctrl.allTypesToggle.setVisibility(View.GONE);
                    otherBtn.setVisibility(View.VISIBLE);
                } else {
                    ctrl.allTypesToggle.setVisibility(View.VISIBLE);
                    otherBtn.setVisibility(View.GONE);
                }
                ctrl.updateToggleStates();
                return;
        }
    }
}
